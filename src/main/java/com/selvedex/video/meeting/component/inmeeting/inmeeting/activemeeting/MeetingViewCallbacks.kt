package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

interface MeetingViewCallbacks {
    /**
     * Handle gallery changed in active speaker view.
     */
    fun onGalleryChanged() {}

    /**
     * Handle film strip changed in active speaker view.
     */
    fun onFilmStripChanged() {}

    /**
     * Handle chat button clicked.
     */
    fun onChatClicked() {}

    /**
     * Handle active speaker changed.
     */
    fun onActiveSpeakerChanged() {}

    /**
     * Handle notification that NQI visibility is changed.
     */
    fun onNqiVisibilityChanged(show: Boolean) {}

    /**
     * Handle notification that transcription is stopped.
     */
    fun onTranscriptionStopped() {}

    fun onLayoutReset() {}

    fun onViewTapped() {}

    fun onViewDoubleTapped() {}

    fun onCloseFilmStrip() {}

    fun dismissMenu() {}

    fun onToggleAction() {}

    fun onTranscriptClose() {}

    fun showMeetingControls() {}

    fun setMenuPopupShowing(showing: Boolean) {}

    fun onMenuPopupDismissed() {}

    fun onAnnotationModeEntered() {}
}
