/*
 * Keeps an ongoing-call notification in step with the VoIP call manager. handleNotification builds
 * a notification for the active call type; when one is built, it registers the listeners and
 * starts OngoingCallService. The listeners then rebuild the notification when the call type
 * changes, refresh the mute button after a mute or unmute succeeds, and cancel everything when the
 * type becomes NONE. Caller details are cached per call and shown as the title and a letter
 * avatar, which a headshot loaded later replaces. cancel2 stops the service, unregisters the
 * listeners and clears the cache, so handleNotification must run again before anything is shown.
 */
package com.selvedex.foundation.fcm.voip;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarBitmapFactory;
import com.selvedex.core.IContact;
import com.selvedex.core.phone.telephony.CallState;
import com.selvedex.foundation.contacts.ContactUtil;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.fcm.NotificationHeadshotLoader;
import com.selvedex.foundation.fcm.NotificationModel;
import com.selvedex.foundation.fcm.NotificationServiceLauncher;
import com.selvedex.phone.telephony.activecall.CallType;
import com.selvedex.phone.telephony.activecall.callparty.CallPartyInfo;
import com.selvedex.phone.telephony.voip.VoipCallsManager;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.widgets.image.AvatarType;
import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rtc.CallActionDataKey;

import java.util.HashMap;

import call.launcher.CallLauncher;
import listener.ActiveCallTypeListener;
import listener.CallActionListener;

public class OngoingCallNotificationHandler extends VoipNotificationHandler {
    private static final String LOG_TAG = "OngoingCallNotificationHandler";

    /**
     * Passed to setGroup as the string "1002", so every notification built here shares one group
     * key.
     */
    private static final int GROUP_ID = 1002;

    /**
     * updateActions rebuilds only one of these two per call, depending on the mute state;
     * clearState nulls both.
     */
    private NotificationCompat.Action muteAction;
    private NotificationCompat.Action unmuteAction;

    private ActiveCallTypeListener activeCallTypeListener;
    private CallActionListener callActionListener;

    /**
     * Filled by updateCallerInfo even for calls that are not currently shown, so
     * handleSingleCallNotification can reuse the info later; emptied on cancel.
     */
    private HashMap<RCRTCCall, CallPartyInfo> callPartyInfos;

    public OngoingCallNotificationHandler() {
        // Kept in a field so that unregisterListeners can remove the same instance that
        // registerListeners added.
        activeCallTypeListener = this::onActiveCallTypeChanged;
        callActionListener = new CallActionListener() {
            @Override
            public void onCallActionSuccess(@NonNull RCRTCCall call, RCRTCCallActionType type, @Nullable HashMap<CallActionDataKey, String> additionalData, CallState callState) {
                // Acts only for the active single or paging call while a builder exists;
                // multi-call and conference notifications carry no mute actions to refresh.
                if (isCurrentCall(call)) {
                    switch (type) {
                        case RCRTCMute:
                        case RCRTCUnmute:
                            Logger.e(LOG_TAG, "onCallActionSuccess " + "CallAction: " + type);
                            // Rebuilds all action buttons, reading call.isMuted() as it is when
                            // the success arrives.
                            updateMuteAction(call);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onCallActionError(@NonNull RCRTCCall call, RCRTCCallActionType type, CallState callState, int failReason, String failReasonText) {

            }
        };

        callPartyInfos = new HashMap<>();
    }

    /**
     * NONE cancels the notification and clears all state, listeners included. Supported types
     * rebuild the builder from scratch. Unsupported types leave the existing notification
     * untouched.
     */
    private void onActiveCallTypeChanged(@NonNull CallType type) {
        if(type == CallType.NONE) {
            cancel2(getNotificationId());

        } else if(handleNotificationByType(type)) {
            showNotification();
        }
    }

    private void updateMuteAction(@NonNull RCRTCCall call) {
        updateActions(notificationBuilder, call, getNotificationId());
        showNotification();
    }

    private void registerListeners() {
        VoipCallsManager.getInstance().addCallActionListener(callActionListener);
        VoipCallsManager.getInstance().addActiveCallTypeListener(activeCallTypeListener);
    }

    @SuppressLint("RestrictedApi")
    private void updateActions(NotificationCompat.Builder builder, @NonNull RCRTCCall call, int notificationId) {
        // Nothing to update until buildNotification has created a builder.
        if(builder == null) {
            return;
        }

        // Drop the previous actions so they are not added twice
        if(builder.mActions != null) {
            // mActions is restricted API, hence the SuppressLint; clearing it keeps hangup and
            // mute from piling up on each refresh.
            builder.mActions.clear();
        }
        // PendingIntents that differ only in extras are matched as the same intent, so only the
        // request code keeps hangup apart from mute. With FLAG_UPDATE_CURRENT, a repeated code
        // just replaces the earlier extras, which is how mute and unmute can share a code.
        PendingIntent hangupIntent = createActionIntent(notificationId, NotificationChannels.getRequestCode(false), "HANGUP");
        builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_hangup_tint, context.getString(R.string.hangup_u), hangupIntent).build());

        // Hangup is always added first, so it stays the first button, followed by exactly one of
        // mute or unmute.
        if(call.isMuted()) {
            PendingIntent unmuteIntent = createActionIntent(notificationId, NotificationChannels.getRequestCode(true), "UNMUTE");
            unmuteAction = new NotificationCompat.Action.Builder(R.drawable.unmute_tint, context.getString(R.string.unmute_u), unmuteIntent).build();
            builder.addAction(unmuteAction);
        } else {
            PendingIntent muteIntent = createActionIntent(notificationId, NotificationChannels.getRequestCode(true), "MUTE");
            muteAction = new NotificationCompat.Action.Builder(R.drawable.mute_tint, context.getString(R.string.mute_u), muteIntent).build();
            builder.addAction(muteAction);
        }
    }

    private void unregisterListeners() {
        VoipCallsManager.getInstance().removeCallActionListener(callActionListener);
        VoipCallsManager.getInstance().removeActiveCallTypeListener(activeCallTypeListener);
    }

    private void updateAvatar(Bitmap avatar) {
        Logger.h(LOG_TAG, "updateAvatar " + "Enter");
        if (notificationBuilder == null) {
            Logger.i(LOG_TAG, "updateAvatar " + "Already cleaned.");
            return;
        }

        notificationBuilder.setLargeIcon(avatar);
        showNotification();
    }

    private void clearState() {
        unregisterListeners();

        unmuteAction = null;
        muteAction = null;

        callPartyInfos.clear();
    }

    private PendingIntent createActionIntent(int notificationId, int requestCode, String action) {
        Logger.h(LOG_TAG, "createActionIntent " + "RequestCode:" + requestCode + " actionType: " + action);

        // The service gets the action name and the notification id as extras.
        Intent intent = new Intent(context, OngoingCallService.class);
        intent.putExtra("active_call_action", action);
        intent.putExtra("notify_id", notificationId);
        return PendingIntent.getService(context, requestCode, intent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private PendingIntent createContentIntent(int notificationId) {
        Intent intent = CallLauncher.createActiveCallIntent(context);
        Logger.h(LOG_TAG, "createContentIntent " + "NotificationID: " + notificationId);
        intent.putExtra("notify_id", notificationId);

        // The notification id doubles as the request code, separating this from other activity
        // PendingIntents.
        return PendingIntent.getActivity(
                context,
                notificationId,
                intent,
                PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void buildNotification(NotificationModel model, boolean wantLargeIcon) {
        final int notificationId = getNotificationId();
        // A generic avatar is created even when wantLargeIcon is false; updateCallerInfo may
        // replace it later.
        final Bitmap largeIcon = AvatarBitmapFactory.createAvatarBitmap(context, AvatarType.INDIVIDUAL_AVATAR, R.dimen.normal_avatar_width);
        Logger.a(LOG_TAG, "generateNotificationBuilder " + "NotificationId: " + notificationId);

        // Ongoing, not auto-cancelled and silent; the chronometer counts up from model.getWhen(),
        // which is the call start time.
        notificationBuilder = new NotificationCompat.Builder(context, NotificationChannels.getOngoingCallChannel(context))
                .setSmallIcon(R.drawable.ic_incoming_call)
                .setWhen(model.getWhen())
                .setShowWhen(true)
                .setGroup(String.valueOf(GROUP_ID))
                .setContentTitle(model.getTitle())
                .setContentText(model.getContent())
                .setSound(null)
                .setAutoCancel(false)
                .setOngoing(true)
                .setUsesChronometer(true)
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setCategory(NotificationCompat.CATEGORY_CALL);

        if (wantLargeIcon) {
            notificationBuilder.setLargeIcon(largeIcon);
        }

        // Tapping the notification opens the active-call screen.
        notificationBuilder.setContentIntent(createContentIntent(notificationId));
    }

    private String getCallerName(CallPartyInfo callPartyInfo) {
        String displayName = callPartyInfo.getDisplayText(context, true);
        // Falls back to the formatted number when the display text is null or empty.
        return TextUtils.isEmpty(displayName) ? callPartyInfo.getFormattedPhoneNumber() : displayName;
    }

    private long getCallStartTime() {
        RCRTCCall call = VoipCallsManager.getInstance().getActiveCall();
        if (call == null) {
            return System.currentTimeMillis();
        }

        // The connected timestamp is treated as seconds and converted to milliseconds; for example
        // 5 becomes 5000. Zero or a negative value means the call is not connected yet, so the
        // current time is used instead.
        return call.getConnectedTimestamp() > 0 ? call.getConnectedTimestamp()  * 1000 : System.currentTimeMillis();
    }

    /**
     * Returns false for unlisted types such as NONE, so callers neither show the notification nor
     * start the service.
     */
    private boolean handleNotificationByType(@NonNull CallType type) {
        switch(type) {
            case SINGLE:
            case PAGING_GROUP:
                handleSingleCallNotification();
                break;

            case MULTI_CALL:
            case WARM_TRANSFER:
                handleMultiCallsNotification();
                break;

            case MULTI_CONFERENCE:
                handleConferenceCallNotification();
                break;

            default:
                Logger.i(LOG_TAG, "handleNotificationByType " + "EActiveCallType: " + type);
                return false;
        }

        return true;
    }

    /**
     * Only single and paging calls count, and only the manager's active call while a builder
     * exists.
     */
    protected boolean isCurrentCall(RCRTCCall call) {
        CallType type = VoipCallsManager.getInstance().getActiveCallType();
        boolean singleOrPagingCall = type == CallType.SINGLE || type == CallType.PAGING_GROUP;
        return call != null
                && notificationBuilder != null
                && call == VoipCallsManager.getInstance().getActiveCall()
                && singleOrPagingCall;
    }

    public void updateCallerInfo(@NonNull final IContact contact, final CallPartyInfo callPartyInfo, final RCRTCCall call) {
        Logger.h(LOG_TAG, "updateCallerInfo " + "CallPartyInfo: " + callPartyInfo.toString());
        // Stored before the check so info for a background call is ready when it becomes the shown
        // one.
        callPartyInfos.put(call, callPartyInfo);

        if(!isCurrentCall(call)) {
            return;
        }

        String name = getCallerName(callPartyInfo);
        notificationBuilder.setContentTitle(name);

        // The letter avatar appears right away; a successful headshot load replaces it.
        final Bitmap letterAvatar = AvatarBitmapFactory.createAvatarBitmapWithText(context,
                AvatarType.INDIVIDUAL_AVATAR, contact.getInitialsAvatarName(), contact.getHeadshotColor(), R.dimen.normal_avatar_width);
        notificationBuilder.setLargeIcon(letterAvatar);

        showNotification();

        //Loading headshot
        NotificationHeadshotLoader.loadHeadshot(ContactUtil.contactKey(contact), context.getResources().getDimensionPixelSize(R.dimen.normal_avatar_width), new NotificationHeadshotLoader.AvatarLoadListener() {
            @Override
            public void onLoaded(@NonNull Bitmap headshotBitmap) {
                Logger.h(LOG_TAG, "onAvatarLoadSuccess " + "Enter");
                // Checked again because the active call or the builder may have changed while the
                // headshot loaded.
                if(isCurrentCall(call)) {
                    updateAvatar(headshotBitmap);
                }
            }
            @Override
            public void onError() {
                Logger.a(LOG_TAG, "onAvatarLoadFailed " + "Enter");
            }
        });
    }

    @Override
    protected boolean shouldNotify(Object content) {
        return content instanceof RCRTCCall;
    }

    @Override
    protected int getNotificationId() {
        return R.id.ongoing_call_notification_id;
    }

    @Override
    public boolean isEnabled() {
        // Always false, whatever the state.
        return false;

    }

    @Override
    public void cancel2(int notificationId) {
        // The base cancel runs first, then the service is stopped, then listeners and cached state
        // are dropped.
        super.cancel2(notificationId);
        Logger.e(LOG_TAG, "cancelNotification " + "Enter");

        NotificationServiceLauncher.stopNotificationService(OngoingCallService.class);
        clearState();
    }

    @Override
    protected void handleNotification(Object content) {
        Logger.a(LOG_TAG, "handleReceivedMessage " + "Enter");

        boolean success = false;
        // Content that is not a call never builds a notification.
        if(content instanceof RCRTCCall) {
            success = handleNotificationByType(VoipCallsManager.getInstance().getActiveCallType());
        }

        if(success) {
            // Listeners and the service start only once a notification was built for a supported
            // type.
            registerListeners();
            NotificationServiceLauncher.startNotificationService(context, OngoingCallService.class, getNotificationId(), null);
        }
    }

    public void dismissNotification() {
        cancel2(getNotificationId());
    }

    protected void handleConferenceCallNotification() {
        Logger.a(LOG_TAG, "handleConferenceCallNotification " + "Enter");

        final String conferenceCallsTxt = context.getString(R.string.conference_call);
        // Conference and multi-call notifications show fixed text with no large icon and no action
        // buttons.
        final NotificationModel model = createBuilder(context.getString(R.string.ongoing_call), getCallStartTime(), conferenceCallsTxt);
        buildNotification(model, false);
    }

    protected void handleMultiCallsNotification() {
        Logger.a(LOG_TAG, "handleMultiCallsNotification " + "Enter");
        final String multipleCallsTxt = context.getString(R.string.multiple_calls);
        final NotificationModel model = createBuilder(context.getString(R.string.ongoing_call), getCallStartTime(), multipleCallsTxt);
        buildNotification(model, false);
    }

    protected void handleSingleCallNotification() {
        Logger.a(LOG_TAG, "handleSingleCallNotification " + "Enter");

        RCRTCCall activeCall = VoipCallsManager.getInstance().getActiveCall();
        if (activeCall == null) return;

        // Uses the cached info when present; otherwise builds info straight from the call.
        CallPartyInfo callPartyInfo = callPartyInfos.containsKey(activeCall) ? callPartyInfos.get(activeCall) : new CallPartyInfo(activeCall);
        final String callerName = getCallerName(callPartyInfo);
        NotificationModel model = createBuilder(context.getString(R.string.ongoing_call), getCallStartTime(), callerName);
        buildNotification(model, true);
        // Fetches the active call again rather than reusing activeCall.
        updateActions(notificationBuilder, VoipCallsManager.getInstance().getActiveCall(), getNotificationId());
        if (callPartyInfos.containsKey(activeCall)) {
            // Re-applies the cached caller's title, letter avatar and headshot load to the fresh
            // builder; skipped when nothing is cached, since no contact is known then.
            updateCallerInfo(callPartyInfo.getContact(), callPartyInfo, activeCall);
        }
    }
}
