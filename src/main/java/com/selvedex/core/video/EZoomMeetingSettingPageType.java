package com.selvedex.core.video;

/**
 * Two setting page kinds: MEETING_OPTIONS has ordinal 0 and SCHEDULE has 1.
 */
public enum EZoomMeetingSettingPageType {
    MEETING_OPTIONS,
    SCHEDULE;
}
