/*
 * Drives the invite-participants screen. startInvite creates the invite, active-meeting and
 * event-attendee controllers through ControllerFacade and registers for breakout room transitions;
 * searchPersons and sendInvites build on that. Results come back through delegates and callbacks
 * that forward to InviteParticipantsView. These report list updates, invite outcomes with the ids
 * last sent, and close requests when the meeting ends, errors or goes through a breakout
 * transition. invitedIds is the shared state that links a send to its later result.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IInviteByGlipCallback
import com.selvedex.core.rcv.IInviteParticipantUiController
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.video.IEventAttendeesDelegate
import com.selvedex.core.video.IEventAttendeesUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.widgets.tokenautocomplete.Contact

class MeetingInvitePresenter(private val meetingInviteView: InviteParticipantsView) {

    /**
     * Holds the ids from the most recent sendInvites; results report these, or an empty list if
     * nothing was sent yet.
     */
    private var invitedIds: List<Long>? = null

    private var activeMeetingUiController: IActiveMeetingUiController? = null

    private var eventAttendeesUiController: IEventAttendeesUiController? = null

    /**
     * Created lazily on first use in startInvite; only onError and onMeetingEnded act, and the
     * other overrides are empty.
     */
    private val activeMeetingDelegate:IActiveMeetingDelegate by lazy {
        object :IActiveMeetingDelegate() {
            override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {

            }

            override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, e: IMeetingError?) {

            }

            override fun onMeetingRequirePassword(join: Boolean, authFileJoin: Boolean) {
            }

            override fun onError(e: IMeetingError?, controller: IActiveMeetingUiController?) {
                // Any error type other than STATUS_OK asks the view to close, and so does a null
                // error, because the safe call then yields null.
                if(e?.type() != MeetingErrorType.STATUS_OK)
                    meetingInviteView.onCloseRequested()
            }

            override fun onEndPlayWelcomePrompt() {
            }

            override fun onUpdate(controller: IActiveMeetingUiController?) {

            }

            override fun onMeetingEnded(e: IMeetingError?, controller: IActiveMeetingUiController?) {
                meetingInviteView.onCloseRequested()
            }

        }
    }

    /**
     * Because this is lateinit, searchPersons and a non-event sendInvites throw
     * UninitializedPropertyAccessException if they are called before startInvite.
     */
    private lateinit var inviteParticipantUiController: IInviteParticipantUiController

    private val inviteViewModelDelegate:IInviteParticipantViewModelDelegate by lazy {
        object :IInviteParticipantViewModelDelegate() {

            override fun onRcvListUpdated() {
                // Passes the controller's current view model so the view can rebind the list from
                // it.
                meetingInviteView.onParticipantsUpdated(inviteParticipantUiController.viewModel)
            }
        }
    }

    private val attendeesDelegate:AttendeesDelegate = AttendeesDelegate()

    private val inviteByGlipCallback: IInviteByGlipCallback by lazy {
        object :IInviteByGlipCallback() {

            override fun onRcvInvite(flag: Boolean) {
                meetingInviteView.onInviteResult(flag, invitedIds ?: emptyList())
            }
        }
    }

    private val meetingStatusListener = object : BreakoutRoomTransitionListener {
        override fun onBreakoutRoomTransition() {
            meetingInviteView.onCloseRequested()
        }
    }

    fun startInvite(meetingId:String,hasPhone:Boolean,onlyUsePersons:Boolean) {
        // The invite controller is created first and configured for phone loading and RC-only
        // persons before the other controllers are created; each controller also receives the
        // view.
        inviteParticipantUiController = ControllerFacade.createInviteParticipantUi(meetingId, inviteViewModelDelegate, meetingInviteView)
        inviteParticipantUiController.shouldLoadPhone(hasPhone)
        inviteParticipantUiController.fetchOnlyRcPersons(onlyUsePersons)
        activeMeetingUiController = ControllerFacade.createActiveMeetingUi(meetingId,activeMeetingDelegate,meetingInviteView)
        eventAttendeesUiController = ControllerFacade.createEventAttendeesUi("",attendeesDelegate,meetingInviteView)
        RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(meetingStatusListener)
    }

    fun sendInvites(contacts: List<Contact>,text:String,isEvent:Boolean) {
        // The ids are stored before dispatch so whichever callback reports the outcome can return
        // them.
        val ids = ContactUtils.getContactIds(contacts).toMutableList() as ArrayList<Long>
        invitedIds = ids
        // Event invites go through the attendees controller and are answered by
        // AttendeesDelegate.onInvitationSent. All other invites go by Glip and are answered by
        // inviteByGlipCallback, wrapped together with the view.
        if (isEvent) {
            eventAttendeesUiController?.sendInvitation(ids, text)
        } else {
            inviteParticipantUiController.inviteParticipantsByGlip(ids, text, CallbackWrappers.wrapInviteByGlip(inviteByGlipCallback,meetingInviteView))
        }
    }
        fun searchPersons(filterPattern:String) {
        inviteParticipantUiController.loadPersons(filterPattern,true)
    }

    fun unregisterListener(){
        RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(meetingStatusListener)
    }

    /**
     * Declared inner so it can reach the view and invitedIds; it reports results in the same shape
     * as the Glip path.
     */
    private inner class AttendeesDelegate :IEventAttendeesDelegate(){
        override fun onInvitationSent(flag: Boolean) {
            meetingInviteView.onInviteResult(flag, invitedIds ?: emptyList())
        }

        override fun onAttendeesUpdate() {
        }

    }
}
