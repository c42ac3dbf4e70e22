package com.selvedex.uikit.sensors;

/**
 * What the proximity sensor reports: the phone is held near the face, or away from it.
 */
public enum SensorListener {
    NEAR,
    FAR
}
