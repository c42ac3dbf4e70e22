/*
 * Huddle error: NO_ERROR_CODE, NO_NETWORK_CONNECTION or UNKONWN_ERROR.
 */
package com.selvedex.core;

public enum EHuddleErrorType {
    NO_ERROR_CODE,
    NO_NETWORK_CONNECTION,
    UNKONWN_ERROR
}
