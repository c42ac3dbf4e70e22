/*
 * Login entrance enum with exactly one constant.
 */
package com.selvedex.core.common;

public enum EUnifiedLoginEntranceType {
    GOOGLE;
}
