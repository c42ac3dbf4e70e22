/*
 * Links an invite-participants view to three controllers created for one meeting. The invite
 * controller loads people and sends invitations via Glip, and the active-meeting controller closes
 * the view on errors or when the meeting ends. The attendees controller sends event-attendee
 * invitations. initControllers must run first; until then sendInvitation and filterPersons do
 * nothing because of null-safe calls. Results from both invitation paths reach the view through
 * onInviteFinished.
 */
package com.selvedex.video.meeting.zoom.invite

import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.video.IEventAttendeesDelegate
import com.selvedex.core.video.IEventAttendeesUiController
import com.selvedex.core.video.IInviteParticipantWithZoomByGlipCallback
import com.selvedex.core.video.IInviteParticipantWithZoomUiController
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.widgets.tokenautocomplete.Contact

class ZoomInvitePresenter(private val meetingZoomInviteView: InviteParticipantsView) {
    /**
     * Created eagerly as an inner class so its callbacks can reach the view; the other delegates
     * are built lazily, on first use in initControllers.
     */
    private val attendeesDelegate = AttendeesDelegate()

    private var inviteController: IInviteParticipantWithZoomUiController? = null
    private var attendeesController: IEventAttendeesUiController? = null
    private var meetingController: IActiveMeetingUiController? = null

    private val meetingDelegate by lazy {
        object : IActiveMeetingDelegate() {
            override fun onUpdate(uiController: IActiveMeetingUiController?) {
            }

            override fun onError(error: IMeetingError?, uiController: IActiveMeetingUiController?) {
                // A null error also counts as not STATUS_OK, so the view closes.
                if (error?.type() != MeetingErrorType.STATUS_OK) {
                    meetingZoomInviteView.close()
                }
            }

            override fun onMeetingEnded(error: IMeetingError?, uiController: IActiveMeetingUiController?) {
                // Closes whatever the error value is.
                meetingZoomInviteView.close()
            }

            override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {
            }

            override fun onMeetingRequirePassword(requirePassword: Boolean, wrongPassword: Boolean) {
            }

            override fun onEndPlayWelcomePrompt() {
            }

            override fun onBreakoutRoomsEventChange(type: EBreakoutRoomsEventType?, error: IMeetingError?) {
            }
        }
    }

    private val viewModelDelegate by lazy {
        object : IInviteParticipantWithZoomViewModelDelegate() {
            override fun onListUpdated() {
                // Each list change hands the controller's current view model to the view.
                inviteController?.let { meetingZoomInviteView.updateViewModel(it.viewModel) }
            }
        }
    }

    private val inviteCallback by lazy {
        object : IInviteParticipantWithZoomByGlipCallback() {
            override fun onInvite(isSuccess: Boolean) {
                meetingZoomInviteView.onInviteFinished(isSuccess)
            }
        }
    }

    fun initControllers(meetingId: String, shouldLoadPhone: Boolean, fetchOnlyRCPersons: Boolean) {
        inviteController =
            ControllerFacade.createInviteParticipantWithZoomUi(meetingId, viewModelDelegate, meetingZoomInviteView)
        // The loading options are set right after creation, before filterPersons can trigger a
        // load.
        inviteController?.shouldLoadPhone(shouldLoadPhone)
        inviteController?.fetchOnlyRcPersons(fetchOnlyRCPersons)
        meetingController = ControllerFacade.createActiveMeetingUi(meetingId, meetingDelegate, meetingZoomInviteView)
        // This controller gets an empty id rather than meetingId.
        attendeesController = ControllerFacade.createEventAttendeesUi("", attendeesDelegate, meetingZoomInviteView)
    }

    fun sendInvitation(contacts: List<Contact>, meetingUrl: String, text: String, isEventAttendees: Boolean) {
        // Contact ids are copied into an ArrayList, and either branch receives that same list.
        ContactUtils.getContactIds(contacts).toCollection(ArrayList()).run {
            if (isEventAttendees) {
                attendeesController?.sendInvitation(this, text)
            } else {
                inviteController?.inviteParticipantsByGlip(
                    this, meetingUrl, text,
                    CallbackWrappers.wrapInviteParticipantWithZoomByGlip(inviteCallback, meetingZoomInviteView)
                )
            }
        }
    }

    fun filterPersons(filterPattern: String) {
        inviteController?.loadPersons(filterPattern, true)
    }

    private inner class AttendeesDelegate : IEventAttendeesDelegate() {
        /**
         * Reports through the same view method as the Glip path, so the view handles both outcomes
         * alike.
         */
        override fun onInvitationSent(isSuccess: Boolean) {
            meetingZoomInviteView.onInviteFinished(isSuccess)
        }

        /**
         * Attendee updates are ignored here.
         */
        override fun onAttendeesUpdate() {
        }
    }
}
