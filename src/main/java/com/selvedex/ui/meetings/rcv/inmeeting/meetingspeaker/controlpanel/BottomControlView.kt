/*
 * Bottom control bar of the in-meeting screen: it inflates the control panel layout, forwards
 * every button tap to one OnBottomViewClickListener, and lets callers push audio, video,
 * screen-sharing, participant-count and unread-chat state into icons and accessibility
 * descriptions. Two layout-change listeners keep the chat message bubble within a width limit and
 * anchored to the chat button. An unread message or the join-audio tooltip is shown at once only
 * while the bar can display it; otherwise it is held in pendingUnreadMessage or
 * audioTooltipPending and shown from scheduleAutoHide. Each tap first asks the base class's
 * shouldResetAnimationListener for a reset, and release undoes the listener registration done in
 * init.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.controlpanel

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.rcv.MeetingParticipantButton
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.chat.unread.UnreadChatMessage
import com.selvedex.ui.meetings.rcv.inmeeting.model.MeetingAudioState
import com.selvedex.ui.meetings.rcv.inmeeting.bubble.BubbleView
import com.selvedex.ui.meetings.rcv.inmeeting.bubble.ToolTipsWindow
import com.selvedex.ui.meetings.rcv.inmeeting.widget.BralaNoIndicatorButton
import com.selvedex.ui.settings.data.RcvSettingsStore
import com.selvedex.ui.utils.ViewUtils
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.widgets.utils.LayoutDirectionUtils
import com.selvedex.widgets.utils.WidgetUtils
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.icon.FontIconTextView

class BottomControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AnimationControlView(context, attrs, defStyleAttr) {
    /**
     * Callbacks for the bar's controls; every click handler in setupClickListeners requests an
     * animation reset before calling one of these.
     */
    interface OnBottomViewClickListener {
        fun onAudioStateClick(iv: View, audioState: MeetingAudioState?)
        fun onVideoClick()
        fun onScreenSharingClick(iv: View)
        fun onParticipantListClick()
        fun onChatClick()
        fun onBubbleClick()
        fun onCancelMeetingClick()
    }

    /**
     * Created on first use, so dismissing it in release or makeInvisible creates the window if it
     * was never shown.
     */
    private val joinAudioToolTipWindow: ToolTipsWindow by lazy {
        ToolTipsWindow(context, context.getString(R.string.join_the_audio))
    }

    var onBottomViewClickListener: OnBottomViewClickListener? = null
    var localSharingOn = false

    /**
     * Serves both as the bubble's end margin when pinned to the panel edge and as the space kept
     * clear beside the chat button's midpoint.
     */
    private val bubbleViewHorizontalMargin by lazy {
        resources.getDimensionPixelSize(R.dimen.rcv_meeting_message_bubble_margin_end)
    }

    /**
     * Last state given to updateAudioState, passed back to the listener on audio taps; null until
     * that method is first called.
     */
    private var audioState: MeetingAudioState? = null

    private val bubbleLayoutChangeListener: View.OnLayoutChangeListener by lazy {
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Constraints are recomputed only when both horizontal edges moved, but the anchor
                // below is refreshed on every layout change.
                if (left != oldLeft && right != oldRight) {
                    // Halves are taken separately in integer math, e.g. left 100 and right 181
                    // give 50 + 90 = 140.
                    val midPointX = (findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).right / 2
                        + findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).left / 2)
                    // A bubble centred on the button can spread half its width to each side, so
                    // the free space on the side toward the panel edge is doubled; LTR example:
                    // panel width 1000, midpoint 700, margin 16 gives (1000 - 700 - 16) * 2 = 568.
                    val maxWidth = if (LayoutDirectionUtils.isRtl(findViewById<ConstraintLayout>(ViewIds.bottomControlPanel))) {
                        (midPointX - bubbleViewHorizontalMargin) * 2
                    } else {
                        (findViewById<ConstraintLayout>(ViewIds.bottomControlPanel).width - midPointX - bubbleViewHorizontalMargin) * 2
                    }
                    // Too wide to centre: START is cleared and the bubble is pinned to the parent
                    // end with the margin, still sitting above the chat button; otherwise START
                    // and END are tied to the button so it stays centred over it.
                    if (findViewById<BubbleView>(ViewIds.bubbleMessageView).measuredWidth > maxWidth) {
                        // Update BubbleView constraints so that it occupies the available space
                        ConstraintSet().apply {
                            // Cloning keeps the constraints of every other child, so applyTo
                            // changes only the bubble's links.
                            clone(findViewById<ConstraintLayout>(ViewIds.bottomControlPanel))
                            clear(R.id.bubbleMessageView, ConstraintSet.START)
                            connect(R.id.bubbleMessageView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, bubbleViewHorizontalMargin)
                            connect(R.id.bubbleMessageView, ConstraintSet.BOTTOM, R.id.bralaNoBtn, ConstraintSet.TOP)
                            applyTo(findViewById(ViewIds.bottomControlPanel))
                        }
                    } else {
                        // Update BubbleView constraints to its default value
                        ConstraintSet().apply {
                            clone(findViewById<ConstraintLayout>(ViewIds.bottomControlPanel))
                            connect(R.id.bubbleMessageView, ConstraintSet.START, R.id.bralaNoBtn, ConstraintSet.START)
                            connect(R.id.bubbleMessageView, ConstraintSet.END, R.id.bralaNoBtn, ConstraintSet.END, 0)
                            connect(R.id.bubbleMessageView, ConstraintSet.BOTTOM, R.id.bralaNoBtn, ConstraintSet.TOP)
                            applyTo(findViewById(ViewIds.bottomControlPanel))
                        }
                    }
                }
                findViewById<BubbleView>(ViewIds.bubbleMessageView).setAnchor(findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn))
            }
        }
    }

    private val bottomActionPanelLayoutChangeListener: View.OnLayoutChangeListener by lazy {
        object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Only a width change matters; the bubble may use 30% of the bar on a landscape
                // tablet, 40% on a portrait tablet and 70% on a phone, e.g. a 1080 px phone bar
                // gives 756.
                val newWidth = right - left
                val oldWidth = oldRight - oldLeft
                if (newWidth != oldWidth) {
                    val ratio = if (DeviceUtils.isTablet(context)) {
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) 0.3f else 0.4f
                    } else {
                        0.7f
                    }
                    val maxWidth = (newWidth * ratio).toInt()
                    findViewById<BubbleView>(ViewIds.bubbleMessageView).setMaxBubbleWidth(maxWidth)
                }
            }
        }
    }

    init {
        // Must run first, since every findViewById below looks up children of this inflated layout
        // attached to this view.
        LayoutInflater.from(context).inflate(R.layout.meeting_bottom_control_panel, this, true)
        findViewById<BubbleView>(ViewIds.bubbleMessageView).addOnLayoutChangeListener(bubbleLayoutChangeListener)
        addOnLayoutChangeListener(bottomActionPanelLayoutChangeListener)
        setupTouchFeedback()
        setupClickListeners()
    }

    /**
     * Reads the tag written by setScreenSharingState; false if that was never called or the tag is
     * not a Boolean.
     */
    fun isScreenSharingOn(): Boolean = findViewById<ImageView>(ViewIds.screenSharingBtn).getTag(R.id.tag_screen_sharing_on) as? Boolean ?: false

    private fun setupClickListeners() {
        findViewById<ImageView>(ViewIds.audioStateBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reset, tooltip dismissal, listener call with the cached audio state, then
                // accessibility focus refresh, in that order.
                shouldResetAnimationListener?.onResetRequested()
                dismissJoinAudioTooltip()
                onBottomViewClickListener?.onAudioStateClick(v, audioState)
                WidgetUtils.refreshAccessibilityFocus(v)
            }
        })
        findViewById<ImageView>(ViewIds.videoStateBtn).setOnClickListener {
            shouldResetAnimationListener?.onResetRequested()
            onBottomViewClickListener?.onVideoClick()
            WidgetUtils.refreshAccessibilityFocus(it)
        }
        findViewById<ImageView>(ViewIds.screenSharingBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shouldResetAnimationListener?.onResetRequested()
                onBottomViewClickListener?.onScreenSharingClick(v)
            }
        })
        findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                shouldResetAnimationListener?.onResetRequested()
                onBottomViewClickListener?.onParticipantListClick()
            }
        })
        findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shouldResetAnimationListener?.onResetRequested()
                onBottomViewClickListener?.onChatClick()
            }
        })
        findViewById<BubbleView>(ViewIds.bubbleMessageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shouldResetAnimationListener?.onResetRequested()
                onBottomViewClickListener?.onBubbleClick()
                // Hidden after the listener runs, so the same message bubble does not stay on
                // screen.
                findViewById<BubbleView>(ViewIds.bubbleMessageView).isGone = true
            }
        })
        findViewById<FontIconButton>(ViewIds.cancelMeetingBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                shouldResetAnimationListener?.onResetRequested()
                onBottomViewClickListener?.onCancelMeetingClick()
            }
        })
    }

    /**
     * A null count is shown as 0 on the button; the description picks the singular string only for
     * exactly 1, so 0 and null use the plural text.
     */
    fun setParticipantCount(count: Int?) {
        findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).setParticipantsNumber(count ?: 0)
        findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).contentDescription = if (count != 1) {
            context.getString(R.string.accessibility_participants, count)
        } else {
            context.getString(R.string.accessibility_participant, count)
        }
    }

    fun setVideoState(on: Boolean) {
        findViewById<ImageView>(ViewIds.videoStateBtn).setImageResource(if (on) R.drawable.ic_camera_on_normal else R.drawable.ic_camera_off_normal)
        // The description names the action a tap would take, so "turn off" while the camera is on.
        findViewById<ImageView>(ViewIds.videoStateBtn).contentDescription = if (on) {
            context.getString(R.string.accessibility_turn_off_video)
        } else {
            context.getString(R.string.accessibility_turn_on_video)
        }
    }

    /**
     * Connected audio picks phone or microphone icons by isIxvaLor and isMuted; unconnected
     * isIxvaLor still shows phone icons without touching the lock icon; a call-me in progress
     * shows the phone-on icon; anything else shows the join-audio font icon. A null state leaves
     * the icon as it was and clears the description.
     */
    fun updateAudioState(state: MeetingAudioState?) {
        audioState = state
        var description: String? = null
        state?.let {
            if (it.isAudioConnected()) {
                if (it.isIxvaLor) {
                    findViewById<ImageView>(ViewIds.audioStateBtn).setImageResource(if (it.isMuted) R.drawable.ic_pstn_muted_normal else R.drawable.ic_pstn_on_normal)
                    description = context.getString(if (it.isMuted) R.string.accessibility_phone_unmute else R.string.accessibility_phone_mute)
                } else {
                    findViewById<ImageView>(ViewIds.audioStateBtn).setImageResource(if (it.isMuted) R.drawable.ic_mic_muted_normal else R.drawable.ic_mic_unmuted_normal)
                    description = context.getString(if (it.isMuted) R.string.unmute else R.string.mute)
                }
                // The lock icon stays laid out but hidden whenever canUnmute is true.
                findViewById<FontIconTextView>(ViewIds.audioUnmuteLockIcon).isInvisible = it.canUnmute()
            } else if (it.isIxvaLor) {
                findViewById<ImageView>(ViewIds.audioStateBtn).setImageResource(if (it.isMuted) R.drawable.ic_pstn_muted_normal else R.drawable.ic_pstn_on_normal)
                description = context.getString(if (it.isMuted) R.string.accessibility_phone_unmute else R.string.accessibility_phone_mute)
            } else if (it.isCallMeInProgress()) {
                findViewById<FontIconTextView>(ViewIds.audioUnmuteLockIcon).isInvisible = true
                description = context.getString(R.string.call_me)
                findViewById<ImageView>(ViewIds.audioStateBtn).setImageResource(R.drawable.ic_pstn_on_normal)
            } else {
                findViewById<FontIconTextView>(ViewIds.audioUnmuteLockIcon).isInvisible = true
                findViewById<ImageView>(ViewIds.audioStateBtn).setImageDrawable(
                    IconDrawableFactory.create(context, R.string.icon_join_audio, R.dimen.font_icon_display_size, R.color.colorPaletteOnBgIII300)
                )
                description = context.getString(R.string.accessibility_connect_to_audio)
            }
        }
        findViewById<ImageView>(ViewIds.audioStateBtn).contentDescription = description
    }

    fun setUnreadCount(count: Int) {
        findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).setIndicatorNumber(count)
        updateChatButtonDescription(count)
    }

    /**
     * With 3 unread the text is the chat label, a comma and the plural unread phrase for 3; with 0
     * or fewer only the chat label is used.
     */
    private fun buildChatDescription(unreadCount: Int): String {
        return buildString {
            append(context.getString(R.string.accessibility_chat))
            if (unreadCount > 0) {
                append(", ")
                append(context.resources.getQuantityString(R.plurals.accessibility_unread_item, unreadCount, unreadCount))
            }
        }
    }

    fun dismissJoinAudioTooltip() {
        joinAudioToolTipWindow.dismiss()
    }

    private fun updateChatButtonDescription(unreadCount: Int) {
        findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).contentDescription = buildChatDescription(unreadCount)
    }

    /**
     * Formats the public or private prefix, sender and message text into one spoken description
     * for the bubble.
     */
    private fun buildMessageDescription(message: UnreadChatMessage): String {
        val prefix = if (message.isPublic) {
            context.getString(R.string.accessibility_public)
        } else {
            context.getString(R.string.accessibility_private)
        }
        return context.getString(R.string.accessibility_chat_message, prefix, message.sender, message.message)
    }

    private fun updateBubbleDescription(message: UnreadChatMessage) {
        findViewById<BubbleView>(ViewIds.bubbleMessageView).contentDescription = buildMessageDescription(message)
    }

    private fun buildScreenShareDescription(on: Boolean): String {
        return if (on) {
            context.getString(R.string.accessibility_end_sharing)
        } else {
            context.getString(R.string.accessibility_share)
        }
    }

    private fun setupTouchFeedback() {
        WidgetUtils.applyTouchFeedback(findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn))
        WidgetUtils.applyTouchFeedback(findViewById<MeetingParticipantButton>(ViewIds.participantListBtn))
        WidgetUtils.applyTouchFeedback(findViewById<ImageView>(ViewIds.audioStateBtn))
        WidgetUtils.applyTouchFeedback(findViewById<ImageView>(ViewIds.videoStateBtn))
    }

    /**
     * The tag feeds isScreenSharingOn; the icon is loaded again and tinted with SRC_IN, taking the
     * VI100 colour when sharing and III300 otherwise.
     */
    fun setScreenSharingState(on: Boolean) {
        findViewById<ImageView>(ViewIds.screenSharingBtn).setTag(R.id.tag_screen_sharing_on, on)
        findViewById<ImageView>(ViewIds.screenSharingBtn).isSelected = on
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_screenshare)
        val color = ContextCompat.getColor(context, if (on) R.color.colorPaletteOnBgVI100 else R.color.colorPaletteOnBgIII300)
        val colorFilter: ColorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        drawable?.colorFilter = colorFilter
        findViewById<ImageView>(ViewIds.screenSharingBtn).setImageDrawable(drawable)
        findViewById<ImageView>(ViewIds.screenSharingBtn).contentDescription = buildScreenShareDescription(on)
    }

    /**
     * Makes the bubble visible, labels the sender by public or private only when private chat is
     * enabled, flattens newlines to spaces, moves accessibility focus to the bubble, re-anchors it
     * to the chat button, logs the shown event and sets its description.
     */
    private fun showUnreadMessage(message: UnreadChatMessage) {
        findViewById<BubbleView>(ViewIds.bubbleMessageView).isVisible = true
        var senderName = if (RcvMeetingManagerHolder.getInstance().isPrivateChatEnabled()) {
            if (message.isPublic) {
                context.getString(R.string.public_message_name, message.sender)
            } else {
                context.getString(R.string.private_message_name, message.sender)
            }
        } else {
            context.getString(R.string.meeting_message_sender_name_with_colon, message.sender)
        }
        findViewById<TextView>(ViewIds.nameText).text = senderName
        findViewById<TextView>(ViewIds.messageText).text = message.message.replace('\n', ' ')
        WidgetUtils.requestAccessibilityFocus(findViewById<BubbleView>(ViewIds.bubbleMessageView))
        findViewById<BubbleView>(ViewIds.bubbleMessageView).setAnchor(findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn))
        MeetingAnalytics.logChatBubbleShown()
        updateBubbleDescription(message)
    }

    /**
     * Hiding the participant button here also makes setUnreadChatMessage defer messages until
     * showAllControls makes it visible again.
     */
    fun showCancelMeetingOnly() {
        findViewById<ImageView>(ViewIds.audioStateBtn).isGone = true
        findViewById<ImageView>(ViewIds.videoStateBtn).isGone = true
        findViewById<ImageView>(ViewIds.screenSharingBtn).isGone = true
        findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).isGone = true
        findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).isGone = true
        findViewById<FontIconButton>(ViewIds.cancelMeetingBtn).isVisible = true
    }

    fun showAllControls() {
        findViewById<ImageView>(ViewIds.audioStateBtn).isVisible = true
        findViewById<ImageView>(ViewIds.videoStateBtn).isVisible = true
        findViewById<ImageView>(ViewIds.screenSharingBtn).isVisible = true
        findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).isVisible = true
        findViewById<BralaNoIndicatorButton>(ViewIds.bralaNoBtn).isVisible = true
        findViewById<FontIconButton>(ViewIds.cancelMeetingBtn).isGone = true
    }

    /**
     * Dismiss handling
     */
    override fun makeInvisible() {
        super.makeInvisible()
        findViewById<BubbleView>(ViewIds.bubbleMessageView).isGone = true
        joinAudioToolTipWindow.dismiss()
    }

    /**
     * Holds at most one message; each setUnreadChatMessage call replaces or clears it.
     */
    private var pendingUnreadMessage: UnreadChatMessage? = null
    fun setUnreadChatMessage(message: UnreadChatMessage?) {
        pendingUnreadMessage = null
        // Shown now only when the participant button and this view are visible and no animation
        // runs; otherwise the message waits and, if no animation is running, a reset is requested
        // with true. A null message while visible just clears the pending one.
        if (findViewById<MeetingParticipantButton>(ViewIds.participantListBtn).isVisible && isVisible && !isAnimating()) {
            message?.let {
                showUnreadMessage(it)
            }
        } else {
            pendingUnreadMessage = message
            if (!isAnimating()) {
                shouldResetAnimationListener?.onResetRequested(true)
            }
        }
    }

    /**
     * After the base class schedules hiding, a waiting message is shown once and cleared, then the
     * join-audio tooltip is shown if it was deferred.
     */
    override fun scheduleAutoHide() {
        super.scheduleAutoHide()
        if (pendingUnreadMessage != null) {
            showUnreadMessage(pendingUnreadMessage!!)
        }
        pendingUnreadMessage = null
        if (audioTooltipPending) {
            joinAudioToolTipWindow.show(findViewById(ViewIds.audioStateBtn))
        }
    }

    /**
     * Removes exactly the two layout listeners added in init and closes the tooltip.
     */
    override fun release() {
        super.release()
        findViewById<BubbleView>(ViewIds.bubbleMessageView).removeOnLayoutChangeListener(bubbleLayoutChangeListener)
        removeOnLayoutChangeListener(bottomActionPanelLayoutChangeListener)
        dismissJoinAudioTooltip()
    }

    private var audioTooltipPending = false
    fun showAudioTooltipIfNeeded() {
        // Runs only while the settings store still asks for the tooltip and accessibility is off;
        // showing it stores false so it appears once, while a hidden bar defers it to
        // scheduleAutoHide.
        if (RcvSettingsStore.getInstance().shouldShowJoinAudioTooltip() && !WidgetUtils.isAccessibilityEnabled(context)) {
            audioTooltipPending = false
            if (isVisible) {
                joinAudioToolTipWindow.show(findViewById(ViewIds.audioStateBtn))
                RcvSettingsStore.getInstance().setShouldShowJoinAudioTooltip(false)
            } else {
                audioTooltipPending = true
            }
        }
    }

    /**
     * Slides in from twice the view's height below to its resting place, e.g. height 120 starts at
     * a translation of 240.
     */
    override fun createTranslateInAnimator(): ObjectAnimator {
        return ViewUtils.createTranslationAnimator(this, height * 2f, 0f)
    }

    /**
     * The reverse of the slide-in, moving from 0 down to twice the height.
     */
    override fun createTranslateOutAnimator(): ObjectAnimator {
        return ViewUtils.createTranslationAnimator(this, 0f, height * 2f)
    }
}
