package com.selvedex.core;

/**
 * Group existence: GROUP_EXIST, GROUP_DOES_NOT_EXIST or CURRENT_USER_ONLY_GROUP.
 */
public enum EGroupExistStatus {
    CURRENT_USER_ONLY_GROUP,
    GROUP_DOES_NOT_EXIST,
    GROUP_EXIST
}
