/*
 * QoS levels, declared HIGH, LOW, NORMAL, so ordinals aren't ranks.
 */
package com.selvedex.core.common;

public enum EVoIPQOSLevel {
    HIGH,
    LOW,
    NORMAL;
}
