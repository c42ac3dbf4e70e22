/*
 * Lists the calls the audio and video settings presenter uses to set each option and the noise
 * level with its readiness flag, and to end a failed update.
 */
package com.selvedex.video.settings

import com.selvedex.core.rcv.ReduceBackgroundNoiseLevel
import base.BaseView

interface RcvAudioAndVideoSettingsView : BaseView {
    fun setAutoConnectAudio(autoConnect: Boolean)

    fun setZoomAndCropParticipantsVideo(enable: Boolean)

    fun setCropCameraPreview(enable: Boolean)

    fun setBackgroundNoiseLevel(enabled: Boolean, level: ReduceBackgroundNoiseLevel)

    fun onUpdateComplete()
}
