/*
 * Names three app screens: active call, active meeting, FAVORITE.
 */
package com.selvedex.core.common;

public enum EAppScreenType {
    ACTIVE_CALL,
    ACTIVE_MEETING,
    FAVORITE;
}
