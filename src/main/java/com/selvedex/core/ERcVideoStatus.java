package com.selvedex.core;

public enum ERcVideoStatus {
    EXPIRED,
    NO_ANSWER
}
