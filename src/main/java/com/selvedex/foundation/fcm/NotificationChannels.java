/*
 * Creates Android notification channels and channel groups on demand and returns the channel id
 * that callers hand to their notification builders. It also offers helpers for a call-back action,
 * request codes, the notification sound and permission checks. The channel getters create a
 * channel only when no channel with that id exists, ensuring its group first. Below API 26 most
 * getters skip creation but still return the id; getChannelForType returns an empty string
 * instead. Existing channels and groups are never altered, so whichever caller first creates a
 * group decides its display name.
 */
package com.selvedex.foundation.fcm;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.attofficeathand.android.R;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.phone.telephony.ECallType;
import call.launcher.CallLauncher;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.settings.notifications.NotificationRingToneProvider;
import com.selvedex.phone.telephony.makecall.MakeCallParams;
import com.selvedex.uikit.utils.DeviceInfo;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;

import java.util.List;

public class NotificationChannels {
    /**
     * getRequestCode adds this to the time-based code when asked, so two codes taken in the same
     * millisecond differ by 5.
     */
    private static final int REQUEST_CODE_OFFSET = 5;

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(@NonNull Context context, String groupId, String id, String channelName, int importance) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        channel.setGroup(groupId);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setBypassDnd(true);
        channel.setShowBadge(true);
        nm.createNotificationChannel(channel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannelGroup(@NonNull Context context, String groupId, String groupName) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void ensureChannelGroup(@NonNull Context context, String groupId, String groupName) {
        boolean groupExists = false;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<NotificationChannelGroup> channelGroups = nm.getNotificationChannelGroups();
        if (channelGroups != null && !channelGroups.isEmpty()) {
            for (NotificationChannelGroup channelGroup : channelGroups) {
                if (TextUtils.equals(channelGroup.getId(), groupId)) {
                    groupExists = true;
                    break;
                }
            }
        }

        if (!groupExists) {
            createChannelGroup(context, groupId, groupName);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void ensureChannel(
        @NonNull Context context,
        String groupId,
        @StringRes int groupNameRes,
        String channelId,
        @StringRes int channelNameRes,
        int importance
    ) {
        // The empty legacy id means ensureChannelWithGroup deletes nothing before creating.
        ensureChannelWithGroup(context, groupId, groupNameRes, channelId, channelNameRes, importance, "");
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void ensureChannelWithGroup(
        @NonNull Context context,
        String newGroupId,
        @StringRes int groupNameRes,
        String newChannelId,
        @StringRes int channelNameRes,
        int importance,
        String legacyChannelId
    ) {
        // Once newChannelId exists nothing happens, so later calls never overwrite user changes to
        // that channel. Otherwise the named legacy channel is deleted, the group is ensured and
        // the channel is created. For example, getMeetingsChannel deletes a channel with id
        // notification.meetings, then creates sdk_conf_notification_channel_id at low importance.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(newChannelId) == null) {
            if (!TextUtils.isEmpty(legacyChannelId)) {
                deleteChannel(context, legacyChannelId);
            }

            String groupName = context.getString(groupNameRes);
            String channelName = context.getString(channelNameRes);
            ensureChannelGroup(context, newGroupId, groupName);
            createChannel(context, newGroupId, newChannelId, channelName, importance);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static String createReplySilentChannel(@NonNull Context context) {
        String channelIdRes = "notification.reply_silent";
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(channelIdRes) == null) {
            NotificationChannel channel = new NotificationChannel(
                channelIdRes,
                context.getString(R.string.reply),
                NotificationManager.IMPORTANCE_HIGH
            );
            // Clearing the sound keeps high importance, which allows heads-up display, while the
            // channel stays silent.
            channel.setSound(null, null);
            nm.createNotificationChannel(channel);
        }

        return channelIdRes;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void deleteChannel(@NonNull Context context, String channelId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm.getNotificationChannel(channelId) != null) {
            nm.deleteNotificationChannel(channelId);
        }
    }

    public static int getRequestCode(boolean offset) {
        // Truncating the millisecond clock to int wraps the value, so it can be negative. With
        // offset true a code c becomes c + 5, which also wraps on overflow.
        int requestCode = (int) System.currentTimeMillis();
        return offset ? requestCode + REQUEST_CODE_OFFSET : requestCode;
    }

    public static NotificationCompat.Action createCallBackAction(
        Context context,
        String phoneNumber,
        int notifyId,
        String lastUsedNumber,
        String layout
    ) {
        // The call request carries the number, notification id, a Notification source, the layout
        // as its event and the last used number.
        MakeCallParams params = new MakeCallParams();
        params.setPhoneNumber(phoneNumber);
        params.setCallType(ECallType.SINGLE_CALL);
        params.setAlertHoldFailed(true);
        params.setNotificationId(notifyId);
        params.setSource(MakeCallParams.MakeCallEntry.Notification.name());
        params.setEvent(layout);
        params.setLastUsedNumber(lastUsedNumber);
        Intent callIntent = CallLauncher.createMakeCallIntent(context, params);

        Intent homeIntent = new Intent(context, HomeActivity.class);
        // getActivities launches both as one back stack with the call intent on top, so leaving
        // the call screen lands on HomeActivity.
        Intent[] resultIntents = new Intent[]{homeIntent, callIntent};
        // The notification id doubles as the request code. FLAG_CANCEL_CURRENT replaces an earlier
        // matching pending intent, so each notification keeps only its newest call-back target.
        PendingIntent pendingIntent = PendingIntent.getActivities(
            context,
            notifyId,
            resultIntents,
            PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_CANCEL_CURRENT)
        );

        int iconRes = R.drawable.ic_notification_action_call_tint;
        String titleRes = context.getString(R.string.call_back);
        return (new NotificationCompat.Action.Builder(iconRes, titleRes, pendingIntent)).build();
    }

    private static String ensureChannelOpt(Context context, String channelId, String channelName, String groupId, String groupName) {
        // Unlike the private ensure methods, this checks the API level itself, so any caller may
        // use it. It creates a silent high-importance channel in the given group and returns
        // channelId on every level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm.getNotificationChannel(channelId) == null) {
                ensureChannelGroup(context, groupId, groupName);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                channel.setGroup(groupId);
                channel.setSound(null, null);
                nm.createNotificationChannel(channel);
            }
        }

        return channelId;
    }

    public static String getIncomingCallChannel(Context context) {
        String channelId = "notification.phone.incoming_call";
        String channelName = context.getString(R.string.notification_channel_incoming_call);
        String groupId = "notification.phone";
        String groupName = context.getString(R.string.notification_group_phone);
        return ensureChannelOpt(context, channelId, channelName, groupId, groupName);
    }

    public static String getJoinNowChannel(Context context) {
        String channelId = "notification.text_message.join_now";
        // The join-now channel sits in the events group; on older levels the id comes back without
        // any channel being created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannel(
                context,
                "notification.events",
                R.string.notification_group_events,
                channelId,
                R.string.join_now,
                NotificationManager.IMPORTANCE_HIGH
            );
        }

        return channelId;
    }

    public static String getMeetingsIncomingCallChannel(Context context) {
        String channelId = "notification.meetings_incoming_call";
        String channelName = context.getString(R.string.notification_channel_meetings_incoming_call);
        String groupId = "notification.meetings";
        String groupName = context.getString(R.string.notification_group_meetings);
        return ensureChannelOpt(context, channelId, channelName, groupId, groupName);
    }

    public static String getMeetingsChannel(Context context) {
        String channelId = "sdk_conf_notification_channel_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ensureChannelWithGroup(
                context,
                "notification.meetings",
                R.string.notification_group_meetings,
                channelId,
                R.string.meetings,
                NotificationManager.IMPORTANCE_LOW,
                "notification.meetings"
            );
        }

        return channelId;
    }

    public static String getChannelForType(Context context, ENotificationType type) {
        // Maps each listed message type to a fixed channel id and group and creates them on first
        // use. Below API 26, or for a type no case lists, it returns an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            switch (type) {
                case MISSED_CALL: {
                    String channelId = "notification.phone.missed_call";
                    ensureChannel(
                        context,
                        "notification.phone",
                        R.string.notification_group_phone,
                        channelId,
                        R.string.notification_channel_missed_call,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case VOICE_MAIL: {
                    String channelId = "notification.phone.voice_mail";
                    ensureChannel(
                        context,
                        "notification.phone",
                        R.string.notification_group_phone,
                        channelId,
                        R.string.notification_channel_voicemail,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case FAX: {
                    String channelId = "notification.phone.fax";
                    // FAX names the shared phone group from a different string. That name only
                    // takes effect if FAX is the first caller to create notification.phone.
                    ensureChannel(
                        context,
                        "notification.phone",
                        R.string.new_fax,
                        channelId,
                        R.string.fax,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case MENTION_MESSAGE: {
                    String channelId = "notification.glip_message.mentions";
                    ensureChannel(
                        context,
                        "notification.glip_message",
                        R.string.notification_group_messages,
                        channelId,
                        R.string.notification_channel_mentions,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case TEAM_MESSAGE: {
                    String channelId = "notification.glip_message.team";
                    ensureChannel(
                        context,
                        "notification.glip_message",
                        R.string.notification_group_messages,
                        channelId,
                        R.string.notification_channel_team,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case TEXT_MESSAGE: {
                    String channelId = "notification.text_message.sms";
                    ensureChannel(
                        context,
                        "notification.text_message",
                        R.string.notification_group_text_messages,
                        channelId,
                        R.string.notification_channel_sms,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case FLIPTOGLIP_MESSAGE: {
                    String channelId = "notification.flip_to_glip";
                    // Flip-to-glip passes its channel id as the group id too, so it gets its own
                    // group instead of joining the message group.
                    ensureChannel(
                        context,
                        channelId,
                        R.string.notification_flip_to_glip,
                        channelId,
                        R.string.notification_channel_flip_to_glip,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                case HUDDLE: {
                    String channelId = "notification.glip_message.huddle";
                    ensureChannel(
                        context,
                        "notification.team_huddle",
                        R.string.notification_group_huddle,
                        channelId,
                        R.string.notification_channel_huddle,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
                // UNKNOWN falls through to share the direct-message channel.
                case UNKNOWN:
                case DIRECT_MESSAGE: {
                    String channelId = "notification.glip_message.direct";
                    ensureChannel(
                        context,
                        "notification.glip_message",
                        R.string.notification_group_messages,
                        channelId,
                        R.string.notification_channel_direct,
                        NotificationManager.IMPORTANCE_HIGH
                    );
                    return channelId;
                }
            }
        }

        return "";
    }

    @NonNull
    public static Uri getNotificationSound(@NonNull Context context) {
        NotificationRingToneProvider provider = NotificationRingToneProvider.getInstance();
        // The user's chosen push ringtone wins, unless it is null or the device is detected as
        // ARC. In those cases the packaged default URI built from the package name is returned, so
        // the result is never null.
        Uri preferUri = provider.getPushNotificationRingtoneUri(context);
        Uri defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755013");
        return !DeviceInfo.isArcDevice(context) && preferUri != null ? preferUri : defaultUri;
    }

    public static String getOngoingCallChannel(Context context) {
        String channelId = "notification.phone.ongoing_call";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Ongoing calls use low importance, so unlike the other phone channels this one
            // neither sounds nor pops up.
            ensureChannel(
                context,
                "notification.phone",
                R.string.notification_group_phone,
                channelId,
                R.string.notification_channel_ongoing_call,
                NotificationManager.IMPORTANCE_LOW
            );
        }

        return channelId;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean shouldShowOverlayPermission(Context context) {
        // Returns true only on API 29 and above when the app may not draw overlays; on 28 and
        // below it is always false.
        return Build.VERSION.SDK_INT > 28 && !Settings.canDrawOverlays(context);
    }
}
