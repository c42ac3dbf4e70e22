package com.selvedex.core;

public enum EJumpToOneToOneGroupStatusType {
    STATUS_OK
}
