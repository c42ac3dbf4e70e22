/*
 * Drives the active-call screen by sitting between the view, a per-call UI controller and the VoIP
 * call managers. loadActiveCall is the entry point: it reports any deferred call error, or takes
 * the active call from VoipCallsManager, registers every listener and attaches the call. User
 * actions coming from the view mostly mark a control state (INPROGRESS, SELECTED or NONE) in the
 * UI controller for the call's uuid, then issue the command on the call. Results come back through
 * callActionListener, whose handle*Success and handle*Failure methods settle those states and show
 * errors or results. The fields currentCall, pendingFlipNumber, switchingToCarrier,
 * multiCallPending and hasCallError carry state between these paths, and release must undo what
 * loadActiveCall registered.
 */
package com.selvedex.phone.telephony.activecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.MaskingUtil;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.IVoIPCallCommand;
import com.selvedex.core.common.IVoIPCallCommandCallback;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.phone.telephony.ButtonStateInfo;
import com.selvedex.core.phone.telephony.CallControlState;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IActiveCallUiController;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.IButtonState;
import com.selvedex.core.phone.telephony.IMakeCallCallback;
import com.selvedex.core.phone.telephony.PhoneInformation;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.settings.phonenumber.PhoneNumberDialogFragment;
import com.selvedex.phone.telephony.activecall.widgets.CallPremiseType;
import com.selvedex.phone.telephony.callsurvey.ShowCallSurveyManager;
import com.selvedex.phone.telephony.v2v.PromoteType;
import com.selvedex.phone.telephony.v2v.V2VManager;
import com.selvedex.phone.telephony.v2v.V2VPromotionView;
import com.selvedex.phone.telephony.v2v.V2VRcvInfo;
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager;
import com.selvedex.phone.telephony.voip.RcrtcCallKt;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.bottomsheet.BottomItemModel;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.sensors.SensorManager;
import com.selvedex.uikit.sensors.SensorListener;
import com.selvedex.uikit.sensors.SensorRegistry;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.EnumUtil;
import com.selvedex.uikit.utils.PollTimer;
import com.selvedex.uikit.utils.Logger2;
import com.ixlevan.pal.callkit.CallKitManager;
import com.selvedex.pal.rcv.utils.CPUUtil;
import com.ixlevan.pal.impl.utils.NetworkUtil;
import com.ixlevan.rcrtc.RCRTCAccountState;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rcrtc.RCRTCCallState;
import com.ixlevan.rcrtc.RCRTCEngine;
import com.ixlevan.rtc.AudioRoute;
import com.ixlevan.rtc.CallActionDataKey;
import com.ixlevan.rtc.CallEndCategory;
import com.ixlevan.rtc.MediaMetrics;
import com.ixlevan.rtc.VoiceQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import app.audio2.AudioRouteListener;
import app.audio2.AudioRouteManager;

import app.startup.AppComponentAsyncInitAspect;

import call.launcher.CallAnalyticsTracker;
import call.launcher.CallLauncher;
import call.launcher.CallRecordStatusManager;
import call.launcher.PhoneUtil;

import listener.ActiveCallChangeListener;
import listener.CallActionListener;
import listener.ActiveCallTypeListener;
import rtc.listener.ClientCmdListener;
import listener.ActiveCallDetailListener;
import rtc.listener.RtcCallStateListener;
import rtc.listener.VoiceQualityListener;

public class ActiveCallPresenter extends IActiveCallViewModelDelegate implements SensorRegistry, V2VPromotionView {
    /**
     * Identifiers for bottom-menu entries. buildMoreOptions and showCallOptions pass the same
     * numbers as literals rather than these names (for example 8 for hold and 9 for unhold), so a
     * value changed here is not picked up there.
     */
    static final int ITEM_SWITCH_TO_CARRIER = 1;
    static final int ITEM_RECORD = 2;
    static final int ITEM_PARK = 3;
    static final int ITEM_FLIP = 4;
    static final int ITEM_ADD_CALL = 5;
    static final int ITEM_SWITCH_TO_VIDEO = 6;
    static final int ITEM_SHARE_SCREEN = 7;
    static final int ITEM_HOLD = 8;
    static final int ITEM_UNHOLD = 9;
    static final int ITEM_ACR_RECORD = 10;
    private static final String TAG = "ActiveCallPresenter";
    /**
     * Used both as the delay before the ended-call screen is shown and as the period of the media
     * metrics poll timer.
     */
    private static final long ONE_SECOND_MS = 1000L;
    /**
     * Checked together with OFF_PREMISE_ERROR in handleCallError; only the pair of code 403 and
     * that exact message text selects the off-premise failure screen.
     */
    private static final int ERROR_CODE_FORBIDDEN = 403;
    private static final String OFF_PREMISE_ERROR = "GFC-001";
    /**
     * Passed as the literal 0 when buildMoreOptions adds the transfer entry.
     */
    static final int ITEM_TRANSFER = 0;

    // Join point of the aspect woven into the account state receiver.
    private static JoinPoint.StaticPart onReceiveJoinPoint = null;

    static {
        // Builds the static join point once, when the class loads, so that it is ready before any
        // broadcast reaches AccountStateReceiver.onReceive.
        initJoinPoints();
    }

    /**
     * Receives all UI output. Most listener callbacks first check isViewAttached and drop the
     * event when the screen is gone.
     */
    private final ActiveCallView view;

    private final Context context;

    /**
     * Created in the constructor with this presenter as its delegate. It keeps the per-call button
     * control states, addressed by call uuid and mapped call state, and supplies the view model
     * that getButtonState reads.
     */
    private final IActiveCallUiController uiController;

    /**
     * Set by loadActiveCall and attachActiveCall. Most user-action methods dereference it without
     * a null check, so they may only run after loadActiveCall has found an active call.
     */
    private RCRTCCall currentCall;
    /**
     * Created lazily by startRecordingTimer and reused on later starts, so at most one poll timer
     * exists per presenter.
     */
    private PollTimer metricsTimer;
    /**
     * Number held back by flipCallTo while a held call is being unheld. The unhold success and
     * failure handlers read it to decide whether the unhold was part of a flip, and both clear it.
     */
    private String pendingFlipNumber;
    /**
     * Set when the active call type is MULTI_CALL. isMultiCallPending reports it only while a
     * conference call also exists.
     */
    private boolean multiCallPending;
    private boolean pagingGroupExist;
    private ShowCallSurveyManager callSurveyManager;
    /**
     * Needed because switching to carrier and an ordinary transfer both use transfer(). The
     * transfer success and failure handlers read it to tell the two apart, and both clear it.
     */
    private boolean switchingToCarrier;
    /**
     * Last promotion the user chose. handleCallEndedError passes it to showV2VState, so it stays
     * null there if no promotion was started on this screen.
     */
    private PromoteType promoteType = null;
    /**
     * Set only by handleCallError, and no method here clears it. Once true, closeIfNoCallError
     * stops showing the ended-call screen, so the failure screen stays up.
     */
    private boolean hasCallError = false;
    private CallRecordStatusManager recordStatusManager = new CallRecordStatusManager();
    /**
     * Handed to the UI controller, wrapped by CallbackWrappers, in tryTransferNow. On success it
     * starts the real transfer; on failure it undoes the INPROGRESS transfer state.
     */
    private final IMakeCallCallback makeCallCallback = new IMakeCallCallback() {
        @Override
        public void onFailed(ECallType callType, String phoneNumber, String callId, HashMap<String, String> hashMap, EMakeCallErrorCodeType errorCodeType) {
            // Reports the failure twice, as a make-call error and as a failed transfer, then
            // resets the transfer control to NONE for the current call.
            ActiveCallPresenter.this.view.showMakeCallError(errorCodeType);
            ActiveCallPresenter.this.view.showTransferResult(TransferStatus.TRANSFER_FAILED);
            ActiveCallPresenter.this.uiController.setTransferControlState(ActiveCallPresenter.this.currentCall.getUuid(), ActiveCallPresenter.toCallState(ActiveCallPresenter.this.currentCall.getCallState()), CallControlState.NONE);
        }

        @Override
        public void onSuccess(ECallType callType, String phoneNumber, String callId, HashMap<String, String> hashMap) {
            // The target number is masked before it is logged.
            String str = "Transfer to:" + MaskingUtil.maskSensitiveText(phoneNumber);
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:145) onSuccess ").append(str).toString());
            // transferCall marks the transfer as in progress again and issues it. The outcome
            // arrives through callActionListener as a transfer success or a transfer error.
            ActiveCallPresenter.this.transferCall(phoneNumber);
        }
    };
    /**
     * Only changes to the available routes are handled here; the other callbacks are left empty.
     */
    private AudioRouteListener audioRouteListener = new AudioRouteListener() {
        @Override
        public void onAudioFocusChange(AudioRouteManager.AudioUsage audioUsage, boolean hasFocus) {
        }

        @Override
        public void onExternalAudioDeviceDisconnected() {
        }

        @Override
        public void onAvailableAudioRouteChange(AudioRouteManager.AudioUsage audioUsage, AudioRouteManager.AudioRoute2 selectedRoute, Set<AudioRouteManager.AudioRoute2> availableRoutes) {
            // Only VoIP-call audio is mirrored into the engine. The conversion relies on the
            // selected route's string form matching an AudioRoute constant name, because
            // Enum.valueOf throws IllegalArgumentException when there is no match.
            if (audioUsage == AudioRouteManager.AudioUsage.AUDIO_USAGE_VOIP_CALL) {
                RCRTCEngine.setAudioRoute(AudioRoute.valueOf(selectedRoute.toString()));
            }
            // The engine route is updated even when the screen is detached; only the view refresh
            // depends on attachment.
            if (ActiveCallPresenter.this.view.isViewAttached()) {
                ActiveCallPresenter.this.view.updateAudioSourceResource(selectedRoute, availableRoutes);
            }
        }

        @Override
        public void onBluetoothDeviceChange(AudioRouteManager.AudioUsage audioUsage, Set<String> bluetoothDeviceNames, String currentBluetoothDevice) {
        }
    };
    /**
     * A null active call means no call is left, so the screen closes after a delay. A non-null one
     * is attached again, so the screen follows a switch to another call.
     */
    private ActiveCallChangeListener activeCallChangeListener = new ActiveCallChangeListener() {
        @Override
        public void onActiveCallChanged(RCRTCCall activeCall) {
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            if (activeCall == null) {
                ActiveCallPresenter.this.closeActiveCallDelayed();
            } else {
                ActiveCallPresenter.this.attachActiveCall();
                ActiveCallPresenter.this.view.showCallType(VoipCallsManager.getInstance().getActiveCallType());
            }
        }
    };
    /**
     * Reacts to state changes reported for any call, not only the one shown.
     */
    private final RtcCallStateListener callStateListener = new RtcCallStateListener() {
        @Override
        public void onCallStateChanged(String callUuid, RCRTCCallState state, HashMap<String, String> map) {
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            RCRTCCall call = VoipServiceManager.getInstance().findCallByUuid(callUuid);
            // The call is compared by identity with the one this screen shows, so events for a
            // second call do not refresh these buttons.
            if (call != null && call == ActiveCallPresenter.this.currentCall) {
                ActiveCallPresenter.this.updateButtonStates();
                // The view is bound to the call only once it reaches the connected state.
                // notifyCallConnected repeats this check itself.
                if (ActiveCallPresenter.this.currentCall.getCallState() == RCRTCCallState.RCRTCCallStateConnected) {
                    ActiveCallPresenter.this.notifyCallConnected();
                }
                ActiveCallPresenter.this.updateVoiceQualityState();
                ActiveCallPresenter.this.updateReconnectingState();
            }
            // Any known call that disconnects is removed from the UI controller, not just the
            // current one, so that stale per-call states do not remain.
            if (state == RCRTCCallState.RCRTCCallStateDisconnected && call != null) {
                ActiveCallPresenter.this.uiController.removeActiveCall(callUuid);
            }
        }

        // Call errors mark hasCallError, which keeps the delayed close from replacing the failure
        // screen.
        @Override
        public void onCallEvent(String callUuid, int errCode, String message) {
            if (ActiveCallPresenter.this.view.isViewAttached()) {
                ActiveCallPresenter.this.handleCallError(errCode, message);
            }
        }
    };
    private final ActiveCallTypeListener callTypeListener = new ActiveCallTypeListener() {
        @Override
        public void onActiveCallTypeChanged(CallType callType) {
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            // notifyConferenceMode gets MULTI_CALL or WARM_TRANSFER here. Neither is in its list
            // of types that show a duration, so the call timer is hidden with a duration of 0.
            if (callType == CallType.MULTI_CALL) {
                ActiveCallPresenter.this.notifyConferenceMode(callType, null, 0L);
                ActiveCallPresenter.this.multiCallPending = true;
            } else if (callType == CallType.WARM_TRANSFER) {
                // A warm transfer puts the ask-first control of the current call into INPROGRESS
                // until the transfer settles.
                ActiveCallPresenter.this.uiController.setAskFirstControlState(ActiveCallPresenter.this.currentCall.getUuid(), ActiveCallPresenter.toCallState(ActiveCallPresenter.this.currentCall.getCallState()), CallControlState.INPROGRESS);
                ActiveCallPresenter.this.notifyConferenceMode(callType, null, 0L);
            }
            ActiveCallPresenter.this.view.showCallType(callType);
            // Every type change ends any merge lock. This re-enables the controls and returns a
            // conference status still at CREATING_CONFERENCE_SESSION to NONE.
            ActiveCallPresenter.this.setMergeState(false);
        }
    };
    /**
     * Routes the result of each call command to its handler. Action types not listed in either
     * switch are ignored.
     */
    private CallActionListener callActionListener = new CallActionListener() {
        @Override
        public void onCallActionSuccess(RCRTCCall call, RCRTCCallActionType actionType, HashMap<CallActionDataKey, String> map, CallState currentState) {
            String str = "RCRTCCallActionType: " + actionType;
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:722) onCallActionSuccess ").append(str).toString());
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            // The switch is on enum constants, so the order of the constants in
            // RCRTCCallActionType does not matter here, unlike in onCallActionError below.
            switch (actionType) {
                case RCRTCHold:
                    ActiveCallPresenter.this.handleHoldSuccess(call, currentState, map);
                    return;
                case RCRTCUnhold:
                    ActiveCallPresenter.this.handleUnholdSuccess(call, currentState, map);
                    return;
                case RCRTCMute:
                    ActiveCallPresenter.this.handleMuteSuccess(call, currentState, map);
                    return;
                case RCRTCUnmute:
                    ActiveCallPresenter.this.handleUnmuteSuccess(call, currentState, map);
                    return;
                case RCRTCStopRecord:
                    ActiveCallPresenter.this.handleStopRecordSuccess(call, currentState, map);
                    return;
                case RCRTCTransfer:
                    ActiveCallPresenter.this.handleTransferSuccess(call, currentState, map);
                    return;
                case RCRTCPark:
                    ActiveCallPresenter.this.handleParkSuccess(call, currentState, map);
                    return;
                case RCRTCWarmTransfer:
                    ActiveCallPresenter.this.handleWarmTransferSuccess(call, currentState, map);
                    return;
                case RCRTCTransferToExtensionVm:
                    ActiveCallPresenter.this.handleTransferToVoicemailSuccess(call, currentState, map);
                    return;
                default:
                    return;
            }
        }

        @Override
        public void onCallActionError(RCRTCCall call, RCRTCCallActionType actionType, CallState currentState, int errorCode, String message) {
            String errMessage = actionType + " error " + errorCode + ":" + message;
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:772) onCallActionError ").append(errMessage).toString());
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            // Dispatches on the position of the action type in RCRTCCallActionType.
            switch (actionType.ordinal()) {
                // Because these cases are ordinal positions, inserting or reordering constants in
                // RCRTCCallActionType changes which failure handler runs without any compile
                // error. Positions not listed are ignored.
                case 1:
                    ActiveCallPresenter.this.handleHoldFailure(call, currentState, errorCode, message);
                    return;
                case 2:
                    ActiveCallPresenter.this.handleUnholdFailure(call, currentState, errorCode, message);
                    return;
                case 6:
                    ActiveCallPresenter.this.handleStartRecordingFailure(call, currentState, errorCode, message);
                    return;
                case 7:
                    ActiveCallPresenter.this.handleStopRecordingFailure(call, currentState, errorCode, message);
                    return;
                case 8:
                    ActiveCallPresenter.this.handleSwitchToCarrierFailure(call, currentState, errorCode, message);
                    return;
                case 9:
                    ActiveCallPresenter.this.handleTransferToVoicemailFailure(call, currentState, errorCode, message);
                    return;
                case 10:
                    ActiveCallPresenter.this.handleWarmTransferFailure(call, currentState, errorCode, message);
                    return;
                case 11:
                    ActiveCallPresenter.this.handleFlipFailure(call, currentState, errorCode, message);
                    return;
                case 12:
                    ActiveCallPresenter.this.handleParkFailure(call, currentState, errorCode, message);
                    return;
                case 18:
                    ActiveCallPresenter.this.handleCallEndedError();
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Forwards changes of the call type, conference call and duration to notifyConferenceMode,
     * which shows or hides the call timer.
     */
    private ActiveCallDetailListener conferenceModeListener = new ActiveCallDetailListener() {
        @Override
        public void onActiveCallDetailChanged(CallType conferenceMode, RCRTCCall conferenceCall, long duration) {
            if (ActiveCallPresenter.this.view.isViewAttached()) {
                ActiveCallPresenter.this.notifyConferenceMode(conferenceMode, conferenceCall, duration);
            }
        }
    };
    /**
     * Each client ACR command is forwarded with all of its arguments unchanged to handleAcrAction.
     * The extra argument is passed along but not used there.
     */
    private ClientCmdListener acrActionListener = (sessionId, partyId, recordingId, resume, extra) -> handleAcrAction(sessionId, partyId, recordingId, resume, extra);
    private VoiceQualityListener voiceQualityListener = new VoiceQualityListener() {
        // Maps the four engine quality levels one to one. Any other value gives null, and the
        // caller then skips the update.
        private CallQualityLevel toQualityLevel(VoiceQuality voiceQuality) {
            switch (voiceQuality) {
                case GOOD:
                    return CallQualityLevel.GOOD;
                case FAIR:
                    return CallQualityLevel.FAIR;
                case POOR:
                    return CallQualityLevel.POOR;
                case BAD:
                    return CallQualityLevel.BAD;
                default:
                    return null;
            }
        }

        @Override
        public void onVoiceQualityChanged(@NonNull RCRTCCall call, @NonNull VoiceQuality voiceQuality, boolean hasNetwork) {
            if (!ActiveCallPresenter.this.view.isViewAttached()) {
                return;
            }
            // A reconnecting call always shows WORSE, whatever quality the engine reports;
            // otherwise the reported level is mapped.
            CallQualityLevel qualityLevel = call.getCallState() == RCRTCCallState.RCRTCCallStateReconnecting ? CallQualityLevel.WORSE : toQualityLevel(voiceQuality);
            if (qualityLevel == null) {
                return;
            }
            ActiveCallPresenter.this.view.updateCallStatus(qualityLevel, hasNetwork);
        }
    };
    /**
     * Registered and unregistered together with the other listeners, for the local account-state
     * broadcast only.
     */
    private final BroadcastReceiver accountStateReceiver = new AccountStateReceiver();

    /**
     * Registers nothing; loadActiveCall does that. The UI controller is built with this object as
     * its delegate, so callbacks such as onButtonStateUpdate come back here, and the survey
     * manager shares that same controller.
     */
    public ActiveCallPresenter(Context context, ActiveCallView activeCallView, CallTransferView callTransferView) {
        this.view = activeCallView;
        this.context = context;
        this.uiController = ControllerFacade.createActiveCallUi(this, activeCallView);
        this.callSurveyManager = new ShowCallSurveyManager(this.uiController, callTransferView);
    }

    /**
     * Uses the AspectJ runtime Factory to describe the receiver's onReceive(Context, Intent)
     * method once as a static join point. onReceive combines it with each delivery's arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ActiveCallPresenter.java", AccountStateReceiver.class);
        onReceiveJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.selvedex.phone.telephony.activecall.ActiveCallPresenter$10", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 1368);
    }

    private void registerAccountStateReceiver() {
        // LocalBroadcastManager delivers only broadcasts sent through the same manager inside this
        // process, so system-wide broadcasts of this action do not reach the receiver.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.accountStateReceiver, new IntentFilter("ACTION_RCRTC_ACCOUNT_STARTE_CHANGED"));
    }

    private void unregisterAccountStateReceiver() {
        LocalBroadcastManager.getInstance(this.context).unregisterReceiver(this.accountStateReceiver);
    }

    private void unregisterProximitySensor() {
        SensorManager.getInstance().unregisterListener();
    }

    /**
     * Builds the "More" menu from the current button states and call type. Example: promote
     * feature on, call not held, SINGLE call, beta flag on, every control enabled, no ACR. This
     * gives hold, add call, switch to carrier, record, park and flip, in that order. For
     * MULTI_CONFERENCE only the hold entry (if the feature is on) and a recording entry can
     * appear.
     */
    private ArrayList<BottomItemModel> buildMoreOptions(ButtonStateInfo buttonStateInfo) {
        ArrayList<BottomItemModel> bottomItems = new ArrayList<>();
        if (PhoneInformation.isPromote2RcvFeatureOn()) {
            // The entry offers the opposite of the current hold state: unhold for a held call,
            // hold otherwise.
            if (this.currentCall.isHolded()) {
                bottomItems.add(new BottomItemModel(9, R.string.icon_hold, R.string.unhold));
            } else {
                bottomItems.add(new BottomItemModel(8, R.string.icon_hold, R.string.hold));
            }
        }
        CallType callType = VoipCallsManager.getInstance().getActiveCallType();
        boolean supportMergeCall = callType == CallType.MULTI_CALL || callType == CallType.MULTI_CONFERENCE;
        // Add call and transfer are alternatives. Transfer is offered only when add call is not,
        // and never in a MULTI_CONFERENCE.
        boolean isAddCallSupported = !supportMergeCall && MyProfileInformation.isCallTransferOnActiveCallScreenBetaFlagOn() && (buttonStateInfo.getAddCallControlState() != IButtonState.DISABLED);
        if (isAddCallSupported) {
            bottomItems.add(new BottomItemModel(5, R.string.icon_add_call, R.string.add_call));
        } else if (buttonStateInfo.getTransferControlState() != IButtonState.DISABLED && callType != CallType.MULTI_CONFERENCE) {
            bottomItems.add(new BottomItemModel(0, R.string.icon_transfer, R.string.transfer));
        }
        // On a device without telephony the carrier-switch state is treated as DISABLED, so the
        // entry never appears there; it is also left out for paging groups and conferences.
        if (callType != CallType.PAGING_GROUP && callType != CallType.MULTI_CONFERENCE && (DeviceUtils.isTelephonyAvailable(this.context) ? buttonStateInfo.getSwitch2CarrierControlState() : IButtonState.DISABLED) != IButtonState.DISABLED) {
            bottomItems.add(new BottomItemModel(1, R.string.icon_switch_to_carrier, R.string.switch_to_carrier));
        }
        // With ACR active both entries use id 10; only the icon, label and highlight flag differ,
        // depending on whether ACR is currently on.
        if (isAcrEnabled()) {
            RCRTCCall call = this.currentCall;
            if (call != null && call.isAcrOn()) {
                bottomItems.add(new BottomItemModel(10, R.string.icon_stop_record, R.string.pause_recording, true));
            } else {
                bottomItems.add(new BottomItemModel(10, R.string.icon_record, R.string.resume_recording));
            }
        } else {
            IButtonState recordControlState = buttonStateInfo.getRecordControlState();
            if (recordControlState != IButtonState.DISABLED) {
                // On-demand recording: NORMAL offers Record, and any other enabled state offers a
                // highlighted Stop.
                if (recordControlState == IButtonState.NORMAL) {
                    bottomItems.add(new BottomItemModel(2, R.string.icon_record, R.string.record));
                } else {
                    bottomItems.add(new BottomItemModel(2, R.string.icon_stop_record, R.string.stop_recording, true));
                }
            }
        }
        if (buttonStateInfo.getParkControlState() != IButtonState.DISABLED && callType != CallType.MULTI_CONFERENCE) {
            bottomItems.add(new BottomItemModel(3, R.string.icon_park, R.string.park));
        }
        if (buttonStateInfo.getFlipControlState() != IButtonState.DISABLED && callType != CallType.MULTI_CONFERENCE) {
            bottomItems.add(new BottomItemModel(4, R.string.icon_flip, R.string.flip));
        }
        return bottomItems;
    }

    /**
     * Copies flags the call object already carries into the UI controller, so a freshly attached
     * screen starts with mute, hold, record and ask-first shown as they really are.
     */
    private void restoreControlStates() {
        if (this.currentCall.isMuted()) {
            this.uiController.setMuteControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        }
        if (this.currentCall.isHolded()) {
            this.uiController.setHoldControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        }
        // Recording counts as selected while it runs and is not being stopped, or while a start is
        // still pending.
        if ((this.currentCall.isRecording() && !this.currentCall.isStopRecordInProgress()) || this.currentCall.isStartRecordInProgress()) {
            this.uiController.setRecordControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        }
        if (VoipCallsManager.getInstance().isWarmTransferInProgress()) {
            this.uiController.setAskFirstControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        }
    }

    /**
     * Stops the media metrics poll if it was ever created. The timer object is kept so
     * startRecordingTimer can restart it.
     */
    private void stopRecordingTimer() {
        PollTimer timer = this.metricsTimer;
        if (timer != null) {
            timer.stop();
        }
    }

    /**
     * Dialpad and progress indicators are cleared at once, but the ended screen waits one second.
     * A call error arriving in that second sets hasCallError, and closeIfNoCallError then leaves
     * the failure screen in place.
     */
    private void closeActiveCallDelayed() {
        this.view.notifyDialpadHidden(false);
        this.view.hideHoldProgress();
        this.view.hideParkProgress();
        MainThreadExecutor.getInstance().postDelayed(() -> closeIfNoCallError(), ONE_SECOND_MS);
    }

    /**
     * Must be paired with unregisterListeners through release. Deferred errors are switched off
     * here, the same call loadActiveCall makes after it consumes a deferred error.
     * V2VManager.setView makes promotion events arrive at handleV2VPromotion.
     */
    private void registerListeners() {
        VoipCallsManager.getInstance().addActiveCallTypeListener(this.callTypeListener);
        VoipCallsManager.getInstance().addActiveCallDetailListener(this.conferenceModeListener);
        VoipCallsManager.getInstance().addAcrActionListener(this.acrActionListener);
        VoipCallsManager.getInstance().addCallStateListener(this.callStateListener);
        VoipCallsManager.getInstance().setDeferErrors(false);
        VoipCallsManager.getInstance().addCallActionListener(this.callActionListener);
        VoipCallsManager.getInstance().addActiveCallChangeListener(this.activeCallChangeListener);
        VoipCallsManager.getInstance().addVoiceQualityListener(this.voiceQualityListener);
        registerAudioRouteListener();
        registerAccountStateReceiver();
        V2VManager.getInstance().setView(this);
    }

    private void registerAudioRouteListener() {
        com.selvedex.foundation.media.AudioRouteManager.getInstance().registerListener(this.audioRouteListener);
    }

    /**
     * Clearing the field after unregistering turns any repeated call into a no-op.
     */
    private void unregisterAudioRouteListener() {
        if (this.audioRouteListener != null) {
            com.selvedex.foundation.media.AudioRouteManager.getInstance().unregisterListener(this.audioRouteListener);
            this.audioRouteListener = null;
        }
    }

    /**
     * Mirrors registerListeners, including detaching this presenter from V2VManager by passing
     * null.
     */
    private void unregisterListeners() {
        VoipCallsManager.getInstance().removeActiveCallTypeListener(this.callTypeListener);
        VoipCallsManager.getInstance().removeActiveCallDetailListener(this.conferenceModeListener);
        VoipCallsManager.getInstance().removeAcrActionListener(this.acrActionListener);
        VoipCallsManager.getInstance().removeCallStateListener(this.callStateListener);
        VoipCallsManager.getInstance().removeCallActionListener(this.callActionListener);
        VoipCallsManager.getInstance().removeActiveCallChangeListener(this.activeCallChangeListener);
        VoipCallsManager.getInstance().removeVoiceQualityListener(this.voiceQualityListener);
        unregisterAudioRouteListener();
        unregisterAccountStateReceiver();
        V2VManager.getInstance().setView(null);
    }

    /**
     * Requires VoipCallsManager to have an active call, because its uuid is read at once. The UI
     * controller learns the uuid first, so the control states set by restoreControlStates and read
     * by updateButtonStates have a call to belong to.
     */
    private void attachActiveCall() {
        this.currentCall = VoipCallsManager.getInstance().getActiveCall();
        // Conference and paging calls are flagged together when the call is registered with the UI
        // controller.
        boolean isConferenceOrPagingCall = RcrtcCallKt.isConferenceCall(this.currentCall) || RcrtcCallKt.isPagingCall(this.currentCall);
        this.uiController.addNewActiveCall(this.currentCall.getUuid(), isConferenceOrPagingCall);
        notifyCallConnected();
        restoreControlStates();
        updateButtonStates();
        // A call that is already flipping keeps the flip control busy and the call controls hidden
        // after it is attached again.
        if (this.currentCall.isFlipped()) {
            setFlipInProgress();
        }
        updateVoiceQualityState();
    }

    private void setFlipInProgress() {
        this.uiController.setFlipControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        this.view.hideCallControls();
    }

    /**
     * The flip control goes into progress and the controls are hidden before flip() is issued;
     * handleFlipFailure shows the controls again.
     */
    private void flipCall(String number) {
        setFlipInProgress();
        this.currentCall.flip(number);
    }

    /**
     * Runs once a second on the main looper while the metrics timer is running and writes
     * key=value lines into the call id area. It returns early when there is no call or no metrics
     * yet.
     */
    private void updateMediaMetrics() {
        RCRTCCall call = this.currentCall;
        if (call == null) {
            return;
        }
        MediaMetrics mediaMetrics = call.getMediaMetrics();
        if (mediaMetrics == null) {
            return;
        }
        String upStr = mediaMetrics.getSentBitsPerSecStr();
        String dnStr = mediaMetrics.getRecvBitsPerSecStr();
        String brStr = mediaMetrics.getBitrateStr();
        String srStr = mediaMetrics.getSampleRateStr();
        String rttStr = mediaMetrics.getRttStr();
        String oJtrStr = mediaMetrics.getSenderJitterStr();
        String iJtrStr = mediaMetrics.getReceiverJitterStr();
        String oPlStr = mediaMetrics.getSenderPakcetLossStr();
        String iPlStr = mediaMetrics.getReceiverPacketLossStr();
        String codec = mediaMetrics.getCodec();
        // CPU usage is formatted with two decimals in the default locale. For example 12.3456
        // becomes "12.35", or "12,35" in a locale that uses a decimal comma.
        String cpu = String.format(Locale.getDefault(), "%.2f", Double.valueOf(CPUUtil.getCpuUsage()));
        this.view.showCallId("up=" + upStr + "\ndn=" + dnStr + "\nbr=" + brStr + "\nsr=" + srStr + "\nrtt=" + rttStr + "\noJtr=" + oJtrStr + "\niJtr=" + iJtrStr + "\noPl=" + oPlStr + "\niPl=" + iPlStr + "\nc=" + codec + "\ncpu=" + cpu + "\n");
    }

    /**
     * Hold takes priority: a holding or held call shows hold progress, and only otherwise does a
     * reconnecting call show WORSE quality without network.
     */
    private void updateVoiceQualityState() {
        if (this.currentCall.isHolding() || this.currentCall.isHolded()) {
            this.view.showHoldProgress();
        } else if (this.currentCall.getCallState() == RCRTCCallState.RCRTCCallStateReconnecting) {
            this.view.updateCallStatus(CallQualityLevel.WORSE, false);
        }
    }

    /**
     * True only while on-demand recording is selected and ACR is not enabled. For example, with
     * ACR enabled and the record control SELECTED this returns false, so add call, merge, park and
     * paging stay allowed.
     */
    private boolean isRecordingInProgress() {
        return getButtonState().getRecordControlState() == IButtonState.SELECTED && !isAcrEnabled();
    }

    /**
     * Runs on the main thread from closeActiveCallDelayed. It does nothing when the screen is gone
     * or a call error has been shown.
     */
    private void closeIfNoCallError() {
        if (!this.view.isViewAttached() || this.hasCallError) {
            return;
        }
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:954) lambda$endCall$1 ").append("Active call closed. ").toString());
        this.view.showCallEnded();
    }

    /**
     * Delegate callback from the UI controller. States of calls other than the one shown are
     * ignored.
     */
    @Override
    public void onButtonStateUpdate(String uuid) {
        RCRTCCall call = VoipCallsManager.getInstance().findCallByUuid(uuid);
        if (call != null && call == this.currentCall) {
            updateButtonStates();
        }
    }

    @Override
    public void onPagingGroupExistStatusUpdate(boolean isExist) {
        this.pagingGroupExist = isExist;
    }

    /**
     * Every recording status is stored, for whatever uuid it names, but buttons are refreshed only
     * when the current call is a conference.
     */
    @Override
    public void onRecordingStatusUpdate(String uuid, String recordId, String recordName, boolean isGreeting) {
        this.recordStatusManager.addRecordingStatus(uuid, recordId, recordName, isGreeting, this.currentCall);
        RCRTCCall call = this.currentCall;
        if (call != null && call.isConference()) {
            updateButtonStates();
        }
    }

    /**
     * Marks the transfer control in progress before transfer() is issued. Completion is handled by
     * handleTransferSuccess or handleSwitchToCarrierFailure.
     */
    private void transferCall(String number) {
        this.uiController.setTransferControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        this.currentCall.transfer(number);
    }

    /**
     * Sends the ACR pause or resume command, then reports the outcome to the current call as
     * RCRTCResumeAcr or RCRTCPauseAcr according to the resume flag. The long error is cast to int
     * for the call, and any non-zero error also shows a failure.
     */
    private void handleAcrAction(String sessionId, String partyId, String recordingId, boolean resume, String extra) {
        IVoIPCallCommand.shared().acrAction(sessionId, partyId, recordingId, resume, new IVoIPCallCommandCallback() {
            @Override
            public void onCommandCallback(boolean isSuccess, long err) {
                // The call may have ended by the time the command returns, so the report to the
                // call is skipped then, while the failure message is still shown.
                if (ActiveCallPresenter.this.currentCall != null) {
                    ActiveCallPresenter.this.currentCall.onRestAPIResponse(resume ? RCRTCCallActionType.RCRTCResumeAcr : RCRTCCallActionType.RCRTCPauseAcr, isSuccess, (int) err);
                }
                if (err != 0L) {
                    ActiveCallPresenter.this.view.showAcrActionFailed(resume);
                }
            }
        });
    }

    /**
     * Blocked while on-demand recording runs; otherwise it opens the contact picker titled with
     * the add-call string.
     */
    void addCall() {
        if (isRecordingInProgress()) {
            this.view.showCallError(ActiveCallError.CANNOT_START_ADD_CALL_FOR_RECORDING);
            return;
        }
        ContactNavigator.startAddCallContactSelector(this.context, R.string.add_call);
    }

    /**
     * Maps engine call states to the UI controller's states. Anything not listed, including the
     * disconnected state, maps to DISCONNECTED.
     */
    @NonNull
    private static CallState toCallState(RCRTCCallState callState) {
        CallState callState2;
        switch (callState) {
            case RCRTCCallStateIdle:
                callState2 = CallState.IDLE;
                break;
            case RCRTCCallStatePending:
                callState2 = CallState.PENDING;
                break;
            case RCRTCCallStateConnecting:
                callState2 = CallState.CONNECTING;
                break;
            case RCRTCCallStateReconnecting:
                callState2 = CallState.RECONNECTING;
                break;
            case RCRTCCallStateConnected:
                callState2 = CallState.CONNECTED;
                break;
            case RCRTCCallStateDisconnecting:
                callState2 = CallState.DISCONNECTING;
                break;
            default:
                callState2 = CallState.DISCONNECTED;
                break;
        }
        return callState2;
    }

    void sendDigits(@NonNull String digits) {
        this.currentCall.sendDigits(digits);
    }

    /**
     * Returns false without a message when the app lacks permissions, and false with an error
     * while on-demand recording runs; otherwise true.
     */
    boolean canMerge() {
        if (!AppUtil.checkAppPermissions(this.context)) {
            return false;
        }
        if (!isRecordingInProgress()) {
            return true;
        }
        this.view.showCallError(ActiveCallError.CANNOT_START_MERGE_CALL_FOR_RECORDING);
        return false;
    }

    /**
     * When a carrier number still has to be set, a phone number dialog opens with request code 3,
     * aimed at the given fragment. An international carrier number without the
     * international-calling permission gives an error; otherwise the user is prompted with the
     * number in local form.
     */
    void checkCarrierNumberAndSwitch(Fragment fragment) {
        if (MyProfileInformation.isRcCarrierNumberRequired()) {
            PhoneNumberDialogFragment.showWithTarget(fragment.getParentFragmentManager(), null, fragment, 3);
            return;
        }
        String rcCarrierNumber = CommonProfileInformation.getRcCarrierNumber();
        if (PhoneNumberUtil2.getInstance().isInternationalNumber(CommonProfileInformation.getRcCarrierNumber()) && !RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.INTERNATIONAL_CALLING)) {
            this.view.showCallError(ActiveCallError.SWITCH_TO_CARRIER_FAILURE_FOR_NO_PERMISSION);
            return;
        }
        this.view.showSwitchToCarrierPrompt(PhoneNumberUtil2.getInstance().toLocalCanonical(rcCarrierNumber));
    }

    /**
     * The number is turned into E.164 form before anything else. The UI controller tries the
     * target first, and only makeCallCallback.onSuccess performs the actual transfer, so the
     * in-progress state shown here covers both steps.
     */
    void tryTransferNow(String number) {
        String toNumber = PhoneNumberUtil2.getInstance().toE164(number, false);
        String str = "Try transfer to: " + MaskingUtil.maskSensitiveText(toNumber);
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:260) tryTransferNow ").append(str).toString());
        this.view.showTransferResult(TransferStatus.TRANSFER_IN_PROGRESS);
        this.uiController.setTransferControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        this.uiController.tryTransferCallTo(toNumber, CallbackWrappers.wrapMakeCall(this.makeCallCallback, this.view));
    }

    /**
     * Returns false when the screen is detached and true otherwise. Only a promotion started by
     * the other party opens the video screen here; every handled promotion updates the transfer
     * state with the call's mute flag.
     */
    @Override
    public boolean handleV2VPromotion(@NonNull V2VRcvInfo info, PromoteType v2vType) {
        if (!this.view.isViewAttached()) {
            return false;
        }
        if (v2vType == PromoteType.PROMOTE_BY_OTHER) {
            this.view.showV2VCall(v2vType);
        }
        this.view.updateTransferState(info, v2vType, this.currentCall.isMuted());
        return true;
    }

    /**
     * ACR status comes from the recording status manager, which onRecordingStatusUpdate and the
     * recording methods keep up to date.
     */
    public boolean isAcrEnabled() {
        return this.recordStatusManager.isAcrRecorded();
    }

    /**
     * The pending flag alone is not enough; a conference call must also exist at the moment of
     * asking.
     */
    boolean isMultiCallPending() {
        return this.multiCallPending && VoipCallsManager.getInstance().getConferenceCall() != null;
    }

    boolean isPagingGroupExist() {
        return this.pagingGroupExist;
    }

    /**
     * While on-demand recording runs this shows the call park error rather than a paging-specific
     * one.
     */
    void openPagingGroupSelection() {
        if (isRecordingInProgress()) {
            this.view.showCallError(ActiveCallError.CANNOT_START_CALL_PARK_FOR_RECORDING);
            return;
        }
        this.view.showPageOutAlert(this.pagingGroupExist);
    }

    /**
     * Blocked while on-demand recording runs. The park control is marked in progress before park()
     * is issued, and handleParkSuccess or handleParkFailure settles it.
     */
    void parkCall() {
        if (isRecordingInProgress()) {
            this.view.showCallError(ActiveCallError.CANNOT_START_CALL_PARK_FOR_RECORDING);
            return;
        }
        this.uiController.setParkControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        this.currentCall.park();
    }

    /**
     * Pausing needs a network connection; without one only the failure is shown and the control is
     * left as it is.
     */
    public void pauseRecording() {
        if (NetworkUtil.hasNetwork(this.context)) {
            this.currentCall.pauseAcr(this.recordStatusManager.getRecordingStatus().getLabel());
            this.uiController.setRecordControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        } else {
            this.view.showAcrActionFailed(false);
        }
    }

    /**
     * Needs both a current call and a recording status; otherwise it only logs which part was
     * missing. Permission is checked before the ACR state, and resuming also needs a network
     * connection.
     */
    public void acrRecordAction() {
        CallControlState2 acrInfo = this.recordStatusManager.getRecordingStatus();
        RCRTCCall call = this.currentCall;
        if (call != null && acrInfo != null) {
            if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.AUTO_CALL_RECORDING_MUTE)) {
                this.view.showAcrNoPermission();
                return;
            }
            if (this.currentCall.isAcrOn()) {
                this.view.showAcrAlreadyOn();
            } else if (NetworkUtil.hasNetwork(this.context)) {
                this.currentCall.resumeAcr(acrInfo.getLabel());
                this.uiController.setRecordControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
            } else {
                this.view.showAcrActionFailed(true);
            }
            return;
        }
        String str = "acrInfo is null:" + (acrInfo == null);
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:486) acrRecordAction ").append(str).toString());
    }

    void refreshAudioSource() {
        updateAudioSource();
    }

    /**
     * Releases sensor, listeners, receiver, metrics timer and the survey state listener. After
     * this the presenter no longer receives call events.
     */
    void release() {
        unregisterProximitySensor();
        unregisterListeners();
        stopRecordingTimer();
        this.callSurveyManager.unregisterCallStateListener();
    }

    /**
     * The sensor manager reports proximity changes back through registerListener below, because
     * this presenter implements SensorRegistry.
     */
    void registerProximitySensor() {
        SensorManager.getInstance().registerListener(this.context, this);
    }

    /**
     * Tablets and detached screens ignore proximity and only log the tablet flag. On phones NEAR
     * calls onForeground and FAR calls onBackground.
     */
    @Override
    public void registerListener(SensorListener proximityMode) {
        if (!DeviceUtils.isTablet(this.context) && this.view.isViewAttached()) {
            switch (proximityMode) {
                case NEAR:
                    this.view.onForeground();
                    break;
                case FAR:
                    this.view.onBackground();
                    break;
                default:
                    break;
            }
            return;
        }
        String isTabletDevice = "IsTablet = " + DeviceUtils.isTablet(this.context);
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:1259) onProximityModeChanged ").append(isTabletDevice).toString());
    }

    void setKeypadControlState(CallControlState state) {
        this.uiController.setKeypadControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), state);
    }

    void setPromoteState(boolean pending) {
        this.uiController.setPromoteToRcvState(this.currentCall.getUuid(), pending);
    }

    /**
     * Does nothing when the video control is disabled. Otherwise it remembers the type, opens the
     * video screen, asks V2VManager to promote and marks the promotion as pending.
     */
    void shareScreen() {
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:1092) sharingScreen ").append("V2V sharingScreen").toString());
        if (getButtonState().getVideoControlState() == IButtonState.DISABLED) {
            return;
        }
        this.promoteType = PromoteType.SHARING_SCREEN;
        this.view.showV2VCall(this.promoteType);
        V2VManager.getInstance().promoteToVideo(this.currentCall, this.promoteType);
        setPromoteState(true);
        CallAnalyticsTracker.trackCallToVideoPopup(this.promoteType, this.currentCall.isConference());
    }

    /**
     * Blocked while on-demand recording runs; otherwise the target is turned into E.164 form and a
     * warm transfer call is started from the fragment.
     */
    void showAddCallDialog(Fragment fragment, String toUser, boolean isSwitchToCarrier) {
        if (isRecordingInProgress()) {
            this.view.showCallError(ActiveCallError.CANNOT_START_ADD_CALL_FOR_RECORDING);
            return;
        }
        CallLauncher.startWarmTransferCall(fragment, PhoneNumberUtil2.getInstance().toE164(toUser, false), isSwitchToCarrier);
    }

    /**
     * Always offers the same two entries, switch to video and share screen, whatever the button
     * states are.
     */
    void showCallOptions() {
        ArrayList<BottomItemModel> items = new ArrayList<>();
        items.add(new BottomItemModel(6, R.string.icon_meetings, R.string.switch_to_video_call));
        items.add(new BottomItemModel(7, R.string.icon_sharing, R.string.share_screen));
        this.view.showBottomMenu(items, R.string.choose_an_option);
    }

    /**
     * The menu is shown only when the view model has button states for the current call.
     */
    void showMoreOptions() {
        if (getButtonState() != null) {
            this.view.showBottomMenu(buildMoreOptions(getButtonState()), R.string.more);
        }
    }

    /**
     * Checks run in order: recording permission, the first-tap notice (which returns without
     * starting), and a start or stop already pending. Only when all pass does recording start,
     * with the control marked SELECTED before the result arrives.
     */
    void startRecording() {
        if (!RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.ON_DEMAND_CALL_RECORDING)) {
            this.view.showCallError(ActiveCallError.NO_RECORD_PERMISSION);
        } else if (this.uiController.isFirstTimeTappingRecording()) {
            this.view.showRecordingNotice();
        } else if (this.currentCall.isStartRecordInProgress() || this.currentCall.isStopRecordInProgress()) {
            this.view.showCallError(ActiveCallError.START_RECORDING_FAILURE);
        } else {
            this.currentCall.startRecord();
            this.recordStatusManager.setAcrRecordedFlag(true, this.currentCall);
            this.uiController.setRecordControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        }
    }

    /**
     * Polls updateMediaMetrics every 1000 ms on the main looper. A second call reuses the existing
     * timer instead of creating another.
     */
    void startRecordingTimer() {
        if (this.metricsTimer == null) {
            this.metricsTimer = new PollTimer(Looper.getMainLooper(), () -> updateMediaMetrics());
        }
        this.metricsTimer.start(ONE_SECOND_MS);
    }

    /**
     * Refused while a start or stop is still pending. Otherwise the control goes to NONE at once;
     * handleStopRecordingFailure sets it back to SELECTED if the stop fails.
     */
    void stopRecording() {
        if (this.currentCall.isStartRecordInProgress() || this.currentCall.isStopRecordInProgress()) {
            this.view.showCallError(ActiveCallError.STOP_RECORDING_FAILURE);
            return;
        }
        this.currentCall.stopRecord();
        this.recordStatusManager.setAcrRecordedFlag(true, this.currentCall);
        this.uiController.setRecordControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.NONE);
    }

    /**
     * Routes are read from the VoIP service's audio manager but applied through the media
     * AudioRouteManager singleton. With more than two routes a picker is shown. With two or fewer,
     * a call on the built-in speaker switches to NO_SPEAKER, and any other route switches to the
     * speaker.
     */
    void switchAudioRoute() {
        AudioRouteManager audioManager = VoipServiceManager.getInstance().getAudioManager();
        AudioRouteManager.AudioRoute2 currentRoute = audioManager.getCurrentRoute();
        Set<AudioRouteManager.AudioRoute2> availableRoutes = audioManager.getAvailableRoutes();
        if (availableRoutes.size() > 2) {
            if (CallKitManager.getInstance().isCallKitEnabled()) {
                com.selvedex.foundation.media.AudioRouteManager audioDeviceManager = com.selvedex.foundation.media.AudioRouteManager.getInstance();
                Set<String> bluetoothInfo = new HashSet<>();
                String currentBluetoothDevice = audioDeviceManager.getRouteName();
                Set<String> bluetoothDeviceNames = audioDeviceManager.getAvailableDeviceNames();
                ActiveCallView activeCallView = this.view;
                String str = "";
                // An empty or null current Bluetooth name becomes "", and a null name set becomes
                // an empty set, so the picker never receives null.
                if (!TextUtils.isEmpty(currentBluetoothDevice)) {
                    str = currentBluetoothDevice;
                }
                if (bluetoothDeviceNames != null) {
                    bluetoothInfo = bluetoothDeviceNames;
                }
                activeCallView.showAudioRoutes(availableRoutes, currentRoute, str, bluetoothInfo);
            } else {
                this.view.showAudioRoutes(availableRoutes, currentRoute, "", new HashSet<>());
            }
        } else if (currentRoute == AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER) {
            com.selvedex.foundation.media.AudioRouteManager.getInstance().applyRoute(AudioRouteManager.AudioRoute2.NO_SPEAKER);
        } else {
            this.view.setSpeakerState(true);
            com.selvedex.foundation.media.AudioRouteManager.getInstance().applyRoute(AudioRouteManager.AudioRoute2.BUILT_IN_SPEAKER);
        }
    }

    void switchToVideo() {
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:1080) switchToVideo ").append("V2V switchToVideo").toString());
        if (getButtonState().getVideoControlState() == IButtonState.DISABLED) {
            return;
        }
        this.callSurveyManager.setEndCase(1);
        this.promoteType = PromoteType.SWTICH_TO_VIDEO;
        this.view.showV2VCall(this.promoteType);
        V2VManager.getInstance().promoteToVideo(this.currentCall, this.promoteType);
        setPromoteState(true);
        CallAnalyticsTracker.trackCallToVideoPopup(this.promoteType, this.currentCall.isConference());
    }

    /**
     * The command goes to VoipCallsManager's active call while the control state is set on
     * currentCall. If there is no active call, only the in-progress result is shown and nothing is
     * sent.
     */
    void tryTransferToVoicemail(String voicemailNumber) {
        String str = "ToVoicemailNum: " + MaskingUtil.getSafeText(voicemailNumber);
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:282) tryTransferToVoicemail ").append(str).toString());
        this.view.showTransferResult(TransferStatus.TRANSFER_IN_PROGRESS);
        RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
        if (activeCall != null) {
            this.uiController.setToVoiceMailControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
            activeCall.transferToExtVoicemail(voicemailNumber);
        }
    }

    /**
     * switchingToCarrier is set right after transfer() is issued. The transfer handlers read it to
     * end the call quietly on success or to reset only the carrier control on failure.
     */
    void transferToCarrier() {
        this.uiController.setSwitch2CarrierControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
        String carrierNumber = PhoneNumberUtil2.getInstance().toE164(CommonProfileInformation.getRcCarrierNumber(), false);
        this.currentCall.transfer(carrierNumber);
        this.switchingToCarrier = true;
        this.callSurveyManager.setEndCase(2);
    }

    public void unmuteCall() {
        this.currentCall.unmute();
    }

    void updateAudioSource() {
        AudioRouteManager audioManager = VoipServiceManager.getInstance().getAudioManager();
        AudioRouteManager.AudioRoute2 curRoute = audioManager.getCurrentRoute();
        String currentRoute = "AudioRoute: " + curRoute;
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:431) updateAudioSource ").append(currentRoute).toString());
        Set<AudioRouteManager.AudioRoute2> names = audioManager.getAvailableRoutes();
        this.view.updateAudioSourceResource(curRoute, names);
    }

    /**
     * Does nothing when no call is attached, since button states are looked up by the call's uuid.
     */
    private void updateButtonStates() {
        if (this.currentCall != null) {
            this.view.updateButtonState(getButtonState(), VoipCallsManager.getInstance().getActiveCallType());
        }
    }

    void updateCallPagingGroupStatus() {
        this.uiController.queryIfPagingGroupExist();
    }

    /**
     * Hides the controls behind a reconnecting state while reconnecting, and shows them again for
     * any other state.
     */
    private void updateReconnectingState() {
        if (this.currentCall.getCallState() == RCRTCCallState.RCRTCCallStateReconnecting) {
            this.view.showReconnectingState();
        } else {
            this.view.showCallControls();
        }
    }

    /**
     * Warm-transfers the first call to the last call's uuid. Nothing happens unless both calls
     * exist and the last one has a non-empty uuid.
     */
    void warmTransferBetweenCalls() {
        RCRTCCall firstCall = VoipCallsManager.getInstance().getFirstCall();
        RCRTCCall lastCall = VoipCallsManager.getInstance().getLastCall();
        if (firstCall != null && lastCall != null && !TextUtils.isEmpty(lastCall.getUuid())) {
            warmTransferTo(firstCall, lastCall.getUuid());
        }
    }

    private void warmTransferTo(RCRTCCall rcCall, String number) {
        this.view.showTransferResult(TransferStatus.TRANSFER_IN_PROGRESS);
        rcCall.warmTransferTo(number);
    }

    /**
     * Requires a current call. The states are looked up by its uuid and its state mapped through
     * toCallState.
     */
    private ButtonStateInfo getButtonState() {
        return this.uiController.getActiveCallViewModel().getButtonStateInfo(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()));
    }

    /**
     * A deferred error is handled first and ends loading without registering listeners. With no
     * active call the ended screen is shown at once. Otherwise listeners are registered before the
     * call is attached and the promotion state is restored.
     */
    public void loadActiveCall() {
        Pair<Integer, String> deferredErrorInfo = VoipCallsManager.getInstance().getDeferredError();
        if (deferredErrorInfo != null) {
            handleCallError(((Integer) deferredErrorInfo.first).intValue(), (String) deferredErrorInfo.second);
            VoipCallsManager.getInstance().setDeferErrors(false);
            return;
        }
        this.currentCall = VoipCallsManager.getInstance().getActiveCall();
        if (this.currentCall == null) {
            this.view.hideHoldProgress();
            this.view.showCallEnded();
            Logger2.info(TAG, new StringBuffer().append("(ActiveCallPresenter.java:194) loadActiveCall ").append("ActiveCall is null.").toString());
            return;
        }
        if (VoipCallsManager.getInstance().getActiveCallType() == CallType.MULTI_CALL) {
            this.multiCallPending = true;
        }
        registerListeners();
        attachActiveCall();
        initPromotingStatus();
    }

    private void notifyCallConnected() {
        if (this.currentCall.getCallState() == RCRTCCallState.RCRTCCallStateConnected) {
            this.view.bindRtcCall(this.currentCall);
        }
    }

    void setMultiCallPending(boolean multiCallPending) {
        this.multiCallPending = multiCallPending;
    }

    public void muteCall() {
        this.currentCall.mute();
    }

    /**
     * Refused while a native call can be answered, and ignored while a hold is still in progress.
     * The hold control is cleared before unhold() is issued.
     */
    void unholdCall(Context context) {
        if (PhoneUtil.canAnswerCall(context)) {
            this.view.showCallError(ActiveCallError.UNHOLD_FAILED_FOR_NATIVE_CALL);
            return;
        }
        if (this.currentCall.isHolding()) {
            return;
        }
        this.uiController.setHoldControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.NONE);
        this.currentCall.unhold();
    }

    /**
     * Ignored while an unhold is in progress. The hold control is selected before hold() is
     * issued, and handleHoldFailure resets it to NONE if the hold fails.
     */
    void holdCall() {
        if (this.currentCall.isUnholding()) {
            return;
        }
        this.uiController.setHoldControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.SELECTED);
        this.currentCall.hold();
    }

    /**
     * Restores a promotion already running in V2VManager, so a reopened screen shows the video
     * state again.
     */
    private void initPromotingStatus() {
        if (PhoneInformation.isPromote2RcvFeatureOn()) {
            PromoteType v2vType = V2VManager.getInstance().getPromoteType();
            String str = "EV2VType:" + v2vType;
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:209) initPromotingStatus ").append(str).toString());
            if (v2vType != PromoteType.NONE) {
                setPromoteState(true);
                this.view.showV2VCall(v2vType);
            }
        }
    }

    /**
     * Example: code 403 with message "GFC-001" shows OFF_PREMISE; 403 with any other message, or
     * any other code, shows OTHERS. The message is only read when the code is 403, and in that
     * case it must not be null.
     */
    private void handleCallError(int errCode, String message) {
        this.hasCallError = true;
        if (errCode == ERROR_CODE_FORBIDDEN && message.equals(OFF_PREMISE_ERROR)) {
            this.view.showCallFailed(CallPremiseType.OFF_PREMISE);
        } else {
            this.view.showCallFailed(CallPremiseType.OTHERS);
        }
    }

    /**
     * Resets the survey end case and returns the dialpad and promotion UI to normal, using the
     * last chosen promotion type.
     */
    private void handleCallEndedError() {
        this.callSurveyManager.resetEndCase();
        this.view.notifyDialpadHidden(false);
        this.view.showV2VState(this.promoteType);
        setPromoteState(false);
    }

    /**
     * The error is shown only for the active call, with code -5 selecting the no-permission
     * message. The flip control is reset to NONE for whichever call failed.
     */
    private void handleFlipFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            if (errCode == -5) {
                this.view.showCallError(ActiveCallError.CALL_FLIP_FAILURE_FOR_NO_PERMISSION);
            } else {
                this.view.showCallError(ActiveCallError.CALL_FLIP_FAILURE);
            }
            this.view.showCallControls();
        }
        this.uiController.setFlipControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
    }

    /**
     * The hold control is reset for any failing call, but the error is shown only for the active
     * one.
     */
    private void handleHoldFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            this.view.showCallError(ActiveCallError.HOLD_FAILED);
        }
        this.uiController.setHoldControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
    }

    private void handleHoldSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        this.uiController.setHoldControlState(rcCall.getUuid(), currentState, CallControlState.SELECTED);
        this.view.showHoldProgress();
    }

    private void handleMuteSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        this.uiController.setMuteControlState(rcCall.getUuid(), currentState, CallControlState.SELECTED);
    }

    /**
     * For the active call the code selects the message: -100 parking full, -7 call on hold, -5 or
     * -3 not supported, -1 feature missing, anything else generic. The park control is reset to
     * NONE in every case.
     */
    private void handleParkFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            if (errCode != -100) {
                if (errCode != -7) {
                    if (errCode != -5 && errCode != -3) {
                        if (errCode != -1) {
                            this.view.showCallError(ActiveCallError.CALL_PARK_FAILURE);
                        } else {
                            this.view.showCallError(ActiveCallError.CALL_PARK_FAILURE_FOR_NOT_HAVE_FEATURE);
                        }
                    } else {
                        this.view.showCallError(ActiveCallError.CALL_PARK_FAILURE_FOR_NOT_SUPPORTED);
                    }
                } else {
                    this.view.showCallError(ActiveCallError.CALL_PARK_FAILURE_FOR_CALL_ON_HOLD);
                }
            } else {
                this.view.showCallError(ActiveCallError.CALL_PARK_FAILURE_FOR_PARK_EXTENSIONS_ARE_FULL);
            }
        }
        this.uiController.setParkControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
    }

    /**
     * The park extension comes from the result map and is shown as "" when the map has none.
     */
    private void handleParkSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            String parkExtension = map.get(CallActionDataKey.PARK_EXTENSION);
            this.view.showCallParked(parkExtension == null ? "" : parkExtension);
        }
        this.uiController.setParkControlState(rcCall.getUuid(), currentState, CallControlState.SELECTED);
    }

    /**
     * Undoes startRecording's optimistic state by resetting the control to NONE and clearing the
     * recorded flag.
     */
    private void handleStartRecordingFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            this.view.showCallError(ActiveCallError.START_RECORDING_FAILURE);
        }
        this.uiController.setRecordControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
        this.recordStatusManager.setAcrRecordedFlag(false, this.currentCall);
    }

    private void handleStopRecordSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        this.uiController.setRecordControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
    }

    /**
     * A failed stop means recording is still running, so the control is set back to SELECTED.
     */
    private void handleStopRecordingFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            this.view.showCallError(ActiveCallError.STOP_RECORDING_FAILURE);
        }
        this.uiController.setRecordControlState(rcCall.getUuid(), currentState, CallControlState.SELECTED);
    }

    /**
     * Both a carrier switch and an ordinary transfer reach this handler. With switchingToCarrier
     * set only the carrier control is reset; otherwise it is reported as a failed transfer. The
     * survey end case is reset in both cases.
     */
    private void handleSwitchToCarrierFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        this.callSurveyManager.resetEndCase();
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            if (this.switchingToCarrier) {
                this.switchingToCarrier = false;
                this.uiController.setSwitch2CarrierControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
                return;
            }
            this.view.showTransferResult(TransferStatus.TRANSFER_FAILED);
            this.uiController.setTransferControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
        }
    }

    /**
     * After a carrier switch the call ends with no result shown; after an ordinary transfer the
     * call ends and success is shown. Results for calls other than the active one are ignored.
     */
    private void handleTransferSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            if (this.switchingToCarrier) {
                this.switchingToCarrier = false;
                endCall("End the call after switching to Carrier");
                return;
            }
            endCall("End the call after transfer.");
            this.view.showTransferResult(TransferStatus.TRANSFER_SUCCESS);
        }
    }

    /**
     * Unlike the success handler, this does not check which call failed, and it resets the control
     * of the current call.
     */
    private void handleTransferToVoicemailFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:1352) onTransferToExtensionVmFailure ").append("Failure").toString());
        this.uiController.setToVoiceMailControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.NONE);
        this.view.showTransferResult(TransferStatus.TO_VOICE_MAIL_FAILED);
    }

    private void handleTransferToVoicemailSuccess(RCRTCCall rcCall, CallState currentState, HashMap<CallActionDataKey, String> map) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:1341) onTransferToExtensionVmSuccess ").append("Success").toString());
            this.uiController.setToVoiceMailControlState(this.currentCall.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.NONE);
            this.view.showTransferResult(TransferStatus.TO_VOICE_MAIL_SUCCESS);
        }
    }

    /**
     * With no pending flip, the call is still held, so the hold control returns to SELECTED. With
     * a pending flip, the failure is shown as a flip failure and the pending number is dropped.
     */
    private void handleUnholdFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        if (rcCall == VoipCallsManager.getInstance().getActiveCall()) {
            if (TextUtils.isEmpty(this.pendingFlipNumber)) {
                this.view.showCallError(ActiveCallError.UNHOLD_FAILED);
                this.uiController.setHoldControlState(rcCall.getUuid(), currentState, CallControlState.SELECTED);
            } else {
                this.view.showCallError(ActiveCallError.CALL_FLIP_FAILURE);
                this.pendingFlipNumber = null;
            }
        }
    }

    /**
     * Example: flipCallTo on a held call stores the number and unholds. When that succeeds, the
     * flip is issued with the stored number and the field is cleared. Without a pending number
     * this is a plain unhold.
     */
    private void handleUnholdSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        if (TextUtils.isEmpty(this.pendingFlipNumber)) {
            this.uiController.setHoldControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
            return;
        }
        flipCall(this.pendingFlipNumber);
        this.pendingFlipNumber = null;
    }

    private void handleUnmuteSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        this.uiController.setMuteControlState(rcCall.getUuid(), currentState, CallControlState.NONE);
    }

    private void handleWarmTransferFailure(RCRTCCall rcCall, CallState currentState, int errCode, @NonNull String msg) {
        this.view.showTransferResult(TransferStatus.TRANSFER_FAILED);
    }

    private void handleWarmTransferSuccess(RCRTCCall rcCall, CallState currentState, @NonNull HashMap<CallActionDataKey, String> map) {
        this.view.showTransferResult(TransferStatus.TRANSFER_SUCCESS);
        CallAnalyticsTracker.trackTransferCompleted();
    }

    /**
     * While loading, the UI controller locks the call controls for merging and the conference
     * status becomes CREATING_CONFERENCE_SESSION. Unloading unlocks them and clears the status
     * only if it is still at that value, so a later status is kept.
     */
    void setMergeState(boolean isLoading) {
        if (isLoading) {
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:308) setMergeState ").append("DisableAllCallControlState").toString());
            this.uiController.setMultiConferenceMergingState(true);
            MultiPartyConferenceManager.getInstance().setConferenceCallStatus(EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_SESSION);
        } else {
            Logger2.debug(TAG, new StringBuffer().append("(ActiveCallPresenter.java:314) setMergeState ").append("RecoveryAllCallControlState").toString());
            this.uiController.setMultiConferenceMergingState(false);
            if (MultiPartyConferenceManager.getInstance().getConferenceCallStatus() == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_SESSION) {
                MultiPartyConferenceManager.getInstance().setConferenceCallStatus(EMultiPartyConferenceCallStatus.NONE);
            }
        }
        updateButtonStates();
    }

    /**
     * SINGLE, MULTI_CONFERENCE and PAGING_GROUP show the given duration; every other type hides
     * the timer with 0.
     */
    private void notifyConferenceMode(CallType conferenceMode, RCRTCCall conferenceCall, long duration) {
        if (conferenceMode == CallType.SINGLE || conferenceMode == CallType.MULTI_CONFERENCE || conferenceMode == CallType.PAGING_GROUP) {
            this.view.updateCallDuration(true, duration);
        } else {
            this.view.updateCallDuration(false, 0L);
        }
    }

    /**
     * The tap is recorded with the UI controller before startRecording runs its first-time notice
     * check.
     */
    void onRecordTapped() {
        this.uiController.setTappingRecording();
        startRecording();
    }

    /**
     * Does nothing without a current call. The end control is marked in progress first. A
     * conference ends the whole conference, a merge still being created ends every call, and a
     * warm transfer first clears the ask-first control of the other call.
     */
    public void endCall(@NonNull String reason) {
        RCRTCCall call = this.currentCall;
        if (call != null) {
            this.uiController.setEndCallControlState(call.getUuid(), toCallState(this.currentCall.getCallState()), CallControlState.INPROGRESS);
            MultiPartyConferenceManager multiPartyConferenceManager = MultiPartyConferenceManager.getInstance();
            if (this.currentCall.isConference()) {
                multiPartyConferenceManager.endConferenceCall(reason, CallEndCategory.END_BY_UI);
            } else if (multiPartyConferenceManager.getConferenceCallStatus() == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_SESSION || multiPartyConferenceManager.getConferenceCallStatus() == EMultiPartyConferenceCallStatus.CREATING_CONFERENCE_CALL) {
                VoipCallsManager.getInstance().endAllCalls(reason, CallEndCategory.END_BY_UI);
            } else if (VoipCallsManager.getInstance().isWarmTransferInProgress()) {
                String warmTransferCallUuid = VoipCallsManager.getInstance().getOtherCallUuid();
                // The other call's uuid must resolve to a call here, because its state is read
                // without a null check.
                CallState callState = toCallState(VoipCallsManager.getInstance().findCallByUuid(warmTransferCallUuid).getCallState());
                this.uiController.setAskFirstControlState(warmTransferCallUuid, callState, CallControlState.NONE);
                VoipCallsManager.getInstance().endCall(this.currentCall, reason, CallEndCategory.END_BY_UI);
            } else {
                VoipCallsManager.getInstance().endCall(this.currentCall, reason, CallEndCategory.END_BY_UI);
            }
        }
    }

    /**
     * Refused while a native call can be answered. A held call is unheld first and flipped only
     * after the unhold succeeds; any other call flips at once.
     */
    void flipCallTo(Context context, String number) {
        if (PhoneUtil.canAnswerCall(context)) {
            this.view.showCallError(ActiveCallError.CALL_FLIP_FAILURE_FAILED_FOR_NATIVE_CALL);
        } else if (this.currentCall.isHolded()) {
            this.pendingFlipNumber = number;
            this.currentCall.unhold();
        } else {
            flipCall(number);
        }
    }

    /**
     * Shows the VoIP-unavailable notice when the account fails while the screen's own outgoing
     * call is still idle, pending or connecting.
     */
    private final class AccountStateReceiver extends BroadcastReceiver {
        private boolean isOutgoingCallConnecting(RCRTCCall call) {
            // Only outgoing calls count, and only in the three states before connection; incoming
            // or connected calls never trigger the notice.
            return ActiveCallPresenter.this.currentCall != null && !ActiveCallPresenter.this.currentCall.isIncomingCall() && (call.getCallState() == RCRTCCallState.RCRTCCallStateIdle || call.getCallState() == RCRTCCallState.RCRTCCallStatePending || call.getCallState() == RCRTCCallState.RCRTCCallStateConnecting);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each delivery builds a runtime join point from the static part and this delivery's
            // arguments, and passes it to the aspect's async-support check before the intent is
            // read.
            JoinPoint joinPoint = Factory.makeJP(onReceiveJoinPoint, this, this, context, intent);
            AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(joinPoint);
            // The account state extra is parsed into an RCRTCAccountState, and the call checked is
            // the presenter's own currentCall.
            if (((RCRTCAccountState) EnumUtil.parseEnum(RCRTCAccountState.class, intent.getStringExtra("RCRTC_ACCOUNT_STATE"))) == RCRTCAccountState.RCRTCAccountStateFailed && isOutgoingCallConnecting(ActiveCallPresenter.this.currentCall) && ActiveCallPresenter.this.view.isViewAttached()) {
                ActiveCallPresenter.this.view.showVoipUnavailable();
            }
        }
    }
}
