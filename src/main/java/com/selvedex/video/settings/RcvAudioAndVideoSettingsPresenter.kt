/*
 * Presents the audio and video settings, acting as the delegate of a lazily created settings
 * controller. loadSettings pushes the current state to the view at once, then asks the controller
 * to load, and the load callback pushes the state again. Auto-connect audio is changed through the
 * controller, while the two crop options go straight to MeetingSettings. A failed update callback
 * resyncs the view and tells it the update is complete.
 */
package com.selvedex.video.settings

import com.selvedex.core.rcv.IBackgroundNoiseUiController
import com.selvedex.core.rcv.IRcvSettingsDelegate
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

class RcvAudioAndVideoSettingsPresenter(private val view: RcvAudioAndVideoSettingsView) :
    IRcvSettingsDelegate() {

    private val uiControllerLazy: IRcvSettingsUiController by lazy {
        ControllerFacade.createRcvSettingsUi(this, view)
    }

    // this is to check if reduceBackgroundNoise feature is ready.
    private val backgroundNoiseUiController: IBackgroundNoiseUiController =
        ControllerFacade.createBackgroundNoiseUi()

    private fun syncUiState() {
        // Auto-connect comes from the controller, the crop options come from MeetingSettings, and
        // noise reduction comes from its own controller. The noise level is passed together with
        // its readiness flag.
        view.setAutoConnectAudio(uiControllerLazy.autoConnectAudio)
        view.setZoomAndCropParticipantsVideo(MeetingSettings.getZoomAndCropParticipantsVideo())
        view.setCropCameraPreview(MeetingSettings.getCropCameraPreview())
        view.setBackgroundNoiseLevel(
            isNoiseReductionReady(),
            backgroundNoiseUiController.reduceBackgroundNoiseLevel
        )
    }

    private fun isNoiseReductionReady(): Boolean {
        return backgroundNoiseUiController.reduceBackgroundNoiseIsReady()
    }

    fun loadSettings() {
        syncUiState()
        uiControllerLazy.loadSettings()
    }

    fun setAutoConnectAudio(enable: Boolean) {
        uiControllerLazy.setAutoConnectAudio(enable)
    }

    fun setCropCameraPreview(enable: Boolean) {
        MeetingSettings.setCropCameraPreview(enable)
    }

    fun setZoomAndCropParticipantsVideo(enable: Boolean) {
        MeetingSettings.setZoomAndCropParticipantsVideo(enable)
    }

    override fun onSettingsLoaded(success: Boolean) {
        // success is ignored, so the view is resynced after both successful and failed loads.
        syncUiState()
    }

    override fun onSettingsUpdated(success: Boolean) {
        if (!success) {
            Logger.i(TAG, "Update settings failed.")
            // Rollback ui state to what it used be
            syncUiState()
            view.onUpdateComplete()
        }
    }

    companion object {
        private const val TAG = "RcvAudioAndVideoSettingsPresenter"
    }
}
