/*
 * Receives join-now alarm broadcasts and hands their extras to JoinNowNotificationService as
 * queued work.
 */
package com.selvedex.ui.joinnow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvedex.uikit.utils.Logger;

/**
 * 响应Join Now 闹钟的 Receiver
 */

public class JoinNowAlarmReceiver extends BroadcastReceiver {
    private final String TAG = "JoinNowAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action is ignored, and only actions starting with the join-now
        // prefix go further.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (intent.getAction().startsWith("join_now_notification_prefix_")) {
            Logger.d(TAG, "(JoinNowAlarmReceiver.java:20) onReceive Receive alarm");

            // Only the extras are copied, so the service intent carries no action.
            Bundle extras = intent.getExtras();
            Intent serviceIntent = new Intent();
            serviceIntent.putExtras(extras);
            JoinNowNotificationService.enqueueAlarm(context, serviceIntent);
        }
    }
}
