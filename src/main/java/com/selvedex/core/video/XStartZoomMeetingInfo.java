package com.selvedex.core.video;

public final class XStartZoomMeetingInfo {
    final Object userId;
    final Object zak;

    public XStartZoomMeetingInfo(Object userId, Object zak) {
        this.userId = userId;
        this.zak = zak;
    }

    public Object getUserId() {
        return userId;
    }

    public Object getZak() {
        return zak;
    }
}
