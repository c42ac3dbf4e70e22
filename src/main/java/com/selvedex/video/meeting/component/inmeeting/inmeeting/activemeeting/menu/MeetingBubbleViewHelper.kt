/*
 * Manages the floating tips, counters and popups drawn over the in-meeting control bars: chat
 * previews, waiting-room prompts, network-quality warnings, join/disconnect-audio hints, a
 * raise-hand counter and the closed-captions settings menu. Each tooltip bubble is built lazily
 * and records its current position (up, bottom or none) in a shared state map, which its dismiss
 * listener resets. When the controls are hidden, a request is either stored as pending or flagged,
 * and the host is asked to show the controls. Pending work is replayed from onTranslateInFinished
 * once the slide-in animation ends. The slide-out callbacks hide everything and keep the
 * raise-hand view moving with the bar.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import app.meeting.util.MeetingAnalytics
import app.binding.CaptionTextSizeMenuBinding
import app.binding.RaiseHandBubbleBinding
import app.captions.CaptionSettingsMenuModel
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.view.bubble.BubbleType
import com.selvedex.uikit.view.bubble.BubbleViewData
import com.selvedex.uikit.view.bubble.TooltipWindow
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.EdgeTranslateListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.RaiseHandUmiMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.WaitingRoomUmiMessage
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import com.selvedex.widgets.utils.AccessibilityUtils
import app.logging.InMeetingLogger
import torravik.MenuItemId
import kotlin.math.abs

/**
 * Either control view may be null. Each anchor lookup tries the bottom bar first and the main bar
 * second, and a tip with no anchor is silently skipped.
 */
class MeetingBubbleViewHelper(
    private val context: Context,
    private val mainMenuControls: MeetingControlView?,
    private val bottomMenuControlView: MeetingControlView?,
    private val anchorView: View?,
    private val host: MeetingViewCallbacks,
    private var tipListener: TipListener?
) : EdgeTranslateListener {
    companion object {
        private const val TAG = "MeetingBubbleViewHelper"
        /**
         * Chat and NQI tips auto-dismiss after this delay; the waiting-room tip uses the longer
         * timeout below.
         */
        private const val TIPS_TIMEOUT = 5000L
        private const val TIPS_AUTO_DISMISS_TIMEOUT = 15000L
    }

    interface ChatClickListener {
        fun onChatClick(id: MenuItemId, unreadMessage: UnreadChatMessage)
    }

    // Triggers only when run about delayedTime after the last start time
    abstract class DelayedTask(private val delayedTime: Long = TIPS_TIMEOUT) : Runnable {
        private var startTime: Long = 0L

        /**
         * The task fires only if it runs within one second of startTime + delayedTime. Example:
         * start at 0 with 5000 ms, run at 5400 gives |5400-0-5000| = 400, so it triggers. If the
         * start is reset to 3000 and the old post runs at 5000, |5000-3000-5000| = 3000, so that
         * stale run is ignored.
         */
        private fun isValid(): Boolean {
            return abs(System.currentTimeMillis() - startTime - delayedTime) < 1000L
        }

        fun setStartTime(time: Long) {
            startTime = time
        }

        override fun run() {
            if (isValid()) {
                onTrigger()
            }
        }

        open fun onTrigger() {}
    }

    enum class TipType {
        CHAT, NQI, JOIN_AUDIO, DISCONNECT_AUDIO, WAITING_ROOM_UMI
    }

    enum class TipPosition {
        UP, BOTTOM, NONE
    }

    interface TipListener {
        fun onTipShown(type: TipType)
    }

    /**
     * Only attached to the chat bubble's container when set at the moment the bubble is shown, so
     * setting it later does not affect a bubble already on screen.
     */
    private var chatClickListener: ChatClickListener? = null

    // Where each tip is currently shown
    private val tipStates = mutableMapOf(
        TipType.CHAT to TipPosition.NONE,
        TipType.NQI to TipPosition.NONE,
        TipType.DISCONNECT_AUDIO to TipPosition.NONE,
        TipType.JOIN_AUDIO to TipPosition.NONE,
        TipType.WAITING_ROOM_UMI to TipPosition.NONE
    )

    // CaptionSettingsMenu
    private var captionSettingsPopup: AnchoredPopup? = null
    /**
     * Invoked by the caption menu rows after the popup is dismissed.
     */
    private var disableCcCallback: (() -> Unit)? = null
    private var transcriptCallback: (() -> Unit)? = null
    private var ccTextSizeCallback: ((ClosedCaptionsTextSize) -> Unit)? = null

    /**
     * While true, new chat and waiting-room messages are dropped, not deferred, and the caption
     * menu refuses to open.
     */
    private var isAnnotationMode = false

    /**
     * Set when a tip was wanted while the controls were hidden, and consumed in
     * onTranslateInFinished after the controls slide in.
     */
    private var pendingMoreTip = false
    private var pendingNqiTip = false
    private var pendingAudioSourceTip = false
    /**
     * Gate asked before a tip is shown; a false return vetoes it. A null listener counts as
     * permission, because null?.invoke() == false is false.
     */
    private var prepareTipCallback: (() -> Boolean)? = null
    /**
     * Fired after the NQI or more-menu tip actually appears on the immediate path.
     */
    private var tipsShownCallback: (() -> Unit)? = null

    private var isLowerHandOwner = false
    /**
     * Latest message received while the controls were hidden, replayed once they finish sliding
     * in.
     */
    private var pendingChatMessage: UnreadChatMessage? = null
    private var pendingWaitingRoomMessage: WaitingRoomUmiMessage? = null
    /**
     * Kept even after the bubble is shown, so the latest count is reapplied on every slide-in and
     * whenever hand-lowering ownership is granted.
     */
    private var pendingRaiseHandMessage: RaiseHandUmiMessage? = null
    private var raiseHandBinding: RaiseHandBubbleBinding? = null
    private var raiseHandGuideline: Guideline? = null
    /**
     * Runs TIPS_TIMEOUT after an NQI tip appears; it also clears the pending flag so a later
     * slide-in does not show the tip again.
     */
    private val nqiResetAction = Runnable {
        pendingNqiTip = false
        hideNqiBubble()
    }

    private val chatTipTimer = object : DelayedTask() {
        override fun onTrigger() {
            hideChatBubble()
        }
    }

    private val waitingRoomTimer = object : DelayedTask(TIPS_AUTO_DISMISS_TIMEOUT) {
        override fun onTrigger() {
            hideWaitingRoomBubble()
        }
    }

    /**
     * Returns true only when this type's recorded position matches the requested side; NONE never
     * matches.
     */
    private fun isTipAt(type: TipType, bottom: Boolean): Boolean {
        val target = if (bottom) TipPosition.BOTTOM else TipPosition.UP
        return tipStates[type] == target
    }

    /**
     * A menu tip may appear only when no tip of any type is recorded on the same side. NQI and
     * audio tips use this check, while chat and waiting-room tips instead dismiss whatever
     * occupies their side.
     */
    private fun canShowMenuTip(bottom: Boolean): Boolean {
        val target = if (bottom) TipPosition.BOTTOM else TipPosition.UP
        return tipStates.none { it.value == target }
    }

    /**
     * reset stores NONE regardless of bottom; otherwise bottom selects BOTTOM or UP.
     */
    private fun setTipState(type: TipType, bottom: Boolean, reset: Boolean) {
        if (reset) {
            tipStates[type] = TipPosition.NONE
        } else {
            val position = if (bottom) TipPosition.BOTTOM else TipPosition.UP
            tipStates[type] = position
        }
    }

    /**
     * Dismissing a bubble triggers its dismiss listener, which writes NONE back into tipStates, so
     * the side becomes free for the next tip.
     */
    private fun dismissTipsAt(bottom: Boolean) {
        for (type in TipType.values()) {
            if (isTipAt(type, bottom)) {
                getBubbleForType(type).dismiss()
            }
        }
    }

    /**
     * Moving the start time first also invalidates any copy of the task already dequeued or posted
     * elsewhere, since its elapsed time will no longer match the delay.
     */
    private fun cancelChatTipTimeoutInternal() {
        chatTipTimer.setStartTime(System.currentTimeMillis())
        bottomMenuControlView?.removeCallbacks(chatTipTimer)
    }

    /**
     * Reset the start so the task fires exactly one delay from now and the one-second validity
     * window lines up with the post.
     */
    private fun scheduleChatTipTimeout() {
        chatTipTimer.setStartTime(System.currentTimeMillis())
        bottomMenuControlView?.postDelayed(chatTipTimer, TIPS_TIMEOUT)
    }

    private fun scheduleWaitingRoomTimeout() {
        waitingRoomTimer.setStartTime(System.currentTimeMillis())
        bottomMenuControlView?.postDelayed(
            waitingRoomTimer,
            TIPS_AUTO_DISMISS_TIMEOUT
        )
    }

    /**
     * Same pattern as the chat cancel: stamp now, then remove the posted callback.
     */
    private fun cancelWaitingRoomTimeout() {
        waitingRoomTimer.setStartTime(System.currentTimeMillis())
        bottomMenuControlView?.removeCallbacks(waitingRoomTimer)
    }

    /**
     * True if either bar is visible, so a tip may target a bar that is still hidden when the other
     * one shows.
     */
    private fun isMeetingControlsVisible(): Boolean {
        return mainMenuControls?.visibility == View.VISIBLE ||
            bottomMenuControlView?.visibility == View.VISIBLE
    }

    private fun isInBottomMenu(id: MenuItemId): Boolean {
        return bottomMenuControlView?.findMenuItem(id) != null
    }

    /**
     * The bottom bar takes priority when an item appears in both bars.
     */
    private fun findMenuItem(id: MenuItemId): TorraVikItemView? {
        return bottomMenuControlView?.findMenuItem(id)
            ?: mainMenuControls?.findMenuItem(id)
    }

    /**
     * Used as the vertical offset for tips shown above the main bar, so they clear the extra
     * anchor view while it is visible.
     */
    private fun getAnchorOffset(): Float {
        return if (anchorView != null && anchorView.visibility == View.VISIBLE) {
            anchorView.height.toFloat()
        } else {
            0f
        }
    }

    /**
     * The explicit JVM getter names keep the generated private getters of these delegated
     * properties from clashing with the getXxx() methods of the same signature declared below.
     * NONE-mode lazies are unsynchronized, so they must be touched from one thread.
     */
    @get:JvmName("lazyNqiTipWidth")
    private val nqiTipWidth: Float by lazy(LazyThreadSafetyMode.NONE) {
        // The bubble spans the screen width minus the NQI margin on each side.
        ScreenUtils.getScreenWidth(context) -
            context.resources.getDimension(R.dimen.meeting_nqi_poor_tips_margin) * 2
    }

    private fun getNqiTipWidth(): Float {
        return nqiTipWidth
    }

    /**
     * Computes the horizontal shift for an NQI bubble centered on the icon whose left edge would
     * fall within the margin. Example: screen 1080, margin 16 gives width 1048; an icon centered
     * at x=100 puts bubbleLeft at 100-524 = -424, so the result is 16-(-424) = 440.
     */
    private fun calcNqiTipOffset(poorNqiIcon: View): Float {
        val loc = IntArray(2)
        poorNqiIcon.getLocationOnScreen(loc)
        val margin = context.resources.getDimension(R.dimen.meeting_nqi_poor_tips_margin)
        // Icon center in screen coordinates: left edge plus half its width.
        val iconX = (loc[0] + poorNqiIcon.width / 2)
        val bubbleLeft = iconX - getNqiTipWidth() / 2
        // Zero when the centered bubble already starts past both the screen edge and the margin.
        return if (bubbleLeft > 0 && bubbleLeft > margin) {
            0f
        } else {
            margin - bubbleLeft
        }
    }

    @get:JvmName("lazyChatBubble")
    private val chatBubble: TooltipWindow by lazy(LazyThreadSafetyMode.NONE) {
        // Built empty; bind() fills in the sender title and message text each time before it is
        // shown.
        TooltipWindow(context, "", title = "", type = BubbleType.TIP_WITH_CONTENT).apply {
            setOnDismissListener {
                tipStates[TipType.CHAT] = TipPosition.NONE
            }
        }
    }

    /**
     * The waiting-room bubble uses a custom layout with buttons; bind() supplies the admit and
     * see-waiting-room actions as primary and secondary.
     */
    @get:JvmName("lazyWaitingRoomBubble")
    private val waitingRoomBubble: TooltipWindow by lazy(LazyThreadSafetyMode.NONE) {
        val radius = context.resources.getDimension(R.dimen.dimen_4dp)
        TooltipWindow(
            context,
            "",
            radius = radius,
            type = BubbleType.TIP_WITH_BUTTON,
            layoutId = R.layout.rcv_waiting_room_tips_window_layout
        ).apply {
            // Every bubble clears its own entry on dismissal, whether it closes through a timer, a
            // user action or dismissTipsAt.
            setOnDismissListener {
                tipStates[TipType.WAITING_ROOM_UMI] = TipPosition.NONE
            }
        }
    }

    @get:JvmName("lazyDisconnectAudioBubble")
    private val disconnectAudioBubble: TooltipWindow by lazy(LazyThreadSafetyMode.NONE) {
        TooltipWindow(
            context,
            context.getString(R.string.disconnect_audio_from_here)
        ).apply {
            setOnDismissListener {
                tipStates[TipType.DISCONNECT_AUDIO] = TipPosition.NONE
            }
        }
    }

    private val nqiBubble: TooltipWindow by lazy(LazyThreadSafetyMode.NONE) {
        TooltipWindow(
            context,
            context.getString(R.string.nqi_poor_tips)
        ).apply {
            setOnDismissListener {
                tipStates[TipType.NQI] = TipPosition.NONE
            }
        }
    }

    /**
     * Unlike the others, this lazy uses the default synchronized mode.
     */
    @get:JvmName("lazyJoinAudioBubble")
    private val joinAudioBubble: TooltipWindow by lazy {
        TooltipWindow(
            context,
            context.getString(R.string.join_the_audio)
        ).apply {
            setOnDismissListener {
                tipStates[TipType.JOIN_AUDIO] = TipPosition.NONE
            }
        }
    }

    /**
     * Registering with both bars delivers the slide-in and slide-out callbacks at the end of the
     * class, which drive the pending-tip replay.
     */
    init {
        mainMenuControls?.addAnimationListener(this)
        bottomMenuControlView?.addAnimationListener(this)
    }

    private fun getChatBubble(): TooltipWindow {
        return chatBubble
    }

    private fun getWaitingRoomBubble(): TooltipWindow {
        return waitingRoomBubble
    }

    /**
     * Chooses a format string that takes the sender. It is an audience label (everyone, public or
     * private) only while breakout rooms are open; otherwise a plain sender-with-colon format is
     * used.
     */
    private fun getChatTitleResource(message: UnreadChatMessage): Int {
        return when {
            RcvMeetingsManager.getInstance().isBreakoutRoomOpened -> {
                when (message.chatType) {
                    EInBralaNoDescribeType.EVERYONE -> {
                        // Everyone messages are labelled differently depending on whether this
                        // client is itself inside a breakout room.
                        if (RcvMeetingsManager.getInstance().isBreakoutRoom) {
                            R.string.everyone_message_name
                        } else {
                            R.string.public_message_name
                        }
                    }

                    EInBralaNoDescribeType.THIS_ROOM -> {
                        R.string.public_message_name
                    }

                    else -> {
                        R.string.private_message_name
                    }
                }
            }

            else -> R.string.meeting_message_sender_name_with_colon
        }
    }

    /**
     * Builds the spoken text from an audience word, the sender and the message, following the same
     * audience split as the visible title.
     */
    private fun getChatAccessibilityText(message: UnreadChatMessage): String {
        val messageTypeResource = when (message.chatType) {
            EInBralaNoDescribeType.EVERYONE -> {
                if (RcvMeetingsManager.getInstance().isBreakoutRoom) {
                    R.string.accessibility_to_all_rooms
                } else {
                    R.string.accessibility_public
                }
            }

            EInBralaNoDescribeType.THIS_ROOM -> {
                R.string.accessibility_public
            }

            else -> R.string.accessibility_private
        }
        val chatType = context.getString(messageTypeResource)
        return context.getString(
            R.string.accessibility_chat_message,
            chatType,
            message.sender,
            message.message
        )
    }

    /**
     * Exhaustive over TipType; used by dismissTipsAt to close whatever bubble currently holds a
     * side.
     */
    private fun getBubbleForType(type: TipType): TooltipWindow {
        return when (type) {
            TipType.CHAT -> getChatBubble()
            TipType.NQI -> getNqiBubbleView()
            TipType.JOIN_AUDIO -> getJoinAudioBubble()
            TipType.DISCONNECT_AUDIO -> getDisconnectAudioBubble()
            TipType.WAITING_ROOM_UMI -> getWaitingRoomBubble()
        }
    }

    /**
     * Announces the new message to accessibility services by setting the container's description
     * and sending focus events to it.
     */
    private fun setChatBubbleDescription(unreadMessage: UnreadChatMessage) {
        val bubble = chatBubble
        bubble.bubbleView?.findViewById<View>(R.id.bubbleContainer)?.apply {
            contentDescription = getChatAccessibilityText(unreadMessage)
            AccessibilityUtils.sendFocusEvents(this)
        }
    }

    /**
     * Returns false without changing state when the prepare gate vetoes. On success the bubble is
     * placed below a bottom-bar anchor with no offset, or above a main-bar anchor with yOffset,
     * and its side is recorded.
     */
    private fun showChatBubble(
        anchor: View,
        unreadMessage: UnreadChatMessage,
        isBottomMenu: Boolean,
        yOffset: Float,
        alignment: TooltipWindow.Alignment
    ): Boolean {
        val title = context.getString(getChatTitleResource(unreadMessage), unreadMessage.sender)
        // Newlines are flattened to spaces so the content stays a single line of text in the
        // bubble.
        val contentMessage = unreadMessage.message.replace('\n', ' ')
        if (prepareTipCallback?.invoke() == false) {
            return false
        }
        chatBubble.bind(BubbleViewData(contentMessage, title))
        if (isBottomMenu) {
            chatBubble.showBelow(anchor, alignment)
        } else {
            chatBubble.showAbove(anchor, alignment, offsetY = yOffset)
        }

        // Tapping the bubble forwards the message as a CHAT menu action and then closes the
        // bubble.
        chatClickListener?.let { listener ->
            chatBubble.bubbleView?.findViewById<View>(R.id.bubbleContainer)?.setOnClickListener {
                onChatBubbleClicked(listener, unreadMessage, this)
            }
        }
        setChatBubbleDescription(unreadMessage)
        // Recorded only after a successful show, so a vetoed tip leaves the side free.
        setTipState(TipType.CHAT, isBottomMenu, false)
        InMeetingLogger.logBubbleView()
        return true
    }

    private fun onChatBubbleClicked(
        listener: ChatClickListener,
        unreadMessage: UnreadChatMessage,
        helper: MeetingBubbleViewHelper
    ) {
        listener.onChatClick(MenuItemId.CHAT, unreadMessage)
        helper.hideChatBubble()
    }

    private fun showChatBubbleOnLayout(
        menuItem: TorraVikItemView,
        unreadMessage: UnreadChatMessage,
        isBottomMenu: Boolean
    ) {
        showChatBubble(menuItem, unreadMessage, isBottomMenu, getAnchorOffset(), TooltipWindow.Alignment.CENTER)
    }

    /**
     * The side is fixed before posting, but the bubble is placed after the anchor's next layout
     * pass so its position is measured.
     */
    private fun showChatTip(unreadMessage: UnreadChatMessage) {
        val chatItem = findMenuItem(MenuItemId.CHAT) ?: return
        val isBottomMenu = isInBottomMenu(chatItem.menuItemId)
        chatItem.post {
            showChatBubbleOnLayout(chatItem, unreadMessage, isBottomMenu)
        }
    }

    private fun showWaitingRoomBubbleOnView(
        anchor: View,
        content: CharSequence?,
        isBottomMenu: Boolean,
        primaryAction: (() -> Unit)?,
        secondaryAction: (() -> Unit)?,
        yOffset: Float,
        alignment: TooltipWindow.Alignment
    ): Boolean {
        // Same veto rule as chat: a false from the prepare gate leaves the bubble hidden and
        // tipStates untouched.
        if (prepareTipCallback?.invoke() == false) {
            return false
        }
        waitingRoomBubble.bind(
            BubbleViewData(
                content,
                null,
                primaryAction,
                secondaryAction
            )
        )
        if (isBottomMenu) {
            // The fixed -20 px vertical offset only applies when the bubble is shown below the
            // bottom bar.
            waitingRoomBubble.showBelow(anchor, alignment, offsetY = -20f)
        } else {
            waitingRoomBubble.showAbove(anchor, alignment, offsetY = yOffset)
        }
        // Listeners are told before the state is recorded; the chat path notifies no TipListener.
        tipListener?.onTipShown(TipType.WAITING_ROOM_UMI)
        setTipState(TipType.WAITING_ROOM_UMI, isBottomMenu, false)
        return true
    }

    private fun showWaitingRoomBubbleOnLayout(
        menuItem: TorraVikItemView,
        content: CharSequence,
        isBottomMenu: Boolean,
        primaryAction: (() -> Unit)?,
        secondaryAction: (() -> Unit)?
    ) {
        showWaitingRoomBubbleOnView(
            menuItem,
            content,
            isBottomMenu,
            primaryAction,
            secondaryAction,
            getAnchorOffset(),
            TooltipWindow.Alignment.CENTER
        )
    }

    private fun showWaitingRoomBubble(
        content: CharSequence,
        primaryAction: (() -> Unit)?,
        secondaryAction: (() -> Unit)?
    ) {
        // Inside a breakout room the waiting-room prompt is never shown; the text is discarded.
        if (RcvMeetingsManager.getInstance().isInBreakoutRoom) {
            Logger2.info(
                TAG,
                "No need to show the bubble view in the breakout room."
            )
            return
        }
        // The prompt is anchored to the PARTICIPANTS item, which must exist in one of the bars.
        val menuItem = findMenuItem(MenuItemId.PARTICIPANTS) ?: return
        val pos = isInBottomMenu(menuItem.menuItemId)
        menuItem.post {
            showWaitingRoomBubbleOnLayout(menuItem, content, pos, primaryAction, secondaryAction)
        }
    }

    private fun getNqiBubbleView(): TooltipWindow {
        return nqiBubble
    }

    private fun findTopNqiImageView(): View? {
        return mainMenuControls?.findViewById<ImageView>(R.id.topNqiImageView)
    }

    /**
     * Unlike chat, this refuses to show while any tip holds the same side, instead of dismissing
     * it. The main-bar placement uses xOffset, while the bottom placement ignores it.
     */
    private fun showNqiBubble(
        anchor: View,
        isBottomMenu: Boolean,
        alignment: TooltipWindow.Alignment,
        xOffset: Float
    ): Boolean {
        if (!canShowMenuTip(isBottomMenu)) {
            return false
        }
        if (isBottomMenu) {
            getNqiBubbleView().showBelow(anchor, alignment)
        } else {
            getNqiBubbleView().showAbove(anchor, alignment, offsetX = xOffset)
        }
        // The warning text is spoken directly, since the bubble takes no focus.
        anchor.announceForAccessibility(context.getString(R.string.nqi_poor_tips))
        setTipState(TipType.NQI, isBottomMenu, false)
        return true
    }

    /**
     * Always anchored to the top NQI icon in the main bar and always placed above it (bottom =
     * false), shifted by calcNqiTipOffset.
     */
    private fun showNqiTip(): Boolean {
        val nqiView = findTopNqiImageView() ?: return false
        return showNqiBubble(
            nqiView,
            false,
            TooltipWindow.Alignment.CENTER,
            calcNqiTipOffset(nqiView)
        )
    }

    /**
     * One-shot tip gated by a stored preference. It is cleared only after a successful show, so a
     * vetoed or blocked attempt keeps it eligible for a later poor-status report.
     */
    private fun showNqiTipOnPoorStatus() {
        val preferences = AppSharedPreferences.instance
        if (!preferences.shouldShowRcvNqiPoorStatusTip || prepareTipCallback?.invoke() == false) {
            return
        }
        if (isMeetingControlsVisible()) {
            if (showNqiTip()) {
                // Auto-hide is scheduled on the main bar, which is also where releaseTips removes
                // it.
                mainMenuControls?.postDelayed(nqiResetAction, TIPS_TIMEOUT)
                tipsShownCallback?.invoke()
                preferences.shouldShowRcvNqiPoorStatusTip = false
            }
        } else {
            // Deferred: onTranslateInFinished shows it once the controls have slid in.
            pendingNqiTip = true
            host.showMeetingControls()
        }
    }

    private fun getDisconnectAudioBubble(): TooltipWindow {
        return disconnectAudioBubble
    }

    /**
     * Both sides honor xOffset here; the tip is recorded as DISCONNECT_AUDIO.
     */
    private fun showDisconnectAudioBubble(
        anchor: View,
        isBottomMenu: Boolean,
        alignment: TooltipWindow.Alignment,
        xOffset: Float
    ): Boolean {
        if (!canShowMenuTip(isBottomMenu)) {
            return false
        }
        if (isBottomMenu) {
            getDisconnectAudioBubble().showBelow(anchor, alignment, offsetX = xOffset)
        } else {
            getDisconnectAudioBubble().showAbove(anchor, alignment, offsetX = xOffset)
        }
        setTipState(TipType.DISCONNECT_AUDIO, isBottomMenu, false)
        return true
    }

    private fun getJoinAudioBubble(): TooltipWindow {
        return joinAudioBubble
    }

    /**
     * xOffset is passed positionally as the third argument to both show calls.
     */
    private fun showJoinAudioBubble(
        anchor: View,
        isBottomMenu: Boolean,
        alignment: TooltipWindow.Alignment,
        xOffset: Float
    ): Boolean {
        if (!canShowMenuTip(isBottomMenu)) {
            return false
        }
        if (isBottomMenu) {
            getJoinAudioBubble().showBelow(anchor, alignment, xOffset)
        } else {
            getJoinAudioBubble().showAbove(anchor, alignment, xOffset)
        }
        setTipState(TipType.JOIN_AUDIO, isBottomMenu, false)
        return true
    }

    /**
     * Stops the NQI auto-hide and invalidates the chat timer. The waiting-room timer stays posted,
     * but it only calls dismiss on a bubble that is already hidden.
     */
    fun releaseTips() {
        hideAllBubbles()
        mainMenuControls?.removeCallbacks(nqiResetAction)
        cancelChatTipTimeoutInternal()
    }

    /**
     * Offsets the popup left by 12dp in pixels and down by 3 px from the anchor.
     */
    private fun showPopupAtAnchor(anchor: View, gravity: Int) {
        captionSettingsPopup?.showAsDropDown(
            anchor,
            gravity,
            -ResourceUtils.getDimensionPixel(context, R.dimen.dimen_12dp),
            3
        )
    }

    /**
     * Needs the bottom bar, because the counter is inserted into the same parent and constrained
     * directly above it.
     */
    private fun showRaiseHandBubble(message: RaiseHandUmiMessage) {
        val raiseHandMessage = message
        val meetingControlView = bottomMenuControlView
        if (meetingControlView == null) {
            Logger2.error(
                TAG,
                "can not found bottomTorraVikControlView"
            )
            return
        }
        // Inflation and view insertion happen once; later calls reuse the binding and only refresh
        // the position and count.
        if (raiseHandBinding == null) {
            raiseHandBinding = RaiseHandBubbleBinding.inflate(LayoutInflater.from(context), null, false)
            val raiseHandView = raiseHandBinding?.root ?: return
            raiseHandBinding?.let { it.raiseHandBubbleView.setAnchor(it.anchorView) }
            // The parent is treated as a ViewGroup but receives ConstraintLayout params, so it
            // must be a ConstraintLayout for the constraints to apply.
            val container = meetingControlView.parent as ViewGroup
            // A vertical guideline whose begin offset is set to the participants icon's center, so
            // centering the counter on it aligns the counter with that icon.
            val guideline = Guideline(context).apply {
                id = R.id.guideline
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    orientation = ConstraintLayout.LayoutParams.VERTICAL
                }
            }
            raiseHandGuideline = guideline
            container.addView(guideline)
            // Start and end are both tied to the guideline, which centers the counter horizontally
            // on it; its bottom sits on the bar's top.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomToTop = meetingControlView.id
                startToStart = R.id.guideline
                endToEnd = R.id.guideline
            }
            // After a configuration change the bar's layout is recomputed, so a layout listener
            // repositions the guideline once the new bounds are known.
            meetingControlView.onConfigurationChangedListener = {
                bottomMenuControlView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    updateRaiseHandBinding()
                }
            }
            raiseHandView.setOnClickListener {
                invokeRaiseHandClick(raiseHandMessage)
            }
            // Inserted just after the bar in child order, so the counter draws on top of it.
            container.addView(
                raiseHandView,
                container.indexOfChild(meetingControlView) + 1,
                layoutParams
            )
        }
        val binding = raiseHandBinding ?: return
        // Realigned on every update in case the participants icon has moved since the last
        // message.
        updateRaiseHandBinding()
        val totalCount = raiseHandMessage.totalCount
        // Fade in only when the counter is not already visible, which avoids restarting the
        // animation on each count change.
        if (binding.root.visibility != View.VISIBLE) {
            ViewAnimationHelper.fadeIn(binding.root)
        }
        // Counts above 99 are capped: 150 shows "99+", while 7 shows "7".
        val countText: String = when {
            totalCount > 99 -> "99+"
            else -> totalCount.toString()
        }
        binding.raiseHandCountView.text = countText
        // The plural form is chosen from the real total, but the number is filled in with the
        // capped text, so 150 reads using "99+".
        binding.root.contentDescription = String.format(
            context.resources.getQuantityString(
                R.plurals.accessibility_raise_hand_umi,
                totalCount
            ),
            countText
        )
    }

    private fun invokeRaiseHandClick(message: RaiseHandUmiMessage) {
        message.clickAction?.invoke()
    }

    /**
     * Guideline position = parent x + icon x + half the icon width. Example: parent at 0, icon at
     * 200 with width 48 gives 224.
     */
    private fun updateRaiseHandBinding() {
        val participantsIcon = findMenuItem(MenuItemId.PARTICIPANTS)
        if (participantsIcon == null) {
            Logger2.error(
                TAG,
                "can not found participant menu"
            )
            return
        }
        val parent = participantsIcon.parent as ViewGroup
        raiseHandGuideline?.setGuidelineBegin(
            parent.x.toInt() +
                participantsIcon.x.toInt() + participantsIcon.width / 2
        )
    }

    /**
     * Only fades out a counter that is visible, so repeated hides do not replay the animation.
     */
    private fun hideRaiseHandBubble() {
        val root = raiseHandBinding?.root ?: return
        if (root.visibility == View.VISIBLE) {
            Logger2.info(
                TAG,
                "fade out raise hand bubble"
            )
            ViewAnimationHelper.fadeOut(root)
        }
    }

    /**
     * Shows the counter only for the hand-lowering owner. If the controls are hidden, it asks the
     * host to show them and relies on onTranslateInFinished to replay the stored message.
     */
    fun handleRaiseHandUmi(raiseHandUmiMessage: RaiseHandUmiMessage) {
        pendingRaiseHandMessage = raiseHandUmiMessage
        val raiseHandCount = raiseHandUmiMessage.totalCount
        if (raiseHandCount > 0) {
            if (!isLowerHandOwner) {
                Logger2.info(
                    TAG,
                    "not the lower hand owner, should not show the raise hand umi"
                )
                return
            }
            if (!isMeetingControlsVisible()) {
                host.showMeetingControls()
            } else {
                showRaiseHandBubble(raiseHandUmiMessage)
            }
        } else {
            // A count of zero or less hides the counter, whatever the ownership.
            hideRaiseHandBubble()
        }
    }

    fun setLowerHandOwner(isLowerHandOwner: Boolean) {
        Logger2.info(
            TAG,
            "isLowerHandOwner=$isLowerHandOwner"
        )
        this.isLowerHandOwner = isLowerHandOwner
        // Losing ownership hides the counter right away; gaining it replays the latest stored
        // message.
        if (!isLowerHandOwner) {
            hideRaiseHandBubble()
        } else {
            pendingRaiseHandMessage?.let { handleRaiseHandUmi(it) }
        }
    }

    /**
     * Three outcomes: in annotation mode the message is dropped; with the controls hidden it is
     * stored and the controls are requested; otherwise any tip on the participants item's side is
     * replaced by this prompt.
     */
    fun showWaitingRoomTip(umiMessage: WaitingRoomUmiMessage) {
        if (isAnnotationMode) {
            pendingWaitingRoomMessage = null
        } else if (!isMeetingControlsVisible()) {
            host.showMeetingControls()
            pendingWaitingRoomMessage = umiMessage
        } else {
            val participantsItem = findMenuItem(MenuItemId.PARTICIPANTS) ?: return
            val isBottomMenu = isInBottomMenu(participantsItem.menuItemId)
            dismissTipsAt(isBottomMenu)
            // Cancelling before showing makes the new 15 s timeout count from this message, not an
            // earlier one.
            cancelWaitingRoomTimeout()
            // For several waiting people the count is shown, for example "3 people"; for exactly
            // one, that person's name is used.
            val participantsText: String? = if (umiMessage.totalCount > 1) {
                context.resources.getString(
                    R.string.people_count, umiMessage.totalCount
                )
            } else {
                umiMessage.displayName
            }
            // The combined string is parsed as HTML, so the template may carry markup such as bold
            // names.
            val text = HtmlUtils.fromHtml(
                context.getString(
                    R.string.waiting_room_bubble_content,
                    participantsText,
                    context.resources.getQuantityString(
                        R.plurals.waiting_room_bubble_content_template,
                        umiMessage.totalCount
                    )
                )
            )
            showWaitingRoomBubble(
                text,
                umiMessage.admitAction,
                umiMessage.seeWaitingRoomAction
            )
            // Scheduled even if the breakout-room check or the prepare gate suppressed the bubble;
            // the timer then just dismisses a hidden window.
            scheduleWaitingRoomTimeout()
            MeetingAnalytics.trackWaitingRoomBubbleCount(umiMessage.totalCount)
            pendingWaitingRoomMessage = null
        }
    }

    /**
     * Count updates never pop a new prompt: a count of zero or less hides it, and a positive count
     * only refreshes a prompt already on screen.
     */
    fun handleWaitingRoomUpdate(umiMessage: WaitingRoomUmiMessage) {
        if (umiMessage.totalCount <= 0L) {
            hideWaitingRoomBubble()
        } else if (getWaitingRoomBubble().isShowing) {
            showWaitingRoomTip(umiMessage)
        }
    }

    /**
     * Mirrors showWaitingRoomTip. Annotation mode drops the message, hidden controls defer it, and
     * otherwise the old tip on the chat item's side is cleared and the 5 s timer restarts.
     */
    fun showUnreadChatMessage(unreadMessage: UnreadChatMessage) {
        if (isAnnotationMode) {
            pendingChatMessage = null
        } else if (!isMeetingControlsVisible()) {
            host.showMeetingControls()
            pendingChatMessage = unreadMessage
        } else {
            val target = findMenuItem(MenuItemId.CHAT) ?: return
            val pos = isInBottomMenu(target.menuItemId)
            // Chat replaces rather than waits, so NQI or audio tips on the same side are closed
            // first.
            dismissTipsAt(pos)
            cancelChatTipTimeoutInternal()
            MeetingAnalytics.trackInBralaNoOpen()
            showChatTip(unreadMessage)
            scheduleChatTipTimeout()
            pendingChatMessage = null
        }
    }

    /**
     * Each caption action closes the popup before calling out, so the callback sees no open menu.
     */
    private fun onSmallCaptionSizeClicked() {
        dismissCaptionSettingsMenu()
        ccTextSizeCallback?.invoke(ClosedCaptionsTextSize.SMALL)
    }

    private fun onMediumCaptionSizeClicked() {
        dismissCaptionSettingsMenu()
        ccTextSizeCallback?.invoke(ClosedCaptionsTextSize.MEDIUM)
    }

    private fun onLargeCaptionSizeClicked() {
        dismissCaptionSettingsMenu()
        ccTextSizeCallback?.invoke(ClosedCaptionsTextSize.LARGE)
    }

    private fun onDisableCaptionsClicked() {
        dismissCaptionSettingsMenu()
        disableCcCallback?.invoke()
    }

    private fun onTranscriptClicked() {
        dismissCaptionSettingsMenu()
        transcriptCallback?.invoke()
    }

    /**
     * Marks the current size row as selected and moves the check icon onto it. It edits a cloned
     * ConstraintSet and applies it back, leaving the other constraints unchanged.
     */
    private fun applyCaptionSizeSelection(
        menuBinding: CaptionTextSizeMenuBinding,
        currentTextSize: ClosedCaptionsTextSize
    ) {
        val constraintSet = ConstraintSet().apply {
            val target = menuBinding.closedCaptionsMenuConstraint
            clone(target)
        }
        val anchor = when (currentTextSize) {
            ClosedCaptionsTextSize.SMALL -> {
                menuBinding.smallTextView.isSelected = true
                R.id.smallTextView
            }

            ClosedCaptionsTextSize.MEDIUM -> {
                menuBinding.mediumTextView.isSelected = true
                R.id.mediumTextView
            }

            ClosedCaptionsTextSize.LARGE -> {
                menuBinding.largeTextView.isSelected = true
                R.id.largeTextView
            }
        }
        // Pinning both the top and the bottom of the icon to the chosen row centers the icon
        // vertically on that row.
        constraintSet.connect(R.id.checkedIcon, ConstraintSet.TOP, anchor, ConstraintSet.TOP)
        constraintSet.connect(R.id.checkedIcon, ConstraintSet.BOTTOM, anchor, ConstraintSet.BOTTOM)
        constraintSet.applyTo(menuBinding.closedCaptionsMenuConstraint)
    }

    /**
     * Without CC options every caption row and its separators are hidden; without a transcript the
     * transcript row is hidden. The transcript label is always set, even when that row is hidden.
     */
    private fun bindCaptionSettings(
        menuBinding: CaptionTextSizeMenuBinding,
        captionSettingsMenuModel: CaptionSettingsMenuModel
    ) {
        with(menuBinding) {
            if (!captionSettingsMenuModel.hasCcOptions) {
                captionsTitleView.visibility = View.GONE
                smallTextView.visibility = View.GONE
                mediumTextView.visibility = View.GONE
                largeTextView.visibility = View.GONE
                captionsLine.visibility = View.GONE
                disableCcTextView.visibility = View.GONE
                transcriptLine.visibility = View.GONE
            }
            if (!captionSettingsMenuModel.hasTranscript) {
                transcriptLine.visibility = View.GONE
                transcriptTextView.visibility = View.GONE
            }
        }
        // Label priority: an open transcript panel gives "hide", then "start transcription" when
        // requested, otherwise "view".
        val textResource = if (captionSettingsMenuModel.isTranscriptPanelOn) {
            R.string.hide_transcript
        } else if (captionSettingsMenuModel.showStartTranscription) {
            R.string.start_transcription
        } else {
            R.string.view_transcript
        }
        menuBinding.transcriptTextView.setText(textResource)
    }

    private fun bindCaptionSettingsClicks(menuBinding: CaptionTextSizeMenuBinding) {
        with(menuBinding) {
            smallTextView.setOnClickListener { onSmallCaptionSizeClicked() }
            mediumTextView.setOnClickListener { onMediumCaptionSizeClicked() }
            largeTextView.setOnClickListener { onLargeCaptionSizeClicked() }
            disableCcTextView.setOnClickListener { onDisableCaptionsClicked() }
            transcriptTextView.setOnClickListener { onTranscriptClicked() }
        }
    }

    /**
     * The disconnect-audio hint points at the MORE item, aligned to the bubble's end edge with no
     * horizontal shift.
     */
    private fun showMoreMenuTip(): Boolean {
        val target = findMenuItem(MenuItemId.MORE) ?: return false
        val pos = isInBottomMenu(target.menuItemId)
        return showDisconnectAudioBubble(
            target,
            pos,
            TooltipWindow.Alignment.END,
            0f
        )
    }

    /**
     * The one-shot preference is cleared and listeners are notified only when the bubble actually
     * appeared.
     */
    private fun showMoreMenuTipLater() {
        if (showMoreMenuTip()) {
            tipsShownCallback?.invoke()
            AppSharedPreferences.instance.shouldShowRcvDisconnectAudioTip = false
        }
    }

    /**
     * Shows the join-audio hint on the AUDIO_SOURCE item only while its one-shot preference is
     * set. On success it clears both the preference and the pending flag; on failure both stay as
     * they were.
     */
    private fun showAudioSourceBubble(): Boolean {
        val preferences = AppSharedPreferences.instance
        val target = if (preferences.shouldShowRcvJoinAudioTip) findMenuItem(MenuItemId.AUDIO_SOURCE) else null
        val show = if (target != null) {
            showJoinAudioBubble(
                target,
                isInBottomMenu(target.menuItemId),
                TooltipWindow.Alignment.CENTER,
                0f
            )
        } else {
            false
        }
        if (show) {
            preferences.shouldShowRcvJoinAudioTip = false
            pendingAudioSourceTip = false
        }
        return show
    }

    /**
     * Only blocks new chat and waiting-room tips and the caption menu; bubbles already on screen
     * stay open.
     */
    fun setAnnotationMode(annotationMode: Boolean) {
        isAnnotationMode = annotationMode
    }

    fun isAnnotationMode() = isAnnotationMode

    private fun hideNqiBubble() {
        getNqiBubbleView().dismiss()
    }

    fun hideDisconnectAudioBubble() {
        getDisconnectAudioBubble().dismiss()
    }

    private fun hideJoinAudioBubble() {
        getJoinAudioBubble().dismiss()
    }

    fun hideWaitingRoomBubble() {
        getWaitingRoomBubble().dismiss()
    }

    fun hideChatBubble() {
        getChatBubble().dismiss()
    }

    /**
     * Each dismiss fires the matching state reset, so afterwards every entry in tipStates is NONE.
     */
    fun hideAllBubbles() {
        hideChatBubble()
        hideJoinAudioBubble()
        hideNqiBubble()
        hideDisconnectAudioBubble()
        hideWaitingRoomBubble()
    }

    fun dismissCaptionSettingsMenu() {
        captionSettingsPopup?.dismissPopup()
    }

    fun setOnCcTextSizeChangeListener(listener: (ClosedCaptionsTextSize) -> Unit) {
        this.ccTextSizeCallback = listener
    }

    fun setChatClickListener(chatClickListener: ChatClickListener?) {
        this.chatClickListener = chatClickListener
    }

    fun setOnDisableClosedCaptionsListener(listener: () -> Unit) {
        this.disableCcCallback = listener
    }

    /**
     * Consulted by chat, waiting-room, NQI and disconnect-audio tips; the join-audio path does not
     * call it.
     */
    fun setOnPrepareShowingTipListener(listener: () -> Boolean) {
        this.prepareTipCallback = listener
    }

    fun setOnTipsShownListener(listener: () -> Unit) {
        this.tipsShownCallback = listener
    }

    fun setOnTranscriptListener(listener: () -> Unit) {
        this.transcriptCallback = listener
    }

    /**
     * Inflates a fresh menu each time it is called, fills it from the model, wires the clicks, and
     * shows it as a dimmed, outside-dismissable, non-focusable popup next to the anchor.
     */
    fun showClosedCaptionsSettingsMenu(
        anchor: View,
        gravity: Int,
        captionSettingsMenuModel: CaptionSettingsMenuModel
    ) {
        // In annotation mode the stored popup reference is dropped; the popup itself is not
        // dismissed here.
        if (isAnnotationMode) {
            captionSettingsPopup = null
            Logger2.warn(
                TAG,
                "In Annotation mode, long press CC cannot display the menu"
            )
            return
        }
        val mlb = CaptionTextSizeMenuBinding.inflate(LayoutInflater.from(context), null, false)

        mlb.bubbleView.setAnchor(anchor)

        bindCaptionSettings(mlb, captionSettingsMenuModel)

        // The size selection is only applied when the size rows exist, since they are hidden
        // otherwise.
        if (captionSettingsMenuModel.hasCcOptions) {
            applyCaptionSizeSelection(mlb, captionSettingsMenuModel.currentTextSize)
        }
        bindCaptionSettingsClicks(mlb)

        // Replaces any earlier popup reference; dismissCaptionSettingsMenu affects only the newest
        // one.
        captionSettingsPopup = AnchoredPopup.Builder(context)
            .setContentView(mlb.root)
            .setClippingEnabled(true)
            .setOutsideTouchable(true)
            .setTouchable(true)
            .setFocusable(false)
            .setDimAmount(0.5f)
            .build()
        showPopupAtAnchor(anchor, gravity)
    }

    /**
     * Repositions an open chat bubble above its anchor, for example after the layout moves. It
     * acts only for CHAT, only while the bubble is showing, and only when the chat item is in the
     * main bar.
     */
    fun showChatBubbleForMenu(
        id: MenuItemId,
        yOffset: Float = getAnchorOffset(),
        alignment: TooltipWindow.Alignment = TooltipWindow.Alignment.CENTER
    ) {
        if (id != MenuItemId.CHAT) {
            return
        }
        val bubble = getChatBubble()
        if (bubble.isShowing) {
            val target = findMenuItem(id) ?: return
            if (!isInBottomMenu(target.menuItemId)) {
                bubble.showAbove(target, alignment, offsetY = yOffset)
            }
        }
    }

    /**
     * Hides the competing join-audio hint first, then shows the disconnect-audio hint at most
     * once. It is skipped while touch exploration is on or the prepare gate vetoes.
     */
    fun refreshDisconnectAudioTip() {
        hideJoinAudioBubble()
        if (!AppSharedPreferences.instance.shouldShowRcvDisconnectAudioTip ||
            AccessibilityUtils.isTouchExplorationEnabled(context) ||
            prepareTipCallback?.invoke() == false
        ) {
            return
        }
        if (isMeetingControlsVisible()) {
            // Posted so the MORE item is laid out before the bubble measures it.
            bottomMenuControlView?.post { showMoreMenuTipLater() }
        } else {
            // The hint follows in onTranslateInFinished once the requested controls slide in.
            pendingMoreTip = true
            host.showMeetingControls()
        }
    }

    /**
     * Hides the competing disconnect hint first. Unlike the disconnect flow, it never asks the
     * host to show the controls; it only waits for the next slide-in.
     */
    fun refreshAudioSourceTip() {
        hideDisconnectAudioBubble()
        if (AppSharedPreferences.instance.shouldShowRcvJoinAudioTip &&
            !AccessibilityUtils.isTouchExplorationEnabled(context)
        ) {
            // Cleared first so a stale request cannot linger when the controls are visible and the
            // show fails.
            pendingAudioSourceTip = false
            if (isMeetingControlsVisible()) {
                showAudioSourceBubble()
            } else {
                pendingAudioSourceTip = true
            }
        }
    }

    /**
     * Any non-POOR status cancels a waiting NQI tip. POOR shows the tip only when alreadyWaited is
     * true; in both cases the status is passed on to the main bar's indicator.
     */
    fun onNqiStatusChanged(nqiStatus: ENqiStatus, alreadyWaited: Boolean) {
        if (nqiStatus != ENqiStatus.POOR) {
            pendingNqiTip = false
        } else
            if (alreadyWaited) {
                showNqiTipOnPoorStatus()
            }

        mainMenuControls?.setNqiStatus(nqiStatus)
    }

    /**
     * Keeps the raise-hand counter moving in step with the sliding bar.
     */
    override fun onTranslateInUpdate(translationY: Float) {
        raiseHandBinding?.root?.translationY = translationY
    }

    /**
     * Replays deferred work once the controls have finished sliding in. The audio, more-menu and
     * NQI tips are tried in that order, and each later one yields when an earlier one holds the
     * same side.
     */
    override fun onTranslateInFinished() {
        if (pendingAudioSourceTip) {
            showAudioSourceBubble()
        }
        // The flag is cleared whether or not the hint appeared.
        if (pendingMoreTip) {
            showMoreMenuTip()
            pendingMoreTip = false
        }
        // The NQI flag stays set if the tip could not be shown, so the next slide-in tries again.
        if (pendingNqiTip && showNqiTip()) {
            mainMenuControls?.postDelayed(nqiResetAction, TIPS_TIMEOUT)
            pendingNqiTip = false
            AppSharedPreferences.instance.shouldShowRcvNqiPoorStatusTip = false
        }
        // These go back through the public entry points, which recheck annotation mode and
        // visibility and clear the stored message once handled.
        pendingChatMessage?.let { showUnreadChatMessage(it) }
        pendingWaitingRoomMessage?.let { showWaitingRoomTip(it) }
        pendingRaiseHandMessage?.let { handleRaiseHandUmi(it) }
    }

    override fun onTranslateOutFinished() {
        hideRaiseHandBubble()
    }

    /**
     * Tips are hidden as soon as the slide-out begins, so none are left floating over controls
     * that are leaving.
     */
    override fun onTranslateOutStarted() {
        hideAllBubbles()
        hideRaiseHandBubble()
    }

    override fun onTranslateOutUpdate(translationY: Float) {
        raiseHandBinding?.root?.translationY = translationY
    }
}
