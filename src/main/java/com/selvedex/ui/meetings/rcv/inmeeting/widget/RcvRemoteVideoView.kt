/*
 * Remote participant video on RcvVideoView that reports one scaling type whether or not
 * orientations match. It uses aspect fill (cropping) only when the zoom-and-crop meeting setting
 * is on and the view is not full screen, and aspect fit otherwise. It turns media-overlay
 * z-ordering off.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.content.Context
import android.util.AttributeSet
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.pal.rcv.video.RcvVideoView
import org.webrtc.RendererCommon

class RcvRemoteVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RcvVideoView(context, attrs, defStyleAttr) {
    /**
     * Read on every scaling-type query; while true, the video is always fitted.
     */
    var inFullScreen: Boolean = false

    override fun getScalingTypeMismatchOrientation() = getScalingType()

    override fun getScalingTypeMatchOrientation() = getScalingType()

    override fun getZOrderMediaOverlay(): Boolean = false

    private fun getScalingType(): RendererCommon.ScalingType {
        return if (MeetingSettings.getZoomAndCropParticipantsVideo() && !inFullScreen) {
            RendererCommon.ScalingType.SCALE_ASPECT_FILL
        } else {
            RendererCommon.ScalingType.SCALE_ASPECT_FIT
        }
    }
}
