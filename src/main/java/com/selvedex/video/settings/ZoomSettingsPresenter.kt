/*
 * Reads two meeting options, auto-connect audio and closed captions, from a settings UI controller
 * into the view, and writes user changes back to that controller and, when ZoomMeetingManager
 * returns media settings, to those as well.
 */
package com.selvedex.video.settings

import com.selvedex.core.video.IZoomSettingsUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.video.meeting.zoom.ZoomMeetingManager

class ZoomSettingsPresenter(private val view: ZoomAudioAndVideoView) {
    /**
     * The controller is created on first use, so building the presenter does not touch
     * ControllerFacade.
     */
    private val meetingUiController: IZoomSettingsUiController by lazy {
        ControllerFacade.createZoomSettingsUi(null)
    }

    fun syncViewState() {
        view.setAutoConnectAudioChecked(meetingUiController.isAutoConnectAudio)
        view.setClosedCaptioningChecked(meetingUiController.enableClosedCaption)
    }

    fun updateAutoConnectAudio(autoConnect: Boolean) {
        meetingUiController.setAutoConnectAudio(autoConnect)
        ZoomMeetingManager.getMediaSettings()?.c(autoConnect)
    }

    fun updateClosedCaptions(enabled: Boolean) {
        meetingUiController.enableClosedCaption = enabled
        // The media settings receive the negation of enabled.
        ZoomMeetingManager.getMediaSettings()?.b(!enabled)
    }
}
