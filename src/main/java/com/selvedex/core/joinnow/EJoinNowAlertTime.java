/*
 * Alert lead times listed alphabetically, so the ordinals do not follow duration.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowAlertTime {
    FIFTEEN_MINUTES,
    FIVE_MINUTES,
    NONE,
    ONE_MINUTE,
    TEN_MINUTES,
    THIRTY_SECONDS,
    TWO_MINUTES;
}
