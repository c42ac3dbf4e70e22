package com.selvedex.core;

public enum EAddMemberStatus {
    NETWORK_ERROR,
    NOT_AUTHRIZED,
    SUCCESS
}
