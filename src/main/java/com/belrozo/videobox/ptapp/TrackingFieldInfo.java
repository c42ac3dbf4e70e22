package com.belrozo.videobox.ptapp;

/**
 * A meeting's tracking field: its name, whether it must be filled, and its value.
 */
public class TrackingFieldInfo {
    private final String trackingField;
    private final boolean required;
    private final String trackingMtValue;

    public TrackingFieldInfo(String trackingField, boolean required, String trackingMtValue) {
        this.trackingField = trackingField;
        this.required = required;
        this.trackingMtValue = trackingMtValue;
    }

    public String getTrackingField() {
        return trackingField;
    }

    public boolean isRequired() {
        return required;
    }

    public String getTrackingMtValue() {
        return trackingMtValue;
    }
}
