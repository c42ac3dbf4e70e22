/*
 * Keeps the call-party panel of the active-call screen in step with the VoIP call manager and with
 * contact lookup. The shared state is a map from call uuid to CallPartyInfo. loadAllCalls fills
 * it, matched contacts are written back into its entries, and state changes update or drop them.
 * Each change goes to the single-call, multi-call or conference controller that fits the active
 * call type, and their listeners forward results to the view only while it is active. refresh
 * registers the call-manager listeners, so it must run first; destroy or a null active call
 * removes them.
 */
package com.selvedex.phone.telephony.activecall.callparty;

import android.text.TextUtils;
import android.view.View;

import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactMatchUiController;
import com.selvedex.core.IEmailContactMatchedModel;
import com.selvedex.core.IPhoneContactMatchedModel;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.fcm.voip.OngoingCallNotificationHandler;
import com.selvedex.phone.telephony.activecall.ActiveCallError;
import com.selvedex.phone.telephony.activecall.CallType;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallListener;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallPresenter;
import com.selvedex.phone.telephony.activecall.callparty.conference.ConferenceCallState;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartiesListener;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartiesUiController;
import com.selvedex.phone.telephony.activecall.callparty.multicalls.MultiCallPartyList;
import com.selvedex.phone.telephony.activecall.callparty.singlecall.SingleCallPartyListener;
import com.selvedex.phone.telephony.activecall.callparty.singlecall.SingleCallPartyUiController;
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rcrtc.RCRTCCallInfo;
import com.ixlevan.rcrtc.RCRTCCallState;
import com.ixlevan.rtc.CallActionDataKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import listener.ActiveCallChangeListener;
import listener.CallActionListener;
import listener.ActiveCallDetailListener;
import listener.ActiveCallTypeListener;
import rtc.listener.RtcCallStateListener;

public class CallPartiesPresenter {
    private static final String TAG = "CallPartiesPresenter";

    /**
     * Keys that updateCallParamNames writes into the active call's params: the user's own name and
     * the matched contact's name.
     */
    private static final String KEY_FROM_NAME = "CallParamKeyFromName";
    private static final String KEY_TO_NAME = "CallParamKeyToName";

    private final CallPartiesView2 view;
    private final IContactMatchUiController contactMatchUiController;
    private final MultiCallPartiesUiController multiCallsController;
    private final ConferenceCallPresenter conferenceController;

    /**
     * Receives contact-lookup results started by loadContact. Only the single-contact success and
     * failure callbacks act; the phone and email list callbacks do nothing here.
     */
    private final IContactMatchDelegate contactMatchDelegate = new IContactMatchDelegate() {
        @Override
        public void onPhoneContactsMatchedResult(ArrayList<IPhoneContactMatchedModel> arrayList) {
        }

        @Override
        public void onEmailContactsMatchedResult(ArrayList<IEmailContactMatchedModel> arrayList) {
        }

        @Override
        public void onContactMatchedSuccess(String phoneNumber, IContact contact) {
            // The contact's name goes into the active call's params even when no cached party has
            // this number.
            String fromName = null;
            if (contact != null) {
                fromName = contact.getDisplayName();
            }
            updateCallParamNames(fromName);
            // Every cached entry with exactly this number gets the contact, so two calls to the
            // same number are both updated by one match.
            List<CallPartyInfo> partyInfoList = matchContacts(phoneNumber, contact);
            if (partyInfoList == null || partyInfoList.isEmpty()) {
                return;
            }
            for (CallPartyInfo callPartyInfo : partyInfoList) {
                OngoingCallNotificationHandler voipCallHandler = GlipNotificationHub.getInstance().getVoipCallHandler();
                // The ongoing-call notification gets the contact only when a handler exists. The
                // party is pushed to the current controller either way.
                if (contact != null && voipCallHandler != null) {
                    RCRTCCall voipCall = VoipCallsManager.getInstance().findCallByUuid(callPartyInfo.getUuid());
                    voipCallHandler.updateCallerInfo(contact, callPartyInfo, voipCall);
                }
                addCallParty(callPartyInfo);
            }
        }

        @Override
        public void onContactMatchedFailed(String phoneNumber) {
            // A failed match still writes the user's own name into the call params and leaves any
            // earlier to-name in place.
            updateCallParamNames(null);
        }
    };

    /**
     * Forwards single-call party changes to the view, dropping them while the view is inactive.
     */
    private SingleCallPartyListener singleCallListener = new SingleCallPartyListener() {
        @Override
        public void onCallPartyChanged(CallPartyInfo callPartyInfo) {
            if (view.isActive()) {
                view.onSingleCallPartyChanged(callPartyInfo);
            }
        }
    };

    private final SingleCallPartyUiController singleCallController;

    /**
     * Call-detail updates only refresh the multi-call timer; the call type and call arguments are
     * not used.
     */
    private ActiveCallDetailListener callStatusListener = (callType, activeCall, startTimeMs) -> onCallStatusChanged(callType, activeCall, startTimeMs);

    /**
     * A null active call means the calls are gone, so all listeners are removed; otherwise the new
     * active call is routed by type.
     */
    private ActiveCallChangeListener activeCallListener = (activeCall -> onActiveCallChanged(activeCall));

    private MultiCallPartiesListener multiCallsListener = new MultiCallPartiesListener() {
        @Override
        public void onDataSourceSet(MultiCallPartyList partyList) {
            if (view.isActive()) {
                view.onMultiCallPartyUpdated(partyList);
            }
        }

        @Override
        public void onCallPartySelected(ActiveCallError error) {
            if (view.isActive()) {
                view.onActiveCallUpdated(error);
            }
        }

        @Override
        public void onItemUpdated(int position, boolean holding) {
            if (view.isActive()) {
                view.onMultiCallHoldChanged(position, holding);
            }
        }
    };

    private ConferenceCallListener conferenceListener = new ConferenceCallListener() {
        @Override
        public void onConferenceParticipantAdded(ConferenceCallState state) {
            if (view.isActive()) {
                view.onConferenceParticipantAdded(state);
            }
        }

        @Override
        public void onConferenceParticipantUpdated(ConferenceCallState state) {
            if (view.isActive()) {
                view.onConferenceParticipantUpdated(state);
            }
        }

        @Override
        public void onConferenceParticipantRemoved(ConferenceCallState state) {
            if (view.isActive()) {
                view.onConferenceParticipantRemoved(state);
            }
        }
    };

    /**
     * Per-call state listener. It updates the cached entry and routes the state to the current
     * controller, then reloads contacts for every call so that newly seen calls get cache entries.
     */
    private RtcCallStateListener callStateListener = new RtcCallStateListener() {
        // Disconnecting counts as terminated as well, so an entry is dropped as soon as teardown
        // starts, not only once it ends.
        private boolean isTerminated(RCRTCCallState state) {
            return state == RCRTCCallState.RCRTCCallStateDisconnected || state == RCRTCCallState.RCRTCCallStateDisconnecting;
        }

        private void dispatchCallState(String uuid, RCRTCCallState state) {
            if (!view.isActive()) {
                return;
            }
            // States for uuids the service manager cannot resolve are dropped.
            RCRTCCall rcrtcCall = VoipServiceManager.getInstance().findCallByUuid(uuid);
            if (rcrtcCall == null) {
                return;
            }
            // The cache is updated before the controller is told, so controllers reading the map
            // see the new state or the removed entry.
            updatePartyInfo(rcrtcCall);
            CallType activeCallType = VoipCallsManager.getInstance().getActiveCallType();
            // Any other call type, such as NONE, is not dispatched.
            switch (activeCallType) {
                case SINGLE:
                case PAGING_GROUP:
                    singleCallController.updateCallState(rcrtcCall, state);
                    break;
                case WARM_TRANSFER:
                case MULTI_CALL:
                    multiCallsController.onCallStateChanged(rcrtcCall, state);
                    break;
                case MULTI_CONFERENCE:
                    conferenceController.onCallStateChanged(rcrtcCall, state);
                    break;
            }
        }

        private void updatePartyInfo(RCRTCCall rcrtcCall) {
            if (rcrtcCall == null) {
                return;
            }
            // Only calls already cached by loadContact are touched. A state for an unseen call
            // creates nothing here; the loadAllCalls that follows does that.
            if (!callPartyInfos.containsKey(rcrtcCall.getUuid())) {
                return;
            }

            if (isTerminated(rcrtcCall.getCallState())) {
                callPartyInfos.remove(rcrtcCall.getUuid());
            } else {
                CallPartyInfo callPartyInfo = callPartyInfos.get(rcrtcCall.getUuid());
                callPartyInfo.setCallState(rcrtcCall.getCallState());
                callPartyInfos.put(rcrtcCall.getUuid(), callPartyInfo);
            }
        }

        @Override
        public void onCallStateChanged(String uuid, RCRTCCallState state, HashMap<String, String> hashMap) {
            dispatchCallState(uuid, state);
            // This runs even while the view is inactive, because only dispatchCallState checks
            // isActive. Unmatched parties are therefore looked up again on every state change.
            loadAllCalls();
        }

        @Override
        public void onCallEvent(String uuid, int event, String extraInfo) {
        }
    };

    /**
     * A NONE type is ignored. Any other type triggers a full refresh, which also registers the
     * listeners again.
     */
    private ActiveCallTypeListener callTypeListener = new ActiveCallTypeListener() {
        @Override
        public void onActiveCallTypeChanged(CallType callType) {
            if (callType == CallType.NONE) {
                return;
            }
            if (view.isActive()) {
                refresh();
            }
        }
    };

    /**
     * Success and failure run the same hold check, so the multi-call list re-reads the hold state
     * even when a hold or unhold fails.
     */
    private CallActionListener callActionListener = new CallActionListener() {
        @Override
        public void onCallActionSuccess(RCRTCCall rcrtcCall, RCRTCCallActionType callActionType, HashMap<CallActionDataKey, String> hashMap, CallState callState) {
            handleHoldAction(rcrtcCall, callActionType);
        }

        @Override
        public void onCallActionError(RCRTCCall rcrtcCall, RCRTCCallActionType callActionType, CallState callState, int errorCode, String errorMsg) {
            handleHoldAction(rcrtcCall, callActionType);
        }
    };

    /**
     * Cache of parties keyed by call uuid. loadContact creates entries, contact matches and state
     * changes update them, and terminated calls are removed. destroy does not clear it.
     */
    private final Map<String, CallPartyInfo> callPartyInfos;

    /**
     * The view must also be an Android View, because loadContact casts it to get a Context. The
     * contact-match controller is bound to both the delegate and the view.
     */
    CallPartiesPresenter(CallPartiesView2 view) {
        callPartyInfos = new HashMap<>();
        this.view = view;
        contactMatchUiController = ControllerFacade.createContactMatchUi(contactMatchDelegate, view);

        singleCallController = new SingleCallPartyUiController(singleCallListener);
        multiCallsController = new MultiCallPartiesUiController(multiCallsListener);
        conferenceController = new ConferenceCallPresenter(conferenceListener);
    }

    /**
     * The single-call controller has its party replaced. The multi-call and conference controllers
     * update one entry among several. NONE and unlisted types are skipped.
     */
    private void addCallParty(CallPartyInfo callPartyInfo) {
        CallType callType = VoipCallsManager.getInstance().getActiveCallType();
        switch (callType) {
            case SINGLE:
            case PAGING_GROUP:
                singleCallController.setParty(callPartyInfo);
                break;
            case WARM_TRANSFER:
            case MULTI_CALL:
                multiCallsController.onCallPartyUpdated(callPartyInfo);
                break;
            case MULTI_CONFERENCE:
                conferenceController.onCallPartyUpdated(callPartyInfo);
                break;
        }
    }

    /**
     * Only multi-call and warm-transfer screens show a per-party timer, and it gets the new start
     * time only while the view is active.
     */
    private void refreshMultiCallTimer(long startTimeMs) {
        CallType callType = VoipCallsManager.getInstance().getActiveCallType();
        if (callType == CallType.MULTI_CALL || callType == CallType.WARM_TRANSFER) {
            if (view.isActive()) {
                multiCallsController.onActivePartyIdChanged(startTimeMs);
            }
        }
    }

    private void handleHoldAction(RCRTCCall rcrtcCall, RCRTCCallActionType callActionType) {
        if (RCRTCCallActionType.RCRTCHold == callActionType || RCRTCCallActionType.RCRTCUnhold == callActionType) {
            CallType callType = VoipCallsManager.getInstance().getActiveCallType();
            if (view.isActive() && (callType == CallType.MULTI_CALL || callType == CallType.WARM_TRANSFER)) {
                multiCallsController.onCallHoldChanged(rcrtcCall);
            }
        }
    }

    /**
     * Builds one element per non-conference call, in the manager's order, looked up by uuid in the
     * map. A null map gives an empty list.
     */
    private ArrayList<CallPartyInfo> buildConferenceParties(Map<String, CallPartyInfo> callPartyInfoMap) {
        ArrayList<CallPartyInfo> partyInfoList = new ArrayList<>();
        if (callPartyInfoMap != null) {
            List<RCRTCCall> calls = VoipCallsManager.getInstance().getNonConferenceCalls();
            for (RCRTCCall call : calls) {
                partyInfoList.add(callPartyInfoMap.get(call.getUuid()));
            }
        }
        return partyInfoList;
    }

    /**
     * Only startTimeMs is used; the call type and the call object are not read.
     */
    private void onCallStatusChanged(CallType callType, RCRTCCall activeCall, long startTimeMs) {
        refreshMultiCallTimer(startTimeMs);
    }

    private void onActiveCallChanged(RCRTCCall activeCall) {
        if (activeCall == null) {
            unregisterListeners();
        } else {
            updateActiveCall(activeCall);
        }
    }

    /**
     * Each call's loadContact makes sure a cache entry exists and may start a lookup.
     */
    private void loadAllCalls() {
        List<RCRTCCall> callList = VoipCallsManager.getInstance().getCallsList();
        for (RCRTCCall call : callList) {
            loadContact(call);
        }
    }

    private void loadContact(RCRTCCall call) {
        RCRTCCallInfo callInfo = call.getCallInfo();
        // Calls without call info are logged and get no cache entry.
        if (callInfo == null) {
            Logger2.error(TAG, new StringBuffer().append("(CallPartiesPresenter.java:146) loadContact ").append("RcrtcCallInfo is null").toString());
            return;
        }
        // An entry is created once per uuid and then reused, so contact data filled in earlier
        // survives later loads.
        CallPartyInfo callPartyInfo = callPartyInfos.get(call.getUuid());
        if (callPartyInfo == null) {
            callPartyInfo = new CallPartyInfo(call);
            callPartyInfos.put(call.getUuid(), callPartyInfo);
        }
        // Anonymous callers, parties that already have a contact and conference-labelled entries
        // start no lookup. Any other party is queried again on each load until a contact is
        // attached.
        if (callPartyInfo.isAnonymous() || callPartyInfo.getContact() != null || callPartyInfo.isConference()) {
            return;
        }
        Logger2.debug(TAG, new StringBuffer().append("(CallPartiesPresenter.java:155) loadContact ").append(new StringBuilder().append("CallPartyInfo: ").append(callPartyInfo).toString()).toString());
        // The lookup uses the raw number and the display text with the anonymous label turned off.
        // Results arrive later in contactMatchDelegate.
        contactMatchUiController.matchContactByPhoneNumberAndName(callPartyInfo.getPhoneNumber(), callPartyInfo.getDisplayText(((View) view).getContext(), Boolean.FALSE), EContactQueryType.ALL_CONTACT);
    }

    /**
     * Returns null when either argument is null. Otherwise it returns every cached entry whose
     * stored number equals phoneNumber as a plain string, with no normalising: "+15551234" does
     * not match "5551234".
     */
    private List<CallPartyInfo> matchContacts(String phoneNumber, IContact contact) {
        if (phoneNumber != null && contact != null) {
            List<CallPartyInfo> resultList = new ArrayList<>();
            Set<String> callPartyInfoKeySet = callPartyInfos.keySet();
            Iterator<String> iterator = callPartyInfoKeySet.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                CallPartyInfo callPartyInfo = callPartyInfos.get(key);
                if (callPartyInfo.getPhoneNumber().equals(phoneNumber)) {
                    callPartyInfo.updateFromContact(contact);
                    callPartyInfos.put(key, callPartyInfo);
                    resultList.add(callPartyInfo);
                }
            }
            return resultList;
        }
        return null;
    }

    /**
     * Five listeners go onto the call manager. unregisterListeners removes the same instances, so
     * these fields must not be reassigned.
     */
    private void registerListeners() {
        VoipCallsManager.getInstance().addActiveCallTypeListener(callTypeListener);
        VoipCallsManager.getInstance().addCallActionListener(callActionListener);
        VoipCallsManager.getInstance().addActiveCallChangeListener(activeCallListener);
        VoipCallsManager.getInstance().addActiveCallDetailListener(callStatusListener);
        VoipCallsManager.getInstance().addCallStateListener(callStateListener);
    }

    /**
     * toName is the matched contact's name. The from-name is always the user's own profile name.
     */
    private void updateCallParamNames(String toName) {
        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        // The match result may arrive after the call has already ended
        if (call == null || call.isIncomingCall()) {
            return;
        }
        HashMap<String, String> callParams = call.getCallParams();
        if (callParams == null) {
            return;
        }
        // A null or empty name leaves any earlier to-name in the params.
        if (!TextUtils.isEmpty(toName)) {
            callParams.put(KEY_TO_NAME, toName);
        }
        callParams.put(KEY_FROM_NAME, CommonProfileInformation.getUserDisplayName());
        // The changed map is handed back through setCallParams.
        call.setCallParams(callParams);
    }

    /**
     * Rebuilds the controller for the current type from the cache. Single calls reset to the
     * active call's entry, multi calls get the whole map, and conferences get the built list plus
     * the conference status and call state.
     */
    private void refreshCallParties() {
        if (view.isActive()) {
            CallType callType = VoipCallsManager.getInstance().getActiveCallType();
            RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
            switch (callType) {
                case SINGLE:
                case PAGING_GROUP:
                    singleCallController.resetParty(callPartyInfos.get(activeCall.getUuid()));
                    break;
                case WARM_TRANSFER:
                case MULTI_CALL:
                    multiCallsController.refreshParties(callPartyInfos);
                    break;
                case MULTI_CONFERENCE:
                    conferenceController.updateFromParticipants(buildConferenceParties(callPartyInfos), MultiPartyConferenceManager.getInstance().getConferenceCallStatus(), VoipCallsManager.getInstance().getConferenceCall().getCallState());
                    break;
            }
        }
    }

    private void unregisterListeners() {
        VoipCallsManager.getInstance().removeActiveCallTypeListener(callTypeListener);
        VoipCallsManager.getInstance().removeCallActionListener(callActionListener);
        VoipCallsManager.getInstance().removeActiveCallChangeListener(activeCallListener);
        VoipCallsManager.getInstance().removeActiveCallDetailListener(callStatusListener);
        VoipCallsManager.getInstance().removeCallStateListener(callStateListener);
    }

    /**
     * Routes a new active call by type. Single calls take the cached entry for the active uuid,
     * which is null when none is cached. Multi calls add the call. Conferences pass it to
     * onConferenceEnded.
     */
    private void updateActiveCall(RCRTCCall call) {
        Logger2.debug(TAG, new StringBuffer().append("(CallPartiesPresenter.java:228) updateActiveCall ").append("Enter").toString());
        if (view.isActive()) {
            if (call == null) {
                return;
            }
            CallType callType = VoipCallsManager.getInstance().getActiveCallType();
            switch (callType) {
                case SINGLE:
                case PAGING_GROUP: {
                    String uuid = VoipCallsManager.getInstance().getActiveCall().getUuid();
                    CallPartyInfo callPartyInfo = callPartyInfos.get(uuid);
                    singleCallController.updateParty(callPartyInfo);
                    break;
                }
                case WARM_TRANSFER:
                case MULTI_CALL:
                    multiCallsController.onCallAdded(call);
                    break;
                case MULTI_CONFERENCE:
                    conferenceController.onConferenceEnded(call);
                    break;
            }
        }
    }

    /**
     * Entry point from the view. With no active call nothing is registered. The order matters:
     * register listeners, then load so entries exist and lookups start, then rebuild the
     * controllers from those entries.
     */
    void refresh() {
        if (VoipCallsManager.getInstance().getActiveCall() == null) {
            return;
        }
        registerListeners();
        loadAllCalls();
        refreshCallParties();
    }

    /**
     * Conference view-model updates are forwarded only while a conference call exists, together
     * with that call's state.
     */
    void onConferenceStatusChanged(IMultiPartyConferenceViewModel multiPartyConferenceViewModel, EMultiPartyConferenceCallStatus status) {
        RCRTCCall conferenceCall = VoipCallsManager.getInstance().getConferenceCall();
        if (conferenceCall != null) {
            conferenceController.updateFromViewModel(multiPartyConferenceViewModel, status, conferenceCall.getCallState());
        }
    }

    /**
     * A hold toggle from the multi-call list goes straight to its controller.
     */
    void onMultiCallHoldChanged(int id, boolean holding) {
        multiCallsController.switchActiveCallManually(id, holding);
    }

    /**
     * Removes the manager listeners; the party cache and the controllers are left as they are.
     */
    public void destroy() {
        unregisterListeners();
    }
}
