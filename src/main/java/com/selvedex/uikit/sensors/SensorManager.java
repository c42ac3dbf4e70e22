/*
 * Feeds proximity readings to a single SensorRegistry as NEAR or FAR. registerListener drops any
 * earlier registration before binding the shared instance to the device's default proximity
 * sensor, and unregisterListener detaches it and forgets the registry.
 */
package com.selvedex.uikit.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * The proximity sensor: tells the one registered SensorRegistry whether something is NEAR the
 * screen or FAR from it.
 */
public final class SensorManager implements SensorEventListener {
    private static final SensorManager INSTANCE = new SensorManager();
    private android.hardware.SensorManager system;
    private SensorRegistry registry;

    public static SensorManager getInstance() {
        return INSTANCE;
    }

    public void registerListener(Context context, SensorRegistry registry) {
        unregisterListener();
        system = (android.hardware.SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or proximity sensor nothing is registered and the registry
        // stays null, so no state is reported.
        Sensor sensor = system == null ? null : system.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            this.registry = registry;
            system.registerListener(this, sensor, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregisterListener() {
        if (system != null) {
            system.unregisterListener(this);
        }
        registry = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (registry != null) {
            // Any reading below the sensor's maximum range counts as NEAR: with a 5.0 maximum, 0
            // is NEAR and 5.0 is FAR.
            registry.registerListener(event.values[0] < event.sensor.getMaximumRange() ? SensorListener.NEAR : SensorListener.FAR);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
