package com.selvedex.core.video;

public final class ZoomMeetingBoolSettingStruct {
    final boolean on;
    final Object locked;

    public ZoomMeetingBoolSettingStruct(boolean on, Object locked) {
        this.on = on;
        this.locked = locked;
    }

    public boolean getOn() {
        return on;
    }

    public Object getLocked() {
        return locked;
    }
}
