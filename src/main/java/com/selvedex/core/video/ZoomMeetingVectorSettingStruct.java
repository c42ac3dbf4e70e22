package com.selvedex.core.video;

public final class ZoomMeetingVectorSettingStruct {
    final Object arg;
    final Object locked;

    public ZoomMeetingVectorSettingStruct(Object arg, Object locked) {
        this.arg = arg;
        this.locked = locked;
    }

    public Object getArg() {
        return arg;
    }

    public Object getLocked() {
        return locked;
    }
}
