/*
 * Keeps the list of call parties shown while several VoIP calls exist, building or patching a
 * MultiCallPartyList from the calls held by VoipCallsManager and handing each change to the
 * MultiCallPartiesListener. Full rebuilds go through refreshParties, which reuses contacts already
 * resolved for matching call ids. Call-state, contact, hold and active-party events each update
 * one row in place and report only that row's index. Manual switching is gated by
 * switchingInProgress and the conference status; the flag is raised before the switch request and
 * cleared in either callback, so a second request through this controller is ignored until the
 * first one answers.
 */
package com.selvedex.phone.telephony.activecall.callparty.multicalls;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selvedex.core.IContact;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.phone.telephony.activecall.ActiveCallError;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import call.launcher.CallAnalyticsTracker;
import listener.SwitchCallback;

public class MultiCallPartiesUiController {
    private static final String LOG_TAG = "MultiCallPartiesUiController";

    private MultiCallPartyList partyList;
    private MultiCallPartiesListener multiCallView;
    /**
     * True from just before the switch request until either callback runs; while true,
     * isSwitchable returns false.
     */
    private boolean switchingInProgress = false;

    public MultiCallPartiesUiController(MultiCallPartiesListener multiCallView) {
        this.multiCallView = multiCallView;
        partyList = new MultiCallPartyList();
    }

    /**
     * build multiCall item list with keeping state in old list
     */
    private ArrayList<CallPartyInfo> buildPartyListKeepingState(@NonNull Map<String, CallPartyInfo> oldPartyInfoMap) {
        // Each call gets a fresh CallPartyInfo, and the contact of the old entry with the same
        // uuid is copied in so a contact already resolved is not lost on rebuild.
        ArrayList<CallPartyInfo> partyInfos = new ArrayList<>();
        RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
        ArrayList<RCRTCCall> calls = VoipCallsManager.getInstance().getCallsList();

        // Returning null leaves the list empty, because setParties clears first and then stops on
        // a null argument.
        if (calls == null || activeCall == null) {
            Logger2.error(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:89) buildMultiCallItemList ")
                    .append("Call is null").toString());
            return null;
        }

        for (RCRTCCall call : calls) {
            // The active flag compares object references rather than uuids, so it depends on
            // getActiveCall returning the same instance that getCallsList holds.
            CallPartyInfo partyInfo = new CallPartyInfo(call, activeCall == call);
            if (oldPartyInfoMap.containsKey(call.getUuid())) {
                IContact contact = oldPartyInfoMap.get(call.getUuid()).getContact();
                partyInfo.updateFromContact(contact);
            }
            partyInfos.add(partyInfo);
        }
        return partyInfos;
    }

    /**
     * Builds contact-less entries for every current call; onCallAdded reads only their start time,
     * hold flag and call state. Unlike the rebuild above, this path has no null check on the calls
     * list.
     */
    private List<CallPartyInfo> buildPartyListFromCalls() {
        List<CallPartyInfo> partyInfos = new ArrayList<>();
        for (RCRTCCall call : VoipCallsManager.getInstance().getCallsList()) {
            CallPartyInfo partyInfo = new CallPartyInfo(call);
            partyInfos.add(partyInfo);
        }
        return partyInfos;
    }

    /**
     * Both outcomes clear switchingInProgress; success also records the switch for analytics, and
     * failure reports SWITCH_CALL_FAILED to the view.
     */
    private SwitchCallback switchCallListener = new SwitchCallback() {
        @Override
        public void onSwitchCompleted() {
            Logger2.info(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:139) onSwitchActiveCallSuccess ")
                    .append("Enter").toString());
            switchingInProgress = false;
            CallAnalyticsTracker.trackMultipleCallsSwitch();
        }

        @Override
        public void onSwitchFailed() {
            Logger2.info(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:146) onSwitchActiveCallFailed ")
                    .append("Enter").toString());
            multiCallView.onCallPartySelected(ActiveCallError.SWITCH_CALL_FAILED);
            switchingInProgress = false;
        }
    };

    public boolean isSwitchable() {
        EMultiPartyConferenceCallStatus conferenceCallStatus = MultiPartyConferenceManager.getInstance().getConferenceCallStatus();
        // Any conference status other than NONE or COMPLETED blocks switching, as does a pending
        // switch.
        return !switchingInProgress && (conferenceCallStatus == EMultiPartyConferenceCallStatus.NONE
                || conferenceCallStatus == EMultiPartyConferenceCallStatus.COMPLETED);
    }

    public void refreshParties(@NonNull Map<String, CallPartyInfo> oldPartyInfoMap) {
        // Example: if the map holds a contact for uuid "a", the rebuilt row for call "a" keeps
        // that contact while a new call "b" starts without one; the listener then receives the
        // same partyList instance.
        partyList.setParties(buildPartyListKeepingState(oldPartyInfoMap));
        multiCallView.onDataSourceSet(partyList);
    }

    /**
     * index must be within 0..getCount()-1, since getItem() reads the list directly and throws
     * outside that range.
     */
    public void switchActiveCallManually(int index, boolean hasNetwork) {
        if (!isSwitchable()) {
            Logger2.debug(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:104) switchActiveCallManually ")
                    .append("Switchable is false").toString());
            return;
        }
        if (!hasNetwork) {
            Logger2.debug(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:108) switchActiveCallManually ")
                    .append("Without network").toString());
            multiCallView.onCallPartySelected(ActiveCallError.WITHOUT_NETWORK);
            return;
        }
        // The second argument is ignored by getItem, and an index outside 0..getCount()-1 throws
        // here rather than reaching the null check below.
        CallPartyInfo chooseParty = partyList.getItem(index, false);
        RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();

        if (chooseParty == null || activeCall == null) {
            return;
        }

        // hasNetwork is always true at this point. Picking the party that is already active only
        // logs.
        if (!TextUtils.equals(chooseParty.getUuid(), activeCall.getUuid()) && hasNetwork) {
            // The current active call must be connected before switching; otherwise the view gets
            // CANNOT_SWITCH_CALL and the flag stays false.
            if (activeCall.getCallState() != RCRTCCallState.RCRTCCallStateConnected) {
                Logger2.debug(LOG_TAG, new StringBuffer()
                        .append("(MultiCallPartiesUiController.java:117) switchActiveCallManually ")
                        .append("Can not switch " +
                        " as the active call is not connected").toString());
                multiCallView.onCallPartySelected(ActiveCallError.CANNOT_SWITCH_CALL);
                return;
            }
            // Raised before the request so that a callback arriving during the call itself still
            // clears it afterwards.
            switchingInProgress = true;
            VoipCallsManager.getInstance().switchActiveCallManually(chooseParty.getUuid(), switchCallListener);
            String action = "Switch to " + chooseParty.toString();
            Logger2.debug(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:122) switchActiveCallManually ")
                    .append(action).toString());
        } else {
            Logger2.debug(LOG_TAG, new StringBuffer()
                    .append("(MultiCallPartiesUiController.java:125) switchActiveCallManually ")
                    .append("Don't need to switch").toString());
        }
    }

    public void onCallAdded(RCRTCCall call) {
        // Only rows already in partyList are updated and none are added or removed, so a new call
        // shows up as a row only after refreshParties; the given call is treated as the active
        // one.
        partyList.updateFromCalls(call, buildPartyListFromCalls());
        multiCallView.onDataSourceSet(partyList);
    }

    public void onCallStateChanged(RCRTCCall call, RCRTCCallState state) {
        // A negative index means no row has this call's uuid, and the view is not notified; the
        // handlers below follow the same rule.
        int index = partyList.updateCallStateAndGetIndex(call, state);
        if (index >= 0) {
            multiCallView.onItemUpdated(index, true);
        }
    }

    public void onCallPartyUpdated(CallPartyInfo partyInfo) {
        int index = partyList.updateContactAndGetIndex(partyInfo);
        if (index >= 0) {
            multiCallView.onItemUpdated(index, false);
        }
    }

    public void onActivePartyIdChanged(long partyId) {
        // partyId is stored as the start time of the active row, and every other row's start time
        // is reset to 0.
        int index = partyList.updateActivePartyId(partyId);
        if (index >= 0) {
            multiCallView.onItemUpdated(index, true);
        }
    }

    public void onCallHoldChanged(RCRTCCall call) {
        int index = partyList.updateHoldStateAndGetIndex(call);
        if (index >= 0) {
            multiCallView.onItemUpdated(index, true);
        }
    }
}
