package com.selvedex.video.meeting.component.inmeeting.inmeeting.fullscreen

/**
 * Types for meeting full screen
 */
sealed class FullScreenType {
    /**
     * Each mode maps to one tag and one fragment class in FullScreenFragmentSwitcher.
     */
    object Participant : FullScreenType()
    object Sharing : FullScreenType()
    object CameraPreview : FullScreenType()
}
