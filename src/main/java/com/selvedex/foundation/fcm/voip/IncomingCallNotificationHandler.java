/*
 * Turns incoming-call push messages into a ringing call notification and tears it down again.
 * shouldNotify accepts only remote messages whose event ends in start-ring or stop-ring and that
 * pass the answer, restriction and duplicate-call checks; handleNotification then hands the data
 * to the VoIP service manager. startRing builds either a regular or a heads-up notification,
 * chosen by whether the overlay permission prompt should be shown. It starts ringing through a
 * foreground service or, if that service fails to start, through an in-process event handler. The
 * two builder fields, the cached contact and the usesRingtone flag are shared state that cancel2
 * resets, so stop paths should go through it.
 */
package com.selvedex.foundation.fcm.voip;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.PhoneNumberUtil2;
import com.selvedex.core.IContact;
import com.selvedex.foundation.fcm.FcmServiceProcessor;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.fcm.NotificationModel;
import com.selvedex.foundation.fcm.NotificationServiceLauncher;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.phone.telephony.voip.RcrtcCallInfoKt;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.phone.telephony.voip.VoipServiceManager;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallInfo;

import call.launcher.CallLauncher;
import call.launcher.PhoneUtil;

import java.util.Map;

public class IncomingCallNotificationHandler extends VoipNotificationHandler {
    static final int NOTIFICATION_ID = 1001;
    private static final String TAG = "IncomingCallNotificationHandler";
    /**
     * Last contact given to updateContactInfo; showForegroundNotification reapplies it and cancel2
     * clears it.
     */
    private IContact contact;
    /**
     * Created lazily by getCallHelper and then reused, so the instance that started ringing is the
     * same one cancel2 stops.
     */
    private IncomingCallEventHandler callHelper;
    /**
     * True only when ringing runs in the in-process handler because the foreground service failed
     * to start; cancel2 checks it to stop that handler, then resets it.
     */
    private boolean usesRingtone = false;
    /**
     * getNotification5 and updateContactInfo use only the builder that matches the current overlay
     * mode, but showForegroundNotification can also set this one in heads-up mode.
     */
    private IncomingCallNotificationBuilder callNotification;
    private IncomingCallHeadsUpNotificationBuilder headsUpNotification;

    /**
     * Asks IncomingCallService to look up the caller, passing the action, number and name as
     * extras.
     */
    private void startLoadContactService(String phoneNumber, String callerName) {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:250)").append(" loadContact ").append("loadContact").toString());
        Intent intent = new Intent(context, IncomingCallService.class);
        intent.putExtra("incoming_call_action", "ACTION_LOAD_CONTACT");
        intent.putExtra("incoming_call_number", phoneNumber);
        intent.putExtra("incoming_call_name", callerName);
        FcmServiceProcessor.INSTANCE.startServiceSafeInBackground(IncomingCallService.class, intent);
    }

    /**
     * Called first in cancel2; it flags whichever builders exist as high priority before the
     * notification is cancelled, and skips null builders.
     */
    private void stopAlerts() {
        if (headsUpNotification != null) {
            headsUpNotification.setHighPriority(true);
        }
        if (callNotification != null) {
            callNotification.setHighPriority(true);
        }
    }

    private void startRingAndVibrate() {
        Intent intent = new Intent(context, IncomingCallService.class);
        intent.putExtra("incoming_call_action", "StartRingAndVibrate");
        FcmServiceProcessor.INSTANCE.startServiceSafeInBackground(IncomingCallService.class, intent);
    }

    private void showHeadsUpNotification(RCRTCCall call, String callAction, NotificationModel model) {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:220)").append(" showHeadsUpNotification ").append("showHeadsUpNotification").toString());
        headsUpNotification = new IncomingCallHeadsUpNotificationBuilder(context, getNotificationId());
        headsUpNotification.showNotification(call, model, createContentIntent(getNotificationId(), callAction));
        // If the foreground service starts, contact loading and ringing go to it by intent.
        // Otherwise the in-process handler must be started before loadContact and
        // startRingAndVibrate, and usesRingtone records that cancel2 has to stop it.
        if (startForegroundService()) {

            startLoadContactService(call.getCallInfo().getFromNumber(), call.getCallInfo().getFromName());
            startRingAndVibrate();
        } else {
            getCallHelper().start();
            getCallHelper().loadContact(call.getCallInfo().getFromNumber(), call.getCallInfo().getFromName());
            getCallHelper().startRingAndVibrate();
            usesRingtone = true;
        }
    }

    private void showCallNotification(RCRTCCall call, String callAction, NotificationModel model) {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:201)").append(" showNotification ").append("showNotification").toString());
        callNotification = new IncomingCallNotificationBuilder(context, getNotificationId());
        callNotification.showNotification(call, model, createContentIntent(getNotificationId(), callAction));

        // Same service-or-handler split as the heads-up path.
        if (startForegroundService()) {

            startLoadContactService(call.getCallInfo().getFromNumber(), call.getCallInfo().getFromName());
            startRingAndVibrate();
        } else {
            getCallHelper().start();
            getCallHelper().loadContact(call.getCallInfo().getFromNumber(), call.getCallInfo().getFromName());
            getCallHelper().startRingAndVibrate();
            usesRingtone = true;
        }
    }

    /**
     * Any exception from starting the service is logged and reported as false, so callers fall
     * back to the in-process handler.
     */
    private boolean startForegroundService() {
        try {
            NotificationServiceLauncher.startNotificationService(context, IncomingCallService.class, getNotificationId(), null);
            return true;
        } catch (Exception exception) {
            Logger2.f(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:243)").append(" startForegroundService ").append("Failed to start foreground service, execute event handler").toString(), exception);
            return false;
        }
    }

    private boolean hasNotification() {
        return callNotification != null || headsUpNotification != null;
    }

    private boolean checkCanHandleIncomingCallMessage(Object message, Map<String, String> data) {
        // checkAnswerIncomingCall gets a callback that may later enable incoming calls and run the
        // message again; a false result stops handling here.
        if (!PhoneUtil.checkAnswerIncomingCall(context, answer -> enableSettingAndHandle(message, answer))) {
            Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:96)").append(" checkCanHandleIncomingCallMessage ").append("answer in RC").toString());
            return false;
        }
        String extensionId = data.get("extensionId");
        // Messages for a restricted extension are dropped, whatever event they carry.
        if (PhoneUtil.isCallRestricted(extensionId)) {
            String weChatMsg = "ignore any way for extensionId " + extensionId;
            Logger2.i(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:102)").append(" checkCanHandleIncomingCallMessage ").append(weChatMsg).toString());
            return false;
        }
        String event = data.get("action");
        String weChatMsg = "action: " + event;
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:107)").append(" checkCanHandleIncomingCallMessage ").append(weChatMsg).toString());
        // A StartRing action, in any case, is ignored while VoipCallsManager already has an
        // incoming call, so a second call does not replace the ringing one; a null action passes.
        if (event != null && event.equalsIgnoreCase("StartRing")
                && VoipCallsManager.getInstance().hasIncomingCall()) {
            weChatMsg = "ignore second call of extensionId " + extensionId;
            Logger2.i(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:110)").append(" checkCanHandleIncomingCallMessage ").append(weChatMsg).toString());
            return false;
        }
        return true;
    }

    /**
     * The request code is the notification id and FLAG_UPDATE_CURRENT is set, so repeated calls
     * with the same id reuse one PendingIntent and refresh its extras instead of adding another.
     */
    private PendingIntent createContentIntent(int notificationId, String callAction) {
        Intent intent = CallLauncher.createIncomingCallIntent(this.context, callAction);
        intent.putExtra("notify_id", notificationId);
        return PendingIntent.getActivity(this.context, notificationId, intent, PendingIntentFlagsKt.withImmutable(
                PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Precedence: the call-queue name when the call is a queue call and a name is found; then the
     * localized anonymous string for anonymous numbers; then the caller name; and, when that is
     * null or empty, the number in local canonical form.
     */
    private String getCallerDisplayName(RCRTCCallInfo callInfo) {
        if (callInfo.getIsCallQueueCall()) {
            String callQueueName = RcrtcCallInfoKt.getCallQueueName(callInfo, context, null);
            if (callQueueName != null) {
                return callQueueName;
            }
        }
        String fromName = PhoneUtil.isAnonymousCaller(callInfo.getFromNumber()) ? context.getString(R.string.anonymous) : callInfo.getFromName();
        if (TextUtils.isEmpty(fromName)) {
            return PhoneNumberUtil2.getInstance().toLocalCanonical(callInfo.getFromNumber());
        }
        return fromName;
    }

    private IncomingCallEventHandler getCallHelper() {
        if (callHelper == null) {
            callHelper = new IncomingCallEventHandler(context);
        }
        return callHelper;
    }

    private NotificationModel createNotificationInfo(RCRTCCall call) {
        String callerName = getCallerDisplayName(call.getCallInfo());
        return createBuilder(context.getString(R.string.incoming_call), System.currentTimeMillis(), callerName);
    }

    private void handleIncomingCall(RCRTCCall call) {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:140)").append(" handleIncomingCall ").append("enter").toString());
        NotificationModel model = createNotificationInfo(call);
        // When the overlay permission prompt is not needed, the regular notification is shown and
        // the incoming-call screen is launched directly; otherwise only the heads-up notification
        // is shown.
        if (!NotificationChannels.shouldShowOverlayPermission(context)) {
            showCallNotification(call, "StartRing", model);
            CallLauncher.startIncomingCall(context, "StartRing");
        } else {
            showHeadsUpNotification(call, "StartRing", model);
        }
    }

    /**
     * Case-insensitive suffix match: "X/Start-Ring" lowercases to "x/start-ring" and matches,
     * while "start-ringing" does not. Null or empty returns false.
     */
    private boolean isRingEvent(@Nullable String event) {
        if (event == null || event.isEmpty()) {
            return false;
        }
        event = event.toLowerCase();
        return event.endsWith("start-ring") || event.endsWith("stop-ring");

    }

    @Override
    protected boolean shouldNotify(Object message) {

        if (message instanceof RemoteMessage) {

            Map<String, String> data = ((RemoteMessage) message).getData();
            String event = data.get("event");
            // Other event values, and objects that are not a RemoteMessage, fall through to false.
            if (isRingEvent(event)) {
                String weChatMsg = "event: " + event;
                Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:78)").append(" canHandleMessage ").append(weChatMsg).toString());
                return checkCanHandleIncomingCallMessage(message, data);
            }
        }

        return false;
    }

    @Override
    public void cancel2(int notificationId) {
        // Order: builders flagged, base cancel, then foreground service stopped; the in-process
        // handler is stopped only if it was used.
        stopAlerts();
        super.cancel2(notificationId);
        String weChatMsg = "notificationId: " + getNotificationId();
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:182)").append(" cancelNotification ").append(weChatMsg).toString());
        NotificationServiceLauncher.stopNotificationService(IncomingCallService.class);

        if (usesRingtone) {
            getCallHelper().stop();
            usesRingtone = false;
        }
        contact = null;
    }

    private void enableSettingAndHandle(Object message, Boolean isEnabledCallUser) {
        // Runs only when the callback answer is not TRUE, null included; it then enables incoming
        // calls in settings and repeats the full shouldNotify check before handling the message.
        if (!Boolean.TRUE.equals(isEnabledCallUser)) {
            SettingsNavigator.setIncomingCallsEnabled(context, true);
            if (shouldNotify(message)) {
                handleNotification(message);
            }
        }
    }

    @Override
    protected void handleNotification(Object message) {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:118)").append(" handleReceivedMessage ").append("enter").toString());
        if (message instanceof RemoteMessage) {
            Map<String, String> data = ((RemoteMessage) message).getData();
            // Only the message's data map is forwarded; no notification is built here.
            VoipServiceManager.getInstance().handleIncomingCall(data);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void muteNotification() {
        Logger2.e(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:259)").append(" muteNotification ").append("muteNotification").toString());
        Intent intent = new Intent(context, IncomingCallService.class);
        intent.putExtra("incoming_call_action", "StopRingAndVibrate");
        // Calls context.startService directly, unlike the start paths, to send the
        // StopRingAndVibrate action to the service.
        context.startService(intent);
    }

    public void updateContactInfo(IContact contact, RCRTCCall call) {
        // Returns early when no notification has been built, leaving the cached contact unchanged.
        if (!hasNotification()) {
            Logger2.i(TAG, new StringBuffer().append("(IncomingCallNotificationHandler.java:274)").append(" updateContactInfo ").append("notification builder is null.").toString());
            return;
        }
        this.contact = contact;

        // Uses the same overlay check as handleIncomingCall, so only the builder created on that
        // path is updated.
        if (!NotificationChannels.shouldShowOverlayPermission(context)) {
            if (callNotification != null) {
                callNotification.showIncomingCall(call, contact);
            }
        } else {
            if (headsUpNotification != null) {
                headsUpNotification.updateContact(call, contact);
            }
        }
    }

    public void showForegroundNotification(RCRTCCall call) {
        // Heads-up mode only: builds a regular notification, applies any cached contact, and posts
        // it under the same id, replacing what is shown for that id.
        if (NotificationChannels.shouldShowOverlayPermission(context)) {
            callNotification = new IncomingCallNotificationBuilder(context, getNotificationId());
            NotificationModel model = createNotificationInfo(call);

            callNotification.showNotification(call, model, createContentIntent(getNotificationId(), "StartRing"));

            if (contact != null) {
                callNotification.showIncomingCall(call, contact);
            }
            getNotificationManager().notify(this.getNotificationId(), callNotification.build());
        }
    }

    @Override
    protected int getNotificationId() {
        return R.id.incoming_call_notification_id;
    }

    @Override
    public Notification getNotification5() {
        // Returns null when the builder for the current mode has not been created.
        if (!NotificationChannels.shouldShowOverlayPermission(context)) {
            return callNotification != null ? callNotification.build() : null;
        } else {
            return headsUpNotification != null ? headsUpNotification.build() : null;
        }
    }

    public void dismissNotification() {
        cancel2(getNotificationId());
    }

    public Pair<IncomingCallNotificationBuilder, IncomingCallHeadsUpNotificationBuilder> getNotificationPair() {
        // Either element may be null.
        return new Pair<>(this.callNotification, this.headsUpNotification);
    }

    public void startRing(RCRTCCall call) {
        // The notification is built before the local StartRing broadcast is sent.
        handleIncomingCall(call);
        Intent startRingIntent = new Intent("StartRing");
        LocalBroadcastManager.getInstance(context).sendBroadcast(startRingIntent);
    }

    public void stopRing() {
        // Cancels through cancel2 before broadcasting StopRing.
        dismissNotification();
        Intent stopRingIntent = new Intent("StopRing");
        LocalBroadcastManager.getInstance(context).sendBroadcast(stopRingIntent);
    }

}
