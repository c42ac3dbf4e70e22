/*
 * Drives a meeting toolbar that is split across two optional control views, plus a "more" popup, a
 * switch-layout popup and a bubble helper. updateMenuState builds a MenuItemCollection from the
 * configuration and stores it in menuState. It then fills both views based on whether the screen
 * is wide enough, and refreshMenuLayout makes the same choice again after an orientation change.
 * Status updates go to both views and to the matching item in the more popup, while most other
 * public methods hand straight off to MeetingBubbleViewHelper. Popups report their showing and
 * dismissal to the host through setMenuPopupShowing and onMenuPopupDismissed.
 */
package com.selvedex.video.meeting.component

import android.content.Context
import android.content.res.Configuration
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.rcv.ClosedCaptionsTextSize
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.MeetingViewCallbacks
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.MeetingBubbleViewHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.MeetingControlView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.TorraVikClickListener
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.TorraVikItemView
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more.MoreMenuPopupController
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout.SwitchLayoutPopupMenu
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout.SwitchLayoutPopupMenuItem
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.RaiseHandUmiMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.UnreadChatMessage
import com.selvedex.video.meeting.component.inmeeting.inmeeting.bubble.WaitingRoomUmiMessage
import app.captions.CaptionSettingsMenuModel
import meetingconfig.MenuConfigurationBase
import torravik.MenuItemCollection
import torravik.MenuItemId
import torravik.MenuPosition
import torravik.MenuStatus
import torravik.SelectableMenuItem
import torravik.applyStatus

/**
 * Both control views are nullable and every call on them uses a safe call, so either view may be
 * absent. anchorView is not stored and is only handed to the bubble helper.
 */
class MeetingMoreMenuController(
    private val meetingMoreMenuConfiguration: MenuConfigurationBase,
    private val context: Context,
    private val primaryControlView: MeetingControlView?,
    private val secondaryControlView: MeetingControlView?,
    anchorView: View?,
    private val host: MeetingViewCallbacks
) : MeetingBubbleViewHelper.TipListener {
    private val tabletLayout by lazy {
        ResourceUtils.isTablet(context)
    }

    /**
     * The dismiss listener undoes what showMoreMenu does: it clears the host's popup flag and
     * marks the MORE item unselected again.
     */
    private val moreMenuPresenter by lazy {
        MoreMenuPopupController().apply {
            setDismissListener {
                host.setMenuPopupShowing(false)
                host.onMenuPopupDismissed()
                updateMenuItemStatus(SelectableMenuItem(MenuItemId.MORE, false))
            }
        }
    }

    /**
     * Created on first use by any forwarding method. This controller is passed in as its
     * TipListener, so onTipShown receives its callbacks.
     */
    private val captionsPresenter by lazy {
        MeetingBubbleViewHelper(
            context,
            primaryControlView,
            secondaryControlView,
            anchorView,
            host,
            this
        )
    }

    /**
     * Null until updateMenuState runs. Until then, applyMenuItems, refreshMenuLayout and
     * configureAudioRoute do nothing, and showMoreMenu passes null as the item list.
     */
    private var menuState: MenuItemCollection? = null

    /**
     * Written only by setCaptionsEnabled and not read anywhere in this class.
     */
    private var captionsEnabled = false

    private var switchLayoutListener: ((SwitchLayoutPopupMenuItem) -> Unit)? = null

    fun setOnCcTextSizeChangeListener(onCcTextSizeChangeListener: (ClosedCaptionsTextSize) -> Unit) {
        captionsPresenter.setOnCcTextSizeChangeListener(onCcTextSizeChangeListener)
    }

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so the first access must happen on one
     * thread. The first callback handles dismissal; the second forwards the chosen item to
     * switchLayoutListener and then closes the popup.
     */
    private val switchLayoutPopup by lazy(LazyThreadSafetyMode.NONE) {
        SwitchLayoutPopupMenu(context, {
            host.setMenuPopupShowing(false)
            host.onMenuPopupDismissed()
        }, {
            switchLayoutListener?.invoke(it)
            hideSwitchLayoutPopup()
        })
    }

    fun setCaptionSettingsListener(listener: MeetingBubbleViewHelper.ChatClickListener?) {
        captionsPresenter.setChatClickListener(listener)
    }

    fun setOnDisableClosedCaptionsListener(onDisableClosedCaptionsListener: () -> Unit) {
        captionsPresenter.setOnDisableClosedCaptionsListener(onDisableClosedCaptionsListener)
    }

    fun setOnTorraVikClickListener(listener: TorraVikClickListener) {
        primaryControlView?.onTorraVikClickListener = listener
        secondaryControlView?.onTorraVikClickListener = listener
        moreMenuPresenter.setItemListener(listener)
    }

    fun setOnPrepareShowingTipListener(onPrepareShowingTipListener: () -> Boolean) {
        captionsPresenter.setOnPrepareShowingTipListener(onPrepareShowingTipListener)
    }

    fun setOnTipsShownListener(onTipsShownListener: () -> Unit) {
        captionsPresenter.setOnTipsShownListener(onTipsShownListener)
    }

    fun setSwitchLayoutListener(listener: (SwitchLayoutPopupMenuItem) -> Unit) {
        switchLayoutListener = listener
    }

    fun setOnTranscriptListener(onTranscriptListener: () -> Unit) {
        captionsPresenter.setOnTranscriptListener(onTranscriptListener)
    }

    fun showUnreadChatMessage(unreadMessage: UnreadChatMessage) {
        captionsPresenter.showUnreadChatMessage(unreadMessage)
    }

    fun showCaptionSettingsMenu(
        anchorView: View,
        x: Int,
        captionSettingsMenuModel: CaptionSettingsMenuModel
    ) {
        // With menuWidth 200, margin 12 and an anchor 1000 wide: x=80 (at most 100) gives 12, or 0
        // in RTL. x=950 (at least 900) gives rightLimit 788, or 800 in RTL. x=500 gives 400, which
        // centres the bubble on x.
        val menuWidth =
            ResourceUtils.getDimensionPixel(
                context,
                R.dimen.closed_captions_settings_menu_bubble_width
            )
        val offsetMargin = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_12dp)
        val rightLimit = anchorView.width - menuWidth - offsetMargin
        val isRtl = ViewUtils.isRtl(anchorView)
        // Keep the bubble inside the anchor's bounds near either edge.
        val newX = if (x <= menuWidth / 2) {
            if (isRtl) 0 else offsetMargin
        } else if (x >= anchorView.width - menuWidth / 2) {
            if (isRtl) anchorView.width - menuWidth else rightLimit
        } else {
            x - menuWidth / 2
        }

        captionsPresenter.showClosedCaptionsSettingsMenu(
            anchorView,
            newX,
            captionSettingsMenuModel
        )
    }

    fun hideCaptionBubble() {
        captionsPresenter.refreshDisconnectAudioTip()
    }

    fun resetCaptionsMenu() {
        captionsPresenter.refreshAudioSourceTip()
    }

    /**
     * collapsed=true hides the TorraVik item in the primary view and shows getDisplayItems(false)
     * in the secondary view. Otherwise the primary view gets topItems and the secondary view gets
     * getDisplayItems(true). This updates menus that already exist through setMenuItems, whereas
     * applyLayoutItems builds them with createMenu.
     */
    private fun applyMenuItems(collapsed: Boolean) {
        val items = menuState
        if (items != null) {
            if (collapsed) {
                primaryControlView?.setTorraVikVisible(false)
                secondaryControlView?.setMenuItems(items.getDisplayItems(false))
            } else {
                primaryControlView?.setMenuItems(items.topItems)
                secondaryControlView?.setMenuItems(items.getDisplayItems(true))
            }
        }
    }

    private fun refreshMenuLayout(isLandscape: Boolean) {
        menuState?.let {
            // Same test as in updateMenuState: the screen must be wide enough and the device must
            // be a tablet or in landscape.
            val useFullMenu =
                (hasEnoughWidth() && tabletLayout) || (isLandscape && hasEnoughWidth())
            applyMenuItems(useFullMenu)
        }
    }

    fun showMoreMenu() {
        // If no MORE view is found in either control view, nothing is shown and the host is not
        // notified.
        val moreItemView = findMenuItemView(MenuItemId.MORE)
        moreItemView?.let {
            moreMenuPresenter.show(it, menuState?.visibleMoreItems)
            host.setMenuPopupShowing(true)
            updateMenuItemStatus(SelectableMenuItem(MenuItemId.MORE, true))
        }
    }

    fun showSwitchLayoutMenu(anchorView: View, itemList: List<SwitchLayoutPopupMenuItem>) {
        switchLayoutPopup.show(anchorView, itemList)
        host.setMenuPopupShowing(true)
    }

    fun showBubbleMessage(message: WaitingRoomUmiMessage) {
        captionsPresenter.handleWaitingRoomUpdate(message)
    }

    fun updateMenuItemValue(id: MenuItemId, value: Float) {
        captionsPresenter.showChatBubbleForMenu(id, value)
    }

    /**
     * The status is sent to both views. In the more popup, only the first moreItems entry with the
     * same id is changed with applyStatus and then redrawn.
     */
    fun updateMenuItemStatus(status: MenuStatus) {
        primaryControlView?.addMenuItem(status)
        secondaryControlView?.addMenuItem(status)
        menuState?.moreItems?.firstOrNull { it.itemId == status.id }?.let {
            it.applyStatus(status)
            moreMenuPresenter.updateItem(it)
        }
    }

    fun updateNqiStatus(nqiStatus: ENqiStatus, hasWarningTip: Boolean) {
        captionsPresenter.onNqiStatusChanged(nqiStatus, hasWarningTip)
    }

    /**
     * Only on tablets, the audio route item is moved into the MORE position with order 16 and
     * tablet icons. updateMenuState calls this after setting menuState and before the views are
     * built from it.
     */
    private fun configureAudioRoute() {
        if (!tabletLayout) {
            return
        }
        menuState?.findItem(MenuItemId.AUDIO_ROUTE)?.apply {
            viewPosition = MenuPosition.MORE
            order = AUDIO_ROUTE_ICON_LEVEL
            resId = R.drawable.ic_toolbar_speaker_tint
            disableResId = R.drawable.ic_toolbar_multi_no_speaker_tint
        }
    }

    fun showSwitchLayoutPopup(anchorView: View) {
        switchLayoutPopup.reposition(anchorView)
    }

    fun showMessageBubble(message: WaitingRoomUmiMessage) {
        captionsPresenter.showWaitingRoomTip(message)
    }

    /**
     * Only the WAITING_ROOM_UMI tip triggers closing the more popup after a delay. All other tip
     * types are ignored.
     */
    override fun onTipShown(tipName: MeetingBubbleViewHelper.TipType) {
        if (tipName === MeetingBubbleViewHelper.TipType.WAITING_ROOM_UMI) {
            moreMenuPresenter.dismissAfterDelay()
        }
    }

    fun refreshMenu() {
        captionsPresenter.hideAllBubbles()
    }

    fun clearCaptionBubble() {
        captionsPresenter.hideChatBubble()
    }

    fun resetCaptionState() {
        captionsPresenter.dismissCaptionSettingsMenu()
    }

    fun stopCaptions() {
        captionsPresenter.hideDisconnectAudioBubble()
    }

    fun hideSwitchLayoutPopup() {
        switchLayoutPopup.dismiss()
    }

    fun clearCaptionTips() {
        captionsPresenter.hideWaitingRoomBubble()
    }

    fun setPauseState(paused: Boolean) {
        captionsPresenter.setLowerHandOwner(paused)
    }

    fun showRaiseHandUmi(raiseHandUmiMessage: RaiseHandUmiMessage) {
        captionsPresenter.handleRaiseHandUmi(raiseHandUmiMessage)
    }

    /**
     * Orientation is read from the current resources configuration, not passed in. The width and
     * layout test matches refreshMenuLayout, but here it leads to createMenu.
     */
    fun updateMenuState(enabled: Boolean) {
        val items = meetingMoreMenuConfiguration.buildMenu(enabled)
        menuState = items
        val isLandscape =
            context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        configureAudioRoute()
        if ((hasEnoughWidth() && tabletLayout) || (isLandscape && hasEnoughWidth())) {
            applyLayoutItems(true)
        } else {
            applyLayoutItems(false)
        }
    }

    /**
     * When enabled is true, the primary view gets an empty menu and all display items go to the
     * secondary view.
     */
    private fun applyLayoutItems(enabled: Boolean) {
        val items = menuState
        if (items != null) {
            if (enabled) {
                primaryControlView?.createMenu(emptyArray())
                secondaryControlView?.createMenu(items.getDisplayItems(false))
            } else {
                primaryControlView?.createMenu(items.topItems)
                secondaryControlView?.createMenu(items.getDisplayItems(true))
            }
        }
    }

    /**
     * Both popups and bubbles are cleared before the layout is recomputed for the new orientation,
     * and the caption settings menu is dismissed last.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        moreMenuPresenter.dismissAfterDelay()
        captionsPresenter.hideAllBubbles()
        refreshMenuLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        captionsPresenter.dismissCaptionSettingsMenu()
    }

    fun resumeCaptions() {
        captionsPresenter.releaseTips()
    }

    fun setCaptionsEnabled(enabled: Boolean) {
        // captionsEnabled changes only when the value differs, but setAnnotationMode is called on
        // every call, even with a repeated value.
        if (captionsEnabled != enabled) {
            captionsEnabled = enabled
        }
        captionsPresenter.setAnnotationMode(enabled)
    }

    private fun hasEnoughWidth(): Boolean {
        // For example, with an item width of 48 px a tablet needs a screen at least 336 px wide
        // (48 × 7), and other devices need 384 px (48 × 8).
        val itemWidth = context.resources.getDimensionPixelSize(R.dimen.rcv_tool_bar_menu_width)
        val minWidth = if (tabletLayout) itemWidth * WIDE_MENU_ITEMS else itemWidth * NARROW_MENU_ITEMS
        val screenWidth = ScreenUtils.getScreenWidth(context)
        return screenWidth >= minWidth
    }

    /**
     * The secondary view is searched first, so if both views hold the id, the secondary view's
     * item is returned.
     */
    private fun findMenuItemView(id: MenuItemId): TorraVikItemView? {
        return secondaryControlView?.findMenuItem(id) ?: primaryControlView?.findMenuItem(id)
    }

    companion object {
        // For tablet layout.
        private const val AUDIO_ROUTE_ICON_LEVEL = 16

        /**
         * These are the number of toolbar item widths that hasEnoughWidth requires: 8 on
         * non-tablet layouts and 7 on tablets.
         */
        private const val NARROW_MENU_ITEMS = 8
        private const val WIDE_MENU_ITEMS = 7
    }
}
