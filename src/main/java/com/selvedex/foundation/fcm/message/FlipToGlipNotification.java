/*
 * Posts one notification per forwarded email id, bundled under group key 1006. Each tap opens
 * HomeActivity with the email id, and the notification clears itself once tapped. Nothing is shown
 * while the inherited `active` flag is set. notificationLists holds a list per notification id,
 * created the first time that id is shown and removed by the cancel methods.
 */
package com.selvedex.foundation.fcm.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.ENotificationType;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.fcm.NotificationModel;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;

import java.util.ArrayList;

public class FlipToGlipNotification extends MessageNotification implements FlipToGlipListener {
    /**
     * Serves as both the group key string and the value returned by getGroupId.
     */
    private static final int GROUP_ID = 1006;
    private static final String TAG = "Flip2GlipNotification";

    private final Context context = BaseApplication.getInstance();
    /**
     * Keyed by notification id, and it is the only record cancelAll uses to find what to cancel.
     */
    private final SparseArray<ArrayList<NotificationModel>> notificationLists = new SparseArray<>();

    /**
     * Repeated notifications for the same email replace one another, and the "FlipToGlip_" prefix
     * keeps these ids apart from the "chat_" ids used by conversation notifications.
     */
    private int notificationIdFor(long emailId) {
        return ("FlipToGlip_" + emailId).hashCode();
    }

    @Override
    public void cancelGroupSummary() {
        super.cancelGroupSummary();
        notificationLists.clear();
    }

    @Override
    public void cancelNotification(int notifyId) {
        super.cancelNotification(notifyId);
        notificationLists.remove(notifyId);
    }

    @Override
    public void cancelAll() {
        super.cancelAll();
        int size = notificationLists.size();
        // Walk backwards: cancelNotification removes the entry at the current index
        for (int i = size - 1; i >= 0; i--) {
            cancelNotification(notificationLists.keyAt(i));
        }
        notificationLists.clear();
    }

    @Override
    public int getGroupId() {
        return GROUP_ID;
    }

    /**
     * Resolves the channel for FLIPTOGLIP_MESSAGE and delegates the rest.
     */
    @Override
    public void showFlipToGlip(long emailId, String title, String body) {
        if (active) {
            return;
        }

        showFlipNotification(emailId, title, body, NotificationChannels.getChannelForType(BaseApplication.getInstance(), ENotificationType.FLIPTOGLIP_MESSAGE));
    }

    /**
     * Each call builds a fresh builder and posts it, replacing any notification already shown for
     * this email id; no group summary is posted here.
     */
    public void showFlipNotification(long emailId, String title, String body, String channelId) {
        int notifyId = notificationIdFor(emailId);

        final String TRACE = "(Flip2GlipNotification.java:64) showNotification ";
        String message = "EmailId: " + emailId + "-> notificationID:" + notifyId;
        Logger2.info(TAG, new StringBuffer().append(TRACE).append(message).toString());

        ArrayList<NotificationModel> notificationList = notificationLists.get(notifyId);
        if (notificationList == null) {
            notificationList = new ArrayList<>();
            notificationLists.put(notifyId, notificationList);
        }

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("flip_to_glip_email_id", emailId);

        // FLAG_CANCEL_CURRENT cancels the earlier PendingIntent with this request code and creates
        // a new one, so the tap always carries the current email id.
        PendingIntent intentToOpenGlip = PendingIntent.getActivity(context, notifyId, intent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_CANCEL_CURRENT));
        Uri sound = NotificationChannels.getNotificationSound(this.context);

        // The notification_type extra here is 3, while conversation notifications send 1, so a
        // delete broadcast can tell which kind of notification was dismissed.
        Intent deleteIntent = new Intent("android.glip.action.NOTIFICATION_DELETE").putExtra("notification_type", 3);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, channelId)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setGroup(String.valueOf(GROUP_ID))
                .setContentIntent(intentToOpenGlip)
                .setAutoCancel(true)
                .setSound(sound)
                .setColor(ContextCompat.getColor(this.context, R.color.colorContentBrand))
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDeleteIntent(PendingIntent.getBroadcast(this.context, 0, deleteIntent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)));

        // The big-text style shows the whole body when expanded, while the content text is what
        // appears collapsed.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        builder.setContentText(body);
        builder.setContentIntent(intentToOpenGlip);
        Notification notification = builder.build();

        getNotificationManager().notify(notifyId, notification);
    }
}
