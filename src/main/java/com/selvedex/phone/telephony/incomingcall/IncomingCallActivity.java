/*
 * Shows an incoming VoIP call and turns the user's choice into calls on an IncomingCallPresenter,
 * which answers back through the IncomingCallView methods. onCreate sets the layout before asking
 * the presenter to load the call. The call that reaches onCallReceived goes to initView, which
 * fills in caller details and inflates one of two button sets depending on whether another VoIP
 * call is active. Taps and the incoming_call_action intent extra both lead to answer,
 * hold-and-answer, end-and-answer, reply or voicemail actions. Two local broadcast receivers,
 * registered in onCreate and released in onDestroy, close the screen on StopRing and replay the
 * last answer tap once a native call has ended.
 */
package com.selvedex.phone.telephony.incomingcall;

import android.annotation.SuppressLint;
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
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.crumb.ModelProvider;
import app.startup.ActivityAsyncInitAspect;
import app.startup.AppComponentAsyncInitAspect;
import app.startup.IncomingCallStartupStage;
import call.launcher.CallAnalyticsTracker;
import call.launcher.CallLauncher;
import call.launcher.PhoneUtil;
import com.attofficeathand.android.R;
import com.selvedex.common.ringtone.CallRingToneManager;
import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.IContact;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.fcm.voip.IncomingCallNotificationHandler;
import com.selvedex.phone.telephony.voip.RcrtcCallInfoKt;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.base.activity.BaseUnlockScreenActivity;
import com.selvedex.uikit.os.VibrateManager;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallInfo;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This activity provides screen to answer incoming call or send the call to voice mail.
 */
public class IncomingCallActivity extends BaseUnlockScreenActivity implements IncomingCallView, View.OnClickListener, ModelProvider {

    /**
     * Intent extra key. Its values "StopRing", "ANSWER" and "HOLD_AND_ANSWER" are matched
     * case-insensitively in handleCallIntent; any other value is only stored.
     */
    public static final String INCOMING_CALL_ACTION = "incoming_call_action";
    private static final String TAG = "IncomingCallActivity";
    public static final String NOTIFY_ID = "notify_id";

    /**
     * Created in onCreate with this activity as both context and view, before any method that
     * reads it.
     */
    private IncomingCallPresenter callController;
    /**
     * Only the buttons of the inflated button set are assigned: answerButton without an active
     * VoIP call, the hold-and-answer and end-and-answer views with one; the others stay null.
     */
    private Button answerButton;
    private View endAndAnswerButton;
    private View holdAndAnswerButton;
    private Button voiceMailButton;
    private LinearLayout replyWithMessageLayout;
    private TextView fromNameView;
    private TextView fromNumberView;
    private TextView dialedNumberView;
    private TextView dialedTitleView;

    /**
     * Holds the latest incoming_call_action extra, null when the intent had none.
     */
    private String action;
    // Whether the native call was ended successfully.
    private boolean endedNativeCall = false;
    private final NativePhoneEndReceiver nativePhoneEndReceiver = new NativePhoneEndReceiver();
    private final StopRingReceiver stopRingReceiver = new StopRingReceiver();
    private static final String REPLY_START_TIME_KEY = "reply_with_message_start_time";
    /**
     * Zero means reply-with-message has not been tapped yet; it is saved and restored with
     * instance state, so a recreated screen keeps the first tap time.
     */
    private long replyStartTime;
    /**
     * Set on every click before dispatch, so NativePhoneEndReceiver can repeat the same answer
     * action after a native call ends.
     */
    private int lastClickedId;
    private AvatarView avatarView;
    /**
     * Null until initView runs with a non-null call; the caller views, voicemail routing and
     * updateContact all read it.
     */
    private RCRTCCallInfo callInfo;

    @Override
    public void onClick(View v) {
        lastClickedId = v.getId();

        if (v.getId() == R.id.incoming_call_end_and_answer_action_button) {
            endAndAnswer();
        } else if (v.getId() == R.id.incoming_call_answer_action_button) {
            answerWithPermission();
        } else if (v.getId() == R.id.reply_with_message_button) {
            startReplyWithMessage();
        } else if (v.getId() == R.id.incoming_call_to_voice_mail_action_button) {
            sendToVoiceMail();
        } else if (v.getId() == R.id.incoming_call_hold_and_answer_action_button) {
            holdAndAnswer();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The aspect hook receives a join point built from the static onCreate part and runs
        // before super.onCreate.
        ActivityAsyncInitAspect.aspectOf().onPreCreate(Factory.makeJP(methodJoinPoint, this, this, savedInstanceState), savedInstanceState);
        super.onCreate(savedInstanceState);
        callController = new IncomingCallPresenter(this, this);
        // Phones are locked to portrait; tablets keep the system orientation.
        if (!ResourceUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The content view must exist before loadCurrentCall, because onCallReceived and initView look up
        // views by id.
        setContentView(R.layout.incoming_call_activity);
        callController.loadCurrentCall();
        // Runs after loadCurrentCall, so an ANSWER or HOLD_AND_ANSWER extra acts on a call that has been
        // initialized.
        handleCallIntent(getIntent());
        registerReceivers();
        setVolumeControlStream(AudioManager.STREAM_RING);
        IncomingCallStartupStage.INSTANCE.markFinished();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are unregistered before the base teardown; each was registered once in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopRingReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(nativePhoneEndReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys silence the ringing.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            CallRingToneManager.getInstance().forceStopRing();
            VibrateManager.Companion.getInstance().stopVibrate();
            // Returning true consumes the key, so the volume keys only stop the ring and
            // vibration; other keys reach the base class.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back is ignored, so the screen stays until an action, a StopRing broadcast or the presenter
     * closes it.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the already running screen gets the same extra handling as in onCreate.
        handleCallIntent(intent);
    }

    @Override
    public void showNativeCallConflictDialog() {
        // From Android 8.1 the dialog only explains the conflict with an OK button; on older
        // versions it offers End and answer, which runs endNativeCallAndAnswer, while Cancel is
        // only tracked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            new AlertDialog.Builder(this).setTitle(
                    R.string.answer_call)
                    .setMessage(getString(R.string.answer_call_conflict_native_call_message,
                            getString(R.string.dynamic_brand_name)))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        } else {
            new AlertDialog.Builder(this).setTitle(
                    R.string.answer_call).setMessage(
                    getString(R.string.answer_call_end_native_call_message,
                            getString(R.string.dynamic_brand_name))).setPositiveButton(
                    R.string.end_and_answer,
                    (dialog, which) -> endNativeCallAndAnswer()).setNegativeButton(
                    R.string.cancel,
                    (dialog, which) -> CallAnalyticsTracker.trackConflictCallCancelTapped()).show();
        }
    }

    @Override
    public void showActiveCallScreen() {
        Logger2.debug(TAG, new StringBuffer().append("(IncomingCallActivity.java:322) ").append("showActiveCallScreen ").append("Enter").toString());
        // stop ringing
        CallRingToneManager.getInstance().forceStopRing();
        VibrateManager.Companion.getInstance().stopVibrate();
        // open active call screen
        CallLauncher.startActiveCall(this);
        finish();
    }

    @Override
    public void onCallReceived(RCRTCCall call) {
        initView(call);
    }

    @Override
    public void updateContact(IContact contact) {
        if (contact == null) {
            // With no matched contact, a non-queue call whose name is empty or equals the
            // wireless_caller string shows the number as the name and hides the separate number
            // row; queue calls keep their names.
            if (!callInfo.getIsCallQueueCall() && (TextUtils.isEmpty(fromNameView.getText()) || getString(R.string.wireless_caller).contentEquals(fromNameView.getText()))) {
                fromNameView.setText(fromNumberView.getText());
                fromNumberView.setVisibility(View.GONE);
            }
            return;
        }
        // resolveFromName still prefers a queue name and then the anonymous label over the matched
        // display name.
        Boolean isAnonymous = PhoneUtil.isAnonymousCaller(callInfo.getFromNumber());
        String contactName = resolveFromName(callInfo, contact.getDisplayName(), isAnonymous);
        fromNameView.setText(contactName);
        String searchedId = ContactUtil.contactKey(contact);
        // The placeholder avatar from initAvatar is replaced with the contact's type, key,
        // initials and headshot colour.
        avatarView.setAvatarImage(ContactUtils.getAvatarType(contact.getType()), searchedId,
                contact.getInitialsAvatarName(),
                AvatarColorPalette.getColor2(avatarView.getContext(), contact.getHeadshotColor()));
    }

    @Override
    public void notifyInitCallFailed() {
        // hide view
        finish();
        Logger2.info(TAG, new StringBuffer().append("(IncomingCallActivity.java:418) ").append("notifyInitCallFailed ").append("Enter").toString());
        GlipNotificationHub.getInstance().endActiveCall();
    }

    @Override
    public void reportCallDuration() {
        // The launcher receives the first reply tap time, or 0 if reply was never tapped.
        CallLauncher.startVoipReplyMessage(this, replyStartTime);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Check permissions before take action on incoming call.
     */
    private void answerWithPermission() {
        // answerCall runs only when the ANSWER_CALL permission is granted; no denial handler is
        // set.
        PermissionChecker.with(this).permissions(AppPermissions.ANSWER_CALL).onGranted(this::answerCall).check();
    }

    /**
     * Answer incoming that is already granted permissions.
     */
    private void answerCall() {
        callController.answerCall();
    }

    /**
     * Hold current call and answer incoming call.
     */
    private void holdAndAnswer() {
        callController.holdAndAnswerCall();
    }

    /**
     * End current call and answer incoming call.
     */
    private void endAndAnswer() {
        callController.endAndAnswerCall();
    }

    /**
     * End native call after checking permissions.
     */
    private void endNativeCallAndAnswer() {
        // endNativeCall runs on grant and showCannotEndCallMessage on denial; the tap is tracked
        // right after the check is requested, whatever the outcome.
        PermissionChecker.with(this).permissions(AppPermissions.END_CALL).onGranted(this::endNativeCall).onDenied(this::showCannotEndCallMessage).check();
        CallAnalyticsTracker.trackConflictCallEndAndAnswerTapped();
    }

    /**
     * Hold current call and answer incoming call after checking permissions.
     */
    private void holdAndAnswerWithPermission() {
        PermissionChecker.with(this).permissions(AppPermissions.ANSWER_CALL).onGranted(this::holdAndAnswer).check();
    }

    /**
     * Send incoming call to voice mail.
     */
    private void sendToVoiceMail() {
        // Pickup calls are ignored, queue calls are rejected, and all others go to voicemail;
        // pickup is read from callInfo, while queue membership is read from the presenter's call,
        // and a null call counts as not queued.
        if (callInfo.getIsPickupCall()) {
            callController.ignoreCall();
        } else {
            RCRTCCall call = callController.getCall();
            if (call != null && call.isCallQueueCall()) {
                callController.rejectCall();
            } else {
                callController.toVoiceMail();
            }

        }
    }

    private void endNativeCall() {
        try {
            // The flag turns true only when DeviceUtils.endCall reports success; answering then
            // waits for NativePhoneEndReceiver to see the end broadcast.
            if (DeviceUtils.endCall(this)) {
                endedNativeCall = true;
            } else {
                Logger2.info(TAG, new StringBuffer().append("(IncomingCallActivity.java:465) ").append("endNativeCall ").append("Failed to end native call : iTelephony.endCall() return false.").toString());
            }
        } catch (Exception e) {
            Logger2.error(TAG, new StringBuffer().append("(IncomingCallActivity.java:468) ").append("endNativeCall ").append("Failed to end native call.").toString(), e);
        } finally {
            // Shared by the false result and the exception path: the toast appears whenever the
            // flag is still false.
            if (!endedNativeCall) {
                ToastUtils.showToast(this, R.string.cannot_end_call);
            }
        }
    }

    private void showCannotEndCallMessage() {
        // The toast is skipped if an earlier attempt already ended the native call.
        if (!endedNativeCall) {
            ToastUtils.showToast(this, R.string.cannot_end_call);
        }
    }

    private void handleCallIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Stored even when null or unmatched; StopRing just finishes the screen.
        action = intent.getStringExtra(INCOMING_CALL_ACTION);
        if ("StopRing".equalsIgnoreCase(action)) {
            finish();
        } else if ("ANSWER".equalsIgnoreCase(action)) {
            answerWithPermission();
        } else if ("HOLD_AND_ANSWER".equalsIgnoreCase(action)) {
            holdAndAnswerWithPermission();
        }
    }

    private void initView(RCRTCCall call) {
        // A missing call closes the screen, logs, and ends the hub's active call instead of
        // building views.
        if (call == null) {
            finish();
            Logger2.info(TAG, new StringBuffer().append("(IncomingCallActivity.java:161) ").append("initView ").append("RcrtcCall is null.").toString());
            GlipNotificationHub.getInstance().endActiveCall();
            return;
        }

        // A foreground notification for the call is posted through the hub's handler when one
        // exists.
        notifyCallListeners(call);
        // Must be set before the view helpers below, which all read it.
        callInfo = call.getCallInfo();
        Boolean isAnonymous = PhoneUtil.isAnonymousCaller(callInfo.getFromNumber());
        initAvatar();
        updateCallerViews(isAnonymous);
        // Contact lookup is skipped for anonymous callers; for others the presenter matches the
        // number and name.
        if (!isAnonymous) {
            callController.matchContact(callInfo.getFromNumber(), callInfo.getFromName());
        }

        initReplyButton();

        inflateActionButtons(call);

        // Runs last because, for pickup calls, it hides the dialed-number and reply views looked
        // up by updateCallerViews and initReplyButton.
        initPickupView();
    }

    private void initReplyButton() {
        replyWithMessageLayout = findViewById(R.id.reply_with_message_button);
        // Queue calls hide the reply option; others get this activity as listener, routing to
        // startReplyWithMessage.
        if (callInfo.getIsCallQueueCall()) {
            replyWithMessageLayout.setVisibility(View.GONE);
        } else {
            replyWithMessageLayout.setOnClickListener(this);
        }
        AccessibilityUtils.setClickableAccessibility(replyWithMessageLayout);
    }

    private void updateCallerViews(Boolean isAnonymous) {
        fromNameView = findViewById(R.id.incoming_call_from_name_view);
        fromNumberView = findViewById(R.id.incoming_call_from_number_view);
        dialedNumberView = findViewById(R.id.number_dialed_text_view);
        dialedTitleView = findViewById(R.id.number_dialed_title_text_view);
        // No contact yet, so the name comes from the queue name, the anonymous label, or the
        // call's own from-name.
        String fromNameText = resolveFromName(callInfo, null, isAnonymous);
        fromNameView.setText(fromNameText);
        String numberText = resolveFromNumber(callInfo, isAnonymous);
        // A null number, for anonymous callers or queue calls with a caller-id number type, hides
        // the number row.
        if (numberText != null) {
            fromNumberView.setVisibility(View.VISIBLE);
            fromNumberView.setText(numberText);
            fromNumberView.setContentDescription(AccessibilityUtils.spaceOutDigits(numberText));
        } else {
            fromNumberView.setVisibility(View.GONE);
        }

        String toNumber = callInfo.getToNumber();
        String toName = callInfo.getToName();
        toNumber = PhoneNumberUtil2.getInstance().toLocalCanonical(toNumber);

        String numberDialText = null;
        // Queue calls with a to-name show that name; otherwise the canonical dialed number is
        // shown and spaced out for accessibility; if both are empty, title and number are hidden.
        if (callInfo.getIsCallQueueCall() && !TextUtils.isEmpty(toName)) {
            numberDialText = toName;
        } else if (!TextUtils.isEmpty(toNumber)) {
            dialedNumberView.setContentDescription(AccessibilityUtils.spaceOutDigits(toNumber));
            numberDialText = toNumber;
        }

        if (TextUtils.isEmpty(numberDialText)) {
            dialedTitleView.setVisibility(View.GONE);
            dialedNumberView.setVisibility(View.GONE);
        } else {
            dialedTitleView.setVisibility(View.VISIBLE);
            dialedNumberView.setVisibility(View.VISIBLE);
            dialedNumberView.setText(numberDialText);
        }
    }

    private void initAvatar() {
        avatarView = findViewById(R.id.incoming_call_avatar_view);
        // Placeholder with empty key and initials and colour 0 until updateContact supplies a
        // match.
        avatarView.setAvatarImage(AvatarType.INDIVIDUAL_AVATAR, "", "", 0);
    }

    private String resolveFromName(RCRTCCallInfo callInfo, String contactName, Boolean isAnonymous) {
        // Priority: a non-null queue name for queue calls, then the anonymous label, then a
        // non-empty contact name, then the call's from-name; for example a non-anonymous,
        // non-queue call with contactName null shows callInfo's from-name.
        if (callInfo.getIsCallQueueCall()) {
            String callerIdName = RcrtcCallInfoKt.getCallQueueName(callInfo, this, contactName);
            if (callerIdName != null) {
                return callerIdName;
            }
        }

        if (isAnonymous) {
            return getString(R.string.anonymous);
        } else {
            return TextUtils.isEmpty(contactName) ? callInfo.getFromName() : contactName;
        }
    }

    private String resolveFromNumber(RCRTCCallInfo callInfo, Boolean isAnonymous) {
        // Null tells updateCallerViews to hide the number; only the remaining case formats the
        // from-number to local canonical form.
        if (callInfo.getIsCallQueueCall() && RcrtcCallInfoKt.hasCallerIdNumberType(callInfo)) {
            return null;
        } else if (isAnonymous) {
            return null;
        } else {
            return PhoneNumberUtil2.getInstance().toLocalCanonical(callInfo.getFromNumber());
        }
    }

    private void initPickupView() {
        // Pickup calls inflate the target info stub showing the call's to-name and hide the
        // dialed-number lines and reply option.
        if (callInfo.getIsPickupCall()) {
            ViewStub toHudInfoStub = findViewById(R.id.incoming_call_to_hud_info);
            toHudInfoStub.inflate();
            TextView hudName = findViewById(R.id.incoming_call_to_hud_name);
            hudName.setText(callInfo.getToName());

            dialedTitleView.setVisibility(View.GONE);
            dialedNumberView.setVisibility(View.GONE);
            replyWithMessageLayout.setVisibility(View.GONE);
        }
    }

    private void inflateActionButtons(RCRTCCall call) {
        ViewStub viewStub;
        // With another VoIP call active, the interrupt layout offers hold-and-answer and
        // end-and-answer; without one, a single answer button. A ViewStub leaves the hierarchy
        // once inflated, so a second call in the same screen would find no stub.
        if (canInterruptCall()) {
            viewStub = findViewById(R.id.incoming_call_action_buttons_interrupt);
        } else {
            viewStub = findViewById(R.id.incoming_call_action_buttons_no_interrupt);
        }
        View viewInflated = viewStub.inflate();
        if (canInterruptCall()) {
            holdAndAnswerButton = viewInflated.findViewById(R.id.incoming_call_hold_and_answer_action_button);
            holdAndAnswerButton.setOnClickListener(this);

            endAndAnswerButton = viewInflated.findViewById(R.id.incoming_call_end_and_answer_action_button);
            endAndAnswerButton.setOnClickListener(this);

            AccessibilityUtils.setClickableAccessibility(holdAndAnswerButton);
            AccessibilityUtils.setClickableAccessibility(endAndAnswerButton);
        } else {
            answerButton = viewInflated.findViewById(R.id.incoming_call_answer_action_button);
            answerButton.setOnClickListener(this);

            AccessibilityUtils.setButtonAccessibilityDelegate(answerButton);
        }
        voiceMailButton = viewInflated.findViewById(R.id.incoming_call_to_voice_mail_action_button);
        // Both layouts share the voicemail button; queue and pickup calls show the cancelled icon,
        // matching sendToVoiceMail rejecting or ignoring them.
        voiceMailButton.setText(call.isCallQueueCall() || callInfo.getIsPickupCall() ? R.string.icon_call_cancelled : R.string.icon_call_voicemail);
        voiceMailButton.setOnClickListener(this);
    }

    private boolean canInterruptCall() {
        // True when VoipCallsManager reports an active call; it is asked twice in
        // inflateActionButtons, and both answers must match for the button lookups to succeed.
        return VoipCallsManager.getInstance().hasActiveCall();
    }

    private void startReplyWithMessage() {
        // Only the first tap records the start time and is tracked; later taps keep that time but
        // still ask the presenter to reply.
        if (replyStartTime == 0) {
            replyStartTime = System.currentTimeMillis();
            RCRTCCall call = callController.getCall();
            CallAnalyticsTracker.trackReplyTapped(call != null ? call.getCallType() : null);
        }
        callController.replyWithMessage();
    }

    private void registerReceivers() {
        // Local broadcasts only; the action strings must match those checked in each receiver's
        // onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(nativePhoneEndReceiver, new IntentFilter("ACTION_NATIVE_CALL_END"));
        LocalBroadcastManager.getInstance(this).registerReceiver(stopRingReceiver, new IntentFilter("StopRing"));
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Defaults to 0, meaning no reply yet, when the key is absent.
        replyStartTime = savedInstanceState.getLong(REPLY_START_TIME_KEY, 0);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong(REPLY_START_TIME_KEY, replyStartTime);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean isActive() {
        // Stays true while finishing, until the activity is destroyed.
        return !isDestroyed();
    }

    @Override
    public void close() {
        // close and closeScreen both just finish the screen.
        finish();
    }

    /**
     * Closes the screen when ringing stops.
     */
    private class StopRingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The aspect check runs with a join point built from stopRingJoinPoint before the
            // action is examined.
            AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(Factory.makeJP(stopRingJoinPoint, this, this, context, intent));
            // Skips finish when the screen is already finishing.
            if ("StopRing".equals(intent.getAction()) && !isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Answers the incoming call once the native call has ended.
     */
    private class NativePhoneEndReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(Factory.makeJP(nativePhoneEndJoinPoint, this, this, context, intent));
            if ("ACTION_NATIVE_CALL_END".equals(intent.getAction())) {
                // Acts only after endNativeCall succeeded and no native call remains, replaying
                // the action of the last tapped button.
                if (endedNativeCall && !DeviceUtils.isInNativeCall(IncomingCallActivity.this)) {
                    // Answer call
                    if (lastClickedId == R.id.incoming_call_end_and_answer_action_button) {
                        endAndAnswer();
                    } else if (lastClickedId == R.id.incoming_call_answer_action_button) {
                        answerCall();
                    } else if (lastClickedId == R.id.incoming_call_hold_and_answer_action_button) {
                        holdAndAnswer();
                    }
                    // Cleared even if the last tap matched no answer button, so later end
                    // broadcasts do not answer again.
                    endedNativeCall = false;
                }
            }
        }
    }

    private void notifyCallListeners(RCRTCCall call) {
        IncomingCallNotificationHandler incomingCallNotificationHandler = GlipNotificationHub.getInstance().getVoipCallStateHandler();
        // Without a registered handler no foreground notification is shown.
        if (incomingCallNotificationHandler != null) {
            incomingCallNotificationHandler.showForegroundNotification(call);
        }
    }

    @Override
    public CrumbModel getModel() {
        // Breadcrumb labels are fixed for this screen.
        return new CrumbModel("Phone", "Incoming Call");
    }

    //****************
    // AspectJ
    private static final JoinPoint.StaticPart methodJoinPoint;
    private static final JoinPoint.StaticPart stopRingJoinPoint;
    private static final JoinPoint.StaticPart nativePhoneEndJoinPoint;

    static {
        // Static parts are built once at class load, one per advised method, and combined with the
        // live arguments by Factory.makeJP at each call.
        Factory factory = new Factory("IncomingCallActivity.java", IncomingCallActivity.class);
        methodJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.selvedex.phone.telephony.incomingcall.IncomingCallActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 111);

        Factory stopRingFactory = new Factory("IncomingCallActivity.java", StopRingReceiver.class);
        stopRingJoinPoint = stopRingFactory.makeSJP("method-execution", stopRingFactory.makeMethodSig("1", "onReceive", "com.selvedex.phone.telephony.incomingcall.IncomingCallActivity$StopRingReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 540);

        Factory nativePhoneEndFactory = new Factory("IncomingCallActivity.java", NativePhoneEndReceiver.class);
        nativePhoneEndJoinPoint = nativePhoneEndFactory.makeSJP("method-execution", nativePhoneEndFactory.makeMethodSig("1", "onReceive", "com.selvedex.phone.telephony.incomingcall.IncomingCallActivity$NativePhoneEndReceiver", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 516);
    }

}
