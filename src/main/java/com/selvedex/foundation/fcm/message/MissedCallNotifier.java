/*
 * Shows one missed-call notification per callback number and counts how often that number was
 * missed until its notification is cancelled. The notification id is derived from the number, so
 * repeat calls replace the same notification and its text changes from a single missed call to a
 * count. On Android N and later a group summary is also posted under NOTIFICATION_ID so the
 * per-number notifications collapse together. cancelNotification and cancelAll keep the counters
 * in step with what is shown.
 */
package com.selvedex.foundation.fcm.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.MaskingUtil;
import com.selvedex.core.CallLogCallbackNumberHelper;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.ICallRecord;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.phone.calllog.filter.CallLogsPageFragment;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;

import phone.calllog.tab.CallLogType;
import navigation.HomeTab;

/**
 * Missed call notifier
 */
public class MissedCallNotifier extends MessageNotification {

    private static final String TAG = "MissedCallNotification";

    private static final int NOTIFICATION_ID = 1004;

    /**
     * Uses the application instance, so the notifier works without any Activity or service
     * context.
     */
    private Context context = BaseApplication.getInstance();

    /**
     * Maps a notification id to how many missed calls it currently represents; a missing key reads
     * as 0.
     */
    private SparseIntArray missedCounts = new SparseIntArray();

    private Notification buildNotification(String channel, int id, String name, String number,
                                           Bitmap bJpg, long time, String lastNumberUsed) {
        // Increments before building, so the first call for an id stores 1 and the next stores 2.
        missedCounts.put(id, missedCounts.get(id) + 1);
        Intent intent = createCallLogIntent();
        // The notification id is used as the request code, so each caller gets a separate
        // PendingIntent, and FLAG_CANCEL_CURRENT replaces any previous one for that id.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_CANCEL_CURRENT));
        Uri alarmSound = NotificationChannels.getNotificationSound(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.notification_missedcall)
                .setLargeIcon(bJpg)
                .setWhen(time)
                .setContentTitle(name)
                .setGroup(String.valueOf(NOTIFICATION_ID))
                .setContentIntent(contentIntent)
                .setAutoCancel(false)
                .setSound(alarmSound)
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setCategory(NotificationCompat.CATEGORY_MESSAGE);

        int missedCount = missedCounts.get(id);
        // With a count of 1 the plain missed-call string is shown; with 3 the count format is
        // filled in with 3.
        String content = (missedCount > 1)
                ? String.format(context.getResources().getString(R.string.notification_missed_calls), missedCount)
                : context.getResources().getString(R.string.missed_call);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);

        // The call-back action is added only when there is a number to dial.
        if (!TextUtils.isEmpty(number)) {
            builder.addAction(NotificationChannels.createCallBackAction(context, number, id,
                    lastNumberUsed, "Missed Call Called Back"));
        }

        return builder.build();
    }

    private Intent createCallLogIntent() {
        Intent intent = CallLogsPageFragment.createIntent(CallLogType.MISSED_CALL);
        return HomeNavigator.newHomeIntentWithItem(context, HomeTab.CALL, intent);
    }

    private int notificationIdFor(String phone) {
        // An empty number is replaced by the anonymous string, so all calls without a number share
        // one id and one counter.
        String id = "missed_" + (TextUtils.isEmpty(phone) ? context.getString(R.string.anonymous) : phone);

        return id.hashCode();
    }

    @Override
    public void cancelNotification(int notificationId) {
        super.cancelNotification(notificationId);
        // Resetting the counter means the next call from that number starts again at 1.
        missedCounts.delete(notificationId);
    }

    @Override
    public void cancelAll() {
        super.cancelAll();

        // cancelNotification deletes from missedCounts, so the loop runs over a copy to keep
        // indices stable.
        SparseIntArray tmp = missedCounts.clone();
        for (int i = 0; i < tmp.size(); i++) {
            cancelNotification(tmp.keyAt(i));
        }
        missedCounts.clear();
    }

    /**
     * Show missed call notification
     *
     * @param record The call record of missed call
     * @param avatar The avatar of person who misses his call
     */
    public void showMissedCall(ICallRecord record, Bitmap avatar) {
        String channel = NotificationChannels.getChannelForType(BaseApplication.getInstance(), ENotificationType.MISSED_CALL);

        showMissedCallNotification(record, avatar, record.callDuration(), channel);

        // Group summaries are posted only on API 24 (N) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showGroupSummary(channel);
        }
    }

    public void showMissedCallNotification(@NonNull ICallRecord model, Bitmap bJpg, long time, String channel) {
        String number = CallLogCallbackNumberHelper.getCallRecordActualCallbackNumber(model);
        String name = model.getDisplayName();
        // The id comes from the callback number the helper returns, not from the record's display
        // name.
        final int id = notificationIdFor(number);

        String notificationMessage = "PhoneNumber: " + MaskingUtil.maskSensitiveText(number) + "-> notificationID: " + id;
        Logger2.a(TAG, "(MissedCallNotification.java:61) showNotification " + notificationMessage);

        Notification notification = buildNotification(channel, id, name, number, bJpg, time, model.getLastUsedNumber());

        // Posting under an existing id replaces that caller's earlier notification instead of
        // adding a new one.
        getNotificationManager().notify(id, notification);
    }

    // If API level is N or above, it is applicable to group the notification into the group
    // with summary for every notification with the same group, while it won't notify the user
    // when the summary notification is updated.
    void showGroupSummary(String channel) {
        Intent intent = createCallLogIntent();
        // NOTIFICATION_ID serves as both the request code and the summary's notification id, and
        // through getGroupId it is also the group key of every child.
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_CANCEL_CURRENT));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(R.drawable.notification_missedcall)
                .setContentIntent(contentIntent)
                .setGroup(String.valueOf(getGroupId()))
                .setAutoCancel(false)
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setGroupSummary(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 (O) the summary itself stays silent and only the children sound or
            // vibrate.
            builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
        }

        getNotificationManager().notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public int getGroupId() {
        return NOTIFICATION_ID;
    }
}
