/*
 * Starts a Join Now notification when its alarm broadcast arrives. Only intents whose action
 * carries the join-now prefix are handled. Their extras are copied into a new intent and queued on
 * JoinNowNotificationService, which checks and shows the notification off the main thread.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvedex.uikit.utils.Logger2;

/**
 * Receives broadcast(s) once an alarm is triggered and start local notification for Join Now.
 */
public class JoinNowAlarmReceiver extends BroadcastReceiver {

    private final static String LOG_TAG = "JoinNowAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, an empty action or any other action is ignored without logging.
        if (intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction()
            .startsWith("join_now_notification_prefix_")) {
            Logger2.info(LOG_TAG, "Receive alarm");
            Bundle extras = intent.getExtras();
            // Only the extras are forwarded, not the action, because processAlarmIntent reads
            // nothing but the extras.
            Intent serviceIntent = new Intent();
            serviceIntent.putExtras(extras);
            JoinNowNotificationService.enqueueNotification(context, serviceIntent);
        }
    }
}
