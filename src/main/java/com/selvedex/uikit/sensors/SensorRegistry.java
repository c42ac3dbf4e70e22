/*
 * Declares one method that accepts a SensorListener for registration.
 */
package com.selvedex.uikit.sensors;

public interface SensorRegistry {
    void registerListener(SensorListener sensorListener);
}
