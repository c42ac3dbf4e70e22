/*
 * Holds one immutable event as three strings (type, feature and a JSON payload), the form
 * AccountObserver.onReportCallEvent delivers. Nothing here parses or checks the payload.
 */
package com.ixlevan.rtc;

public final class CallEvent {

    /* package */
    final String mType;

    /* package */
    final String mFeature;

    /* package */
    final String mJsonPayload;

    public CallEvent(String type,
                     String feature,
                     String jsonPayload) {
        this.mType = type;
        this.mFeature = feature;
        this.mJsonPayload = jsonPayload;
    }

    public String getFeature() {
        return mFeature;
    }

    public String getJsonPayload() {
        return mJsonPayload;
    }

    public String getType() {
        return mType;
    }

    /**
     * Prints the payload in full, and any null field as the word null.
     */
    @Override
    public String toString() {
        return "CallEvent{" +
                "mType=" + mType +
                "," + "mFeature=" + mFeature +
                "," + "mJsonPayload=" + mJsonPayload +
                "}";
    }
}
