package com.selvedex.core;

/**
 * Text group type with a single constant, MULTI_USER_TEXT_GROUP.
 */
public enum ETextGroupType {
    MULTI_USER_TEXT_GROUP
}
