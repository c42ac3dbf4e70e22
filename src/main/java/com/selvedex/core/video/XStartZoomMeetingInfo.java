package com.selvedex.core.video;

public final class XStartZoomMeetingInfo {
    final String userId;
    final Object zak;

    public XStartZoomMeetingInfo(String userId, Object zak) {
        this.userId = userId;
        this.zak = zak;
    }

    public String getUserId() {
        return userId;
    }

    public Object getZak() {
        return zak;
    }
}
