package com.selvedex.core;

/**
 * Event action outcome: EVENT_ACTION_SUCCESS or EVENT_ACTION_FAIL.
 */
public enum EEventActionStatus {
    EVENT_ACTION_FAIL,
    EVENT_ACTION_SUCCESS
}
