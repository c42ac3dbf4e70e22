/*
 * Connects a meeting chat view to the meeting's controllers. Built from a meeting id and a view,
 * it creates an active-meeting UI controller and takes the local participant and meeting-operation
 * controllers from it. attach registers an event observer and a participant delegate, then sets
 * the options menu state; detach removes both, so the two calls must be paired. Chat-level events
 * pass integer values to the view per describe type. Other events close the view or refresh menu
 * state. enableChats and disableChats send a request whose result shows a message and refreshes
 * the menu items, or shows a failure dialog.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import com.selvedex.core.rcv.AllowChatsAction
import com.selvedex.core.rcv.EInBralaNoDescribeType
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingAllowChatsCallback
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingOperationUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventLevel
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver

class BralaNoPresenter(
    private val meetingId: String,
    private val bralaNoViewPagerView: BralaNoView
) {

    private val meetingUiController: IActiveMeetingUiController =
        ControllerFacade.createActiveMeetingUi(
            meetingId,
            null,
            bralaNoViewPagerView
        )

    private val participantUiController: IParticipantUiController =
        meetingUiController.localParticipantUiController

    /**
     * Any participant update re-checks the options menu through onParticipantsChanged; the
     * participant passed in is not used.
     */
    private val participantDelegate = object : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            onParticipantsChanged()
        }
    }

    /**
     * This wrapped object, not the raw delegate, is what attach adds and detach removes, so both
     * must use this same instance.
     */
    private val participantListener =
        DelegateProxies.wrapParticipantDelegate(participantDelegate, bralaNoViewPagerView)

    private val meetingOperationUiController: IMeetingOperationUiController =
        meetingUiController.meetingOperationUiController

    private val allowChatsCallback = object : IMeetingAllowChatsCallback() {
        override fun onMeetingAllowChats(action: AllowChatsAction?, error: IMeetingError?) {
            // A null error gives null here, which is not STATUS_OK, so it takes the failure branch
            // and shows the dialog.
            if (error?.type() == MeetingErrorType.STATUS_OK) {
                // Any action other than ENABLE, including null, shows the chats-disabled message.
                if (action == AllowChatsAction.ENABLE) {
                    bralaNoViewPagerView.showEveryoneCanChatMessage()
                } else {
                    bralaNoViewPagerView.showChatsDisabledMessage()
                }
                refreshAllowChats()
            } else {
                bralaNoViewPagerView.showOperationFailedDialog()
            }
        }
    }

    private val allowChatsListener =
        CallbackWrappers.wrapMeetingAllowChats(allowChatsCallback, bralaNoViewPagerView)

    /**
     * lazy init event listener when it's actually used.
     */
    private val eventListenerLazy = lazy {
        object : RcvEventObserver {
            override fun onRcvEvent(event: RcvEvent) {
                if (event.level == RcvEventLevel.CHAT) {
                    onChatEvent(event)
                } else {
                    onSystemEvent(event)
                }
            }
        }
    }

    /**
     * The observer is created on first read, normally in attach; detach reads the same instance,
     * so removeObserver3 gets the object that was added.
     */
    private val eventListener by eventListenerLazy

    private fun onSystemEvent(event: RcvEvent) {
        // PubNub down or restored changes isPubnubAvailable, which refreshInputState reads;
        // moderator chat toggles change isMeetingAllowChats, which refreshAllowChats reads.
        when (event.name) {
            RcvEventName.ACTIVECALL_END_MEETING,
            RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM -> {
                bralaNoViewPagerView.closeView()
            }
            RcvEventName.PUBNUB_SERVICE_DOWN,
            RcvEventName.PUBNUB_SERVICE_RESTORED -> {
                refreshInputState()
            }
            RcvEventName.HOSTCONTROL_DISABLE_CHATS_BY_MODERATOR,
            RcvEventName.HOSTCONTROL_ENABLE_CHATS_BY_MODERATOR -> {
                refreshAllowChats()
            }
            else -> {
            }
        }
    }

    private fun onChatEvent(event: RcvEvent) {
        when (event.name) {
            RcvEventName.IN_MEETING_CHAT_PRIVATE_UMI_CHANGED -> {
                // The message text carries an integer, e.g. "3" gives 3; a non-numeric message
                // makes toInt throw NumberFormatException.
                bralaNoViewPagerView.updateChatDescribeType(
                    event.message.toInt(),
                    EInBralaNoDescribeType.PRIVATE
                )
            }
            RcvEventName.IN_MEETING_CHAT_EVERYONE_UMI_CHANGED -> {
                bralaNoViewPagerView.updateChatDescribeType(
                    event.message.toInt(),
                    EInBralaNoDescribeType.EVERYONE
                )
            }
            RcvEventName.IN_MEETING_CHAT_THIS_ROOM_UMI_CHANGED -> {
                bralaNoViewPagerView.updateChatDescribeType(
                    event.message.toInt(),
                    EInBralaNoDescribeType.THIS_ROOM
                )
            }
            else -> {
            }
        }
    }

    /**
     * hasChatPermission reads the host and moderator flags, so a participant update re-reads them.
     */
    private fun onParticipantsChanged() {
        refreshInputState()
    }

    /**
     * Comparing with true treats a null flag as false; e.g. isHost null and isLocalModerator true
     * still gives true.
     */
    private fun hasChatPermission(): Boolean {
        return RcvMeetingsManager.getInstance().isHost() == true ||
            RcvMeetingsManager.getInstance().isLocalModerator() == true
    }

    private fun isAllowChats() = meetingOperationUiController.isMeetingAllowChats

    private fun isChatFeatureOn() = RcvMeetingsManager.getInstance().isPubnubAvailable

    /**
     * Both checks must hold: a host while PubNub is unavailable gets a disabled options menu.
     */
    private fun refreshInputState() {
        bralaNoViewPagerView.setOptionsMenuEnabled(hasChatPermission() && isChatFeatureOn())
    }

    /**
     * The result arrives later through allowChatsListener, which shows the outcome and refreshes
     * the menu items.
     */
    fun disableChats() {
        meetingOperationUiController.setMeetingAllowChats(false, allowChatsListener)
    }

    fun enableChats() {
        meetingOperationUiController.setMeetingAllowChats(true, allowChatsListener)
    }

    fun refreshUnreadCount() {
        meetingUiController.fetchUmi()
    }

    fun getChatView() = bralaNoViewPagerView

    /**
     * The observer and delegate are added before the first refresh, so later changes are not
     * missed after the initial state is set.
     */
    fun attach() {
        RcvMeetingsManager.getInstance().addObserver3(eventListener)
        participantUiController.addDelegate(participantListener)
        refreshInputState()
    }

    fun detach() {
        participantUiController.removeDelegate(participantListener)
        RcvMeetingsManager.getInstance().removeObserver3(eventListener)
    }

    /**
     * Reads the current allow-chats flag from the operation controller; also called after a
     * successful enable or disable.
     */
    fun refreshAllowChats() {
        bralaNoViewPagerView.updateChatMenuItems(isAllowChats())
    }
}
