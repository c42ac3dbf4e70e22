/*
 * Shows a tile's caption row: participant name, audio or phone state icon, network quality icon
 * and pin marker, and builds accessibility text from what is visible. Callers push updates through
 * updateParticipant, which sets the name and applies visibility once per status change, and
 * updateAudioAndStatus, which refreshes the audio icon and then the quality and pin icons. The
 * audio and quality icons keep what they last drew in their view tags, so unchanged state is not
 * redrawn. The description builders read the views' current visibility and text, so they reflect
 * the latest update calls.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import app.binding.RcvParticipantIndicatorBinding
import resources.Styleables
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.isPstnOnly

class RcvParticipantIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = RcvParticipantIndicatorBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Last status acted on; it starts null, so the first updateParticipant always runs the status
     * branch.
     */
    private var participantStatus: EParticipantStatus? = null
    private var audioDrawable: Drawable? = null

    init {
        attrs?.apply {
            // Index 0 is the styleable's first attribute, and the array is recycled right after
            // reading, as TypedArray requires.
            val typeArray = context.obtainStyledAttributes(this, Styleables.RcvParticipantIndicatorView)
            audioDrawable = typeArray.getDrawable(0)
            typeArray.recycle()
        }

        // Runs even without attrs, setting a null drawable until an update picks an icon.
        audioIndicator.setImageDrawable(audioDrawable)
    }

    private val nqiImage: ImageView
        get() = binding.nqiImage

    private val audioIndicator: ImageView
        get() = binding.audioIndicator

    private val pinningIndicator: ImageView
        get() = binding.pinningIndicator

    private val nameTextView: TextView
        get() = binding.nameTextView

    private fun appendNqiDescription(linkedString: StringBuilder) {
        // Adds text only when the icon is visible, each part followed by a separator.
        if (nqiImage.isVisible) {
            linkedString.apply {
                append(nqiImage.contentDescription)
                append(", ")
            }
        }
    }

    private fun appendPinnedDescription(linkedString: StringBuilder) {
        if (pinningIndicator.isVisible) {
            linkedString.apply {
                append(context.getString(R.string.accessibility_pinned))
                append(", ")
            }
        }
    }

    private fun updateName(participant: IParticipant) {
        val displayName = when {
            // The local participant's name gets the suffix format unless they are phone-only.
            participant.isMe && !participant.isPstnOnly() -> context.getString(
                R.string.suffix_me,
                participant.displayName()
            )
            else -> participant.displayName()
        }
        // Skips reassigning identical text.
        if (nameTextView.text != displayName) {
            nameTextView.text = displayName
        }
    }

    /**
     * Serves as the audio icon's tag; as a data class it compares all three fields, so
     * updateAudioIndicator redraws only when icon, tint or description changes.
     */
    private data class AudioIconInfo(
        @DrawableRes val iconRes: Int,
        @ColorRes val tintColorRes: Int? = null,
        @StringRes val descriptionRes: Int = 0
    )

    private fun getPstnIconRes(isMuted: Boolean): Int {
        return if (isMuted) {
            R.drawable.ic_pstn_muted_highlighted
        } else {
            R.drawable.ic_pstn_speaking_highlighted
        }
    }

    private fun tintIndicator(imageView: ImageView, isAudioMuted: Boolean, isSpeaking: Boolean) {
        // Muted icons keep their own colors.
        if (isAudioMuted) {
            return
        }

        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        val wrappedDrawable = DrawableCompat.wrap(imageView.drawable.mutate())
        val tintColorRes = if (isSpeaking) R.color.colorSuccessF11 else R.color.colorNeutralF01
        val tintColor = ContextCompat.getColor(imageView.context, tintColorRes)
        DrawableCompat.setTint(wrappedDrawable, tintColor)
    }

    private fun buildAudioIconInfo(
        isActive: Boolean,
        isPstn: Boolean,
        isMuted: Boolean,
        isSpeaking: Boolean
    ): AudioIconInfo {
        // Phone status is checked first, then a non-active audio stream, then muted, then unmuted;
        // e.g. an active, unmuted computer-audio participant gets the unmuted mic icon.
        val (iconRes, descriptionRes) = if (isPstn) {
            if (isMuted) {
                R.drawable.ic_pstn_muted_highlighted to R.string.accessibility_phone_muted
            } else {
                R.drawable.ic_pstn_speaking_highlighted to R.string.accessibility_phone_unmuted
            }
        } else if (!isActive) {
            R.drawable.ic_audio_disconnected to R.string.accessibility_disconnected_to_audio
        } else if (isMuted) {
            R.drawable.ic_mic_muted_highlighted to R.string.accessibility_muted
        } else {
            R.drawable.ic_mic_unmuted_highlighted to R.string.accessibility_unmuted
        }

        // Only an unmuted, speaking participant who is on the phone or has an active stream gets
        // colorSuccessF11; e.g. active, unmuted and not speaking gives null, and the icon keeps
        // its own colors.
        val tintColorRes = if (isMuted || (!isActive && !isPstn) || !isSpeaking) {
            null
        } else {
            R.color.colorSuccessF11
        }

        return AudioIconInfo(iconRes, tintColorRes, descriptionRes)
    }

    private fun updateAudioIndicator(participant: IParticipant) {
        // Phone-only participants get their icon reloaded and tinted on every call, with no tag
        // check; the tag holds only the icon, so the next non-phone info always compares unequal.
        if (participant.isPstnOnly()) {
            val audioIconResId = getPstnIconRes(participant.isAudioMuted())
            audioIndicator.setImageResource(audioIconResId)
            tintIndicator(audioIndicator, participant.isAudioMuted(), participant.participantMedia?.isSpeaking() ?: false)
            audioIndicator.tag = AudioIconInfo(audioIconResId)
        } else {
            val isAudioStreamActive = participant.inAudioStreamActivity() == EStreamActivity.ACTIVE
            val audioIconInfo = buildAudioIconInfo(
                isAudioStreamActive,
                participant.isPstn(),
                participant.isAudioMuted(),
                participant.participantMedia?.isSpeaking() ?: false
            )
            // Tag equality skips reloading and retinting an unchanged icon.
            if (audioIconInfo != audioIndicator.tag) {
                val iconDrawable = ContextCompat.getDrawable(context, audioIconInfo.iconRes)
                audioIndicator.setImageDrawable(iconDrawable)
                audioIndicator.contentDescription = context.getString(audioIconInfo.descriptionRes)

                // Tint the audio indicator icon with specified color.
                audioIconInfo.tintColorRes?.let {
                    val wrappedDrawable = DrawableCompat.wrap(audioIndicator.drawable.mutate())
                    val tintColor = ContextCompat.getColor(context, it)
                    DrawableCompat.setTint(wrappedDrawable, tintColor)
                }
                audioIndicator.tag = audioIconInfo
            }
        }
    }

    private fun hideAudioIndicator(isInDuoVideo: Boolean) {
        audioIndicator.visibility = View.GONE
        nameTextView.visibility = if (isInDuoVideo) View.GONE else View.VISIBLE
    }

    private fun setIndicatorVisibility(isInDuoVideo: Boolean) {
        visibility = if (isInDuoVideo) View.GONE else View.VISIBLE
    }

    private fun updateNqiIcon(nqiStatus: ENqiStatus, isRinging: Boolean) {
        // The tag holds the last drawn ordinal; null means nothing has been drawn yet.
        val status = nqiImage.tag as? Int
        if (status == null || status != nqiStatus.ordinal) {
            val statusOrdinary = nqiStatus.ordinal
            // The enum ordinal is used as the image level, so the drawable's levels must follow
            // the ENqiStatus order.
            nqiImage.setImageLevel(statusOrdinary)
            nqiImage.tag = statusOrdinary
        }

        // The NQI icon should be shown only when NQI status is known.
        nqiImage.visibility = if (nqiStatus != ENqiStatus.UNKNOWN && !isRinging) View.VISIBLE else View.GONE
        nqiImage.contentDescription = getNqiDescription(nqiStatus)
    }

    private fun getNqiDescription(nqiStatus: ENqiStatus): String {
        // UNKNOWN, and any status not listed, gives an empty description.
        return when (nqiStatus) {
            ENqiStatus.GOOD, ENqiStatus.STABLE -> context.getString(R.string.accessibility_nqi_good_connection)
            ENqiStatus.MEDIUM -> context.getString(R.string.accessibility_nqi_weak_connection)
            ENqiStatus.POOR -> context.getString(R.string.accessibility_nqi_poor_connection)
            ENqiStatus.DISCONNECTED -> context.getString(R.string.accessibility_nqi_no_connection)
            else -> ""
        }
    }

    /**
     * Order: quality text, phone muted or unmuted text whatever the participant's audio type,
     * name, then pinned text.
     */
    fun getAudioDescription(isMuted: Boolean): StringBuilder {
        return StringBuilder().apply {
            val callStatus = context.getString(if (isMuted) R.string.accessibility_phone_muted else R.string.accessibility_phone_unmuted)

            appendNqiDescription(this)
            append(callStatus)
            append(", ")
            append(nameTextView.text.toString())
            appendPinnedDescription(this)
        }
    }

    /**
     * Order: quality, audio icon description, pinned text, then the name last; hidden icons add
     * nothing.
     */
    fun getVideoIndicatorDescription(): StringBuilder {
        return StringBuilder().apply {
            appendNqiDescription(this)

            if (audioIndicator.isVisible) {
                append(audioIndicator.contentDescription)
                append(", ")
            }

            appendPinnedDescription(this)
            append(nameTextView.text.toString())
        }
    }

    fun updateStatusIndicators(participant: IParticipant, voipOnly: Boolean) {
        // A ringing participant has the quality icon hidden whatever its NQI status.
        val isRinging = participant.status() == EParticipantStatus.RINGING
        updateNqiIcon(participant.getNqiStatus(), isRinging)
        updatePinning(participant, voipOnly)
    }

    fun updateParticipant(participant: IParticipant, isInDuoVideo: Boolean, isOneToOneCall: Boolean) {
        // Hides the whole row for the local participant in a one-to-one call; the RINGING branch
        // below may override this with isInDuoVideo.
        setIndicatorVisibility(participant.isMe && isOneToOneCall)
        updateName(participant)

        // Status branches run only on a change, so visibility altered elsewhere in between is not
        // reapplied for the same status.
        if (participantStatus != participant.status()) {
            participantStatus = participant.status()
            when (participantStatus) {
                EParticipantStatus.ACTIVE -> {
                    if (participant.isPstnOnly()) {
                        // Phone-only participants get their phone icon as soon as they become
                        // active.
                        audioIndicator.setImageResource(getPstnIconRes(participant.isAudioMuted()))
                    }
                    audioIndicator.visibility = View.VISIBLE
                    nameTextView.visibility = View.VISIBLE
                }
                EParticipantStatus.RINGING -> {
                    // Hides the audio icon, and in duo video the name as well.
                    hideAudioIndicator(isInDuoVideo)
                    setIndicatorVisibility(isInDuoVideo)
                }
                else -> {
                    hideAudioIndicator(isInDuoVideo)
                }
            }
        }
    }

    fun updateAudioAndStatus(participant: IParticipant, voipOnly: Boolean) {
        updateAudioIndicator(participant)
        updateStatusIndicators(participant, voipOnly)
    }

    fun updatePinning(participant: IParticipant, voipOnly: Boolean) {
        // The pin marker shows only in a VoIP-only session for a pinned participant.
        pinningIndicator.visibility = if (voipOnly && participant.isPinned) View.VISIBLE else View.GONE
    }
}
