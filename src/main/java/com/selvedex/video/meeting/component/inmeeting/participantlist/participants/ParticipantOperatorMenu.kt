/*
 * Popup menu of actions for one participant. It inflates the full action menu, then hides each
 * item whose ParticipantActionChecker check fails, so visibility is decided only once, in init.
 * Builder collects the caller's flags, which default to false or 0, and build creates the checker
 * and the menu together. A shown menu does not follow later changes to the participant; a new one
 * has to be built.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.content.Context
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import config.AppConfigProvider

class ParticipantOperatorMenu(private val checker: ParticipantActionChecker, context: Context, anchor: View, popupStyle: Int) :
    PopupMenu(context, anchor, popupStyle) {

    init {
        menuInflater.inflate(R.menu.participant_operator_menu, menu)
        // Must run after inflate, because updateMenuItems looks up every id in the inflated menu.
        updateMenuItems()
    }

    private fun updateMenuItems() {
        menu.let { menu ->
            checker.apply {
                menu.findItem(R.id.stopSharing).isVisible = canStopSharing()
                menu.findItem(R.id.makeModerator).isVisible = canMakeModerator()
                menu.findItem(R.id.revokeModerator).isVisible = canRevokeModerator()
                menu.findItem(R.id.moveToWaitingRoom).isVisible = canMoveToWaitingRoom()
                menu.findItem(R.id.denyFromWaitingRoom).isVisible = canDenyFromWaitingRoom()
                menu.findItem(R.id.removeParticipant).apply {
                    isVisible = canRemove()
                    // The title comes from app config and is set whether or not the item is
                    // visible.
                    title = AppConfigProvider.getInstance().removeParticipantTitle
                }
                menu.findItem(R.id.pinParticipant).isVisible = canPin()
                menu.findItem(R.id.removePin).isVisible = canRemovePin()
                menu.findItem(R.id.lowerHand).isVisible = canLowerHand()
                menu.findItem(R.id.viewProfile).isVisible = canViewProfile()
            }
        }
    }

    /**
     * With no setters called, every management action is hidden, pin and unpin are hidden (count
     * 0), lower hand is hidden, and only view profile shows, unless the participant is in the
     * waiting room.
     */
    class Builder(private val participant: IParticipant) {
        private var isSelf = false
        private var canManageParticipants = false
        private var canMoveToWaitingRoom = false
        private var totalParticipantCount = 0
        private var raiseHandEnabled = false
        private var showRaiseHandFilter = false

        fun setTotalParticipantCount(totalParticipantCount: Int): Builder {
            this.totalParticipantCount = totalParticipantCount
            return this
        }

        fun setRaiseHandEnabled(enable: Boolean): Builder {
            raiseHandEnabled = enable
            return this
        }

        fun setCanMoveToWaitingRoom(canMoveToWaitingRoom: Boolean): Builder {
            this.canMoveToWaitingRoom = canMoveToWaitingRoom
            return this
        }

        fun setShowRaiseHandFilter(showRaiseHandFilter: Boolean): Builder {
            this.showRaiseHandFilter = showRaiseHandFilter
            return this
        }

        fun setSelf(isSelf: Boolean): Builder {
            this.isSelf = isSelf
            return this
        }

        fun setCanManageParticipants(canManageParticipants: Boolean): Builder {
            this.canManageParticipants = canManageParticipants
            return this
        }

        /**
         * No Builder method changes this, so build always passes 0 as the popup style.
         */
        private var popupStyle = 0

        /**
         * Arguments are positional. canMoveToWaitingRoom comes before canManageParticipants, and
         * both are Boolean, so swapping them would still compile.
         */
        fun build(context: Context, anchor: View): ParticipantOperatorMenu {
            return ParticipantOperatorMenu(
                checker = ParticipantActionChecker(
                    participant, isSelf, canMoveToWaitingRoom, canManageParticipants,
                    totalParticipantCount, raiseHandEnabled, showRaiseHandFilter
                ),
                context,
                anchor,
                popupStyle
            )
        }
    }
}
