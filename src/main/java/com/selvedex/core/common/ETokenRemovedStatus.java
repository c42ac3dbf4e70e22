/*
 * Token removal outcomes: not logged in, failed, or succeeded.
 */
package com.selvedex.core.common;

public enum ETokenRemovedStatus {
    NOT_LOGIN_IN,
    REMOVED_FAILED,
    REMOVED_SUCCESS;
}
