package com.selvedex.core;

/**
 * Park location scenario: PARK_CALL or PICK_UP_CALL.
 */
public enum EParkLocationSenarioType {
    PARK_CALL,
    PICK_UP_CALL
}
