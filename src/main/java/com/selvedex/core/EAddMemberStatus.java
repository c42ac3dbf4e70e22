package com.selvedex.core;

public enum EAddMemberStatus {
    NOT_AUTHRIZED,
    SUCCESS
}
