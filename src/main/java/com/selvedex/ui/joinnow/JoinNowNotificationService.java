/*
 * Handles queued join-now alarms on JobIntentService's background thread. It reads the event id,
 * instance id and alert time, and drops alarms that are incomplete, more than 15 minutes late,
 * disabled in the profile or lacking calendar permission. It then looks up the event, asks a fresh
 * join-now controller whether to notify, shows the notification through FcmNotificationHelper and
 * destroys the controller.
 */
package com.selvedex.ui.joinnow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selvedex.core.IJoinNowEvent;
import com.selvedex.core.IJoinNowUiController;
import com.selvedex.core.IJoinNowViewModelDelegate;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.ui.app.controller.AppLanguageHelper;
import com.selvedex.ui.app.controller.JoinNowControllerFactory;
import com.selvedex.ui.fcm.FcmNotificationHelper;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.LayoutUtils;
import com.selvedex.uikit.permission.PermissionHelper;

import java.util.Calendar;

/**
 * 实际处理闹钟并在手机上展示通知的service
 */
public class JoinNowNotificationService extends JobIntentService {
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueAlarm(Context context, Intent work) {
        // Every alarm is queued with the same job id, 1.
        enqueueWork(context, JoinNowNotificationService.class, 1, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        String eventId = bundle.getString("join_now_event_id");
        String eventInstanceId = bundle.getString("join_now_instance_id");
        // The default of -1 makes a missing time fail the check below.
        long alertTimeInMillis = bundle.getLong("join_now_alert_time", -1);

        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(eventInstanceId) || alertTimeInMillis <= 0) {
            return;
        }

        // check is time out (15 minutes)
        long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
        // Example: an alarm due at T handled at T plus 16 minutes gives 960000 ms, which is over
        // 900000 (15 minutes), so it is dropped. A future alert time gives a negative duration and
        // passes.
        long duration = currentTimeInMillis - alertTimeInMillis;
        if (duration > 900000L) {
            // alarm had been invalid, not need to send notification
            return;
        }

        // check join now activated and join now switch is on or not
        if (!MyProfileInformation.isJoinNowEnabled()) {
            return;
        }

        // check get schedule calendar permission
        if (!PermissionHelper.isGranted(this, Manifest.permission.READ_CALENDAR)) {
            return;
        }

        // A null result means no event matched, so nothing is shown.
        IJoinNowEvent event = EventDetailNavigator.queryJoinNowEvent(this, eventId, eventInstanceId, alertTimeInMillis);
        if (event != null) {
            // Created with a null delegate, because here it only parses the event and decides
            // whether to notify.
            IJoinNowUiController controller = JoinNowControllerFactory.create((IJoinNowViewModelDelegate) null,
                    AppLanguageHelper.getLanguage(true));
            controller.parseOneEvent(event);

            // The second argument is true on phones, and on tablets using the phone layout; it is
            // false only for tablets in tablet layout.
            boolean shouldShowIt = controller.shouldShowNotification(event,
                    !DeviceUtils.isTablet(this) || LayoutUtils.isPhoneLayout(this));
            if (shouldShowIt) {
                // show JoinNow notification
                FcmNotificationHelper.getInstance().showJoinNowNotification(event);
            }

            // Reached only when an event was found, which is the only case where a controller
            // exists.
            controller.onDestroy();
        }
    }
}
