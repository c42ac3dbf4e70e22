/*
 * Full-screen incoming-call UI that shows the caller and offers answer, reject, reply-with-message
 * and, during an active call, hold-and-answer or end-and-answer. IncomingCallPresenter loads the
 * call and reports back through the IncomingCallView methods: onCallLoaded builds the views,
 * onContactLoaded refines the caller details, and showActiveCallScreen, closeScreen and
 * onCallEnded leave the screen. Launch and new intents may carry an action that closes the screen
 * or answers at once. Two local broadcast receivers close the screen on "StopRing". They also
 * replay the last clicked answer action once a phone-network call the user chose to end has
 * finished.
 */
package com.selvedex.ui.phone.incomingcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.core.IContact;
import com.selvedex.tracking.model.ScreenInfo;
import com.selvedex.tracking.screen.ScreenTrackable;
import com.selvedex.ui.app.PermissionStrings;
import com.selvedex.ui.contacts.ContactUtils;
import com.selvedex.ui.fcm.FcmCallHelper;
import com.selvedex.ui.fcm.voip.ParticipantsAdapter;
import com.selvedex.ui.phone.CallAnalytics;
import com.selvedex.ui.phone.CallNavigator;
import com.selvedex.ui.phone.PhoneCallHelper;
import com.selvedex.ui.phone.calls.CallQueueHelper;
import com.selvedex.ui.phone.calls.CallStateManager;
import com.selvedex.ui.phone.common.AbstractBaseCallActivity;
import com.selvedex.ui.phone.common.CallRingManager;
import com.selvedex.ui.phone.common.PhoneNumberHelper;
import com.selvedex.uikit.os.VibratorHelper;
import com.selvedex.uikit.permission.PermissionHelper;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.TelephonyUtils;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.widgets.accessibility.AccessibilityHelper;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallInfo;

public class IncomingCallActivity extends AbstractBaseCallActivity implements View.OnClickListener, ScreenTrackable, IncomingCallView {

    private static final String TAG = "IncomingCallActivity";
    private RCRTCCallInfo callInfo;
    private AvatarView avatarView;
    private TextView fromNameView;
    private TextView fromNumberView;
    private TextView toNumberView;
    private Button answerButton;
    private Button voiceMailButton;
    private View holdAndAnswerButton;
    private View endAndAnswerButton;
    private LinearLayout replyWithMessageButton;
    /**
     * Button id of the most recent click, kept so NativeCallEndReceiver can repeat that action
     * later. It stays 0 if no button was clicked, which matches no case there.
     */
    private int lastClickedId;
    /**
     * Zero means reply-with-message has not been opened yet. It is saved across recreation so the
     * first start time and its analytics event are kept only once.
     */
    private long replyMessageStartTime;
    /**
     * Set to true only when endNativeCall succeeded. It gates the replay in NativeCallEndReceiver
     * and the failure toast in showCannotEndCallMessage.
     */
    private boolean nativeCallEnded = false;
    private final NativeCallEndReceiver nativeCallEndReceiver = new NativeCallEndReceiver();
    private class NativeCallEndReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Replays only after this screen ended the phone-network call itself, and only when
            // telephony no longer reports an active call. A broadcast that arrives while the call
            // is still up is ignored and the flag stays set.
            if ("ACTION_NATIVE_CALL_END".equals(intent.getAction()) && nativeCallEnded
                    && !TelephonyUtils.isNativeCallActive(IncomingCallActivity.this)) {
                switch (lastClickedId) {
                    case R.id.incoming_call_answer_action_button:
                        answerCallNow();
                        break;
                    case R.id.incoming_call_hold_and_answer_action_button:
                        holdAndAnswerCall();
                        break;
                    case R.id.incoming_call_end_and_answer_action_button:
                        endAndAnswerCall();
                        break;
                    default:
                        break;
                }
                // Cleared after a replay so a later broadcast of the same action cannot answer a
                // second time.
                nativeCallEnded = false;
            }
        }
    }

    private String mAction;
    private final StopRingReceiver stopRingReceiver = new StopRingReceiver();
    private class StopRingReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("StopRing".equals(intent.getAction())) {
                // Guards against calling finish() again when the screen is already closing, for
                // example after an intent with the same StopRing action.
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    private void registerReceivers() {
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach these receivers; onDestroy unregisters both.
        LocalBroadcastManager.getInstance(this).registerReceiver(nativeCallEndReceiver, new IntentFilter("ACTION_NATIVE_CALL_END"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopRingReceiver, new IntentFilter("StopRing"));
    }

    private final IncomingCallPresenter callPresenter = new IncomingCallPresenter(this, this);

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopRingReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nativeCallEndReceiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait.
        if (!DeviceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.incoming_call_activity);

        // The presenter is initialised before handleIntent, because an ANSWER or HOLD_AND_ANSWER
        // intent routes straight to presenter calls.
        callPresenter.init();
        handleIntent(getIntent());
        registerReceivers();

        // Hardware volume keys adjust the ring stream while this screen is in front; onKeyDown
        // instead uses them to silence ringing.
        setVolumeControlStream(AudioManager.STREAM_RING);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity receives the new intent here, so a later action such as StopRing or
        // ANSWER still takes effect.
        handleIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("reply_with_message_start_time", replyMessageStartTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            replyMessageStartTime = savedInstanceState.getLong("reply_with_message_start_time", 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Actions are matched case-insensitively. A missing or unknown action does nothing, and
        // the screen waits for the user.
        mAction = intent.getStringExtra("incoming_call_action");

        if ("StopRing".equalsIgnoreCase(mAction)) {
            finish();
        } else if ("ANSWER".equalsIgnoreCase(mAction)) {
            answerCall();
        } else if ("HOLD_AND_ANSWER".equalsIgnoreCase(mAction)) {
            holdAndAnswer();
        }
    }

    /**
     * Initialize views.
     */
    private void initView(@Nullable RCRTCCall call) {

        // With no call there is nothing to show, so the screen closes and the failure is reported
        // the same way as in onInitCallFailed.
        if (call == null) {
            finish();
            Logger.w(TAG, "(IncomingCallActivity.java:150) initView RcrtcCall is null.");
            FcmCallHelper.getInstance().notifyInitCallFailed();
            return;
        }

        reportCallToVoip(call);
        callInfo = call.getCallInfo();
        Boolean isAnonymous = PhoneCallHelper.isAnonymousNumber(callInfo.getFromNumber());

        // Initialize avatar view
        initAvatarView();

        // Show caller information.
        showCallerInfo(isAnonymous);

        // Contact lookup is skipped for anonymous callers; for others the result arrives later in
        // onContactLoaded.
        if (!isAnonymous) {
            callPresenter.setFromInfo(callInfo.getFromNumber(), callInfo.getFromName());
        }

        // init reply with message button and set data
        initReplyButton();

        // Initialize answer button and to voice mail button.
        initActionButtons(call);
    }

    /**
     * Initialize avatar view
     */
    private void initAvatarView() {
        avatarView = findViewById(R.id.incoming_call_avatar_view);
        // Placeholder avatar with empty values; onContactLoaded replaces it when a contact is
        // found.
        avatarView.setAvatar(AvatarType.INDIVIDUAL_AVATAR, "", "", 0L);
    }

    /**
     * Show caller information
     */
    private void showCallerInfo(Boolean isAnonymous) {
        fromNameView = findViewById(R.id.incoming_call_from_name_view);
        fromNumberView = findViewById(R.id.incoming_call_from_number_view);
        // No contact is known yet, so the name comes from the queue name, the anonymous label or
        // the call info's caller name.
        String fromName = resolveDisplayName(callInfo, null, isAnonymous);
        fromNameView.setText(fromName);

        String fromNumber = resolveToNumberText(callInfo, isAnonymous);
        // Null means a queue call with a hidden queue name, or an anonymous caller; the number
        // line is then removed from the layout.
        if (fromNumber == null) {
            fromNumberView.setVisibility(View.GONE);
        } else {
            fromNumberView.setVisibility(View.VISIBLE);
            fromNumberView.setText(fromNumber);
            fromNumberView.setContentDescription(AccessibilityHelper.toAccessibleText(fromNumber));
        }

        toNumberView = findViewById(R.id.incoming_call_to_number_view);
        String toNumber = callInfo.getToNumber();
        String toName = callInfo.getToName();
        // A queue call with a queue name shows that name in the "to" line. Otherwise the called
        // number, formatted in local canonical form, is shown and also set as the spoken
        // description.
        if (callInfo.getIsCallQueueCall() && !TextUtils.isEmpty(toName)) {
            toNumberView.setText(String.format(getString(R.string.to_number), toName));
        } else {
            String localCallInTo = getString(R.string.to_number,
                    PhoneNumberHelper.getInstance().getLocalCanonical(toNumber));
            toNumberView.setText(localCallInTo);
            toNumberView.setContentDescription(AccessibilityHelper.toAccessibleText(localCallInTo));
        }
    }

    private void initReplyButton() {
        replyWithMessageButton = findViewById(R.id.reply_with_message_button);
        // Reply-with-message is not offered for queue calls: the button is hidden and gets no
        // click listener.
        if (callInfo.getIsCallQueueCall()) {
            replyWithMessageButton.setVisibility(View.GONE);
        } else {
            replyWithMessageButton.setOnClickListener(this);
        }

        AccessibilityHelper.markAccessible(replyWithMessageButton);
    }

    /**
     * Initialize answer button, to voice mail button, and hold and answer click.
     */
    private void initActionButtons(@NonNull RCRTCCall call) {
        ViewStub actionBtnsStub;

        // One of two stubbed layouts is chosen by whether another call is already active. The
        // second check must give the same answer so the looked-up buttons exist in the inflated
        // layout.
        if (hasActiveCall()) {
            actionBtnsStub = findViewById(R.id.incoming_call_action_buttons_interrupt);
        } else {
            actionBtnsStub = findViewById(R.id.incoming_call_action_buttons_no_interrupt);
        }

        View actionBtns = actionBtnsStub.inflate();
        if (hasActiveCall()) {
            holdAndAnswerButton = actionBtns.findViewById(R.id.incoming_call_hold_and_answer_action_button);
            holdAndAnswerButton.setOnClickListener(this);

            endAndAnswerButton = actionBtns.findViewById(R.id.incoming_call_end_and_answer_action_button);
            endAndAnswerButton.setOnClickListener(this);

            AccessibilityHelper.markAccessible(holdAndAnswerButton);
            AccessibilityHelper.markAccessible(endAndAnswerButton);
        } else {
            answerButton = actionBtns.findViewById(R.id.incoming_call_answer_action_button);
            answerButton.setOnClickListener(this);
            AccessibilityHelper.markAccessibleButton(answerButton);
        }

        voiceMailButton = actionBtns.findViewById(R.id.incoming_call_to_voice_mail_action_button);
        // The reject button shows a cancelled icon for queue calls and a voicemail icon otherwise;
        // both reach endCall.
        voiceMailButton.setText(call.isCallQueueCall() ? R.string.icon_call_cancelled : R.string.icon_call_voicemail);
        voiceMailButton.setOnClickListener(this);
    }

    private boolean hasActiveCall() {
        return CallStateManager.getInstance().hasActiveCall();
    }

    @Override
    public void onClick(View view) {
        // Recorded before dispatch so a later native-call-end broadcast can repeat this choice.
        lastClickedId = view.getId();
        switch (view.getId()) {
            case R.id.incoming_call_answer_action_button:
                answerCall();
                break;
            case R.id.incoming_call_to_voice_mail_action_button:
                endCall();
                break;
            case R.id.incoming_call_hold_and_answer_action_button:
                holdAndAnswerCall();
                break;
            case R.id.incoming_call_end_and_answer_action_button:
                endAndAnswerCall();
                break;
            case R.id.reply_with_message_button:
                replyWithMessage();
                break;
            default:
                break;
        }
    }

    private void answerCall() {
        // The call is answered only if the permission is granted; this code does nothing on
        // denial.
        PermissionHelper.with(this)
                .request(PermissionStrings.ANSWER_CALL)
                .onGranted(() -> {
                    answerCallNow();
                })
                .start();
    }

    private void holdAndAnswer() {
        PermissionHelper.with(this)
                .request(PermissionStrings.ANSWER_CALL)
                .onGranted(() -> {
                    holdAndAnswerCall();
                })
                .start();
    }

    @Override
    public void showActiveCallScreen() {
        Logger.d(TAG, "(IncomingCallActivity.java:288) showActiveCallScreen Enter");
        // Ringing and vibration are stopped before the active-call screen opens, and this screen
        // then finishes so it does not stay behind it.
        CallRingManager.getInstance().stopRinging();
        VibratorHelper.getInstance().cancel();
        CallNavigator.openActiveCall(this);
        finish();
    }

    // Reject the incoming call.
    private void endCall() {
        // Queue calls are rejected through the queue-specific path; every other call, including
        // when the presenter has no current call info, takes the plain endCall path.
        if (callPresenter.getCurrentCallInfo() != null && callPresenter.getCurrentCallInfo().isCallQueueCall()) {
            callPresenter.endQueueCall();
        } else {
            callPresenter.endCall();
        }
    }

    // Hold current call and answer new call.
    private void holdAndAnswerCall() {
        callPresenter.holdAndAnswer();
    }

    // End current call and answer new call.
    private void endAndAnswerCall() {
        callPresenter.endNativeAndAnswer();
    }

    private void answerCallNow() {
        callPresenter.answerCall();
    }

    private void replyWithMessage() {
        // Only the first reply sets the start time and fires the analytics event. Later taps,
        // including after recreation, reuse the saved value.
        if(replyMessageStartTime == 0) {
            replyMessageStartTime = System.currentTimeMillis();
            CallAnalytics.trackReplyMessage();
        }
        callPresenter.startReplyMessage();
    }

    @Override
    public boolean isActive() {
        // Reports inactive once the activity is destroyed; a finishing but not yet destroyed
        // activity still counts as active.
        return !isDestroyed();
    }

    @Override
    public void onContactLoaded(IContact contact) {
        // No contact found for a non-queue call: if the name line is empty or shows the
        // wireless-caller label, the number moves into the name line and the number line is
        // hidden. For example, an empty name with number "555 0100" ends with "555 0100" as the
        // only line.
        if (contact == null) {
            if (!callInfo.getIsCallQueueCall() && (TextUtils.isEmpty(fromNameView.getText()) ||
                    getString(R.string.wireless_caller).contentEquals(fromNameView.getText()))) {
                fromNameView.setText(fromNumberView.getText());
                fromNumberView.setVisibility(View.GONE);
            }
        } else {
            Boolean isAnonymous = PhoneCallHelper.isAnonymousNumber(callInfo.getFromNumber());
            // The contact's display name is used unless the queue-name or anonymous rule takes
            // precedence in resolveDisplayName.
            String fromName = resolveDisplayName(callInfo, contact.getDisplayName(), isAnonymous);
            fromNameView.setText(fromName);
            String headShot = ContactUtils.getHeadshotUrl(contact);
            avatarView.setAvatar(ContactUtils.getAvatarType(contact.getType()), headShot, contact.getInitialsAvatarName(), contact.getHeadshotColor());
        }
    }

    @Override
    public void openReplyMessage() {
        CallNavigator.openReplyMessage(this, replyMessageStartTime);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void onCallLoaded(RCRTCCall call) {
        initView(call);
    }

    @Override
    public void onInitCallFailed() {
        finish();
        Logger.w(TAG, "(IncomingCallActivity.java:378) notifyInitCallFailed Enter");
        FcmCallHelper.getInstance().notifyInitCallFailed();
    }

    @Override
    public void showNativeCallConflict() {
        // On API 27 and later the dialog only tells the user to end the phone-network call by
        // hand. On older versions it offers to end that call and answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // The user has to end the native call manually before answering
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.answer_call)
                    .setMessage(getString(R.string.answer_call_conflict_native_call_message, getString(R.string.brand_name)))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            // Let the user choose whether the app should end the native call
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.answer_call)
                    .setMessage(getString(R.string.answer_call_end_native_call_message, getString(R.string.brand_name)))
                    .setPositiveButton(R.string.end_and_answer, (dialog, which) -> {
                        endNativeCallAndAnswer();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        // track end native call cancelled
                        CallAnalytics.trackEndNativeCallCancelled();
                    })
                    .show();
        }
    }

    private void endNativeCallAndAnswer() {
        // On success, answering does not happen here; it waits for the ACTION_NATIVE_CALL_END
        // broadcast handled by NativeCallEndReceiver.
        PermissionHelper.with(this)
                .request(PermissionStrings.END_NATIVE_CALL)
                .onGranted(() -> {
                    endNativeCall();
                })
                .onDenied(() -> {
                    showCannotEndCallMessage();
                })
                .start();

        // track end native call
        CallAnalytics.trackEndNativeCall();
    }

    private void showCannotEndCallMessage() {
        // No toast if the call was already ended by an earlier attempt.
        if (!nativeCallEnded) {
            ToastUtils.showToast(IncomingCallActivity.this, R.string.cannot_end_call);
        }
    }

    private void endNativeCall() {
        try {
            // nativeCallEnded becomes true only when the end request returns true. A false return
            // or any thrown error leaves it false, so the finally block shows the cannot-end toast
            // in both cases.
            if (TelephonyUtils.endNativeCall(IncomingCallActivity.this)) {
                nativeCallEnded = true;
            } else {
                Logger.e(TAG, "(IncomingCallActivity.java:425) endNativeCall Failed to end native call : iTelephony.endCall() return false.");
            }
        } catch (Throwable e) {
            Logger.e(TAG, "(IncomingCallActivity.java:428) endNativeCall Failed to end native call.", e);
        } finally {
            if (!nativeCallEnded) {
                ToastUtils.showToast(IncomingCallActivity.this, R.string.cannot_end_call);
            }
        }
    }

    private void reportCallToVoip(RCRTCCall call) {
        ParticipantsAdapter adapter = FcmCallHelper.getInstance().getParticipantsAdapter();
        // Added to the participants adapter only when one exists; otherwise the call is not
        // reported anywhere.
        if (adapter != null) {
            adapter.addCall(call);
        }
    }

    private String resolveDisplayName(RCRTCCallInfo callInfo, String displayName, Boolean isAnonymous) {
        // Precedence: a resolved queue name, then the anonymous label, then a non-empty contact
        // display name, then the call info's caller name. For example, a non-queue, non-anonymous
        // call with display name null yields callInfo.getFromName().
        if (callInfo.getIsCallQueueCall()) {
            String callQueueName = CallQueueHelper.resolveQueueName(callInfo, this, displayName);
            if (callQueueName != null) {
                return callQueueName;
            }
        }

        if (isAnonymous) {
            return getString(R.string.anonymous);
        }

        return TextUtils.isEmpty(displayName) ? callInfo.getFromName() : displayName;
    }

    private String resolveToNumberText(RCRTCCallInfo callInfo, Boolean isAnonymous) {
        // Null tells showCallerInfo to hide the number line; otherwise the caller's number in
        // local canonical form is returned.
        if (callInfo.getIsCallQueueCall() && CallQueueHelper.hasHiddenQueueName(callInfo)) {
            return null;
        }

        if (isAnonymous) {
            return null;
        }

        return PhoneNumberHelper.getInstance().getLocalCanonical(callInfo.getFromNumber());
    }

    @Override
    public void onCallEnded() {
        finish();
    }

    /**
     * Intentionally empty so the back key cannot dismiss the incoming call without a choice.
     */
    @Override
    public void onBackPressed() {
        // disable back key when incoming call screen is shown
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Either volume key silences ringing and vibration and is consumed, so it does not change
        // the volume; all other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CallRingManager.getInstance().stopRinging();
            VibratorHelper.getInstance().cancel();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public ScreenInfo getScreenInfo() {
        return new ScreenInfo("Phone", "Incoming Call");
    }
}
