/*
 * Wraps one TextureVideoView and drives its visibility, mirroring, rendering and WebRTC scaling
 * for a participant tile. Its two scaling entry points read the global zoom-and-crop setting in
 * different ways. updateScaleMode fills only when the setting is on and cropFlag is false.
 * applyScalingForState fits in fullscreen and otherwise fills when either the setting or cropFlag
 * is on.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.view.View
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import org.webrtc.RendererCommon

class ParticipantVideoController(val videoView: TextureVideoView) {

    private fun applyAspectFill() {
        videoView.setScalingType(
            RendererCommon.ScalingType.SCALE_ASPECT_FILL,
            RendererCommon.ScalingType.SCALE_ASPECT_FILL
        )
    }

    private fun applyAspectFit() {
        videoView.setScalingType(
            RendererCommon.ScalingType.SCALE_ASPECT_FIT,
            RendererCommon.ScalingType.SCALE_ASPECT_FIT
        )
    }

    fun updateScaleMode(cropFlag: Boolean) {
        if (MeetingSettings.getZoomAndCropParticipantsVideo() && !cropFlag) {
            applyAspectFill()
        } else {
            applyAspectFit()
        }
    }

    fun release() {
        videoView.onRelease()
    }

    /**
     * Makes the view visible before binding, so it is shown even when the participant is null.
     */
    fun showParticipant(participant: IParticipant?) {
        videoView.visibility = View.VISIBLE
        videoView.bindParticipant(participant)
    }

    /**
     * Fullscreen is checked first: cropFlag true with fullscreen still fits, while cropFlag true
     * without fullscreen fills.
     */
    fun applyScalingForState(cropFlag: Boolean, isFullscreen: Boolean) {
        if (isFullscreen) {
            applyAspectFit()
        } else if (MeetingSettings.getZoomAndCropParticipantsVideo() || cropFlag) {
            applyAspectFill()
        } else {
            applyAspectFit()
        }
    }

    fun setMirrored(mirrored: Boolean) {
        videoView.setMirror(mirrored)
    }

    fun startVideo() {
        videoView.startRender()
    }

    fun stopVideo() {
        videoView.stopRender()
    }

    fun setVisible(visible: Boolean) {
        videoView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
