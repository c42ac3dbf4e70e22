package com.selvedex.core;

public enum ECallStatus {
    MISSED
}
