package com.selvedex.phone.telephony.activecall;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.selvedex.core.phone.telephony.ButtonStateInfo;
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType;
import com.selvedex.phone.telephony.activecall.widgets.CallPremiseType;
import com.selvedex.phone.telephony.v2v.PromoteType;
import com.selvedex.phone.telephony.v2v.V2VRcvInfo;
import com.selvedex.uikit.bottomsheet.BottomItemModel;
import com.selvedex.uikit.os.AppLifecycleListener;
import com.ixlevan.rcrtc.RCRTCCall;

import java.util.ArrayList;
import java.util.Set;

import app.audio2.AudioRouteManager;

import base.BaseView;

/**
 * Contract the active call screen implements. It also takes app lifecycle events as an
 * AppLifecycleListener.
 */
public interface ActiveCallView extends BaseView, AppLifecycleListener {

    void showCallerName(String callerName);

    /**
     * Asks whether to switch the call to the carrier number given.
     */
    void showSwitchToCarrierPrompt(String carrierNumber);

    void showCallTitle(@NonNull String callTitle);

    /**
     * The call is parked at the location given (a park orbit's number).
     */
    void showCallParked(@NonNull String location);

    void showCallId(String callId);

    /**
     * This takes a boxed Boolean, unlike setMuteState, so null can reach the implementation.
     */
    void setSpeakerState(Boolean isOpen);

    void setMuteState(boolean isMute);

    /**
     * Resuming (true) or pausing automatic call recording has failed.
     */
    void showAcrActionFailed(boolean resume);

    void showEndCallPrompt();

    void hideCallControls();

    void showCallControls();

    void updateButtonState(@NonNull ButtonStateInfo buttonInfo, CallType callType);

    void showCallEnded();

    /**
     * The account may not pause automatic call recording.
     */
    void showAcrNoPermission();

    void showKeypad(CallPremiseType premiseType);

    /**
     * The call has failed or was dropped, for the reason its premise type tells.
     */
    void showCallFailed(CallPremiseType premiseType);

    void showAddCallPanel();

    /**
     * VoIP calling is not available to place the call.
     */
    void showVoipUnavailable();

    void showBottomMenu(ArrayList<BottomItemModel> menuItemList, @StringRes int stringRes);

    void updateCallStatus(CallQualityLevel level, boolean isPoor);

    void showTransferResult(TransferStatus status);

    void showMergeProgress();

    void hideMergeProgress();

    /**
     * Automatic call recording is on: asks whether to pause it.
     */
    void showAcrAlreadyOn();

    void showMakeCallError(EMakeCallErrorCodeType errorCodeType);

    /**
     * Opens the list of the conference's parties.
     */
    void showParticipants(Set<AudioRouteManager.AudioRoute2> routes, AudioRouteManager.AudioRoute2 activeRoute, String activeSpeaker, Set<String> excludeSet);

    /**
     * Offers the audio routes to pick from. activeRoute and activeSpeaker mark the current
     * selection; excludeSet travels with the route set.
     */
    void showAudioRoutes(Set<AudioRouteManager.AudioRoute2> routes, AudioRouteManager.AudioRoute2 activeRoute, String activeSpeaker, Set<String> excludeSet);

    void updateParticipantSet(AudioRouteManager.AudioRoute2 route, Set<AudioRouteManager.AudioRoute2> removeSet);

    /**
     * The audio route button follows the current route and the routes available.
     */
    void updateAudioSourceResource(AudioRouteManager.AudioRoute2 route, Set<AudioRouteManager.AudioRoute2> routes);

    void showCallError(ActiveCallError error);

    void hideRecordingIndicator();

    void showCallType(CallType type);

    void bindRtcCall(@NonNull RCRTCCall rcrtcCall);

    /**
     * When isShown is false, the duration need not be displayed.
     */
    void updateCallDuration(boolean isShown, long duration);

    void showRecordingStarted();

    /**
     * Tells the user, on the first tap of Record, that the call is to be recorded.
     */
    void showRecordingNotice();

    void showHoldProgress();

    /**
     * The call is reconnecting: the network is unstable.
     */
    void showReconnectingState();

    void hideHoldProgress();

    void showHoldState();

    void showParkProgress();

    void hideParkProgress();

    void showSwitchProgress();

    /**
     * The promote type decides which V2V state is shown. The same type accompanies
     * updateTransferState and showV2VCall.
     */
    void showV2VState(PromoteType promoteType);

    void updateTransferState(V2VRcvInfo rcvInfo, PromoteType promoteType, boolean isPoor);

    void showV2VCall(PromoteType promoteType);

    void notifyDialpadHidden(boolean animate);

    void showPageOutAlert(Boolean isSpeakerON);
}
