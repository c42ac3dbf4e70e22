package com.selvedex.core.video;

public abstract class IGetStartZoomMeetingInfoCallback {
    public abstract void onGotStartMeetingInfo(boolean result, XStartZoomMeetingInfo meeting);
}
