package com.selvedex.core.video;

public final class XStartZoomMeetingInfo {
}
