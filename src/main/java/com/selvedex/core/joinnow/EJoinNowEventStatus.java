/*
 * Event timing states listed alphabetically, so the ordinals do not follow time order.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowEventStatus {
    IDLE,
    ONGOING,
    UPCOMING;
}
