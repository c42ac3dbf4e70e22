/*
 * Drives the in-call screen for the active VoIP call and serves as the view for three presenters:
 * ActiveCallPresenter for call controls, ConferenceCallPresenter for multi-party calls and
 * ContactMatchPresenter for the picked-up caller's contact. createFallbackView builds every view
 * first, then creates the presenters and loads call state, because the presenters answer through
 * the view methods here. Presenters push state in through calls such as showCallType,
 * updateButtonState and updateAudioSourceResource. User taps all pass through one click listener
 * into presenter calls, and screens launched for a result come back through onActivityResult by
 * request code. The dialpad is a child fragment that is shown and hidden but never removed, and
 * its dialpadShown flag also decides whether the on-hold indicator may appear.
 */
package com.selvedex.phone.telephony.activecall;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.core.IContact;
import com.selvedex.core.IPhoneContactMatchedModel;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.phone.telephony.ButtonStateInfo;
import com.selvedex.core.phone.telephony.CallControlState;
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType;
import com.selvedex.core.phone.telephony.EMultiPartyConferenceCallStatus;
import com.selvedex.core.phone.telephony.IButtonState;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModel;
import com.selvedex.core.phone.telephony.PhoneInformation;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.media.AudioRouteDialogs;
import com.selvedex.foundation.media.AudioRouteManager;
import com.selvedex.phone.sms.conversation.ContactMatchPresenter;
import com.selvedex.phone.sms.conversation.PhoneContactMatchListener;
import com.selvedex.phone.telephony.activecall.callparty.CallPartiesView;
import com.selvedex.phone.telephony.activecall.multipartyconference.ConferenceCallPresenter;
import com.selvedex.phone.telephony.activecall.widgets.ActiveCallControlButton;
import com.selvedex.phone.telephony.activecall.widgets.CallPremiseType;
import com.selvedex.phone.telephony.activecall.widgets.DurationTextView;
import com.selvedex.phone.telephony.callsurvey.CallSurveyActivity;
import com.selvedex.phone.telephony.dialpad.DialpadEntryPoint;
import com.selvedex.phone.telephony.dialpad.DialpadFragment;
import com.selvedex.phone.telephony.v2v.PromoteType;
import com.selvedex.phone.telephony.v2v.V2VRcvInfo;
import com.selvedex.phone.telephony.voip.MultiPartyConferenceManager;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.dialogfragment.ListItem;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.field.FieldItem;
import com.selvedex.uikit.base.fragment.AbstractBaseFragment;
import com.selvedex.uikit.base.fragment.AlertDialogFragment;
import com.selvedex.uikit.bottomsheet.BottomItemModel;
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.os.WakeLockUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.button.FontIconCheckButton;
import com.selvedex.widgets.fab.FabSpeedDial;
import com.selvedex.widgets.icon.FontIconTextView;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.selvedex.widgets.utils.anim.AnimUtil;
import com.selvedex.widgets.utils.anim.AnimationListenerAdapter;
import com.selvedex.widgets.view.MultiClickableView;
import com.selvedex.widgets.view.RippleAnimationView;
import com.ixlevan.pal.callkit.CallKitManager;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallState;

import app.audio2.AudioRouteManager.AudioRoute2;
import app.crumb.ModelProvider;
import drawable.DrawableUtils;
import hud.telephony.PickUpCallParams;
import call.launcher.CallAnalyticsTracker;
import call.launcher.CallLauncher;
import app.meeting.VideoFeatureAccess;
import app.fentenor.MeetingCallbacks;
import app.fentenor.MeetingLauncher;

import java.util.ArrayList;
import java.util.Set;

/**
 * Implements several callback interfaces so the presenters, the dialpad child, bottom sheets and
 * the audio-route dialog can all report back to this one fragment.
 */
public class ActiveCallFragment
        extends AbstractBaseFragment
        implements
            ActiveCallView,
            SelectionListener,
            FieldDialogCallback,
            DialpadFragment.DialpadHost,
            PhoneContactMatchListener,
            ConferenceCallView,
            CallTransferView,
            ModelProvider {

    /**
     * Serves as the log tag and also as the tag of the proximity wake lock.
     */
    public static final String TAG = "ActiveCallFragment";

    /**
     * Passed to the call-flip screen on launch and to finishActivity when the call ends; the
     * result is handled by handleFlipResult.
     */
    private static final int REQUEST_CODE_FLIP = 1;
    /**
     * Passed to the transfer contact selector; its result goes to handleAddCallResult, and
     * showCallEnded closes that screen with this code.
     */
    public static final int REQUEST_CODE_ASK_FIRST = 2;
    /**
     * Only the result side is handled in this class, through handleCarrierSwitchResult; package
     * visibility lets other classes in the package launch with the same code.
     */
    static final int REQUEST_CODE_CARRIER_SWITCH = 3;

    /**
     * Bundle key under which onSaveInstanceState stores dialpadShown; createFallbackView reads it
     * back when savedInstanceState is present.
     */
    private static final String DIALPAD_SHOWN_KEY = "dialpad_shown";

    // Duration of the on-hold indicator fade in and fade out
    private static final long FADE_DURATION_MS = 300L;

    // Presenters
    private ActiveCallPresenter presenter;

    /**
     * Each of the three FAB containers below is driven by its own FabSpeedDial controller. The
     * end-call and complete containers swap places through showCallControls and hideCallControls.
     */
    private View endCallFabContainer;
    private View warmTransferFabContainer;
    private View completeFabContainer;
    private ImageButton endCallFab;
    private ImageButton warmTransferFab;
    private View overlayView;

    /**
     * Made visible by showReconnectingState and hidden again by showCallControls.
     */
    private TextView networkUnstableTextView;
    private ImageView callQualityIndicator;
    private ImageView callHdIndicator;
    private View securityIconView;

    /**
     * Banner for a pending switch to video or screen sharing; showV2VCall sets its text and
     * visibility.
     */
    private LinearLayout switchingToVideoStatusContainer;
    /**
     * Fades in and out through animateOnHoldIndicator; tapping it toggles hold just as the hold
     * button does.
     */
    private LinearLayout onHoldIndicator;

    /**
     * These HUD views are set only when initHudViews inflates the stub for a pick-up call, so they
     * stay null for other calls and their users check for null.
     */
    private AvatarView hudAvatarView;
    private TextView hudDescription;
    private FontIconTextView recordingIcon;

    private TextView switchingToVideoStatus;

    /**
     * Keeps the last transfer-result toast so that the next result, or onDestroyView, can cancel
     * it before another is shown.
     */
    private Toast toast;

    /**
     * Proximity wake lock, created in initProximitySensor, acquired by onForeground while resumed
     * and released by onBackground and onDestroyView.
     */
    private PowerManager.WakeLock wakeLock;

    private ConferenceCallPresenter conferenceCallPresenter;

    /**
     * Controllers that animate the FAB containers; updateFabState uses them only when an animated
     * change is requested.
     */
    private FabSpeedDial endCallFabController;
    private FabSpeedDial completeFabController;
    private FabSpeedDial warmTransferFabController;

    private ImageButton completeFab;

    private ContactMatchPresenter contactMatchPresenter;

    // Buttons
    private ActiveCallControlButton addCallButton;
    /**
     * While the presenter reports a pending multi-call, the ripple view below pulses around the
     * merge button.
     */
    private ActiveCallControlButton mergeButton;
    private RippleAnimationView rippleAnimationView;

    private ActiveCallControlButton transferButton;
    private ActiveCallControlButton callActionsButton;
    private ActiveCallControlButton recordButton;
    private FontIconCheckButton recordButtonLabel;
    private ActiveCallControlButton holdButton;
    private ActiveCallControlButton muteButton;
    private ActiveCallControlButton speakerButton;
    private FontIconButton speakerButtonIcon;
    private TextView speakerButtonLabel;
    /**
     * Shown in place of the hold button when the promote-to-video feature flag is on;
     * initCallControls shows exactly one of the two.
     */
    private ActiveCallControlButton videoButton;
    private ActiveCallControlButton keypadButton;

    /**
     * Starts hidden and is faded in by the first updateCallDuration call that asks for the
     * duration to be shown.
     */
    private DurationTextView durationText;
    private CallPartiesView callPartiesView;
    private View contentContainer;
    /**
     * Revealed only through the multi-click debug entry; showCallId writes the session ID into it.
     */
    private TextView debugMediaMetricsView;

    // DialpadFragment
    private DialpadFragment dialpadFragment;

    /**
     * Dimming shadow behind the dialpad; its fade animations switch its visibility at their start
     * and end.
     */
    private View dialpadShadow;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation shadowFadeInAnimation;
    private Animation shadowFadeOutAnimation;

    /**
     * The VoIP-unavailable dialog while it is open; it keeps showVoipUnavailable from stacking a
     * second copy and is cleared on dismiss.
     */
    private DialogFragment currentDialog = null;

    /**
     * Logical dialpad state, set before the show transaction commits and cleared before the hide
     * animation starts. It is also saved across recreation and keeps the on-hold indicator hidden
     * while true.
     */
    private boolean dialpadShown;

    public static ActiveCallFragment newInstance() {
        return new ActiveCallFragment();
    }

    /**
     * The fragment is given to each presenter as its view. These must exist before initCallState
     * and initProximitySensor, which call into them.
     */
    private void createPresenters() {
        presenter = new ActiveCallPresenter(getContext(), this, this);
        conferenceCallPresenter = new ConferenceCallPresenter(this);
        contactMatchPresenter = new ContactMatchPresenter(this);
    }

    /**
     * Loads the active call, paging-group status, audio route and conference calls into the views.
     * Call-party updates resumed here are stopped again in onDestroyView.
     */
    private void initCallState() {
        presenter.loadActiveCall();
        presenter.updateCallPagingGroupStatus();
        presenter.refreshAudioSource();
        conferenceCallPresenter.loadCalls();
        callPartiesView.resumeUpdates();
    }

    /**
     * Puts the end-call FAB back in place of the complete FAB. If the end-call FAB is already
     * enabled, updateFabState does nothing and the visibility set here is all that changes.
     */
    @Override
    public void showCallControls() {
        networkUnstableTextView.setVisibility(View.GONE);
        endCallFabContainer.setVisibility(View.VISIBLE);
        completeFabContainer.setVisibility(View.GONE);
        updateFabState(endCallFabController, endCallFabContainer, endCallFab, true, true);
    }

    /**
     * Binds every control to the shared click listener, then applies the current call type. It
     * must run after initFabs, because showCallType may show the warm-transfer FAB through its
     * controller.
     */
    private void initCallControls(View view) {
        addCallButton = view.findViewById(R.id.add_call_button);
        addCallButton.setOnClickListener(clickListener);

        mergeButton = view.findViewById(R.id.merge_button);
        mergeButton.setOnClickListener(clickListener);

        rippleAnimationView = view.findViewById(R.id.ripple_animation_view);

        transferButton = view.findViewById(R.id.transfer_button);
        transferButton.setOnClickListener(clickListener);

        callActionsButton = view.findViewById(R.id.call_actions_button);
        callActionsButton.setOnClickListener(clickListener);

        recordingIcon = view.findViewById(R.id.recording_icon);
        recordingIcon.setOnClickListener(clickListener);

        muteButton = view.findViewById(R.id.mute_button);
        muteButton.setOnClickListener(clickListener);

        keypadButton = view.findViewById(R.id.keypad_button);
        keypadButton.setOnClickListener(clickListener);

        speakerButton = view.findViewById(R.id.speaker_button);
        speakerButton.setOnClickListener(clickListener);
        speakerButtonIcon = view.findViewById(R.id.speaker_button_icon);
        speakerButtonLabel = view.findViewById(R.id.speaker_button_label);

        holdButton = view.findViewById(R.id.hold_button);
        holdButton.setOnClickListener(clickListener);

        videoButton = view.findViewById(R.id.video_button);
        videoButton.setOnClickListener(clickListener);

        recordButton = view.findViewById(R.id.record_button);
        recordButtonLabel = view.findViewById(R.id.record_button_label);
        recordButton.setOnClickListener(clickListener);

        // The promote-to-video flag picks which of the video and hold buttons takes the shared
        // slot; the other is removed from layout.
        if (PhoneInformation.isPromote2RcvFeatureOn()) {
            videoButton.setVisibility(View.VISIBLE);
            holdButton.setVisibility(View.GONE);
        } else {
            holdButton.setVisibility(View.VISIBLE);
            videoButton.setVisibility(View.GONE);
        }

        showCallType(VoipCallsManager.getInstance().getActiveCallType());
    }

    /**
     * Rebuilds the optional buttons for a call type: merge, add call, transfer, call actions and
     * record are hidden first, then the type's set is revealed. NONE leaves the screen unchanged.
     * For example, MULTI_CALL whose active call is a conference shows merge and record; a
     * non-conference MULTI_CALL shows merge and call actions. Mute, keypad, speaker, hold and
     * video are not touched here, and enabled states for the other types come from
     * updateButtonState.
     */
    @Override
    public void showCallType(CallType callType) {
        if (callType == CallType.NONE) {
            return;
        }

        mergeButton.setVisibility(View.GONE);
        addCallButton.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);
        callActionsButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.GONE);
        switch (callType) {
            case MULTI_CALL: {
                mergeButton.setVisibility(View.VISIBLE);

                // Picks record or call actions as the second button of a multi-call, depending on
                // whether the active call is a conference.
                boolean isConference = VoipCallsManager.getInstance().getActiveCall().isConference();
                if (isConference) {
                    recordButton.setVisibility(View.VISIBLE);
                } else {
                    callActionsButton.setVisibility(View.VISIBLE);
                }

                hideWarmTransferFab();
                break;
            }
            case MULTI_CONFERENCE: {
                addCallButton.setVisibility(View.VISIBLE);

                // With the promote-to-video flag on, a conference gets the call-actions menu in
                // place of the record button.
                if (PhoneInformation.isPromote2RcvFeatureOn()) {
                    callActionsButton.setVisibility(View.VISIBLE);
                } else {
                    recordButton.setVisibility(View.VISIBLE);
                }

                hideWarmTransferFab();
                break;
            }
            // SINGLE and PAGING_GROUP share one layout: transfer available plus call actions.
            case SINGLE:
            case PAGING_GROUP: {
                setTransferButtonState(true);
                callActionsButton.setVisibility(View.VISIBLE);

                hideWarmTransferFab();
                break;
            }

            // During a warm transfer, transfer and call actions stay visible but disabled, and the
            // warm-transfer FAB offers to complete the transfer.
            case WARM_TRANSFER: {
                setTransferButtonState(false);
                callActionsButton.setVisibility(View.VISIBLE);
                callActionsButton.setEnabled(false);

                showWarmTransferFab();
                break;
            }

            default:
                break;
        }
    }

    /**
     * The call-transfer beta flag decides which button stands for transfer: the transfer button
     * itself, or the add-call button when the flag is off. The other stays hidden as showCallType
     * left it.
     */
    private void setTransferButtonState(boolean isTransferAvailable) {
        if (MyProfileInformation.isCallTransferOnActiveCallScreenBetaFlagOn()) {
            transferButton.setVisibility(View.VISIBLE);
            transferButton.setEnabled(isTransferAvailable);
        } else {
            addCallButton.setVisibility(View.VISIBLE);
            addCallButton.setEnabled(isTransferAvailable);
        }
    }

    /**
     * The debug entry is wired only when call stats are enabled in preferences; otherwise the
     * metrics view is never revealed by this class.
     */
    private void initDebugViews(View view) {
        debugMediaMetricsView = view.findViewById(R.id.debug_media_metrics_view);
        if (AppSharedPreferences.getInstance().isCallStatsEnabled()) {
            MultiClickableView debugEntranceView = view.findViewById(R.id.debug_entrance_view);
            debugEntranceView.setOnMultipleClickListener(this::showDebugMetrics);
        }
    }

    /**
     * Reveals the media-metrics text and asks the presenter to start its timer, which feeds the
     * view through showCallId.
     */
    private void showDebugMetrics() {
        debugMediaMetricsView.setVisibility(View.VISIBLE);
        presenter.startRecordingTimer();
    }

    /**
     * The duration starts hidden so that updateCallDuration can fade it in once the call reports a
     * duration.
     */
    private void initCallInfoViews(View view) {
        durationText = view.findViewById(R.id.duration_text);
        durationText.setVisibility(View.GONE);
        networkUnstableTextView = view.findViewById(R.id.network_unstable_text_view);
        securityIconView = view.findViewById(R.id.security_icon_view);
        callPartiesView = view.findViewById(R.id.call_parties_view);
        callQualityIndicator = view.findViewById(R.id.call_quality_indicator);
        callHdIndicator = view.findViewById(R.id.call_hd_indicator);
        callPartiesView.setOnClickListener(clickListener);
        View backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);
    }

    /**
     * Maps a presenter state onto a button: SELECTED gives selected and enabled, DISABLED gives
     * unselected and disabled, and any other state, such as NORMAL, gives unselected and enabled.
     */
    private void applyButtonState(ActiveCallControlButton button, IButtonState state) {
        button.setSelected(state == IButtonState.SELECTED);
        button.setEnabled(state != IButtonState.DISABLED);
    }

    /**
     * Sets up the three FABs with their icons and controllers. The complete FAB starts disabled so
     * that the first hideCallControls passes updateFabState's change check and animates it in.
     */
    private void initFabs(View view) {
        endCallFabContainer = view.findViewById(R.id.end_call_fab_container);

        endCallFab = view.findViewById(R.id.end_call_fab);
        endCallFab.setImageDrawable(DrawableUtils.getIconDrawable(
                getContext(),
                R.string.icon_call_cancelled,
                R.dimen.fab_icon_larger_size,
                R.color.colorNeutralF01));
        endCallFab.setOnClickListener(clickListener);
        endCallFabController = new FabSpeedDial(requireActivity(), endCallFabContainer, endCallFab);

        warmTransferFabContainer = view.findViewById(R.id.warm_transfer_fab_container);
        warmTransferFab = view.findViewById(R.id.warm_transfer_fab);
        warmTransferFab.setImageDrawable(DrawableUtils.getIconDrawable(
                getContext(),
                R.string.icon_transfer,
                R.dimen.fab_icon_larger_size,
                R.color.colorNeutralF01));
        warmTransferFab.setOnClickListener(clickListener);
        warmTransferFabController = new FabSpeedDial(requireActivity(), warmTransferFabContainer, warmTransferFab);

        completeFabContainer = view.findViewById(R.id.complete_fab_container);
        completeFab = view.findViewById(R.id.complete_fab);
        completeFab.setImageDrawable(DrawableUtils.getIconDrawable(
                getContext(),
                R.string.icon_done,
                R.dimen.fab_icon_larger_size,
                R.color.colorNeutralF01));
        completeFab.setOnClickListener(clickListener);
        completeFab.setEnabled(false);
        completeFabController = new FabSpeedDial(requireActivity(), completeFabContainer, completeFab);
    }

    // Shows or hides a FAB container, animated through its controller or immediately, when its enabled state changes
    private static void updateFabState(FabSpeedDial controller, View container, ImageButton fab,
                                       boolean enabled, boolean animate) {
        // Acts only when the requested state differs from the FAB's enabled flag, which serves as
        // the record of whether the container is shown. For example, asking to enable an already
        // enabled FAB is a no-op.
        if (enabled != fab.isEnabled()) {
            if (animate) {
                if (enabled) {
                    controller.show(0);
                } else {
                    controller.hideAnimated();
                }
            } else if (enabled) {
                // Resets scale to 1 so that a container shown without animation appears at full
                // size.
                container.setScaleX(1.0f);
                container.setScaleY(1.0f);
                container.setVisibility(View.VISIBLE);
            } else {
                container.setVisibility(View.GONE);
            }
            // Records the new state on the FAB so that a repeated call with the same value does
            // nothing.
            fab.setEnabled(enabled);
        }
    }

    /**
     * Called by the dialpad once it is shown. It slides the dialpad and shadow in when the dialpad
     * asked to animate and has a view; otherwise it places the dialpad fully in at once. It then
     * marks the keypad selected and hides the warm-transfer FAB and the on-hold indicator.
     */
    @Override
    public void onDialpadShown() {
        if (dialpadFragment.shouldAnimateOnShow() && dialpadFragment.getView() != null) {
            dialpadFragment.getView().startAnimation(slideInAnimation);
            dialpadShadow.startAnimation(shadowFadeInAnimation);
        } else {
            dialpadFragment.setSlideFraction(0);
            dialpadShadow.setVisibility(View.VISIBLE);
        }

        keypadButton.setSelected(true);
        presenter.setKeypadControlState(CallControlState.SELECTED);

        hideWarmTransferFab();
        // Passes false so the indicator fades out; with the dialpad up it would stay hidden in any
        // case, since dialpadShown is already true.
        updateOnHoldIndicatorForCallType(false);
    }

    /**
     * Opens the participants screen instead of showing a spinner here.
     */
    @Override
    public void showConferenceLoading() {
        CallLauncher.startParticipants(getContext());
    }

    /**
     * Looks up a contact only for a pick-up call that carries a non-empty caller number; the
     * result arrives through onContactMatched to fill the HUD avatar and name.
     */
    private void matchHudContact() {
        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        if (call == null) {
            return;
        }

        String callNumber = PickUpCallParams.getCallerNumber(call);
        String name = PickUpCallParams.getCallerName(call);
        if (PickUpCallParams.isPickUpCall(call) && !TextUtils.isEmpty(callNumber)) {
            contactMatchPresenter.matchContact(callNumber, name);
        }
    }

    @Override
    public void updateConferenceStatus(IMultiPartyConferenceViewModel multiPartyConferenceViewModel, EMultiPartyConferenceCallStatus status) {
        callPartiesView.updateConferenceStatus(multiPartyConferenceViewModel, status);
    }

    /**
     * Picks the dialog text for a failed outgoing call. Emergency-number and special-number errors
     * keep the invalid-number title, the international-permission error gets a transfer-specific
     * title, and any other error type shows nothing.
     */
    @Override
    public void showMakeCallError(EMakeCallErrorCodeType errorType) {
        int title = R.string.invalid_phone_number;
        int message;
        switch (errorType) {
            case N11_101:
            case N11_102:
            case N11_OTHERS:
                message = R.string.invalid_emergency_number_message;
                break;
            case SPECIAL_NUMBER:
                message = R.string.invalid_special_number_message;
                break;
            case NO_INTERNATIONAL_CALLS_PERMISSION:
                title = R.string.cannot_transfer_call;
                message = R.string.cannot_transfer_international_call_message;
                break;
            default:
                return;
        }

        new AlertDialogFragment.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok)
                .show();
    }

    /**
     * Shown through the child fragment manager; the chosen row comes back by index through
     * onItemSelected.
     */
    @Override
    public void showBottomMenu(ArrayList<BottomItemModel> menuItems, @StringRes int title) {
        new RcBottomSheetFragment
                .Builder(menuItems)
                .setTitleRes(title)
                .setCancelable(true)
                .show(getChildFragmentManager());
    }

    @Override
    public void showParkProgress() {
        showProgressDialog();
    }

    @Override
    public void hideParkProgress() {
        dismissProgressDialog();
    }

    /**
     * With isDelay, route selection by name runs on the main thread after 100 ms; otherwise it
     * runs at once.
     */
    private void selectAudioRoute(String id, boolean isDelay) {
        AudioRouteManager audioRouteManager = AudioRouteManager.getInstance();
        if (isDelay) {
            MainThreadExecutor.getInstance().postDelayed(() -> audioRouteManager.selectRouteByName(id), 100L);
        } else {
            audioRouteManager.selectRouteByName(id);
        }
    }

    /**
     * Callback from the audio-route dialog. The selected item's value must be an AudioRoute2
     * constant name, or valueOf throws IllegalArgumentException. With CallKit on and Bluetooth
     * chosen, the route is selected by its caption: if Bluetooth is not the default route, it is
     * applied first and the named selection follows after 100 ms; if it is already the default,
     * the named selection happens immediately. Every other choice only applies the route.
     */
    @Override
    public void onConfirmed(AbstractField field) {
        FieldItem fieldItem = (FieldItem) field;
        ListItem audioSource = fieldItem.getItem(fieldItem.getSelectedIndex());
        AudioRoute2 audioRoute = AudioRoute2.valueOf(audioSource.getValue());
        if (CallKitManager.getInstance().isCallKitEnabled() && audioRoute == AudioRoute2.BLUETOOTH) {
            AudioRouteManager audioRouteManager = AudioRouteManager.getInstance();
            if (audioRouteManager.getDefaultRoute() != AudioRoute2.BLUETOOTH) {
                audioRouteManager.applyRoute(audioRoute);
                selectAudioRoute(audioSource.getCaption(), true);
            } else {
                selectAudioRoute(audioSource.getCaption(), false);
            }
        } else {
            AudioRouteManager.getInstance().applyRoute(audioRoute);
        }
    }

    @Override
    public void onCancelled(AbstractField field) {
        // do nothing
    }

    /**
     * Offers retry or cancel for a participant who could not be added; tapping outside does not
     * close it, so the user must choose.
     */
    @Override
    public void showParticipantInfo(final String participantName, final String participantNumber) {
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.cannot_merge_calls)
                .setMessage(R.string.cannot_merge_call_message_add_participant_error)
                .setPositiveButton(R.string.retry, (dialog, which) -> onRetryPartyClicked(participantName, participantNumber, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onCancelPartyClicked(participantName, participantNumber, dialog, which))
                .setCanceledOnTouchOutside(false)
                .show();
    }

    private void onSwitchCarrierClicked() {
        presenter.checkCarrierNumberAndSwitch(this);
    }

    @Override
    public void showCallerName(String callerName) {
        // The caller's name shows on the HUD line, which only a picked-up call has.
        if (hudDescription != null) {
            hudDescription.setText(getString(R.string.hud_active_call_description, callerName));
        }
    }

    /**
     * Inserts the carrier number into the prompt text; only the positive button acts, by asking
     * the presenter to transfer the call to the carrier.
     */
    @Override
    public void showSwitchToCarrierPrompt(String carrierNumber) {
        String message = String.format(getString(R.string.you_are_about_to_switch_to_carrier_service_message), carrierNumber);
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.switch_to_carrier)
                .setMessage(message)
                .setPositiveButton(R.string.switch_now, (dialog, which) -> onSwitchCarrierConfirm(dialog, which))
                .setNegativeButton(R.string.cancel)
                .show();
    }

    /**
     * Applies one presenter snapshot to every control in a fixed order. The audio-route state is
     * first tightened for CallKit, the hold state also drives the on-hold indicator, record labels
     * are refreshed after the record button's selection changes, and merge goes through its own
     * rules. The recording indicator is derived from the same record state at the end.
     */
    @Override
    public void updateButtonState(@NonNull ButtonStateInfo callControlStates, CallType callType) {
        IButtonState state;
        state = callControlStates.getMuteControlState();
        applyButtonState(muteButton, state);

        state = callControlStates.getKeypadControlState();
        applyButtonState(keypadButton, state);

        state = callControlStates.getAudioRouteControlState();
        // With CallKit on, the speaker button is disabled until the active call leaves its idle,
        // pending or connecting state.
        state = adjustButtonStateForCallKit(state);
        updateAudioRouteButton(speakerButton, state);

        state = callControlStates.getHoldControlState();
        applyButtonState(holdButton, state);
        // The indicator follows the hold button only when the hold state is SELECTED, subject to
        // the call-type and dialpad checks in updateOnHoldIndicatorForCallType.
        updateOnHoldIndicatorForCallType(state == IButtonState.SELECTED);

        state = callControlStates.getRecordControlState();
        applyButtonState(recordButton, state);
        // Runs after applyButtonState so that the content description reads the record button's
        // new selection.
        updateRecordButtonLabels();

        state = callControlStates.getCallActionsControlState();
        applyButtonState(callActionsButton, state);

        state = callControlStates.getMergeCallControlState();
        updateMergeButtonState(state);

        state = callControlStates.getAddCallControlState();
        applyButtonState(addCallButton, state);

        state = callControlStates.getTransferControlState();
        applyButtonState(transferButton, state);

        state = callControlStates.getVideoControlState();
        applyButtonState(videoButton, state);

        updateRecordingIndicator(callControlStates.getRecordControlState());
        Logger2.debug(TAG, "States:" + callControlStates);
    }

    /**
     * Returns DISABLED while CallKit is on and the active call is idle, pending or connecting, and
     * the incoming state otherwise, including when there is no active call.
     */
    private IButtonState adjustButtonStateForCallKit(IButtonState state) {
        if (CallKitManager.getInstance().isCallKitEnabled()) {
            RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
            if (activeCall != null &&
                    (activeCall.getCallState() == RCRTCCallState.RCRTCCallStateIdle ||
                            activeCall.getCallState() == RCRTCCallState.RCRTCCallStatePending ||
                            activeCall.getCallState() == RCRTCCallState.RCRTCCallStateConnecting)) {
                state = IButtonState.DISABLED;
            }
        }
        return state;
    }

    /**
     * The recording icon is shown only for manual recording in progress; when isAcrEnabled is true
     * it stays hidden even if the record state is SELECTED.
     */
    private void updateRecordingIndicator(IButtonState recordControlState) {
        if (!presenter.isAcrEnabled() && recordControlState == IButtonState.SELECTED) {
            recordingIcon.setVisibility(View.VISIBLE);
        } else {
            recordingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * While the conference manager reports MERGING, the merge button is forced disabled whatever
     * state the presenter sent. The ripple decision below still uses the presenter's state: during
     * a pending multi-call, NORMAL starts the ripple and any other state stops it.
     */
    private void updateMergeButtonState(IButtonState mergeControlState) {
        if (MultiPartyConferenceManager.getInstance().getConferenceCallStatus() == EMultiPartyConferenceCallStatus.MERGING) {
            IButtonState state = IButtonState.DISABLED;
            Logger2.debug(TAG, "setMergeControlButtonState " + "IButtonState: " + state);
            applyButtonState(mergeButton, state);
        } else {
            applyButtonState(mergeButton, mergeControlState);
        }

        if (presenter.isMultiCallPending()) {
            if (mergeControlState == IButtonState.NORMAL) {
                Logger2.verbose(TAG, "setMergeControlButtonState " + "StartAnimation");
                rippleAnimationView.start();
                // The listener is attached after start; when the ripple finishes it clears the
                // pending flag, so later state updates no longer touch the ripple.
                rippleAnimationView.setAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        presenter.setMultiCallPending(false);
                    }
                });
            } else {
                Logger2.verbose(TAG, "setMergeControlButtonState " + "StopAnimation");
                rippleAnimationView.stop();
            }
        }
    }

    @Override
    public void showReconnectingState() {
        networkUnstableTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHoldProgress() {
        updateOnHoldIndicatorForCallType(true);
    }

    /**
     * The wake lock is taken only while the fragment is resumed, so a foreground event after the
     * view has paused does not acquire it.
     */
    @Override
    public void onForeground() {
        if (isResumed()) {
            WakeLockUtil.acquireWakeLock(wakeLock);
        }
    }

    @Override
    public void onBackground() {
        WakeLockUtil.releaseWakeLock(wakeLock);
    }

    @Override
    public void hideHoldProgress() {
        updateOnHoldIndicatorForCallType(false);
    }

    /**
     * Shows the switching banner with one message for each of the three promote states; any other
     * state hides the banner.
     */
    @Override
    public void showV2VCall(PromoteType status) {
        switch (status) {
            case SWTICH_TO_VIDEO:
                switchingToVideoStatusContainer.setVisibility(View.VISIBLE);
                switchingToVideoStatus.setText(R.string.switching_to_video);
                break;

            case SHARING_SCREEN:
                switchingToVideoStatusContainer.setVisibility(View.VISIBLE);
                switchingToVideoStatus.setText(R.string.starting_screen_sharing);
                break;

            case PROMOTE_BY_OTHER:
                switchingToVideoStatusContainer.setVisibility(View.VISIBLE);
                switchingToVideoStatus.setText(R.string.starting_video_meeting);
                break;

            default:
                switchingToVideoStatusContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Failure dialog after a promote attempt: SWTICH_TO_VIDEO gets the video message and every
     * other type the screen-sharing message. Try again repeats the same kind of attempt through
     * onPromoteRetry.
     */
    @Override
    public void showV2VState(PromoteType status) {
        int message;
        if (status == PromoteType.SWTICH_TO_VIDEO) {
            message = R.string.switch_to_video_failed;
        } else {
            message = R.string.sharing_screen_failed;
        }
        new AlertDialogFragment.Builder(requireContext())
                .setMessage(message)
                .setPositiveButton(R.string.try_again, (dialog, which) -> onPromoteRetry(status, dialog, which))
                .setNegativeButton(R.string.cancel)
                .show();
    }

    private void onPromoteRetry(PromoteType status, DialogInterface dialog, int which) {
        if (status == PromoteType.SWTICH_TO_VIDEO) {
            presenter.switchToVideo();
        } else {
            presenter.shareScreen();
        }
    }

    /**
     * Shows one toast per transfer update, cancelling any earlier toast first. Each status maps to
     * a toast style and message; for example, TO_VOICE_MAIL_FAILED uses the error style with the
     * same text as TRANSFER_FAILED.
     */
    @Override
    public void showTransferResult(TransferStatus status) {
        Logger2.debug(TAG, "showTransferStatus ETransferStatusType:" + status);
        ToastUtils.ToastType toastType = null;
        int resId = 0;
        switch (status) {
            case TRANSFER_IN_PROGRESS:
                toastType = ToastUtils.ToastType.COMMON;
                resId = R.string.transfering;
                break;
            case TRANSFER_SUCCESS:
                toastType = ToastUtils.ToastType.SUCCESS;
                resId = R.string.transfer_completed;
                break;
            case TRANSFER_FAILED:
                toastType = ToastUtils.ToastType.ERROR;
                resId = R.string.transfer_failed;
                break;
            case TO_VOICE_MAIL_SUCCESS:
                toastType = ToastUtils.ToastType.SUCCESS;
                resId = R.string.send_to_voicemail;
                break;
            case TO_VOICE_MAIL_FAILED:
                toastType = ToastUtils.ToastType.ERROR;
                resId = R.string.transfer_failed;
                break;
            default:
                break;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = ToastUtils.makeToast(requireContext(), ToastUtils.ToastPosition.BOTTOM, toastType, getString(resId));
        toast.show();
    }

    @Override
    public void bindRtcCall(@NonNull RCRTCCall call) {
        // The security icon shows only while the call is both secured and not on hold.
        int visibility = call.isSecured() && !call.isHolded() ? View.VISIBLE : View.GONE;
        securityIconView.setVisibility(visibility);
    }

    /**
     * Fades the on-hold indicator over FADE_DURATION_MS, and only when its current visibility
     * differs from the target. Fading in makes it visible at alpha 0 first so the fade starts from
     * transparent; fading out leaves it visible until the animation ends and then removes it from
     * layout.
     */
    private void animateOnHoldIndicator(boolean visible) {
        // == and != share a precedence level and group left to right, so this compares whether the
        // indicator is visible now with the requested visibility.
        if (onHoldIndicator.getVisibility() == View.VISIBLE != visible) {
            if (visible) {
                onHoldIndicator.setVisibility(View.VISIBLE);
                onHoldIndicator.setAlpha(0.f);
                onHoldIndicator.animate().alpha(1.f).setDuration(FADE_DURATION_MS).setListener(
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animator) {
                                onHoldIndicator.setVisibility(View.VISIBLE);
                            }
                        }
                );
            } else {
                onHoldIndicator.animate().alpha(0.f).setDuration(FADE_DURATION_MS).setListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        onHoldIndicator.setVisibility(View.GONE);
                    }
                }
                );
            }
        }
    }

    /**
     * The indicator may show only for SINGLE or MULTI_CONFERENCE calls, only while the dialpad is
     * hidden, and only when on is true. For example, a held MULTI_CALL never shows it, and a held
     * SINGLE call hides it while the dialpad is up.
     */
    private void updateOnHoldIndicatorForCallType(boolean on) {
        CallType callType = VoipCallsManager.getInstance().getActiveCallType();
        boolean show = callType == CallType.SINGLE || callType == CallType.MULTI_CONFERENCE;
        show = show && !dialpadShown && on;
        animateOnHoldIndicator(show);
    }

    /**
     * Restores the dialpad shadow when the saved state reported the dialpad as shown.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dialpadShown) {
            dialpadShadow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setConferenceHoldState(boolean isOnHold) {
        presenter.setMergeState(isOnHold);
    }

    @Override
    public void setSpeakerState(Boolean isOpen) {
        // Boolean.TRUE.equals treats a null value as off, leaving the speaker button unselected.
        speakerButton.setSelected(Boolean.TRUE.equals(isOpen));
    }

    @Override
    public void showHoldState() {
        holdButton.setSelected(true);
    }

    @Override
    public void showCallEnded() {
        // The flip and transfer-selector screens started with these request codes close with the
        // call, if they are open.
        requireActivity().finishActivity(REQUEST_CODE_FLIP);
        requireActivity().finishActivity(REQUEST_CODE_ASK_FIRST);
        // Closes this screen once the child screens have been dismissed.
        finish();
    }

    /**
     * Initialises the view groups in an order with dependencies: initFabs runs before
     * initCallControls, which may show the warm-transfer FAB, and the dialpad shadow and
     * animations are ready before any dialpad show. Finally it dispatches the active call to the
     * notification hub.
     */
    private void initViews(View view) {
        contentContainer = view.findViewById(R.id.active_call_content_container);

        initCallInfoViews(view);
        initSwitchingToVideoViews(view);
        initOnHoldIndicator(view);
        initFabs(view);
        initCallControls(view);
        initOverlay(view);
        initDebugViews(view);
        initSlideAnimations();
        initDialpadAnimations(view);
        initHudViews(view);

        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        GlipNotificationHub.getInstance().dispatchMessage(call);
    }

    private void initSwitchingToVideoViews(View view) {
        switchingToVideoStatusContainer = view.findViewById(R.id.switching_to_video_status_container);
        switchingToVideoStatus = view.findViewById(R.id.switching_to_video_status);
        // Hidden until showV2VCall reports a promote in progress.
        switchingToVideoStatusContainer.setVisibility(View.GONE);
    }

    private void initOnHoldIndicator(View view) {
        onHoldIndicator = view.findViewById(R.id.on_hold_indicator);
        // Starts hidden; the first hold update decides whether it fades in.
        onHoldIndicator.setVisibility(View.GONE);
        onHoldIndicator.setOnClickListener(clickListener);
    }

    /**
     * Inflates the HUD stub only for a pick-up call with call info, labels it with the caller
     * name, and sets a placeholder avatar with empty image and name and colour 0 until
     * onContactMatched supplies the real contact.
     */
    private void initHudViews(View view) {
        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        if (call == null || call.getCallInfo() == null) {
            return;
        }
        if (PickUpCallParams.isPickUpCall(call)) {
            ViewStub hudInfoView = view.findViewById(R.id.hud_info_view);
            hudInfoView.inflate();
            hudDescription = view.findViewById(R.id.hud_description);
            hudDescription.setText(getString(R.string.hud_active_call_description, PickUpCallParams.getCallerName(call)));

            hudAvatarView = view.findViewById(R.id.hud_avatar_view);
            hudAvatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, "", "", 0);
        }
    }

    /**
     * Must run after createPresenters, because the presenter registers the proximity sensor that
     * this wake lock serves.
     */
    private void initProximitySensor() {
        wakeLock = WakeLockUtil.newWakeLock2(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        presenter.registerProximitySensor();
    }

    /**
     * Routes every tap by view ID. Both the complete and end-call FABs end the call, the on-hold
     * indicator acts like the hold button, and the record button goes to the automatic-recording
     * action when isAcrEnabled is true and to manual recording otherwise.
     */
    private void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.add_call_button:
                onAddCallClicked();
                break;

            case R.id.complete_fab:
            case R.id.end_call_fab:
                onEndFabClick();
                break;

            case R.id.mute_button:
                onMuteClicked();
                break;

            case R.id.keypad_button:
                onKeypadClicked();
                break;

            case R.id.transfer_button:
                onTransferClicked();
                break;

            case R.id.hold_button:
            case R.id.on_hold_indicator:
                onHoldClicked();
                break;

            case R.id.speaker_button:
                onSpeakerClicked();
                break;

            case R.id.call_actions_button:
                onCallActionsClicked();
                break;

            case R.id.back_button:
                onBackClicked();
                break;

            case R.id.call_parties_view:
                onCallPartiesClicked();
                break;

            case R.id.video_button:
                onVideoClicked();
                break;

            case R.id.record_button:
                if (presenter.isAcrEnabled()) {
                    presenter.acrRecordAction();
                } else {
                    onRecordClicked();
                }
                break;

            case R.id.merge_button:
                onMergeClicked();
                break;

            case R.id.recording_icon:
                onRecordingIconClicked();
                break;

            case R.id.warm_transfer_fab:
                onWarmTransferFabClicked();
                break;

            default:
                break;
        }
    }

    private void onWarmTransferFabClicked() {
        presenter.warmTransferBetweenCalls();
    }

    /**
     * Guarded against being reached before initFabs has set the container; when shown, the FAB's
     * enabled flag is set through updateFabState with animation.
     */
    private void showWarmTransferFab() {
        if (warmTransferFabContainer != null) {
            warmTransferFabContainer.setVisibility(View.VISIBLE);
            updateFabState(warmTransferFabController, warmTransferFabContainer, warmTransferFab, true, true);
        }
    }

    /**
     * Only removes the container from layout; the FAB's enabled flag is left as it is.
     */
    private void hideWarmTransferFab() {
        if (warmTransferFabContainer != null) {
            warmTransferFabContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A field initialised at construction, so it already exists when the init methods attach it to
     * the views.
     */
    private View.OnClickListener clickListener = this::onViewClicked;

    private void onAddCallClicked() {
        presenter.addCall();
        CallAnalyticsTracker.trackAddTapped();
    }

    /**
     * The chosen transfer target returns through onActivityResult with REQUEST_CODE_ASK_FIRST.
     */
    private void onTransferClicked() {
        CallLauncher.startTransferContactSelector(getLifecycleActivity(), REQUEST_CODE_ASK_FIRST);
        CallAnalyticsTracker.trackTransferTapped();
    }

    private void onEndFabClick() {
        Logger2.info(TAG, "End Call Fab Button Clicked");
        // The text passed to endCall is the reason string for ending the call.
        presenter.endCall("End the call by user.");
        CallAnalyticsTracker.trackEndCallTapped();
    }

    /**
     * Uses the mute button's selected state as the current mute state and asks for the opposite,
     * tracking whichever action was taken.
     */
    private void onMuteClicked() {
        if (muteButton.isSelected()) {
            presenter.unmuteCall();
            CallAnalyticsTracker.trackUnmuteTapped();
        } else {
            presenter.muteCall();
            CallAnalyticsTracker.trackMuteTapped();
        }
    }

    private void onSpeakerClicked() {
        presenter.switchAudioRoute();
        CallAnalyticsTracker.trackSpeakerTapped();
    }

    /**
     * Ignores the audio-route arguments and opens the participants screen.
     */
    @Override
    public void showParticipants(Set<AudioRoute2> audioRoutes, AudioRoute2 currentAudioRoute, String phoneNumber, Set<String> bluetoothDeviceName) {
        showConferenceLoading();
    }

    /**
     * This fragment is the dialog's callback, so the pick arrives in onConfirmed and a cancel in
     * onCancelled.
     */
    @Override
    public void showAudioRoutes(Set<AudioRoute2> audioRoutes, AudioRoute2 currentAudioRoute, String phoneNumber, Set<String> bluetoothDeviceName) {
        AudioRouteDialogs.showAudioRouteDialog(
                requireActivity(),
                currentAudioRoute,
                audioRoutes,
                phoneNumber,
                bluetoothDeviceName,
                this);
    }

    /**
     * Maps a bottom-sheet row index to an action; the tag is ignored and any index outside 0 to 10
     * does nothing. The menu list must be built with this same numbering, or a row triggers the
     * wrong action; for example, index 3 parks the call.
     */
    @Override
    public void onItemSelected(final int index, @NonNull String tag) {
        switch (index) {
            case 0:
                onTransferClicked();
                break;
            case 1:
                onSwitchCarrierClicked();
                break;
            case 2:
                onRecordClicked();
                break;
            case 3:
                onParkClicked();
                break;
            case 4:
                onFlipClicked();
                break;
            case 5:
                onAddCallClicked();
                break;
            case 6:
                presenter.switchToVideo();
                break;
            case 7:
                presenter.shareScreen();
                break;
            case 8:
                presenter.holdCall();
                break;
            case 9:
                presenter.unholdCall(getContext());
                break;
            case 10:
                presenter.acrRecordAction();
                break;
            default:
                break;
        }
    }

    private void onCallActionsClicked() {
        presenter.showMoreOptions();
    }

    private void onBackClicked() {
        requireActivity().onBackPressed();
    }

    private void onCallPartiesClicked() {
        conferenceCallPresenter.handleAvatarAreaClick();
    }

    /**
     * Uses the hold button's selected state as the current hold state and requests the opposite.
     */
    private void onHoldClicked() {
        if (holdButton.isSelected()) {
            presenter.unholdCall(getContext());
            CallAnalyticsTracker.trackUnholdTapped();
        } else {
            presenter.holdCall();
            CallAnalyticsTracker.trackHoldTapped();
        }
    }

    /**
     * Marks the keypad control as in progress, then toggles the dialpad; the final SELECTED or
     * NONE state is set by onDialpadShown or onDialpadHidden.
     */
    private void onKeypadClicked() {
        presenter.setKeypadControlState(CallControlState.INPROGRESS);
        if (isDialpadVisible()) {
            notifyDialpadHidden(true);
        } else {
            showDialpadFragment(true);
        }
    }

    /**
     * Checks the child fragment's visibility rather than the dialpadShown flag, so a dialpad that
     * is still sliding out counts as visible.
     */
    private boolean isDialpadVisible() {
        return dialpadFragment != null && dialpadFragment.isVisible();
    }

    /**
     * Stops the ripple on every tap, even when the presenter then refuses the merge.
     */
    private void onMergeClicked() {
        rippleAnimationView.stop();

        if (presenter.canMerge()) {
            conferenceCallPresenter.mergeCalls();
            CallAnalyticsTracker.trackMergeTapped();
        }
    }

    /**
     * Shows the dialpad unless the flag says it is already shown. The first time, the dialpad is
     * created and added under a tag; later it is un-hidden. The keypad listener is attached on
     * every show because hiding clears it, and the animate choice is handed to the dialpad, which
     * calls onDialpadShown. The call content is hidden from accessibility while the dialpad covers
     * it.
     */
    private void showDialpadFragment(boolean animate) {
        if (dialpadShown) {
            Logger2.warning(TAG, "Dialpad is already shown.");
            return;
        }

        dialpadShown = true;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (dialpadFragment == null) {
            dialpadFragment = DialpadFragment.newInstance(DialpadEntryPoint.VOIP_ACTIVE_CALL, null);
            transaction.add(R.id.dialpad_fragment_container, dialpadFragment, "DialpadFragment");
        } else {
            transaction.show(dialpadFragment);
        }

        // Each dialed digit is sent to the call through the presenter; releasing a key needs no
        // action here.
        dialpadFragment.setKeypadListener(new DialpadFragment.KeypadListener() {
            @Override
            public void onDigitDialed(String s) {
                presenter.sendDigits(s);
            }

            @Override
            public void onPressReleased() {
                return;
            }
        });

        dialpadFragment.setAnimateOnShow(animate);
        // Allows state loss so that a show requested after the state is saved does not throw.
        transaction.commitAllowingStateLoss();

        CallAnalyticsTracker.trackShowKeypadTapped();
        contentContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * Hides the dialpad, doing nothing if the dialpad or its view does not exist or the flag is
     * already false. The keypad listener is cleared first, so digits stop reaching the call
     * immediately. With animation, the slide-out's end listener hides the fragment; without it,
     * the shadow and fragment are hidden at once.
     */
    @Override
    public void notifyDialpadHidden(boolean animate) {
        if (dialpadFragment == null || dialpadFragment.getView() == null) {
            Logger2.error(TAG, "DialpadFragment is null.");
            return;
        }

        if (!dialpadShown) {
            Logger2.warning(TAG, "Dialpad is already hidden.");
            return;
        }

        dialpadShown = false;
        dialpadFragment.setAnimateOnShow(animate);
        dialpadFragment.setKeypadListener(null);

        if (animate) {
            dialpadFragment.getView().startAnimation(slideOutAnimation);
            dialpadShadow.startAnimation(shadowFadeOutAnimation);
        } else {
            dialpadShadow.setVisibility(View.GONE);
            removeDialpadFragment();
        }

        CallAnalyticsTracker.trackHideKeypadTapped();
    }

    /**
     * Called by the dialpad once hidden. It clears the keypad selection, restores the
     * warm-transfer FAB during a warm transfer, and re-evaluates the on-hold indicator from the
     * hold button's selection, now that the dialpad no longer suppresses it.
     */
    @Override
    public void onDialpadHidden() {
        keypadButton.setSelected(false);
        presenter.setKeypadControlState(CallControlState.NONE);
        if (VoipCallsManager.getInstance().getActiveCallType() == CallType.WARM_TRANSFER) {
            showWarmTransferFab();
        }
        updateOnHoldIndicatorForCallType(holdButton.isSelected());
    }

    /**
     * Hides the fragment instead of removing it, so the next show reuses the same instance. It
     * also restores accessibility to the call content and moves focus back to the keypad button.
     */
    private void removeDialpadFragment() {
        if (dialpadFragment != null) {
            getChildFragmentManager().beginTransaction().hide(dialpadFragment).commitAllowingStateLoss();
        }

        contentContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        AccessibilityUtils.postFocusWithDefaultDelay(keypadButton);
    }

    /**
     * The record button's selection is the recording state: when selected, the user must confirm
     * the stop in a dialog; otherwise recording starts right away.
     */
    private void onRecordClicked() {
        if (recordButton.isSelected()) {
            showStopRecordingDialog();
            CallAnalyticsTracker.trackStopRecordingTapped();
        } else {
            presenter.startRecording();
            CallAnalyticsTracker.trackRecordingTapped();
        }
    }

    private void onRecordingIconClicked() {
        showStopRecordingDialog();
    }

    @Override
    public void showMergeProgress() {
        showProgressDialog();
    }

    @Override
    public void hideMergeProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showAcrAlreadyOn() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pause_recording)
                .setMessage(R.string.resume_recording_message)
                .setPositiveButton(R.string.pause, (dialog, which) -> onPauseRecordingConfirm(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onPauseRecordingConfirm(DialogInterface dialog, int which) {
        presenter.pauseRecording();
    }

    /**
     * Chooses the record button's labels by recording mode. With automatic recording the checked
     * and unchecked texts are resume and pause; otherwise they are stop and record. The content
     * description follows the current selection; for example, automatic recording with the button
     * selected reads resume.
     */
    private void updateRecordButtonLabels() {
        String resumeStr = getString(R.string.resume);
        String pauseStr = getString(R.string.pause);
        String stopStr = getString(R.string.stop);
        String recordStr = getString(R.string.record);
        if (presenter.isAcrEnabled()) {
            recordButtonLabel.setCheckText(resumeStr);
            recordButtonLabel.setUnCheckText(pauseStr);
            recordButton.setContentDescription(recordButton.isSelected() ? resumeStr : pauseStr);
        } else {
            recordButtonLabel.setCheckText(stopStr);
            recordButtonLabel.setUnCheckText(recordStr);
            recordButton.setContentDescription(recordButton.isSelected() ? stopStr : recordStr);
        }
    }

    @Override
    public void showRecordingStarted() {
        recordingIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordingNotice() {
         // The notice text has the service web URL inserted; confirming it reports the tap to the
         // presenter.
         String message = String.format(
                getString(R.string.your_call_is_now_being_recorded_message),
                MyProfileInformation.getRcServiceWebUrl());
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.call_recording)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> onRecordingOk(dialog, which))
                .show();
    }

    @Override
    public void hideRecordingIndicator() {
        recordingIcon.setVisibility(View.GONE);
    }

    /**
     * Swaps the end-call FAB for the complete FAB and also hides the warm-transfer FAB. Since the
     * complete FAB starts disabled, the first call animates it in.
     */
    @Override
    public void hideCallControls() {
        endCallFabContainer.setVisibility(View.GONE);
        warmTransferFabContainer.setVisibility(View.GONE);
        completeFabContainer.setVisibility(View.VISIBLE);
        updateFabState(completeFabController, completeFabContainer, completeFab, true, true);
    }

    /**
     * Starts from the cannot-flip title and recording-in-progress message and overrides them per
     * error; cases that set only one keep the other default. For example,
     * CANNOT_START_MERGE_CALL_FOR_RECORDING shows the cannot-merge title with the
     * recording-in-progress message, and CALL_FLIP_FAILURE keeps the cannot-flip title. Any error
     * not listed shows nothing.
     */
    @Override
    public void showCallError(ActiveCallError error) {
        int title = R.string.cannot_flip_call;
        int msg = R.string.call_recording_in_progress;
        switch (error) {
            case HOLD_FAILED:
                title = R.string.call_hold_failed;
                msg = R.string.call_hold_failed_message;
                break;

            case UNHOLD_FAILED:
                title = R.string.call_unhold_failed;
                msg = R.string.call_unhold_failed_message;
                break;

            case UNHOLD_FAILED_FOR_NATIVE_CALL:
                title = R.string.cannot_unhold_the_call;
                msg = R.string.cannot_unhold_the_call_message;
                break;

            case START_RECORDING_FAILURE:
                title = R.string.cannot_start_recording;
                msg = R.string.cannot_start_recording_message;
                break;

            case STOP_RECORDING_FAILURE:
                title = R.string.stop_recording_failed;
                msg = R.string.stop_recording_failed_message;
                break;

            case NO_RECORD_PERMISSION:
                title = R.string.call_record_not_supported;
                msg = R.string.call_record_not_supported_message;
                break;

            case CANNOT_START_MERGE_CALL_FOR_RECORDING:
                title = R.string.cannot_merge_calls;
                break;

            case CANNOT_START_ADD_CALL_FOR_RECORDING:
                title = R.string.cannot_add_caller;
                break;

            case CANNOT_START_CALL_PARK_FOR_RECORDING:
                title = R.string.cannot_start_call_park;
                msg = R.string.cannot_start_call_park_for_recording_message;
                break;

            case CALL_PARK_FAILURE_FOR_NOT_HAVE_FEATURE:
                msg = R.string.your_account_does_not_have_the_call_park_feature;
                title = R.string.call_park_not_supported;
                break;

            case CALL_PARK_FAILURE_FOR_NOT_SUPPORTED:
                msg = R.string.sorry_call_park_is_not_supported_for_this_call;
                title = R.string.call_park_not_supported;
                break;

            case CALL_PARK_FAILURE_FOR_CALL_ON_HOLD:
                title = R.string.call_is_on_hold;
                msg = R.string.call_is_on_hold_message;
                break;

            case CALL_PARK_FAILURE_FOR_PARK_EXTENSIONS_ARE_FULL:
                title = R.string.park_extensions_are_full;
                msg = R.string.park_extensions_are_full_message;
                break;

            case CALL_PARK_FAILURE:
                title = R.string.cannot_park_the_call;
                msg = R.string.cannot_park_the_call_message;
                break;

            case CALL_FLIP_FAILURE_FOR_NO_PERMISSION:
                title = R.string.call_flip_not_supported;
                msg = R.string.your_account_does_not_have_flip_permission_message;
                break;

            case CALL_FLIP_FAILURE_FAILED_FOR_NATIVE_CALL:
                msg = R.string.call_flip_is_not_available_if_there_is_an_android_call_message;
                break;

            case CALL_FLIP_FAILURE:
                msg = R.string.cannot_flip_call_message;
                break;

            case SWITCH_TO_CARRIER_FAILURE_FOR_NO_PERMISSION:
                title = R.string.cannot_switch_to_international_number;
                msg = R.string.sorry_your_account_is_not_enabled_for_international_calling_message;
                break;

            case CREATE_SESSION_FAILURE:
                title = R.string.cannot_merge_calls;
                msg = R.string.cannot_merge_call_message_create_session_error;
                break;

            case CALL_ENDED_WHEN_MERGING:
                title = R.string.cannot_merge_calls;
                msg = R.string.one_of_the_calls_is_ended;
                break;

            case CANNOT_ADD_PARTICIPANT:
                title = R.string.cannot_add_participant;
                msg = R.string.cannot_add_participant_message;
                break;
            default:
                return;
        }

        new AlertDialogFragment.Builder(requireContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok)
                .show();
    }

    @Override
    public void showAcrNoPermission() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cannot_pause_auto_recording)
                .setMessage(R.string.cannot_pause_auto_recording_message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Fades the duration in only when it is not already visible, but updates the number on every
     * call; a hide request always starts a fade-out.
     */
    @Override
    public void updateCallDuration(boolean showDuration, long duration) {
        if (showDuration) {
            if (durationText.getVisibility() != View.VISIBLE) {
                AnimUtil.fadeIn(durationText, AnimUtil.DEFAULT_DURATION);
            }
            durationText.setDuration(duration);
        } else {
            Logger2.debug(TAG, "Show: " + showDuration + ", " + duration);
            AnimUtil.fadeOut(durationText, AnimUtil.DEFAULT_DURATION);
        }
    }

    @Override
    public void showEndCallPrompt() {
        new AlertDialogFragment.Builder(requireContext())
                .setMessage(R.string.end_call_prompt)
                .setPositiveButton(R.string.ok, (dialog, which) -> onEndFabClick())
                .setNegativeButton(R.string.cancel)
                .show();
    }

    /**
     * The premise type is ignored; the dialpad always opens animated.
     */
    @Override
    public void showKeypad(CallPremiseType premiseType) {
        showDialpadFragment(true);
    }

    /**
     * OFF_PREMISE replaces the default cannot-call text, OTHERS keeps it, and any other type
     * returns without a dialog. Dismissing the dialog closes this screen.
     */
    @Override
    public void showCallFailed(CallPremiseType premiseType) {
        int title = R.string.cannot_call;
        int msg = R.string.cannot_call_message;
        switch (premiseType) {
            case OFF_PREMISE:
                title = R.string.your_call_was_dropped;
                msg = R.string.off_premise_alert_message;
                break;

            case OTHERS:
                break;

            default:
                return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dialog -> onCallDismissed(dialog))
                .show();
    }

    private void onCallDismissed(DialogInterface dialog) {
        finish();
    }

    @Override
    public void showPageOutAlert(Boolean isSpeakerON) {
        CallLauncher.openParkLocation(getContext(), true, isSpeakerON);
    }

    /**
     * Ignored when no contact was found or when the HUD views were never inflated because the call
     * is not a pick-up call. Otherwise it replaces the placeholder avatar and caller name with the
     * contact's.
     */
    @Override
    public void onContactMatched(String uuid, IContact ct) {
        if (ct == null || hudAvatarView == null || hudDescription == null) {
            return;
        }
        String photoUri = ContactUtil.contactKey(ct);

        hudAvatarView.setAvatarImage(ContactUtils.getAvatarType(ct.getType())
                , photoUri
                , ct.getInitialsAvatarName()
                , AvatarColorPalette.getColor2(hudAvatarView.getContext(), ct.getHeadshotColor()));
        hudDescription.setText(getString(R.string.hud_active_call_description, ct.getDisplayName()));
    }

    @Override
    public void showCallTitle(@NonNull String title) {
        requireActivity().setTitle(title);
    }

    /**
     * When a paging group exists, the user is asked whether to page the parked call out; otherwise
     * a plain notice shows the park location. The call ends after either dialog is answered.
     */
    @Override
    public void showCallParked(@NonNull String location) {
        if (presenter.isPagingGroupExist()) {
            showPagingParkAlert(location);
        } else {
            showPagingGroupTransferAlert(location);
        }
    }

    /**
     * The indicator image level is the enum ordinal, so the drawable's levels must follow the
     * CallQualityLevel order. The HD mark is made INVISIBLE rather than GONE, so it keeps its
     * space in the layout.
     */
    @Override
    public void updateCallStatus(CallQualityLevel callQualityLevel, boolean hasHD) {
        callQualityIndicator.setVisibility(View.VISIBLE);
        callQualityIndicator.setImageLevel(callQualityLevel.ordinal());
        callQualityIndicator.setContentDescription(getSignalStrengthDescription(callQualityLevel));

        callHdIndicator.setVisibility(hasHD ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Turns a quality level into a bar count for the accessibility text: GOOD and FAIR read as 3,
     * BAD as 2, POOR as 1, and any other level as 0.
     */
    private String getSignalStrengthDescription(CallQualityLevel callQualityLevel) {
        int strength;
        switch (callQualityLevel) {
            case GOOD:
            case FAIR:
                strength = 3;
                break;

            case BAD:
                strength = 2;
                break;

            case POOR:
                strength = 1;
                break;

            default:
                strength = 0;
        }

        return String.format(getString(R.string.accessibility_signal_strength), strength);
    }

    private void showPagingParkAlert(String location) {
        String caller = String.format(getString(R.string.public_call_parked_page_out_message), location);
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.call_parked)
                .setMessage(caller)
                .setNegativeButton(R.string.no, this::onParkNo)
                .setPositiveButton(R.string.yes, this::onParkYes)
                .setCancelable(false)
                .show();
    }

    /**
     * Opens paging-group selection and ends the parked call at the same time.
     */
    private void onParkYes(DialogInterface dialog, int which) {
        ContactNavigator.startPagingGroupSelect(getContext());
        presenter.endCall("End the call after parking.");
        CallAnalyticsTracker.trackCallParkedPopupOption("Yes");
    }

    private void onParkNo(DialogInterface dialog, int which) {
        presenter.endCall("End the call after parking.");
        CallAnalyticsTracker.trackCallParkedPopupOption("No");
    }

    private void showPagingGroupTransferAlert(String location) {
        String caller = String.format(getString(R.string.your_call_is_parked_at_location), location);
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.call_parked)
                .setMessage(caller)
                .setPositiveButton(R.string.ok, this::onParkOk)
                .setCancelable(false)
                .show();
    }

    private void onParkOk(DialogInterface dialog, int which) {
        presenter.endCall("End the call after parking.");
    }

    private void showStopRecordingDialog() {
        new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.stop_recording)
                .setMessage(R.string.stop_recording_message)
                .setPositiveButton(R.string.stop, (dialog, which) -> onStopRecordingConfirm(dialog, which))
                .setNegativeButton(R.string.cancel)
                .show();
    }

    private void onRecordingOk(DialogInterface dialog, int which) {
        presenter.onRecordTapped();
    }

    private void onStopRecordingConfirm(DialogInterface dialog, int which) {
        presenter.stopRecording();
    }

    /**
     * The second argument receives the participant number passed from showParticipantInfo.
     */
    private void onCancelPartyClicked(String participant, String callId, DialogInterface dialog, int which) {
        conferenceCallPresenter.cancelCall(participant, callId);
    }

    private void onRetryPartyClicked(String participantName, String participantNumber, DialogInterface dialog, int which) {
        conferenceCallPresenter.retryParty(participantName, participantNumber);
    }

    /**
     * The chosen flip target returns through onActivityResult with REQUEST_CODE_FLIP.
     */
    private void onFlipClicked() {
        CallLauncher.startCallFlip(requireActivity(), REQUEST_CODE_FLIP);
        CallAnalyticsTracker.trackFlipTapped();
    }

    /**
     * With a monitored park-location list, the user picks a location first; otherwise the call is
     * parked directly, and only that path is tracked here.
     */
    private void onParkClicked() {
        if (MyProfileInformation.isMonitoredParkLocationListAvailable()) {
            presenter.openPagingGroupSelection();
        } else {
            presenter.parkCall();
            CallAnalyticsTracker.trackParkTapped();
        }
    }

    /**
     * Opens the presenter's call options rather than switching to video directly.
     */
    private void onVideoClicked() {
        presenter.showCallOptions();
        CallAnalyticsTracker.trackVideoTapped();
    }

    /**
     * The slide-out's end listener hides the dialpad fragment, which is how an animated hide
     * finishes; it skips the work if the fragment is no longer active.
     */
    private void initSlideAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.dialpad_slide_in_bottom);
        slideInAnimation.setInterpolator(AnimUtil.EASE_IN);

        slideOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.dialpad_slide_out_bottom);
        slideOutAnimation.setInterpolator(AnimUtil.EASE_OUT);
        slideOutAnimation.setAnimationListener(
                new AnimationListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!isActive()) {
                            return;
                        }
                        removeDialpadFragment();
                    }
                }
        );
    }

    /**
     * Catches the dialpad child when the fragment manager reattaches it, so a restored dialpad is
     * reused instead of a second one being added.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);

        if (childFragment instanceof DialpadFragment) {
            dialpadFragment = (DialpadFragment) childFragment;
        }
    }

    /**
     * The shadow becomes visible when its fade-in starts and is removed when its fade-out ends;
     * both listeners return early once this fragment is inactive.
     */
    private void initDialpadAnimations(View view) {
        dialpadShadow = view.findViewById(R.id.dialpadShadow);

        shadowFadeInAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.dialpad_shadow_alpha_in);
        shadowFadeInAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (!isActive()) {
                    return;
                }
                dialpadShadow.setVisibility(View.VISIBLE);
            }
        });

        shadowFadeOutAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.dialpad_shadow_alpha_out);
        shadowFadeOutAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isActive()) {
                    return;
                }
                dialpadShadow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(DIALPAD_SHOWN_KEY, dialpadShown);
    }

    /**
     * Re-reads the end-call FAB's bottom margin so that it matches the resources of the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) endCallFabContainer.getLayoutParams();
        params.bottomMargin = (int) getResources().getDimension(R.dimen.call_floating_action_button_margin_bottom);
    }

    /**
     * While the dialpad is visible, this starts hiding it and returns true instead of deferring to
     * the base class.
     */
    @Override
    public boolean shouldAutoLoad() {
        if (isDialpadVisible()) {
            notifyDialpadHidden(true);
            return true;
        }

        return super.shouldAutoLoad();
    }

    /**
     * Builds the screen in a fixed order: views, then presenters, then call state, then the
     * proximity sensor that needs the presenter, then the HUD contact lookup, which needs the HUD
     * views. If the video router is present it opens the meeting waiting room. Lastly the saved
     * dialpad flag is restored.
     */
    @Override
    @Nullable
    protected View createFallbackView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.active_call_fragment, container, false);
        initViews(view);
        createPresenters();
        initCallState();
        initProximitySensor();

        matchHudContact();

        MeetingLauncher router = VideoFeatureAccess.getRouter();
        if (router != null) {
            router.openMeetingWaitingRoom(requireContext());
        }

        if (savedInstanceState != null) {
            dialpadShown = savedInstanceState.getBoolean(DIALPAD_SHOWN_KEY);
        }

        return view;
    }

    /**
     * Sends each launched screen's result to its handler by request code; unknown codes go to the
     * base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_FIRST:
                handleAddCallResult(resultCode, data);
                break;

            case REQUEST_CODE_FLIP:
                handleFlipResult(resultCode, data);
                break;

            case REQUEST_CODE_CARRIER_SWITCH:
                handleCarrierSwitchResult(resultCode);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleFlipResult(int resultCode, Intent data) {
        // A flip target is read only for RESULT_OK; any other result, or an empty number, skips
        // the flip.
        String to = resultCode == Activity.RESULT_OK ? data.getStringExtra("FLIP_NUMBER") : "";
        if (!TextUtils.isEmpty(to)) {
            presenter.flipCallTo(getContext(), to);
        }
    }

    private void handleCarrierSwitchResult(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // On success the carrier number is checked again and the switch attempted.
            presenter.checkCarrierNumberAndSwitch(this);
        }
    }

    /**
     * Handles the transfer selector's result only on RESULT_OK. The ask-first, transfer and
     * voicemail extras are checked independently, so each non-empty one is acted on, in that
     * order.
     */
    private void handleAddCallResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String askFirstNumber = data.getStringExtra("ASK_FIRST_NUMBER");
            if (!TextUtils.isEmpty(askFirstNumber)) {
                // Tells the presenter whether the ask-first number came from the dialpad; a
                // missing extra counts as false.
                boolean fromDialpad = data.getBooleanExtra("IS_ASK_FIRST_FROM_DIALPAD", false);
                presenter.showAddCallDialog(this, askFirstNumber, fromDialpad);
            }

            String transferNumber = data.getStringExtra("TRANSFER_NUMBER");
            if (transferNumber != null && !transferNumber.isEmpty()) {
                presenter.tryTransferNow(transferNumber);
            }

            String vmNumber = data.getStringExtra("TO_VOICEMAIL_NUMBER");
            if (!TextUtils.isEmpty(vmNumber)) {
                presenter.tryTransferToVoicemail(vmNumber);
            }
        }
    }

    private void onSwitchCarrierConfirm(DialogInterface dialog, int which) {
        presenter.transferToCarrier();
    }

    /**
     * Tears down before the base class: the toast is cancelled, the wake lock released and
     * dropped, both presenters released, and call-party updates stopped.
     */
    @Override
    public void onDestroyView() {
        if (toast != null) {
            toast.cancel();
        }

        onBackground();
        wakeLock = null;
        presenter.release();
        callPartiesView.stopUpdates();
        conferenceCallPresenter.release();

        super.onDestroyView();
    }

    @Override
    public void showAddCallPanel() {
        presenter.addCall();
    }

    /**
     * Shows at most one VoIP-unavailable dialog at a time; dismissing it clears the guard, and OK
     * ends the call.
     */
    @Override
    public void showVoipUnavailable() {
        if (currentDialog != null) {
            return;
        }

        DialogInterface.OnClickListener onClickListener = (dialog, which) -> onVoipUnavailableOk(dialog, which);
        currentDialog = new AlertDialogFragment.Builder(requireContext())
                .setTitle(R.string.voip_calling_unavailable)
                .setMessage(R.string.voip_calling_unavailable_message)
                .setPositiveButton(R.string.ok, onClickListener)
                .setOnDismissListener(dialog -> onDialogDismissed(dialog))
                .show();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        currentDialog = null;
    }

    private void onVoipUnavailableOk(DialogInterface dialog, int which) {
        presenter.endCall("End the call for VoIP Calling Unavailable.");
    }

    @Override
    public void showCallId(String sessionId) {
        debugMediaMetricsView.setText(sessionId);
    }

    /**
     * Opens the join-now dialog with the meeting bridge ID and password when the UI controller is
     * available, passing whether this was a screen share. The screen finishes either way.
     */
    @Override
    public void updateTransferState(V2VRcvInfo v2VInfo, PromoteType type, boolean isHd) {
        MeetingCallbacks uiController = VideoFeatureAccess.getUiController();
        if (uiController != null) {
            uiController.openJoinNowDialog(getLifecycleActivity(), v2VInfo.getBridgeId(), v2VInfo.getPlainTextPassword(), type == PromoteType.SHARING_SCREEN, isHd);
        }
        finish();
    }

    @Override
    public void showTransferTarget(String name, String number) {
        CallSurveyActivity.startSurvey(requireContext(), name, number);
    }

    @Override
    public void setMuteState(boolean isMute) {
        muteButton.setSelected(isMute);
    }

    @Override
    public void showAcrActionFailed(boolean isResume) {
        if (isResume) {
            new AlertDialog.Builder(requireContext())
                .setTitle(R.string.resume_recording_failed)
                .setMessage(R.string.resume_recording_failed_message)
                .setPositiveButton(R.string.ok, null)
                .show();
        } else {
            new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pause_recording_failed)
                .setMessage(R.string.pause_recording_failed_message)
                .setPositiveButton(R.string.ok, null)
                .show();
        }
    }

    /**
     * The route arguments are ignored; the conference calls are reloaded.
     */
    @Override
    public void updateParticipantSet(AudioRoute2 currentAudioRoute, Set<AudioRoute2> audioRoutes) {
        conferenceCallPresenter.loadCalls();
    }

    /**
     * Relabels the speaker button from the number of available routes, and only while it is
     * enabled. One route shows a selected speaker; two routes make it a speaker toggle, selected
     * when the built-in speaker is current. Three or more turn it into an unselected audio picker
     * whose icon and description follow the current route; for example, Bluetooth as current shows
     * the Bluetooth icon.
     */
    @Override
    public void updateAudioSourceResource(AudioRoute2 currentAudioRoute, Set<AudioRoute2> audioRoutes) {
        Logger2.debug(TAG, "Audio route:" + currentAudioRoute.toString());

        if (speakerButton.isEnabled()) {
            switch (audioRoutes.size()) {
                case 1:
                    speakerButtonIcon.setText(R.string.icon_speaker);
                    speakerButtonIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_icon_display_size));
                    speakerButtonLabel.setText(R.string.speaker);
                    speakerButton.setSelected(true);
                    updateSpeakerDescriptions(0, R.string.accessibility_speaker_off, R.string.accessibility_speaker_on);
                    break;
                case 2:
                    speakerButtonIcon.setText(R.string.icon_speaker);
                    speakerButtonIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_icon_display_size));
                    speakerButtonLabel.setText(R.string.speaker);
                    speakerButton.setSelected(currentAudioRoute == AudioRoute2.BUILT_IN_SPEAKER);
                    updateSpeakerDescriptions(0, R.string.accessibility_speaker_off, R.string.accessibility_speaker_on);
                    break;
                default:
                    speakerButtonLabel.setText(R.string.audio);
                    speakerButton.setSelected(false);
                    speakerButtonIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.speaker_icon_size));
                    switch (currentAudioRoute) {
                        case BUILT_IN_RECEIVER:
                            speakerButtonIcon.setText(R.string.icon_multi_phone);
                            updateSpeakerDescriptions(R.string.phone, 0, 0);
                            break;
                        case BUILT_IN_SPEAKER:
                            speakerButtonIcon.setText(R.string.icon_multi_speaker);
                            updateSpeakerDescriptions(R.string.speaker, 0, 0);
                            break;
                        case BLUETOOTH:
                            speakerButtonIcon.setText(R.string.icon_multi_bluetooth);
                            updateSpeakerDescriptions(R.string.bluetooth, 0, 0);
                            break;
                        case HEADPHONE:
                            speakerButtonIcon.setText(R.string.icon_multi_headset);
                            updateSpeakerDescriptions(R.string.accessibility_headset, 0, 0);
                            break;
                        default:
                            break;
                    }
            }
        }
    }

    /**
     * A non-zero first argument sets a fixed content description and clears the selected and
     * unselected pair; zero means use the pair instead. This lets the picker form read its current
     * route, and the toggle form read on or off.
     */
    private void updateSpeakerDescriptions(@StringRes int noSelContentDesc, @StringRes int unselContentDesc, @StringRes int selContentDesc) {
        if (noSelContentDesc != 0) {
            String content = getString(noSelContentDesc);
            speakerButton.setContentDescription(content);
            speakerButton.setUnselectedContentDescription(null);
            speakerButton.setSelectedContentDescription(null);
        } else {
            String unselContent = getString(unselContentDesc);
            String selContent = getString(selContentDesc);
            speakerButton.setContentDescription(null);
            speakerButton.setUnselectedContentDescription(unselContent);
            speakerButton.setSelectedContentDescription(selContent);
        }
    }

    @Override
    public void showSwitchProgress() {
        overlayView.setVisibility(View.VISIBLE);

        // Raises the overlay's translation Z to 100 so it draws above sibling views with a lower
        // Z.
        ViewCompat.setTranslationZ(overlayView, 100f);
    }

    private void initOverlay(View view) {
        overlayView = view.findViewById(R.id.overlay_view);
    }

    @Override
    public void onPhoneContactsMatched(ArrayList<IPhoneContactMatchedModel> matchArrays) {

    }

    /**
     * A disabled audio button is also unselected; when enabled, its selection and labels are left
     * to the presenter's updateAudioSource refresh.
     */
    private void updateAudioRouteButton(ActiveCallControlButton audioButton, IButtonState state) {
        audioButton.setEnabled(state != IButtonState.DISABLED);
        if (state == IButtonState.DISABLED) {
            audioButton.setSelected(false);
        } else {
            presenter.updateAudioSource();
        }
    }

    @Override
    public CrumbModel getModel() {
        // Breadcrumb model for this screen, with the fixed labels Phone and Active Call.
        return new CrumbModel("Phone", "Active Call");
    }

    @Nullable
    @Override
    public String getDialedNumber() {
        // This host never keeps a dialed number, so it always returns null.
        return null;
    }

    /**
     * Dialed numbers are not stored by this host.
     */
    @Override
    public void saveDialedNumber(String phoneNumber) {

    }

}
