/*
 * Runs a Join Now alarm as background work and decides whether to post its notification.
 * enqueueNotification queues the intent from the alarm receiver, and onHandleWork runs
 * processAlarmIntent inside LaunchWaiter.runBizBlock. That method drops alarms with missing
 * extras, late alarms and alarms arriving while the feature is off. It then looks up the event
 * through a controller, falling back to the device calendar, and lets the controller decide on
 * showing it. The controller it creates is destroyed at the end of each run that gets that far.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.joinnow.ECalendarProviderId;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.app.platform.WeakGuard;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.base.init.SupportAsync;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.ResourceUtils;

import java.util.Calendar;

import kotlin.Unit;

@SupportAsync
public class JoinNowNotificationService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The block is a Kotlin lambda that must return Unit, which is why runProcessWork wraps
        // the void method.
        LaunchWaiter.runBizBlock(
            "JoinNowNotificationService",
            () -> runProcessWork(intent)
        );
    }

    private Unit runProcessWork(Intent intent){
        processAlarmIntent(intent);
        return Unit.INSTANCE;
    }


    public static void enqueueNotification(Context context, Intent intent) {
        // JobIntentService needs the same job id for every enqueue of one service class, so 1 is
        // used for all calls.
        enqueueWork(context, JoinNowNotificationService.class, 1, intent);
    }

    private void processAlarmIntent(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String eventId = extras.getString("join_now_event_id");
        String instanceId = extras.getString("join_now_instance_id");
        // Missing times default to -1, and only alarmTime is checked, so an absent start time is
        // passed on as -1.
        long alarmTime = extras.getLong("join_now_alert_time", -1);
        long startTime = extras.getLong("join_now_start_time", -1);
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(instanceId) || alarmTime <= 0) {
            return;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        // 900000 ms is 15 minutes. An alarm for 10:00 handled at 10:16 gives an offset of 960000
        // and is dropped.
        long offset = now - alarmTime;
        if (offset > 900000L) {
            // discard the notification if it is delivered too late
            return;
        }
        boolean iConfEnabled = CommonProfileInformation.isJoinNowEnabled();
        if (!iConfEnabled) {
            // skip the notification if the feature is turned off
            return;
        }
        // A controller is created for this one work item, and onDestroy below runs on every path
        // from here on.
        IJoinNowUiController uiController = ControllerFacade.createJoinNowUiWithScope(null, WeakGuard.fixedFlag(true));
        IJoinNowEvent event = uiController
            .getEventDetailForNotification(eventId, instanceId, DateUtils2.toServerTime(startTime), ECalendarProviderId.GOOGLE);
        if (event == null) {
            // The calendar fallback needs READ_CALENDAR, and an event found there is handed to the
            // controller with parseOneEvent before the decision below.
            if (PermissionChecker.hasPermission(this, Manifest.permission.READ_CALENDAR)) {
                // Query the system calendar if the event is not found
                event = JoinNowUtil.findEventInstance(this, eventId, instanceId, alarmTime);
                if (event != null) {
                    uiController.parseOneEvent(event);
                }
            }
        }
        if (event != null) {
            // The flag is false only while a call is active and the app is in the background.
            // Every other state passes true to shouldShowNotification.
            boolean isPhoneStateOff = false;
            if (DeviceUtils.isInCall(this) && !DeviceUtils.isAppInForeground(this)) {
                isPhoneStateOff = false;
            } else {
                isPhoneStateOff = true;
            }

            boolean shouldShowNotification = uiController.shouldShowNotification(event, isPhoneStateOff);
            if (shouldShowNotification) {
                GlipNotificationHub.getInstance().dispatchMessage(event);
            }
        }
        uiController.onDestroy();
    }
}
