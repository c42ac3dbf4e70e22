/*
 * Shows the long-press action menu for a participant tile and a separate lower-hand popup, and
 * reports analytics for both. onParticipantMoreClick builds a ParticipantMoreMenuView whose items
 * are chosen by a ParticipantMenuPolicy, shows it in an AnchoredPopup and keeps it in
 * currentPopup, so a later menu or dismissParticipantPopupWindow can close it. An item click goes
 * to the caller's callback first, then to handleMenuClick and trackMenuItemClick for analytics.
 * Those events are labelled with the layout set through setLayout and the source fixed at
 * construction. The lower-hand popup is held in lowerHandPopup and is closed by
 * dismissParticipantPopupWindow only when the view is not normal.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import app.binding.LowerHandPopViewBinding
import app.logging.InMeetingLogger
import app.meeting.util.MeetingAnalytics
import com.selvedex.core.rcv.EReactionAction
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.RcvLayoutType
import android.os.Vibrator
import com.selvedex.uikit.os.vibrateOneShot
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

/**
 * currentLayout starts as UNDEFINE, which getLayoutLabel reports as "Gallery view" until setLayout
 * is called; source never changes after construction.
 */
class ParticipantMoreIconPresenter(
    private var currentLayout: RcvLayoutType = RcvLayoutType.UNDEFINE,
    private val source: ParticipantMoreSource = ParticipantMoreSource.VideoTileSource
) : ParticipantMoreListener {

    /**
     * Because the class is sealed, the when in getSourceLabel covers both objects without an else
     * branch.
     */
    sealed class ParticipantMoreSource {
        object VideoTileSource : ParticipantMoreSource()
        object FullScreenSource : ParticipantMoreSource()
    }

    companion object {
        private const val TAG = "ParticipantMoreIconListenerImpl"

        private const val GALLERY_VIEW_LABEL = "Gallery view"
    }

    /**
     * Read from RcvMeetingsManager on the first analytics call and cached after that, so a later
     * change of the manager's meetingId is not seen by this presenter.
     */
    private val meetingId by lazy {
        RcvMeetingsManager.instance.meetingId
    }
    var isPinning: Boolean = false

    /**
     * Holds the participant menu currently on screen; each new menu replaces it.
     */
    private var currentPopup: AnchoredPopup? = null
    /**
     * Kept apart from currentPopup, so dismissing the menu leaves the lower-hand popup open unless
     * dismissParticipantPopupWindow asks for both.
     */
    private var lowerHandPopup: AnchoredPopup? = null

    override fun onParticipantMoreClick(
        participant: IParticipant,
        baseView: View,
        position: Pair<Float, Float>,
        onMenuClickCallback: (action: MoreMenuAction, participant: IParticipant) -> Boolean,
        menuVisibilityController: ParticipantMenuPolicy,
        menuDisplayCallback: (visible: Boolean) -> Unit
    ) {
        // Dismissing first closes any open menu even when the policy check below refuses to show a
        // new one.
        currentPopup?.dismissPopup()
        if (!menuVisibilityController.canShowProfile()) {
            return
        }
        val context = baseView.context
        val menuView = ParticipantMoreMenuView(context).apply {
            setAnchorView(baseView)
            addMenuItems(
                participant,
                onMenuClickCallback,
                menuVisibilityController
            )
        }
        // The dismiss listener reports false on every close, whether from an outside touch or an
        // item click that dismisses; true is reported only after the popup is shown.
        val popup = AnchoredPopup.Builder(context)
            .setContentView(menuView)
            .setFocusable(true)
            .setTouchable(true)
            .setOutsideTouchable(true)
            .setDimBackground(false)
            .setDismissListener {
                menuDisplayCallback(false)
            }
            .setDimAmount(0.5f)
            .build()
        // The old menu was already dismissed at the start, so here replaceCurrentPopup mostly just
        // stores the new popup.
        replaceCurrentPopup(popup.showWithPosition(baseView, position))
        menuDisplayCallback(true)
        (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.vibrateOneShot(100, 30)
        // Opening the menu is reported through the same pinning event as pin and unpin, with the
        // label "Long press".
        trackMenuItemClick(participant, "Long press")
    }

    private fun ParticipantMoreMenuView.addMenuItems(
        participant: IParticipant,
        onMenuClickCallback: (action: MoreMenuAction, participant: IParticipant) -> Boolean,
        menuVisibilityController: ParticipantMenuPolicy
    ) {
        // Each policy check gates a different item: canUnpin shows the profile item, canChat the
        // pin item, canPin the unpin item and canRemovePin the chat item.
        if (menuVisibilityController.canUnpin()) {
            showProfile(participant)
            bindMenuItem(
                MoreMenuAction.ProfileAction,
                participant,
                onMenuClickCallback
            )
        }
        if (menuVisibilityController.canChat()) {
            showPin(participant)
            bindMenuItem(
                MoreMenuAction.PinAction,
                participant,
                onMenuClickCallback
            )
        }
        if (menuVisibilityController.canPin()) {
            showUnpin(participant)
            bindMenuItem(
                MoreMenuAction.UnpinAction,
                participant,
                onMenuClickCallback
            )
        }
        if (menuVisibilityController.canRemovePin()) {
            showChat(participant)
            bindMenuItem(
                MoreMenuAction.ChatAction,
                participant,
                onMenuClickCallback
            )
        }
    }

    private fun ParticipantMoreMenuView.bindMenuItem(
        action: MoreMenuAction,
        participant: IParticipant,
        onMenuClickCallback: (action: MoreMenuAction, participant: IParticipant) -> Boolean
    ) {
        // The popup closes only when the callback returns true, but analytics and logging run on
        // every click either way.
        bindClickListener(action) {
            if (onMenuClickCallback(action, participant)) {
                currentPopup?.dismissPopup()
            }
            handleMenuClick(
                participant,
                action
            )
            InMeetingLogger.logParticipantMoreAction(
                action,
                participant.modelId
            )
        }
    }

    override fun dismissParticipantPopupWindow(isCurrentViewNormal: Boolean) {
        // In the normal view the lower-hand popup is left showing; the menu is closed in both
        // cases.
        if (!isCurrentViewNormal) {
            lowerHandPopup?.dismissPopup()
        }
        currentPopup?.dismissPopup()
    }

    // Dismisses the previously shown menu popup when a different one takes its place.
    private fun replaceCurrentPopup(popup: AnchoredPopup?) {
        // Passing the same instance again does nothing, so a popup is never dismissed in favour of
        // itself; passing null dismisses the old popup and clears the field.
        if (currentPopup != popup) {
            currentPopup?.dismissPopup()
            currentPopup = popup
        }
    }

    private fun handleMenuClick(participant: IParticipant, action: MoreMenuAction) {
        // ProfileAction falls into the else branch, so a profile click produces no analytics here.
        when (action) {
            MoreMenuAction.PinAction -> trackMenuItemClick(
                participant,
                "Pin"
            )
            MoreMenuAction.UnpinAction -> trackMenuItemClick(
                participant,
                "Remove pin"
            )
            MoreMenuAction.ChatAction -> {
                MeetingAnalytics.trackChatFromVideoLayout(
                    layoutType = currentLayout,
                    participant = participant,
                    isShareScreen = RcvMeetingsManager.instance.isScreenSharing
                )
            }
            else -> {
                // no op
            }
        }
    }

    /**
     * Used for opening the menu, pin and unpin; only the option label differs, for example "Remove
     * pin" for UnpinAction.
     */
    private fun trackMenuItemClick(participant: IParticipant, interactionLabel: String) {
        MeetingAnalytics.trackParticipantPinning(
            meetingId = meetingId,
            participantId = participant.modelId.toString(),
            option = interactionLabel,
            source = getSourceLabel(),
            isScreenSharing = RcvMeetingsManager.instance.isScreenSharing,
            currentLayout = getLayoutLabel()
        )
    }
    /**
     * The public var isPinning already has a JVM setter called setPinning, so this function is
     * renamed for the JVM to avoid a clashing signature; Java callers use updatePinning.
     */
    @JvmName("updatePinning")
    fun setPinning(isPinning: Boolean) {
        this.isPinning = isPinning
    }

    fun setLayout(layout: RcvLayoutType) {
        currentLayout = layout
    }

    /**
     * Opens a private chat with a one-element list holding the participant's pid; for a deleted
     * participant nothing happens.
     */
    fun showParticipantDetails(context: Context, participant: IParticipant) {
        if (!participant.isDeleted) {
            MeetingNavigator.openPrivateChatWithParticipants(
                context = context,
                participantIds = arrayListOf(participant.pid)
            )
        }
    }

    /**
     * Opens the profile first, then tracks it; from the full-screen source the label is always
     * "Full screen", whatever the current layout.
     */
    fun logParticipantAction(context: Context, participant: IParticipant) {
        MeetingNavigator.openViewProfile(
            context = context,
            participant = participant
        )
        val layoutLabelValue = if (source == ParticipantMoreSource.FullScreenSource) {
            "Full screen"
        } else {
            getLayoutLabel()
        }
        MeetingAnalytics.trackViewProfile(layoutLabelValue, participant)
    }

    fun getLayoutLabel(): String {
        // Any layout other than the three listed, such as the default UNDEFINE, is logged and
        // reported as "Gallery view".
        return when (currentLayout) {
            RcvLayoutType.GALLERY_VIEW -> {
                "Gallery view"
            }
            RcvLayoutType.FILM_STRIP_VIEW -> {
                "Filmstrip view"
            }
            RcvLayoutType.ACTIVE_SPEAKER_VIEW -> {
                "Active speaker view"
            }
            else -> {
                val msg = "Current view layout is $currentLayout."
                Logger2.i(TAG, msg)
                GALLERY_VIEW_LABEL
            }
        }
    }

    fun getSourceLabel(): String {
        return when (source) {
            ParticipantMoreSource.VideoTileSource -> "Video tile"
            ParticipantMoreSource.FullScreenSource -> "Full screen"
        }
    }

    fun showLowerHandPopup(anchorView: View, baseView: View, lowerHandClick: () -> Unit) {
        val context = anchorView.context
        // getLocationOnScreen fills the array with the anchor's screen x and y; with x 200 and a
        // measured width of 80, the popup's x becomes 240, the anchor's horizontal centre, and its
        // y is the anchor's top.
        val location = IntArray(2).apply {
            anchorView.getLocationOnScreen(this)
        }
        val xPosition = location[0] + anchorView.measuredWidth.toFloat() / 2
        val popView = LowerHandPopViewBinding.inflate(LayoutInflater.from(context), null, false)
        popView.root.setOnClickListener {
            lowerHandClick()
        }
        val popup = AnchoredPopup.Builder(context)
            .setContentView(popView.root)
            .setFocusable(true)
            .setTouchable(true)
            .setAllowFlip(true)
            .setClippingEnabled(true)
            .setOutsideTouchable(true)
            .setDimBackground(false)
            .setDimAmount(1.0f)
            .build()
        // A second call overwrites lowerHandPopup with the new popup.
        lowerHandPopup = popup.showWithPosition(baseView, Pair(xPosition, location[1].toFloat()), true)
        // This listener tracks the click, runs the caller's action and then closes the popup.
        lowerHandPopup?.getContentView()?.setOnClickListener {
            trackLowerHandClick()
            lowerHandClick()
            lowerHandPopup?.dismissPopup()
        }
    }

    private fun trackLowerHandClick() {
        // Comparing with true treats a null host or moderator flag as false.
        val isReadyToLowerHand =
            RcvMeetingsManager.instance.isHost == true || RcvMeetingsManager.instance.isLocalModerator == true
        val isScreenSharing = RcvMeetingsManager.instance.isScreenSharing
        // The source is always "Video tile", whatever this presenter's source is, and isPresenter
        // takes the same value as isScreenSharing.
        MeetingAnalytics.trackReactions(
            meetingId = meetingId,
            reaction = EReactionAction.LOWER_HAND,
            source = "Video tile",
            isModerator = isReadyToLowerHand,
            isShareScreen = isScreenSharing,
            isPresenter = isScreenSharing
        )
    }
}
