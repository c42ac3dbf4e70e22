package com.selvedex.rse.core;

/**
 * Whether the phone's Bluetooth can sense nearby rooms.
 */
public enum ProximityStatus {
    POWERED_ON,
    POWERED_OFF
}
