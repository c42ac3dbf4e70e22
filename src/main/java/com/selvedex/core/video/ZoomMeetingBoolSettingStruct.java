package com.selvedex.core.video;

public final class ZoomMeetingBoolSettingStruct {
    final boolean enabled;
    final Object locked;

    public ZoomMeetingBoolSettingStruct(boolean enabled, Object locked) {
        this.enabled = enabled;
        this.locked = locked;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Object getLocked() {
        return locked;
    }
}
