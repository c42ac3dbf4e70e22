/*
 * External contact error codes: NONE alongside five error cases.
 */
package com.selvedex.core.common;

public enum EExternalContactErrorCode {
    AUTH_REQUIRED,
    INSUFFICIENT_SCOPE,
    MAILBOX_NOT_ENABLED_FOR_RESTAPI,
    NONE,
    PERMISSON_ALREADY_SUFFICIENT,
    SUBSCRIBER_ID_CHANGED;
}
