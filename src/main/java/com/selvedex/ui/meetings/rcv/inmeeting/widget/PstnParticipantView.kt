/*
 * Shows a participant as a tile with a phone icon, names, a status label and an audio indicator.
 * The layout is inflated once, and an accessibility delegate is attached that adds a click action
 * to the node info. bind sets the background, fills in the texts and switches view visibility by
 * participant status and by appearance, where 1 means tiles mode. It then schedules the avatar
 * resize and rebuilds the content description. updateParticipant later refreshes only the audio
 * indicator and the description.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.ui.R as UiR
import com.selvedex.ui.meetings.rcv.extensions.isMuted
import com.selvedex.widgets.accessibility.AccessibilityUtils
import com.selvedex.widgets.button.RatioFontIconButton

class PstnParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    ParticipantBindable {

    init {
        LayoutInflater.from(context).inflate(R.layout.pstn_participant_view, this, true)
        setupAccessibility()
    }

    override fun bind(participant: IParticipant, appearance: Int) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPaletteBgVIII))
        bindViews(participant, appearance)
        updateContentDescription(participant)
    }

    fun updateParticipant(participant: IParticipant) {
        // If there is no audio indicator, only the content description is refreshed; the second
        // call also passes the speaking state, false when participantMedia is missing.
        findViewById<ImageView>(UiR.id.audioIndicator)?.run {
            AudioIndicatorUtils.updateAudioIndicator(
                this, participant.isMuted
            )

            AudioIndicatorUtils.updateAudioIndicator(
                this, participant.isMuted, participant.participantMedia?.isSpeaking ?: false
            )
        }

        updateContentDescription(participant)
    }

    private fun adjustIxvaLorAvatarSize() {
        // Posted so width and height are read after layout; the avatar side is a third of the
        // smaller dimension, e.g. 60 for a 300x180 view.
        this.post {
            var layoutParams =
                findViewById<RatioFontIconButton>(UiR.id.ixvaLorAvatarView).layoutParams
            if (width < height) {
                layoutParams.width = width / 3
                layoutParams.height = width / 3
            } else {
                layoutParams.width = height / 3
                layoutParams.height = height / 3
            }

            // Re-assigning the params makes the view lay out again with the new size.
            findViewById<RatioFontIconButton>(UiR.id.ixvaLorAvatarView).layoutParams =
                layoutParams
        }
    }

    private fun bindViews(participant: IParticipant, appearance: Int) {
        findViewById<TextView>(UiR.id.nameTextView).text =
            participant.displayName()

        findViewById<TextView>(UiR.id.displayNameTextView).text =
            participant.displayName()

        findViewById<RatioFontIconButton>(UiR.id.ixvaLorAvatarView).text =
            resources.getString(R.string.icon_phone)

        // Visible only while RINGING; each branch below sets it again.
        findViewById<TextView>(UiR.id.statusTextView).visibility =
            if (participant.status() == EParticipantStatus.RINGING) View.VISIBLE else View.GONE

        val isTilesMode = appearance == 1
        when (participant.status()) {
            // ACTIVE always shows nameTextView and the audio indicator, whatever the appearance.
            EParticipantStatus.ACTIVE -> {
                findViewById<ImageView>(UiR.id.audioIndicator).visibility = View.VISIBLE
                findViewById<TextView>(UiR.id.displayNameTextView).visibility = View.GONE
                findViewById<TextView>(UiR.id.nameTextView).visibility = View.VISIBLE
                findViewById<ImageView>(UiR.id.audioIndicator).let {
                    AudioIndicatorUtils.updateAudioIndicator(
                        it,
                        participant.isMuted
                    )
                }
                adjustIxvaLorAvatarSize()
            }
            // Ringing and other statuses show displayNameTextView in tiles mode and nameTextView
            // otherwise; both hold the same display name.
            EParticipantStatus.RINGING -> {
                findViewById<TextView>(UiR.id.statusTextView).visibility = View.VISIBLE
                findViewById<ImageView>(UiR.id.audioIndicator).visibility = View.GONE
                findViewById<TextView>(UiR.id.displayNameTextView).visibility =
                    if (isTilesMode) View.VISIBLE else View.GONE
                findViewById<TextView>(UiR.id.nameTextView).visibility =
                    if (isTilesMode) View.GONE else View.VISIBLE
                adjustIxvaLorAvatarSize()
            }
            else -> {
                // INVISIBLE rather than GONE, so the label keeps its space.
                findViewById<TextView>(UiR.id.statusTextView).visibility =
                    View.INVISIBLE
                findViewById<ImageView>(UiR.id.audioIndicator).visibility = View.GONE
                findViewById<TextView>(UiR.id.displayNameTextView).visibility =
                    if (isTilesMode) View.VISIBLE else View.GONE
                findViewById<TextView>(UiR.id.nameTextView).visibility =
                    if (isTilesMode) View.GONE else View.VISIBLE
                adjustIxvaLorAvatarSize()
            }
        }
    }

    private fun updateContentDescription(participant: IParticipant) {
        // Builds the muted or unmuted phone string, a comma and the display name.
        contentDescription = StringBuilder().apply {
            append(
                if (participant.isMuted) context.getString(R.string.accessibility_phone_muted) else context.getString(
                    R.string.accessibility_phone_unmuted
                )
            )
            append(", ")
            append("${participant.displayName()}")
        }.toString()
    }

    private fun setupAccessibility() {
        AccessibilityUtils.setAccessibilityDelegate(this, PstnAccessibilityDelegate())
    }

    class PstnAccessibilityDelegate : AccessibilityDelegateCompat() {

        override fun onInitializeAccessibilityNodeInfo(
            host: View?,
            info: AccessibilityNodeInfoCompat?
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.run {
                // Adds a click action to the node info, beyond the defaults from super.
                addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            }
        }
    }
}
