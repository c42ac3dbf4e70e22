/*
 * Noise reduction setting: HIGH, LOW or OFF, at ordinals 0 to 2.
 */
package com.selvedex.core.rcv;

public enum ReduceBackgroundNoiseLevel {
    HIGH,
    LOW,
    OFF;
}
