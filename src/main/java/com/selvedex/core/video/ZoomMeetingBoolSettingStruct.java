/*
 * Immutable pair of a boolean setting value and a locked flag; seven entries of
 * ZoomMeetingAllSettingsStruct use it, and getCommonBoolSettingByType returns it.
 */
package com.selvedex.core.video;

public final class ZoomMeetingBoolSettingStruct {
    final boolean value;
    final boolean locked;

    public ZoomMeetingBoolSettingStruct(boolean value, boolean locked) {
        this.value = value;
        this.locked = locked;
    }

    public boolean getValue() {
        return value;
    }

    public boolean getLocked() {
        return locked;
    }
}
