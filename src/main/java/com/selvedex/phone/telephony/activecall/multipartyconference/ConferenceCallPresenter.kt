/*
 * Presents a multi-party conference call. A controller wrapper is built with this presenter as
 * delegate, so party updates come back through onConferencePartiesUpdate and go on to the view.
 * Merge and retry requests are sent with one shared error listener. The listener turns failure
 * types into hold-state changes and error messages on the view. loadCalls registers for updates
 * and release disposes the wrapper, so calls belong between those two.
 */
package com.selvedex.phone.telephony.activecall.multipartyconference

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel
import com.selvedex.phone.telephony.activecall.ActiveCallError
import com.selvedex.phone.telephony.activecall.CallType
import com.selvedex.phone.telephony.activecall.ConferenceCallView
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.utils.Logger2
import app.phone.conference.ConferenceActionListener

class ConferenceCallPresenter(private val conferenceCallView: ConferenceCallView) : ConferenceDelegate() {

    /**
     * Receives this presenter as delegate, so the wrapper's callbacks reach
     * onConferencePartiesUpdate.
     */
    private val callManager = MultiPartyConferenceUiControllerWrapper(this, conferenceCallView)
    /**
     * One inner listener is shared by mergeCalls and retryParty, so both report failures the same
     * way.
     */
    private val errorListener = CallErrorListener()

    fun loadCalls() {
        Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:24) loadCalls Enter")
        callManager.register()
    }

    override fun onConferencePartiesUpdate(model: IMultiPartyConferenceViewModel, status: EMultiPartyConferenceCallStatus) {
        Logger2.debug(
            LOG_TAG,
            "(ConferenceCallPresenter.kt:62) onConferencePartiesUpdate Count: ${model.totalCount} status: $status"
        )
        conferenceCallView.updateConferenceStatus(model, status)
    }

    fun mergeCalls() {
        Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:29) merge Enter")
        // When no conference call exists yet, the view is put on hold before merging. A session
        // failure reported to the listener takes it off hold again.
        if (VoipCallsManager.getInstance().conferenceCall == null) {
            Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:31) merge merge multiPartyConferenceCall = null ")
            conferenceCallView.setConferenceHoldState(true)
        }
        callManager.mergeParties(errorListener)
    }

    fun retryParty(partyId: String, uuid: String) {
        Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:43) retry PartyId:$partyId  uuid:$uuid")
        callManager.retryMergeParty(partyId, uuid, errorListener)
    }

    fun cancelCall(partyId: String, uuid: String) {
        Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:38) cancelCall PartyId:$partyId  uuid:$uuid")
        callManager.cancelCall(partyId, uuid)
    }

    fun release() {
        callManager.dispose()
    }

    fun handleAvatarAreaClick() {
        Logger2.logInfo(LOG_TAG, "(ConferenceCallPresenter.kt:48) handleAvatarAreaClick Enter")
        // Shows loading only for a multi-party conference whose status is joined or completed. Any
        // other call type or status does nothing.
        if (VoipCallsManager.getInstance().activeCallType == CallType.MULTI_CONFERENCE) {
            if (MultiPartyConferenceManager.instance.getConferenceCallStatus() == EMultiPartyConferenceCallStatus.JOINED_CONFERENCE ||
                MultiPartyConferenceManager.instance.getConferenceCallStatus() == EMultiPartyConferenceCallStatus.COMPLETED
            ) {
                conferenceCallView.showConferenceLoading()
            }
        }
    }

    private inner class CallErrorListener : ConferenceActionListener {

        /**
         * Every error type gets the same handling here: the hold state is cleared and a
         * create-session failure is shown.
         */
        override fun onConferenceStateChanged(errorType: ConferenceErrorType) {
            Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:69) onCreateSessionFailed Enter")
            conferenceCallView.setConferenceHoldState(false)
            conferenceCallView.showCallError(ActiveCallError.CREATE_SESSION_FAILURE)
        }

        override fun onParticipantAction(errorType: ConferenceErrorType, uuid: String, partyId: String) {
            Logger2.debug(LOG_TAG, "(ConferenceCallPresenter.kt:75) onMergePartyFailed ErrorType:$errorType")
            // Only these three types change the view. CREATING_SESSION_FAILED,
            // DELETING_PARTY_FAILED and any other type fall through to nothing.
            when (errorType) {
                ConferenceErrorType.MERGING_PARTY_FAILED -> {
                    conferenceCallView.showParticipantInfo(partyId, uuid)
                }
                ConferenceErrorType.MERGING_PARTY_OVER_LIMITED -> {
                    conferenceCallView.showCallError(ActiveCallError.CANNOT_ADD_PARTICIPANT)
                }
                ConferenceErrorType.CANNOT_FIND_CALL -> {
                    conferenceCallView.showCallError(ActiveCallError.CALL_ENDED_WHEN_MERGING)
                }
                else -> {}
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ConferenceCallPresenter"
    }
}
