package com.selvedex.core;

public enum EForwardNumberType {
    OTHER,
    PHONELINE
}
