/*
 * Immutable pair of a string value and a locked field typed as Object; getScheduleForOthers
 * returns it, and ZoomMeetingAllSettingsStruct holds one.
 */
package com.selvedex.core.video;

public final class ZoomMeetingStringSettingStruct {
    final String value;
    final Object locked;

    public ZoomMeetingStringSettingStruct(String value, Object locked) {
        this.value = value;
        this.locked = locked;
    }

    public String getValue() {
        return value;
    }

    public Object getLocked() {
        return locked;
    }
}
