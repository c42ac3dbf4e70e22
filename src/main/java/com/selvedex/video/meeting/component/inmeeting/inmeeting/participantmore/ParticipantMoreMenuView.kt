/*
 * Inflates a bubble menu with chat, pin, profile and unpin rows, and lets callers reveal each row
 * and attach its click handler. Each show method makes its row visible and sets a spoken
 * description that names the participant. bindClickListener only wires a callback while the bubble
 * is visible, so it must be called after the bubble is shown. setAnchorView points the bubble at
 * the view it belongs to.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.view.bubble.BubbleView
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.ParticipantMoreMenuBinding

class ParticipantMoreMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this frame on construction; the row properties below are getters that read
     * from this binding each time.
     */
    private val viewBinding = ParticipantMoreMenuBinding.inflate(LayoutInflater.from(context), this, true)
    private val bubbleView: BubbleView
        get() = viewBinding.bubbleView
    private val chatTextView: TextView
        get() = viewBinding.chatTextView
    private val pinTextView: TextView
        get() = viewBinding.pinTextView
    private val profileTextView: TextView
        get() = viewBinding.profileTextView
    private val unpinTextView: TextView
        get() = viewBinding.unpinTextView

    /**
     * Uses the outer view's context to format the string with the participant's display name. The
     * when covers every sealed subtype, so adding an action needs a branch here and in
     * bindClickListener.
     */
    private fun TextView.applyAccessibility(action: MoreMenuAction, participant: IParticipant) {
        contentDescription = this@ParticipantMoreMenuView.context.getString(
            when (action) {
                MoreMenuAction.ProfileAction -> R.string.accessibility_rcv_view_profile
                MoreMenuAction.PinAction -> R.string.accessibility_pin_participant
                MoreMenuAction.UnpinAction -> R.string.accessibility_remove_pin
                MoreMenuAction.ChatAction -> R.string.accessibility_chat_with_participant
            },
            participant.displayName()
        )
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    /**
     * Checks only the bubble's visibility, not the row's. If the bubble is not visible at call
     * time, nothing is bound and the call does nothing.
     */
    fun bindClickListener(action: MoreMenuAction, callback: () -> Unit) {
        if (bubbleView.visibility == View.VISIBLE) {
            when (action) {
                MoreMenuAction.PinAction -> pinTextView
                MoreMenuAction.UnpinAction -> unpinTextView
                MoreMenuAction.ChatAction -> chatTextView
                MoreMenuAction.ProfileAction -> profileTextView
            }.setOnClickListener {
                callback()
            }
        }
    }

    fun showChat(participant: IParticipant) {
        chatTextView.visibility = View.VISIBLE
        chatTextView.applyAccessibility(MoreMenuAction.ChatAction, participant)
    }

    fun showPin(participant: IParticipant) {
        pinTextView.visibility = View.VISIBLE
        pinTextView.applyAccessibility(MoreMenuAction.PinAction, participant)
    }

    fun showProfile(participant: IParticipant) {
        profileTextView.visibility = View.VISIBLE
        profileTextView.applyAccessibility(MoreMenuAction.ProfileAction, participant)
    }

    fun showUnpin(participant: IParticipant) {
        unpinTextView.visibility = View.VISIBLE
        unpinTextView.applyAccessibility(MoreMenuAction.UnpinAction, participant)
    }

    /**
     * Passes the anchor straight to the bubble view.
     */
    fun setAnchorView(view: View) {
        bubbleView.setAnchor(view)
    }
}
