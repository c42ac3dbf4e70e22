/*
 * Renders one meeting participant in the preview: their video in a TextureVideoView, plus either
 * an AvatarView or, for PSTN-only participants, an icon button, all taken from the inflated
 * meeting_preview_speaker_layout. setParticipant picks the avatar kind, chooses fit or fill
 * scaling and mirroring, hides the video view when there is no video, and binds the participant.
 * The last participant is cached so setIxvaLorAvatar can force the avatar to be set again with a
 * new drawable and placeholder color. Start, stop, clear and release calls pass straight through
 * to the TextureVideoView. Children are looked up by id on each call; only setParticipant
 * tolerates a missing videoView.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.extensions.isSelfUsingFrontCamera
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.widgets.button.RatioFontIconButton
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import org.webrtc.RendererCommon
import com.attofficeathand.android.R.id as ResourceIds

class MeetingPreviewSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last non-null participant passed to setParticipant; it is null until then, and
     * setIxvaLorAvatar skips the redraw in that case.
     */
    private var participant: IParticipant? = null

    init {
        // attachToRoot true puts the layout's views directly under this FrameLayout, which is
        // where the findViewById calls below search.
        LayoutInflater.from(context).inflate(R.layout.meeting_preview_speaker_layout, this, true)
    }

    private fun updateAvatar(participant: IParticipant, forceUpdate: Boolean = false) {
        val partCallPstn = participant.isPstn
        // A PSTN participant with no other session gets the icon button instead of the picture
        // avatar; one who also has a non-PSTN session gets the normal avatar.
        if (partCallPstn && !participant.hasNonPstnSession()) {
            findViewById<AvatarView>(ResourceIds.avatarView).visibility = View.GONE
            findViewById<RatioFontIconButton>(ResourceIds.ixvaLorAvatarButton).visibility = View.VISIBLE
        } else {
            findViewById<AvatarView>(ResourceIds.avatarView).visibility = View.VISIBLE
            findViewById<RatioFontIconButton>(ResourceIds.ixvaLorAvatarButton).visibility = View.GONE
            // headshot url sized for the 48dp avatar
            val headshotWithSize = participant.getHeadshotUrlWithSize(
                ResourceUtils.getDimensionPixel(context, R.dimen.dimen_48dp)
            )
            // forceUpdate lets setIxvaLorAvatar set the avatar again even when the url is
            // unchanged, for example after only the placeholder color changed.
            if (headshotWithSize.isNullOrEmpty() || headshotWithSize != findViewById<AvatarView>(ResourceIds.avatarView).getAvatarUri() || forceUpdate) {
                // skip the update only when the same non-empty url is already shown
                findViewById<AvatarView>(ResourceIds.avatarView).apply {
                    // Initials and the palette color for headshotColor are passed along with the
                    // url, which may be null or empty here.
                    setAvatarImage(
                        AvatarType.INDIVIDUAL_AVATAR,
                        headshotWithSize,
                        participant.initialsAvatarName,
                        AvatarColorPalette.getColor2(context, participant.headshotColor)
                    )
                }
            }
        }
    }

    fun clearVideo() {
        findViewById<TextureVideoView>(ResourceIds.videoView).clearVideo()
    }

    fun releaseVideo() {
        findViewById<TextureVideoView>(ResourceIds.videoView).onRelease()
    }

    fun setParticipant(participant: IParticipant?) {
        // A null participant changes nothing: the previous avatar, the video binding and the
        // cached participant all stay as they were.
        if (participant == null) {
            return
        }
        updateAvatar(participant)
        // The local user's video is always fitted; other participants are filled, and so cropped,
        // only when the zoom-and-crop setting is on, and fitted otherwise.
        if (participant.isMe) {
            findViewById<TextureVideoView?>(ResourceIds.videoView)?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT, RendererCommon.ScalingType.SCALE_ASPECT_FIT)
        } else {
            if (MeetingSettings.getZoomAndCropParticipantsVideo()) {
                findViewById<TextureVideoView?>(ResourceIds.videoView)?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL, RendererCommon.ScalingType.SCALE_ASPECT_FILL)
            } else {
                findViewById<TextureVideoView?>(ResourceIds.videoView)?.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT, RendererCommon.ScalingType.SCALE_ASPECT_FIT)
            }
        }

        // Only the local user on the front camera is mirrored; comparing with true leaves the
        // video unmirrored unless the result is exactly true.
        val mirrored = participant.isMe && participant.isSelfUsingFrontCamera() == true

        findViewById<TextureVideoView?>(ResourceIds.videoView)?.apply {
            // With no video the view is hidden but still bound, since bindParticipant runs either
            // way.
            visibility = if (participant.hasVideo()) View.VISIBLE else View.GONE
            setMirror(mirrored)
            bindParticipant(participant)
        }

        // Cached so setIxvaLorAvatar can redraw the avatar later.
        this.participant = participant
    }

    fun startVideo() {
        findViewById<TextureVideoView>(ResourceIds.videoView).startRender()
    }

    fun stopVideo() {
        findViewById<TextureVideoView>(ResourceIds.videoView).stopRender()
    }

    fun setIxvaLorAvatar(ixvaLorAvatarDrawable: Drawable, placeholderColor: Int) {
        // The drawable becomes the icon button's background and the color becomes the avatar's
        // placeholder; the cached participant is then redrawn with forceUpdate, so the avatar is
        // set again even if its url is unchanged.
        findViewById<RatioFontIconButton>(ResourceIds.ixvaLorAvatarButton).background = ixvaLorAvatarDrawable
        findViewById<AvatarView>(ResourceIds.avatarView).setPlaceholderColor(placeholderColor)
        participant?.let { updateAvatar(it, true) }
    }
}
