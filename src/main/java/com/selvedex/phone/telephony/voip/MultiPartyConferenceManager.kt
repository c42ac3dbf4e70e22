/*
 * Coordinates merging the ongoing VoIP calls into one multi-party conference through a lazily
 * created UI controller, and keeps one status value and a set of merging call uuids in step as the
 * work moves along. mergeCalls either asks the controller for a new conference session or, when a
 * conference call already exists, adds the other calls as parties directly. After a session is
 * created, ActionCallback registers callListener, dials the conference voice call and marks the
 * live calls as merging. Once that call connects, the calls become parties, and each party
 * confirmed by the server is abandoned locally. When the conference call ends, the session is
 * dropped, the state is reset and the listener is removed.
 */
package com.selvedex.phone.telephony.voip

import app.phone.conference.ConferenceActionListener
import app.phone.conference.ConferenceEventListener
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus
import com.selvedex.core.phone.telephony.IMultiPartyConferenceActionCallback
import com.selvedex.core.phone.telephony.IMultiPartyConferenceSessionInfo
import com.selvedex.core.phone.telephony.IMultiPartyConferenceUiController
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.WeakGuard
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo
import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceDelegate
import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceErrorType
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallState
import com.ixlevan.rtc.CallEndCategory
import rtc.listener.RtcCallStateListener
import base.BaseView
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * Reached only through the lazily created companion instance, so every caller shares the same
 * status, merging set and controller.
 */
class MultiPartyConferenceManager private constructor() : IMultiPartyConferenceViewModelDelegate() {
    /**
     * One callback instance serves every controller request; each request wraps it together with
     * uiReadyChecker before handing it over.
     */
    private val actionCallback = ActionCallback()
    /**
     * Created on demand by mergeCalls or loadConferenceParties and set to null by
     * dropConferenceSession; every use goes through ?., so UI requests are skipped while it is
     * null.
     */
    private var uiController: IMultiPartyConferenceUiController? = null
    /**
     * Holds the listener from the most recent dropConferenceParty call and only receives deletion
     * failures.
     */
    private var dropCallback: ConferenceEventListener? = null
    /**
     * Holds the listener from the latest mergeCalls or retryAddParticipant call; session and
     * party-add results are reported to it.
     */
    private var mergeCallback: ConferenceActionListener? = null
    /**
     * Passed to the controller and to each wrapped callback, and onCallStateChanged ignores events
     * while its isUiReady() is false.
     */
    private val uiReadyChecker: BaseView = WeakGuard.fixedFlag(true)

    /**
     * Uuids of calls sent to the conference but not yet confirmed by onConferencePartyAdded.
     * Because the set is backed by ConcurrentHashMap, iterating it while it changes does not
     * throw.
     */
    private val mergingCallUuids: MutableSet<String> = Collections.newSetFromMap(
        ConcurrentHashMap()
    )
    private val delegates: MutableSet<ConferenceDelegate> = Collections.newSetFromMap(
        ConcurrentHashMap()
    )
    /**
     * Moves from NONE through CREATING_CONFERENCE_SESSION, CREATING_CONFERENCE_CALL and MERGING to
     * JOINED_CONFERENCE or COMPLETED. It returns to NONE on session failure or whenever
     * clearMergingCall runs.
     */
    private var conferenceCallStatus: EMultiPartyConferenceCallStatus =
        EMultiPartyConferenceCallStatus.NONE
    /**
     * Comes from the created session info or from the existing conference call's
     * telephonySessionId, and is used when parties are added or dropped.
     */
    private var sessionId: String? = null

    fun isMergingCall(call: RCRTCCall): Boolean {
        return mergingCallUuids.contains(call.uuid)
    }

    private fun removeMergingCall(uuid: String) {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:59) removeMergingCall Enter")
        mergingCallUuids.remove(uuid)
    }

    private fun addMergingCall(call: RCRTCCall) {
        mergingCallUuids.add(call.uuid)
    }

    /**
     * Empties the set and resets the status together, so no stale merging state survives into the
     * next conference.
     */
    private fun clearMergingCall() {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:64) clearMergingCall Enter")
        mergingCallUuids.clear()
        setConferenceCallStatus(EMultiPartyConferenceCallStatus.NONE)
    }

    fun setConferenceCallStatus(status: EMultiPartyConferenceCallStatus) {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:42) setConferenceCallStatus Status: $status")
        conferenceCallStatus = status
    }

    fun addDelegate(delegate: ConferenceDelegate) {
        delegates.add(delegate)
    }

    fun removeDelegate(delegate: ConferenceDelegate) {
        delegates.remove(delegate)
    }

    private fun hasMergingCalls(): Boolean {
        return mergingCallUuids.isNotEmpty()
    }

    /**
     * Returns true only when the status is neither JOINED_CONFERENCE nor COMPLETED and no call is
     * still merging. For example, with status MERGING and the last merging uuid just removed, this
     * returns true.
     */
    private fun isParticipantListEmpty(): Boolean {
        return when {
            conferenceCallStatus == EMultiPartyConferenceCallStatus.JOINED_CONFERENCE -> false
            conferenceCallStatus == EMultiPartyConferenceCallStatus.COMPLETED -> false
            hasMergingCalls() -> false
            else -> true
        }
    }

    /**
     * Counts the parties in the view model, treating a missing controller or view model as 0. A
     * count of 9 or more blocks merging, so 8 is allowed and 9 is refused.
     */
    private fun isPartyLimitReached(): Boolean {
        val inviteesCount = uiController?.multiPartyConferenceViewModel?.totalCount ?: 0
        return inviteesCount >= 9
    }

    /**
     * The listener is stored first, so results that arrive later through ActionCallback reach it
     * on both paths.
     */
    fun mergeCalls(mergeActionCallback: ConferenceActionListener) {
        mergeCallback = mergeActionCallback
        if (uiController == null) {
            uiController = ControllerFacade.createMultiPartyConferenceUi(this, uiReadyChecker)
        }
        val conferenceCall = VoipCallsManager.getInstance().conferenceCall
        // Without a conference call, nothing is added here; the calls are added only after the
        // session is created and the conference call connects.
        if (conferenceCall == null) {
            // If Voip conference call is null,create a conference session firstly
            createConferenceSession()
        } else {
            // Check if the party count has reached the limit
            if (isPartyLimitReached()) {
                // Notify the failed reason
                mergeActionCallback.onParticipantAction(
                    ConferenceErrorType.MERGING_PARTY_OVER_LIMITED,
                    "",
                    ""
                )
                // Returns without touching the status or the merging set, so a refused merge
                // leaves the conference as it was.
                return
            }

            // The held conference call is resumed before new parties are moved into it.
            if (conferenceCall.isHolded) {
                conferenceCall.unhold()
            }
            movePartyCallsToConference()
            VoipCallsManager.getInstance().switchToMultiConference()
        }
    }

    /**
     * mergeCalls creates the controller before calling this. The status moves to
     * CREATING_CONFERENCE_SESSION even though the session result arrives later in
     * onConferenceSessionCreated.
     */
    private fun createConferenceSession() {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:174) createConferenceSession Enter")
        uiController?.createConferenceSession(
            CallbackWrappers.wrapMultiPartyConferenceAction(
                actionCallback, uiReadyChecker
            )
        )
        setConferenceCallStatus(EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_SESSION)
    }

    /**
     * Move all non-conference calls to conference party list
     * */
    private fun movePartyCallsToConference() {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:132) movePartyCallsToConference Enter")
        // The list may be null, and null entries are skipped; every remaining call is sent to the
        // server and marked as merging.
        VoipCallsManager.getInstance().nonConferenceCalls?.forEach {
            if (it == null) return@forEach
            addParticipant(it)
        }
    }

    fun getConferenceCallStatus(): EMultiPartyConferenceCallStatus {
        return conferenceCallStatus
    }

    /**
     * Registered only after a session has been created successfully.
     */
    private fun registerCallListener() {
        VoipCallsManager.getInstance().addCallStateListener(callListener)
    }

    /**
     * Called when the conference call itself ends, so a later conference registers the listener
     * again.
     */
    private fun unregisterCallListener() {
        VoipCallsManager.getInstance().removeCallStateListener(callListener)
    }

    /**
     * Does nothing when there is no conference call; otherwise the merging calls are ended before
     * the conference call.
     */
    fun endConferenceCall(reason: String, category: CallEndCategory) {
        val conferenceCall = VoipCallsManager.getInstance().conferenceCall
        if (conferenceCall != null) {
            // End all merging calls
            endMergingCalls(reason, category)
            Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:80) endConferenceCall Enter ")
            VoipCallsManager.getInstance().endCall(conferenceCall, reason, category)
        }
    }

    /**
     * Each merging call that can still be found is ended, and clearMergingCall resets the set and
     * the status to NONE. When the set is empty, the status is left unchanged.
     */
    private fun endMergingCalls(reason: String, category: CallEndCategory) {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:86) endMergingCalls Enter")
        mergingCallUuids.forEach { uuid ->
            VoipCallsManager.getInstance().findCallByUuid(uuid)?.end(reason, category)
            clearMergingCall()
        }
    }

    /**
     * With two calls merging, the first confirmation leaves one uuid, giving JOINED_CONFERENCE;
     * the second confirmation empties the set, giving COMPLETED.
     */
    private fun updateConferenceStatus() {
        if (hasMergingCalls()) {
            setConferenceCallStatus(EMultiPartyConferenceCallStatus.JOINED_CONFERENCE)
        } else {
            setConferenceCallStatus(EMultiPartyConferenceCallStatus.COMPLETED)
        }
    }

    /**
     * Attaches to an existing conference call: it makes sure a controller exists, loads that
     * call's parties, adopts its telephonySessionId as sessionId and runs the same connected check
     * as the call listener.
     */
    fun loadConferenceParties() {
        VoipCallsManager.getInstance().conferenceCall?.let { call ->
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:103) loadConferenceParties " +
                    "SessionId: ${call.telephonySessionId}   ${this@MultiPartyConferenceManager}"
            )
            if (uiController == null) {
                uiController = ControllerFacade.createMultiPartyConferenceUi(this, uiReadyChecker)
            }
            uiController?.loadConferenceParties(call.telephonySessionId)
            sessionId = call.telephonySessionId
            handleConferenceConnected(call)
        }
    }

    /**
     * The call is marked as merging as soon as the request is sent, before the server confirms it
     * in onConferencePartyAdded. Sending the same call twice leaves a single entry in the set.
     */
    private fun addParticipant(call: RCRTCCall) {
        val callPartyInfo = CallPartyInfo(call)
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:141) addParticipant Party Id : ${call.partyId}  $callPartyInfo")
        uiController?.addConferenceParty(
            call.uuid, sessionId, call.partyId, call.telephonySessionId,
            callPartyInfo.phoneNumber, CallbackWrappers.wrapMultiPartyConferenceAction(
                actionCallback, uiReadyChecker
            )
        )
        addMergingCall(call)
    }

    /**
     * The controller's answer comes back through onConferencePartyDeleted.
     */
    fun dropConferenceParty(partyId: String, dropActionCallback: ConferenceEventListener) {
        dropCallback = dropActionCallback
        uiController?.dropConferenceParty(
            sessionId, partyId,
            CallbackWrappers.wrapMultiPartyConferenceAction(
                actionCallback, uiReadyChecker
            )
        )
    }

    /**
     * Each registered delegate receives the view model together with the current status; nothing
     * is sent when no view model is available.
     */
    override fun onConferencePartiesUpdate() {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:242) onConferencePartiesUpdate Enter")
        uiController?.multiPartyConferenceViewModel?.let { conferenceViewModel ->
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:244) onConferencePartiesUpdate Count: ${conferenceViewModel.totalCount}"
            )
            for (delegate in delegates) {
                delegate.onConferencePartiesUpdate(conferenceViewModel, getConferenceCallStatus())
            }
        }
    }

    private val callListener: RtcCallStateListener = object : RtcCallStateListener {
        private fun isCallEnded(rcrtcCallState: RCRTCCallState): Boolean {
            return rcrtcCallState == RCRTCCallState.RCRTCCallStateDisconnected || rcrtcCallState == RCRTCCallState.RCRTCCallStateDisconnecting
        }

        override fun onCallStateChanged(
            uuid: String?,
            rcrtcCallState: RCRTCCallState?,
            extras: HashMap<String, String>?
        ) {
            // Events that arrive while the UI guard reports not ready are dropped, not queued.
            if (!uiReadyChecker.isUiReady()) {
                Logger2.info(
                    TAG,
                    "(MultiPartyConferenceManager.kt:263) onCallStateChanged uiReadyChecker is not ready:"
                )
                return
            }
            // Uuids that match no known call, and null states, are ignored.
            VoipServiceManager.getInstance().findCallByUuid(uuid)?.let { call ->
                if (rcrtcCallState == null) {
                    return
                }
                Logger2.debug(
                    TAG,
                    "(MultiPartyConferenceManager.kt:268) onCallStateChanged " +
                        "RcrtcCallState: $rcrtcCallState isConference: ${call.isConference()}"
                )
                // When the conference call ends, the controller is discarded, the merging state
                // and status are reset, and the listener is removed.
                if (call.isConference()) {
                    if (isCallEnded(rcrtcCallState)) {
                        dropConferenceSession()
                        clearMergingCall()
                        unregisterCallListener()
                    } else {
                        // Any other state change of the conference call goes through the connected
                        // check, which acts only during conference call creation.
                        handleConferenceConnected(call)
                    }
                }

                // If add participant during in conference , notify server to add
                if (rcrtcCallState == RCRTCCallState.RCRTCCallStateConnected && isConfAddParty(
                        call
                    )
                ) {
                    Logger2.debug(
                        TAG,
                        "(MultiPartyConferenceManager.kt:280) onCallStateChanged Add party, state: $rcrtcCallState"
                    )
                    // Adding a party from here marks its uuid as merging, which keeps
                    // isParticipantListEmpty false until the server answers.
                    addParticipant(call)
                }
            }
        }

        // Call events are only logged; they change no conference state.
        override fun onCallEvent(uuid: String?, errorCode: Int, errorMsg: String?) {
            val log = "errorCode: $errorCode, errorMsg: $errorMsg"
            Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:287) onCallError $log")
        }
    }

    /**
     * Acts only while the status is CREATING_CONFERENCE_CALL, and setting MERGING afterwards keeps
     * later state changes from moving the parties again. If no non-conference call is left, the
     * new conference call is ended instead.
     */
    private fun handleConferenceConnected(call: RCRTCCall) {
        val rcrtcCallState = call.callState
        if (isConferenceCreatingConnected(call, rcrtcCallState)) {
            if (VoipCallsManager.getInstance().nonConferenceCalls.isEmpty()) {
                endConferenceCall("Call is empty", CallEndCategory.END_BY_UI)
            } else {
                // move all non-conference calls to conference party list
                movePartyCallsToConference()
                setConferenceCallStatus(EMultiPartyConferenceCallStatus.MERGING)
            }
        }
    }

    private fun isConferenceCreatingConnected(
        call: RCRTCCall,
        rcrtcCallState: RCRTCCallState
    ): Boolean {
        return conferenceCallStatus == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL && call.isConference() && rcrtcCallState == RCRTCCallState.RCRTCCallStateConnected
    }

    /**
     * Clearing the reference makes the next mergeCalls or loadConferenceParties create a fresh
     * controller.
     */
    private fun dropConferenceSession() {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:297) dropConferenceSession Enter")
        uiController?.dropConferenceSession()
        uiController = null
    }

    /**
     * The participant is removed even when the call can no longer be found, and that removal can
     * end the whole conference if no party remains.
     */
    fun cancelCall(partyId: String, uuid: String) {
        Logger2.debug(
            TAG,
            "(MultiPartyConferenceManager.kt:199) cancelCall Uuid: $uuid  partyId:$partyId"
        )
        // 如果该电话还活着，需要先结束掉来电
        VoipCallsManager.getInstance().findCallByUuid(uuid)?.let { call ->
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:202) cancelCall Call.endCall(); "
            )
            VoipCallsManager.getInstance().endCall(
                call,
                "add participant failure",
                CallEndCategory.END_BY_OTHERS
            )
        }
        removeParticipant(partyId, uuid)
    }

    /**
     * Replaces the merge listener, so later add results are reported to this one.
     */
    fun retryAddParticipant(partyId: String, uuid: String, retryActionCallback: ConferenceActionListener) {
        mergeCallback = retryActionCallback
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:230) retry PartyId: $uuid")
        VoipCallsManager.getInstance().findCallByUuid(uuid)?.let { call ->
            addParticipant(call)
        } ?: kotlin.run {
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:235) retry Can not find the call"
            )
            retryActionCallback.onParticipantAction(
                ConferenceErrorType.CANNOT_FIND_CALL,
                uuid,
                partyId
            )
            // A call that is gone is reported first and then removed, which can end the
            // conference.
            removeParticipant(partyId, uuid)
        }
    }

    /**
     * The uuid leaves the merging set before the emptiness check, so removing the last pending
     * party during MERGING ends the conference.
     */
    private fun removeParticipant(partyId: String, uuid: String) {
        removeMergingCall(uuid)
        Logger2.debug(
            TAG,
            "(MultiPartyConferenceManager.kt:210) removeParticipant " +
                "DeleteConferenceParty partyId: $partyId, isParticipateListEmpty: ${isParticipantListEmpty()}"
        )
        // Delete the party from participant list
        uiController?.deleteConferenceParty(partyId)

        // Participant can not be empty during in conference
        if (isParticipantListEmpty()) {
            endConferenceCall(
                "participant list is empty",
                CallEndCategory.END_BY_OTHERS
            )
        }
    }

    /**
     * A null uuid returns right after logging.
     */
    private fun abandonCall(uuid: String?) {
        Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:252) abandonCall Uuid: $uuid")
        val call = VoipCallsManager.getInstance().findCallByUuid(uuid ?: return)
        if (call != null) {
            Logger2.debug(TAG, "(MultiPartyConferenceManager.kt:255) abandonCall Call abandon")
            call.abandon()
        }
    }

    /**
     * Receives the controller's results for session creation, party add and party delete, and
     * turns them into status changes and listener notifications.
     */
    private inner class ActionCallback : IMultiPartyConferenceActionCallback() {
        override fun onConferenceSessionCreated(
            isSuccess: Boolean,
            sessionInfo: IMultiPartyConferenceSessionInfo
        ) {
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:316) onConferenceSessionCreated isSuccess: $isSuccess"
            )
            // A failed session returns the status to NONE and tells the merge listener.
            if (!isSuccess) {
                setConferenceCallStatus(EMultiPartyConferenceCallStatus.NONE)
                mergeCallback?.onConferenceStateChanged(ConferenceErrorType.CREATING_SESSION_FAILED)
            } else {
                sessionId = sessionInfo.id
                val alivePartyCalls = VoipCallsManager.getInstance().nonConferenceCalls
                // With no live calls left, the session id is kept but no listener is registered
                // and no call is dialed, so the status stays CREATING_CONFERENCE_SESSION.
                if (alivePartyCalls.isNullOrEmpty()) {
                    Logger2.info(
                        TAG,
                        "(MultiPartyConferenceManager.kt:324) onConferenceSessionCreated SUCCESS : not alive call"
                    )
                    return
                }
                // Registering before dialing ensures that the conference call's move to connected
                // is seen by handleConferenceConnected.
                registerCallListener()
                // Create voice call for conference
                VoipServiceManager.getInstance()
                    .makeCallWithDefaults(sessionInfo.voiceCallToken)
                // Marking the live calls as merging now keeps isParticipantListEmpty false while
                // the conference call is still connecting.
                for (call in alivePartyCalls) {
                    addMergingCall(call)
                }
                setConferenceCallStatus(EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL)
            }
        }

        override fun onConferencePartyAdded(
            isSuccess: Boolean,
            uuid: String,
            sessionId: String,
            partyId: String,
            partySessionId: String
        ) {
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:338) onConferencePartyAdded " +
                    "isSuccess: $isSuccess" + " uuid:" + uuid + " partyId:" + partyId
            )
            // On success, the party now lives inside the conference, so the original call is
            // abandoned and the status is recomputed from the remaining merging calls.
            if (isSuccess) {
                // Call joined conference successful , remove from the merging calls set
                removeMergingCall(uuid)
                // Abandon the call for the new party
                abandonCall(uuid)
                updateConferenceStatus()
            } else {
                // Without a listener, the failed party is cancelled here; with one, the failure is
                // reported and the listener decides between cancelCall and retryAddParticipant.
                if (mergeCallback == null) {
                    // No callback to report to, need to cancel the call automatically
                    cancelCall(partyId, uuid)
                }
                mergeCallback?.onParticipantAction(
                    ConferenceErrorType.MERGING_PARTY_FAILED,
                    uuid,
                    partyId
                )
            }
        }

        override fun onConferencePartyDeleted(
            isSuccess: Boolean,
            sessionId: String,
            partyId: String
        ) {
            Logger2.debug(
                TAG,
                "(MultiPartyConferenceManager.kt:352) onConferencePartyDeleted isSuccess: $isSuccess partyId:$partyId"
            )
            // Successful deletions produce no notification; only failures reach dropCallback.
            if (!isSuccess) {
                dropCallback?.onConferenceUpdated(ConferenceErrorType.DELETING_PARTY_FAILED)
            }
        }
    }

    companion object {
        private const val TAG = "MultiPartyConferenceManager"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        private val instanceLazy: Lazy<MultiPartyConferenceManager> = lazy {
            MultiPartyConferenceManager()
        }

        @JvmStatic
        val instance: MultiPartyConferenceManager
            get() = instanceLazy.value
    }
}
