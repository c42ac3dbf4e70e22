/*
 * Sits between the multi-party conference manager and the active-call UI. It registers itself as a
 * delegate with the shared MultiPartyConferenceManager instance and forwards party updates to the
 * outer delegate only while uiReadyChecker reports the UI as ready. Merge, retry and drop actions
 * go to the manager with their listener wrapped in a WeakGuard tied to the same checker, so
 * results are passed on only while the guard is valid. Call register() to start receiving updates
 * and dispose() to stop.
 */
package com.selvedex.phone.telephony.activecall.multipartyconference

import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager
import com.selvedex.uikit.utils.Logger
import app.phone.conference.ConferenceActionListener
import app.phone.conference.ConferenceEventListener
import base.BaseView

class MultiPartyConferenceUiControllerWrapper(
    outerViewModelDelegate: ConferenceDelegate,
    uiReadyChecker: BaseView
) : ConferenceDelegate() {
    /**
     * Receives the updates that pass the readiness check; this wrapper is the delegate that
     * actually registers with the manager.
     */
    private val viewModelDelegate = outerViewModelDelegate
    private val voipCallManager = MultiPartyConferenceManager.instance
    private val uiReadyChecker = uiReadyChecker

    companion object {

        private const val LOG_TAG = "MultiPartyConferenceUiControllerWrapper"
    }

    /**
     * The status is logged before the check, so dropped updates still appear in the log. Updates
     * that arrive while the UI is not ready are discarded rather than queued.
     */
    override fun onConferencePartiesUpdate(viewModel: IMultiPartyConferenceViewModel, status: EMultiPartyConferenceCallStatus) {
        val message = "Status: $status, isUiReady: ${uiReadyChecker.isUiReady()}"
        Logger.log(LOG_TAG, message)
        if (!uiReadyChecker.isUiReady()) {
            return
        }
        viewModelDelegate.onConferencePartiesUpdate(viewModel, status)
    }

    fun cancelCall(partyId: String, uuid: String) {
        val message = "PartyId: $partyId, uuid: $uuid"
        Logger.log(LOG_TAG, message)
        voipCallManager.cancelCall(partyId, uuid)
    }

    /**
     * Pairs with register(): removes this wrapper from the manager's delegates.
     */
    fun dispose() {
        voipCallManager.removeDelegate(this)
    }

    fun dropParty(partyId: String, dropActionCallback: ConferenceEventListener) {
        voipCallManager.dropConferenceParty(partyId, DropActionCallbackWrapper(dropActionCallback, uiReadyChecker))
    }

    /**
     * The delegate is added before the load is requested, so this wrapper is already registered
     * when the manager starts loading parties.
     */
    fun register() {
        voipCallManager.addDelegate(this)
        voipCallManager.loadConferenceParties()
    }

    fun mergeParties(mergeActionCallback: ConferenceActionListener) {
        voipCallManager.mergeCalls(MergeActionCallbackWrapper(mergeActionCallback, uiReadyChecker))
    }

    /**
     * Reuses the merge wrapper, so a failed retry gets the same cancel-on-invalid handling as a
     * merge.
     */
    fun retryMergeParty(partyId: String, uuid: String, retryActionCallback: ConferenceActionListener) {
        voipCallManager.retryAddParticipant(partyId, uuid, MergeActionCallbackWrapper(retryActionCallback, uiReadyChecker))
    }

    /**
     * Guards a drop result: once the guard is invalid, the result is logged and then ignored.
     */
    private inner class DropActionCallbackWrapper(dropActionCallback: ConferenceEventListener, uiReadyChecker: BaseView) : ConferenceEventListener {

        private val callbackHolder = WeakGuard(dropActionCallback, uiReadyChecker)

        override fun onConferenceUpdated(errorType: ConferenceErrorType) {
            val message = "EMultiPartyConferenceErrorType: $errorType, isValid: ${callbackHolder.isValid()}"
            Logger.log(LOG_TAG, message)
            if (!callbackHolder.isValid()) {
                return
            }
            callbackHolder.target?.onConferenceUpdated(errorType)
        }
    }

    /**
     * Guards merge and retry results for one action against the listener and UI it was created
     * with.
     */
    private class MergeActionCallbackWrapper(mergeActionCallback: ConferenceActionListener, uiReadyChecker: BaseView) : ConferenceActionListener {

        private val callbackHolder = WeakGuard(mergeActionCallback, uiReadyChecker)

        override fun onConferenceStateChanged(errorType: ConferenceErrorType) {
            val message = "EMultiPartyConferenceErrorType: $errorType, isValid: ${callbackHolder.isValid()}"
            Logger.log(LOG_TAG, message)
            if (!callbackHolder.isValid()) {
                return
            }
            callbackHolder.target?.onConferenceStateChanged(errorType)
        }

        /**
         * When the guard is invalid, the call named by partyId and uuid is cancelled through the
         * manager rather than just dropped, so no participant is left with no UI to handle it.
         */
        override fun onParticipantAction(errorType: ConferenceErrorType, uuid: String, partyId: String) {
            val message = "EMultiPartyConferenceErrorType: $errorType, isValid: ${callbackHolder.isValid()}"
            Logger.log(LOG_TAG, message)
            if (!callbackHolder.isValid()) {
                Logger.i(LOG_TAG, "Cancel call as ui is not ready")
                MultiPartyConferenceManager.instance.cancelCall(partyId, uuid)
                return
            }
            callbackHolder.target?.onParticipantAction(errorType, uuid, partyId)
        }
    }
}
