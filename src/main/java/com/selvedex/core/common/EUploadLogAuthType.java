/*
 * Log upload authorization enum; DISPLAY_DISCLAIMER is its only constant.
 */
package com.selvedex.core.common;

public enum EUploadLogAuthType {
    DISPLAY_DISCLAIMER;
}
