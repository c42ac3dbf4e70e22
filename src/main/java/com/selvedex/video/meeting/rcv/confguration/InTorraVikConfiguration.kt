/*
 * Builds the in-meeting menu from TorraVikItemProvider. When activeMeeting is true, the provider's
 * items are returned unchanged. Otherwise the same collection is adjusted in place. Hosts and
 * local moderators get an expanded menu, and the leave item reads end or leave. Raise hand follows
 * a beta flag, and accessibility descriptions are added. The two helpers must run in that order,
 * because the labels read the isExpanded value that the first helper sets.
 */
package com.selvedex.video.meeting.rcv.confguration

import com.attofficeathand.android.R
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.model.source.TorraVikItemProvider
import meetingconfig.MenuConfigurationBase
import torravik.MenuItemCollection
import torravik.MenuItemId

class InTorraVikConfiguration : MenuConfigurationBase() {

    override fun buildMenu(activeMeeting: Boolean): MenuItemCollection {
        return if (activeMeeting) {
            TorraVikItemProvider.instance.createMenuItems(true)
        } else {
            // also returns the collection it received, so the caller gets the mutated instance.
            TorraVikItemProvider.instance.createMenuItems(activeMeeting).also {
                // Must precede applyAccessibilityLabels, which depends on the isExpanded value
                // written here.
                applyLeaveAndRaiseHand(it)
                applyAccessibilityLabels(it)
            }
        }

    }

    private fun applyLeaveAndRaiseHand(menu: MenuItemCollection) {
        with(RcvMeetingsManager.getInstance()) {
            // Comparing with true treats a null host or moderator answer as not privileged.
            menu.isExpanded = isHost() == true || isLocalModerator() == true
            // Hosts and moderators outside a breakout room end the meeting instead of leaving it
            val leaveReference = if (menu.isExpanded && !isBreakoutRoom) {
                R.string.end
            } else {
                R.string.leave
            }
            menu.setTitle(MenuItemId.LEAVE, leaveReference)
            // The raise-hand item's selected state mirrors whether the raise-hand beta is enabled.
            menu.setSelected(MenuItemId.RAISE_HAND, BetaInformation.isBetaEnable(EBetaType.BETA_USE_RAISE_HAND))
        }
    }

    private fun applyAccessibilityLabels(menu: MenuItemCollection) {
        // Repeats the title condition so the spoken label matches the visible end or leave title.
        val accessibility = if (menu.isExpanded && !RcvMeetingsManager.getInstance().isBreakoutRoom) {
            R.string.accessibility_end_meeting
        } else {
            R.string.accessibility_leave_meeting
        }
        menu.setDescription(MenuItemId.LEAVE, BaseApplication.getAppContext().getString(accessibility))

        menu.setDescription(MenuItemId.CHAT, BaseApplication.getAppContext().getString(R.string.accessibility_chat))
        menu.setDescription(MenuItemId.MORE, BaseApplication.getAppContext().getString(R.string.accessibility_more))
    }
}
