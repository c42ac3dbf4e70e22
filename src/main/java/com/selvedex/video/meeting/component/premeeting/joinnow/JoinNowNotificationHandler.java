/*
 * Posts a high-priority reminder notification for a join-now meeting event and groups it under one
 * summary notification. handleNotification accepts only IJoinNowEvent objects and skips an event
 * whose join or dial-in action matches the meeting currently recorded as in progress. Each posted
 * notification gets an id derived from the event instance identifier, up to two action buttons,
 * and a content intent opening the meetings tab. The group summary is then re-posted. Dismissals
 * come back as a broadcast to a receiver registered in setContext, which cancels the summary when
 * the group count it reads is one.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.joinnow.EJoinNowEventActionType;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowEventAction;
import com.selvedex.foundation.fcm.AbstractNotifier;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;
import app.dialog.MeetingDialogNavigator;
import app.meeting.util.MeetingUtil;
import app.phone.module.PhoneModule;
import navigation.HomeTab;

/**
 * Needs setContext to have run first: context is used by every builder and intent, and that call
 * registers the delete receiver.
 */
public class JoinNowNotificationHandler extends AbstractNotifier {
    private static final String LOG_TAG = "JoinNowNotificationHandler";
    /**
     * Serves both as the summary's notification id and, turned into a string, as the group key
     * shared by every event notification.
     */
    private static final int GROUP_NOTIFICATION_ID = 1003;

    /**
     * Receives the broadcast that every posted notification's delete intent sends, and ignores any
     * other action.
     */
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "android.glip.action.JOIN_NOW_NOTIFICATION_DELETE")) {
                handleDeleteNotification();
            }
        }
    };

    @Override
    protected void handleNotification(Object object) {
        Logger2.log(LOG_TAG, "Enter");
        // Any other object is ignored here, as shouldNotify also rejects it.
        if (object instanceof IJoinNowEvent) {
            IJoinNowEvent event = (IJoinNowEvent) object;
            if (isNotActionable(event)) {
                postNotification(event);
            }
        }
    }

    @Override
    protected boolean shouldNotify(Object object) {
        return object instanceof IJoinNowEvent;
    }

    // Numeric identifiers are used directly; others fall back to their absolute hash code.
    private int toNotificationId(String hash) {
        // Example: "12345678901" parses and becomes 12345678901 % 1000000000 = 345678901. A
        // non-numeric string whose hash code is -42 becomes 42, and a null hash fails the parse
        // and maps to 0.
        long result;
        try {
            result = Long.parseLong(hash);
        } catch (Exception ignored) {
            int hashCode = hash != null ? hash.hashCode() : 0;
            result = hashCode > 0 ? hashCode : -hashCode;
        }
        // The remainder keeps any parsed long within int range, though a negative numeric string
        // such as "-5" stays negative.
        return (int) (result % 1000000000L);
    }

    private void handleDeleteNotification() {
        String groupKey = String.valueOf(GROUP_NOTIFICATION_ID);
        int groupCount = countGroupNotifications(groupKey);
        Logger2.log(LOG_TAG, "NotificationDeleteReceiver current notification count:" + groupCount);
        // Cancels the summary only for a count of exactly 1; any other count, including 0, leaves
        // the summary posted.
        if (groupCount == 1) {
            getNotificationManager().cancel(GROUP_NOTIFICATION_ID);
        }
    }

    // Adds at most two actions, the view action filling any remaining slot.
    private void addActions(IJoinNowEvent item, NotificationCompat.Builder builder, int notificationId) {
        // Example: join, call and reply present gives join and call. Only reply gives reply plus
        // view. No actions at all gives just view.
        int actionCount = 0;
        IJoinNowEventAction action = item.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN);
        if (action != null) {
            builder.addAction(buildJoinAction(action, notificationId, item.getEventInstanceIdentifier()));
            actionCount++;
        }
        action = item.getEventActionByType(EJoinNowEventActionType.ACTION_IXVALOR);
        if (action != null) {
            builder.addAction(buildIxvaLorAction(action, notificationId, item.getEventInstanceIdentifier()));
            actionCount++;
        }
        if (actionCount < 2) {
            action = item.getEventActionByType(EJoinNowEventActionType.ACTION_CALL);
            if (action != null) {
                builder.addAction(buildCallAction(action, notificationId, item.getEventInstanceIdentifier()));
                actionCount++;
            }
        }
        if (actionCount < 2) {
            action = item.getEventActionByType(EJoinNowEventActionType.ACTION_REPLY);
            if (action != null) {
                builder.addAction(buildReplyAction(item, notificationId));
                actionCount++;
            }
        }
        if (actionCount < 2) {
            builder.addAction(buildViewAction(item, notificationId));
        }
    }

    private NotificationCompat.Action buildCallAction(IJoinNowEventAction action, int notificationId, String eventId) {
        // Each action intent carries the notification id and instance id extras and is wrapped in
        // a home intent for the meetings tab.
        Intent intent = JoinNowUtil.createCallIntent(action);
        intent.putExtra("join_now_notification_id", notificationId);
        intent.putExtra("join_now_instance_id", eventId);
        // The request code combines the action prefix with the notification id. This keeps each
        // action's PendingIntent apart from the others, so FLAG_UPDATE_CURRENT does not overwrite
        // a sibling action.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("call", notificationId),
                HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, intent), PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_call_tint,
                context.getString(R.string.call),
                pendingIntent
        ).build();
    }

    private PendingIntent buildContentIntent(IJoinNowEvent item) {
        Intent intent = HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, null);
        int notificationId = toNotificationId(item.getEventInstanceIdentifier());
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("view", notificationId), intent,
                PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return pendingIntent;
    }

    private NotificationCompat.Action buildIxvaLorAction(IJoinNowEventAction action, int notificationId, String eventId) {
        Intent intent = JoinNowUtil.createIxvaLorIntent(action);
        intent.putExtra("join_now_notification_id", notificationId);
        intent.putExtra("join_now_instance_id", eventId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("dial", notificationId),
                HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, intent), PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_ixvalor_tint,
                context.getString(R.string.ixvalor),
                pendingIntent
        ).build();
    }

    private NotificationCompat.Action buildJoinAction(IJoinNowEventAction action, int notificationId, String eventId) {
        Intent intent = JoinNowUtil.createJoinIntent(action);
        intent.putExtra("join_now_notification_id", notificationId);
        intent.putExtra("join_now_instance_id", eventId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("join", notificationId),
                HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, intent), PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_join_tint,
                context.getString(R.string.join),
                pendingIntent
        ).build();
    }

    private String buildContentText(IJoinNowEvent item) {
        // An empty title falls back to the generic meeting string. A null or empty location
        // becomes an empty string before formatting.
        String meetingTitle = TextUtils.isEmpty(item.getTitle()) ? context.getString(R.string.meeting) : item.getTitle();
        String time = DurationFormatter.formatDateTime(DateUtils2.toDate(item.getStartTime()), context);
        String subject = TextUtils.isEmpty(item.getLocation()) ? "" : item.getLocation();
        String contentText = String.format(context.getString(R.string.join_now_notification_content), meetingTitle, time, subject);
        return contentText;
    }

    /**
     * Example: prefix "join" with id 42 hashes the string "join_42", so different prefixes give
     * different codes for the same notification.
     */
    private int buildRequestCode(String prefix, int notificationId) {
        return (prefix + "_" + notificationId).hashCode();
    }

    private NotificationCompat.Action buildReplyAction(IJoinNowEvent item, int notificationId) {
        Intent intent = JoinNowUtil.createReplyIntent(item);
        intent.putExtra("join_now_notification_id", notificationId);
        intent.putExtra("join_now_instance_id", item.getEventInstanceIdentifier());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("reply", notificationId),
                HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, intent), PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_reply_tint,
                context.getString(R.string.reply),
                pendingIntent
        ).build();
    }

    private NotificationCompat.Action buildViewAction(IJoinNowEvent item, int notificationId) {
        Intent intent = JoinNowUtil.createViewIntent(item);
        intent.putExtra("join_now_notification_id", notificationId);
        intent.putExtra("join_now_instance_id", item.getEventInstanceIdentifier());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, buildRequestCode("view", notificationId),
                HomeNavigator.newHomeIntentWithItem(context, HomeTab.MEETINGS, intent), PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
        return new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_view_tint,
                context.getString(R.string.view),
                pendingIntent
        ).build();
    }

    private void registerDeleteReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.glip.action.JOIN_NOW_NOTIFICATION_DELETE");
        context.registerReceiver(deleteReceiver, intentFilter);
    }

    // A matching join or dial-in action clears the result; a later non-matching join action sets it again.
    private boolean isNotActionable(IJoinNowEvent item) {
        // Starting at true means an event with neither a join nor a dial-in action is always
        // posted. A false result means the event matches the current meeting, and
        // handleNotification then posts nothing.
        boolean notActionable = true;
        String currentMeetingId;
        for (IJoinNowEventAction action : item.getEventActions()) {
            if (action.getActionType() == EJoinNowEventActionType.ACTION_JOIN) {
                // A join action replaces the running result outright: true when no current meeting
                // id is recorded or it differs from the action's meeting code.
                notActionable = TextUtils.isEmpty(MeetingUtil.getCurrentMeetingId())
                        || !TextUtils.equals(MeetingUtil.getCurrentMeetingId(), action.getMeetingCode());
            } else if (action.getActionType() == EJoinNowEventActionType.ACTION_IXVALOR) {
                currentMeetingId = null;
                MeetingDialogNavigator phoneConfigure = PhoneModule.getPhoneConfig();
                if (phoneConfigure != null) {
                    currentMeetingId = phoneConfigure.getTag();
                }
                // A dial-in action can only clear the result. It does so when the phone config's
                // tag is non-empty and appears in the action's postfix.
                if (currentMeetingId != null && !currentMeetingId.isEmpty()
                        && action.getIxvalorPostfix().contains(currentMeetingId)) {
                    notActionable = false;
                }
            }
        }
        return notActionable;
    }

    private void postNotification(IJoinNowEvent item) {
        // The delete intent uses request code 0 and the same action for every notification, so all
        // of them share one broadcast PendingIntent. The receiver only needs the action, not which
        // event was dismissed.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.getJoinNowChannel(context))
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSmallIcon(R.drawable.ic_notification_join_now)
                .setContentText(buildContentText(item))
                .setGroup(String.valueOf(GROUP_NOTIFICATION_ID))
                .setAutoCancel(true)
                .setContentIntent(buildContentIntent(item))
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setShowWhen(true)
                .setWhen(System.currentTimeMillis())
                .setSound(NotificationChannels.getNotificationSound(context))
                .setDeleteIntent(PendingIntent.getBroadcast(context, 0,
                        new Intent("android.glip.action.JOIN_NOW_NOTIFICATION_DELETE"),
                        PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)))
                .setCategory(NotificationCompat.CATEGORY_REMINDER);
        int notificationId = toNotificationId(item.getEventInstanceIdentifier());
        addActions(item, builder, notificationId);
        // Posting again with the same id replaces the earlier notification for that event instance
        // instead of adding a new one.
        getNotificationManager().notify(notificationId, builder.build());
        // The summary is re-posted after every event notification, taking its content intent from
        // the latest event.
        postGroupSummary(item);
    }

    private void postGroupSummary(IJoinNowEvent item) {
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(context, NotificationChannels.getJoinNowChannel(context))
                .setSmallIcon(R.drawable.ic_notification_join_now)
                .setGroup(String.valueOf(GROUP_NOTIFICATION_ID))
                .setColor(ContextCompat.getColor(context, R.color.colorContentBrand))
                .setContentIntent(buildContentIntent(item))
                .setAutoCancel(true)
                .setGroupSummary(true);
        // The group alert behaviour is set only on API 26 and above.
        if (Build.VERSION.SDK_INT >= 26) {
            summaryBuilder.setGroupAlertBehavior(0x00000002);
        }
        getNotificationManager().notify(GROUP_NOTIFICATION_ID, summaryBuilder.build());
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // Every call to setContext registers the delete receiver again.
        registerDeleteReceiver();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
