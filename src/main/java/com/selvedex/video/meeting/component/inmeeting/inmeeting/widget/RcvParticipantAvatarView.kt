/*
 * Sizes and fills a participant's square avatar, switching between an image-or-initials avatar and
 * a phone-style icon button. updateSize derives the avatar and text sizes from the tile's shorter
 * side. When the text size changes it calls bindParticipant, which loads the headshot only once a
 * text size exists and the URL differs from the one shown. The fullscreen flag picks the requested
 * picture and decode size and is read at bind time, so setInFullScreen should come before binding.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RcvParticipantAvatarViewBinding
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.extensions.getSelfVideoUnmuteBlocked
import com.selvedex.widgets.button.RatioFontIconButton
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.facebook.imagepipeline.common.ResizeOptions

class RcvParticipantAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = RcvParticipantAvatarViewBinding.inflate(LayoutInflater.from(context), this)
    var textSizeRatio = DEFAULT_TEXT_SIZE_RATIO
    var avatarSizeRatio = DEFAULT_AVATAR_SIZE_RATIO
    private var inFullScreen = false
    /**
     * Avatar edge in pixels from the last updateSize, so repeated calls with the same dimensions
     * return early.
     */
    private var lastSize = 0
    /**
     * Stays 0 until updateSize sets a text size, and bindParticipant loads no image while it is 0.
     */
    private var lastTextSize = 0

    private val videoAvatarView: AvatarView
        get() = binding.videoAvatarView

    private val pstnAvatarView: RatioFontIconButton
        get() = binding.pstnAvatarView

    fun setInFullScreen(inFullScreen: Boolean) {
        this.inFullScreen = inFullScreen
    }

    private fun shouldShowVideoAvatar(participant: IParticipant): Boolean {
        // The explicit comparison with false means only a false result takes this branch, showing
        // the local participant's own avatar.
        return if (participant.isMe && participant.getSelfVideoUnmuteBlocked() == false) {
            true
        } else {
            participant.isVideoOn && participant.status() != EParticipantStatus.RINGING
        }
    }

    private fun setAvatarViewVisibility(participant: IParticipant) {
        if (shouldShowVideoAvatar(participant)) {
            if (videoAvatarView.visibility != View.VISIBLE) {
                // Only a view not already visible gets this delayed reveal, timed by
                // getNetworkDelay in milliseconds.
                postDelayed({
                    videoAvatarView.visibility = View.VISIBLE
                }, getNetworkDelay(participant))
            }
        } else if (videoAvatarView.visibility != View.VISIBLE) {
            videoAvatarView.visibility = View.VISIBLE
        }
    }

    // The worse the network quality, the longer the avatar waits before showing.
    private fun getNetworkDelay(participant: IParticipant): Long {
        return when (participant.getNetworkQuality()) {
            3 -> FAST_DELAY
            1 -> SLOW_DELAY
            else -> MEDIUM_DELAY
        }
    }

    private fun calculateSize(width: Int, height: Int): Int {
        // Shorter side times avatarSizeRatio, truncated: 900x600 with the default 1/3 gives 200.
        return ((if (width < height) width else height) * avatarSizeRatio).toInt()
    }

    fun hideVideoAvatar() {
        videoAvatarView.visibility = View.GONE
    }

    fun resetAvatar() {
        videoAvatarView.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            "",
            "",
            AvatarColorPalette.getColor2(context, 0L)
        )
        videoAvatarView.visibility = View.GONE
    }

    fun showPstnAvatar(size: Int, width: Int, height: Int) {
        // A size of 0 means derive it from the tile dimensions, e.g. (0, 300, 600) gives 100.
        val newSize = if (size == 0) calculateSize(width, height) else size
        val lp = pstnAvatarView.layoutParams
        lp.width = newSize
        lp.height = newSize
        pstnAvatarView.visibility = View.VISIBLE
        videoAvatarView.visibility = View.GONE
        // Reassigning layoutParams is what applies the new width and height to the view.
        pstnAvatarView.layoutParams = lp
    }

    fun setPstnText(text: String) {
        pstnAvatarView.text = text
    }

    fun bindParticipant(participant: IParticipant?) {
        participant?.apply {
            // A non-null participant hides any phone avatar shown earlier.
            pstnAvatarView.visibility = View.GONE
            setAvatarViewVisibility(this)

            val headShotUrl = getHeadshotUrlWithSize(getPictureSize())
            // Skips reloading when the same non-empty URL is already shown, and skips everything
            // until updateSize has set a text size; updateSize calls back here once it does.
            if ((!headShotUrl.isNullOrEmpty() && headShotUrl == videoAvatarView.avatarUri) || lastTextSize == 0) {
                return
            }
            videoAvatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                headShotUrl,
                getInitialsAvatarName(),
                AvatarColorPalette.getColor2(context, getHeadshotColor()),
                getResizeOption()
            )
        }
    }

    /**
     * Uses the same edge as getPictureSize, so the requested headshot and its decode size agree.
     */
    private fun getResizeOption(): ResizeOptions {
        return when {
            inFullScreen -> {
                ResizeOptions(1600, 1600)
            }
            else -> {
                ResizeOptions(192, 192)
            }
        }
    }

    fun updateSize(width: Int, height: Int, participant: IParticipant?) {
        val newSize = calculateSize(width, height)
        if (newSize == lastSize) {
            return
        }

        lastSize = newSize
        // Update the avatar view size.
        val lp = videoAvatarView.layoutParams
        lp.width = newSize
        lp.height = newSize
        videoAvatarView.layoutParams = lp

        // Update the text size of the avatar view.
        val textSize = (newSize * textSizeRatio).toInt()
        // Text size is the edge times textSizeRatio: 200 with the default 0.25 gives 50. Only a
        // changed text size rebinds, and lastTextSize is stored first so bindParticipant's guard
        // lets the load through.
        if (lastTextSize != textSize) {
            // Update the text size
            lastTextSize = textSize
            videoAvatarView.setTextSizeInPx(textSize)
            bindParticipant(participant)
        }
    }

    private fun getPictureSize(): Int {
        return when {
            inFullScreen -> {
                1600
            }
            else -> {
                192
            }
        }
    }

    companion object {
        private const val DEFAULT_TEXT_SIZE_RATIO = 0.25f
        private const val DEFAULT_AVATAR_SIZE_RATIO = 1 / 3f

        private const val MEDIUM_DELAY = 500L
        private const val SLOW_DELAY = 600L
        private const val FAST_DELAY = 400L
    }
}
