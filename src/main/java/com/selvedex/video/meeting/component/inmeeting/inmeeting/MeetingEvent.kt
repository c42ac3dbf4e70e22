package com.selvedex.video.meeting.component.inmeeting.inmeeting

enum class MeetingEvent {
    /**
     * Event to show the quality screen.
     */
    SHOW_QUALITY_SCREEN,

    /**
     * Event to put a meeting on hold.
     */
    HOLD_MEETING,

    /**
     * Event to unhold a meeting.
     */
    UNHOLD_MEETING,

    /**
     * Event to show the end dialog.
     */
    SHOW_END_DIALOG,

    /**
     * Event that indicates in waiting room when joining a meeting.
     */
    WAITING_ROOM_DURING_JOIN,

    /**
     * Event that indicates joining before the host.
     */
    JOIN_BEFORE_HOST,

    /**
     * Event that indicates waiting room in meeting.
     */
    WAITING_ROOM_IN_MEETING,

    /**
     * Event that indicates join meeting denied.
     */
    BEEN_DENIED,

    /**
     * Event that indicates break out room transition.
     */
    BREAK_OUT_ROOM_TRANSITION,

    /**
     * Event that indicates an upgrade is needed for end-to-end encryption.
     */
    E2EE_NEED_UPGRADE,

    /**
     * Event that indicates enter native low power mode and power very low.
     */
    ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_VERY_LOW,

    /**
     * Event that indicates enter native low power mode and power no very low.
     */
    ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NO_VERY_LOW
}
