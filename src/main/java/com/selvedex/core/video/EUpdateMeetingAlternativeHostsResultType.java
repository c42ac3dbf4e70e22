package com.selvedex.core.video;

/**
 * Result kinds for an alternative-hosts update, in declaration order, with SUCCESS fourth.
 */
public enum EUpdateMeetingAlternativeHostsResultType {
    MORE_THAN_FIVE_HOSTS_ERROR,
    NOT_PAID_USER_ERROR,
    NOT_VALID_USER_IN_YOUR_RC_ACCOUNT_ERROR,
    SUCCESS,
    UNKNOWN_FAILED;
}
