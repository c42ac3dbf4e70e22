package com.selvedex.video.meeting.zoom.schedule

/**
 * Each constant maps to exactly one SDK audio type in RcmScheduleSettingsModel.toZoomScheduleInfo.
 */
enum class AudioOption {
    /**
     * Only allows participants to join the meeting via phone call
     */
    TELEPHONE_ONLY,

    /**
     * Only allows participants to join the meeting via computer audio (VoIP)
     */
    VOIP_ONLY,

    /**
     * Allows participants to join the meeting using third party audio conferencing
     */
    THIRD_PARTY_AUDIO,

    /**
     * Allows participants to facilitate their audio connection with both computer audio (VoIp) and phone call
     */
    TELEPHONE_AND_VOIP,
}
