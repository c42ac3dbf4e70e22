/*
 * Declares four fixed connection states with no fields or methods.
 */
package com.selvedex.rse.core;

public enum RoomConnectionStatus {
    SUCCESS,
    FAILURE,
    FEDERATION_NOT_MATCHED,
    RECONNECTING
}
