/*
 * Builds and posts one message notification per conversation, each updated in place as new posts
 * arrive. showNotification does nothing while the inherited `active` flag is set; otherwise it
 * picks a channel, builds the conversation notification and, on API 24 and up, posts a group
 * summary. showConversationNotification records the post in the ConversationNotificationContent
 * helper, reuses or creates a builder, and adds actions and extras. On API 30 and up it attaches a
 * bubble whose callback starts the headshot load; below that it starts the load directly, and only
 * the load callbacks post the notification. The `builder` field is shared with those asynchronous
 * callbacks, and the cancel methods set it to null so late callbacks post nothing.
 */
package com.selvedex.foundation.fcm.message;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarBitmapFactory;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EIndividualGroupState;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IPost;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.PermissionType;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.fcm.AvatarMessageNotification;
import com.selvedex.foundation.fcm.NotificationChannels;
import com.selvedex.foundation.fcm.NotificationHeadshotLoader;
import com.selvedex.foundation.fcm.NotificationModel;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.home.deeplink.MainDeepLinkHandler;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.uikit.base.BaseApplication;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.PendingIntentFlagsKt;

import navigation.HomeTab;

/**
 * Besides posting, the class keeps per-notification message history and builders in the helper, so
 * a later post or an inline reply can rebuild the same notification with its earlier messages.
 */
public class ConversationNotification extends MessageNotification implements GroupNotifier {
    /**
     * These four extras keys are written by fillNotificationExtras and read back by
     * buildFromStatusBar, which has only the posted Notification to rebuild from.
     */
    private static final String CONTENT_TEXT_KEY = "conversation_content_text";
    private static final String CONTENT_TITLE_KEY = "conversation_content_title";
    private static final String GROUP_ID_KEY = "conversation_group_id";
    private static final String GROUP_TYPE_KEY = "conversation_group_type";
    private static final String TAG = "ConversationNotification";

    /**
     * Generated group avatar, set only when a new builder is made on API 28 and up for a
     * non-individual group; it becomes the bubble avatar in place of the sender headshot.
     */
    private Bitmap avatarBitmap;
    /**
     * Builder of the conversation shown most recently; the headshot callbacks read it after the
     * load completes, and null means the notification was dismissed in the meantime.
     */
    private NotificationCompat.Builder builder;

    private Context context = BaseApplication.getInstance();
    /**
     * Keyed by notification id, it holds each conversation's message history, its main builder and
     * its bubble builder.
     */
    private ConversationNotificationContent notificationHelper = new ConversationNotificationContent();
    /**
     * Null below API 30, and the show path uses that null to choose the direct headshot load over
     * a bubble.
     */
    private final NotificationBubbleHandler shortcutHelper;

    ConversationNotification() {
        if (Build.VERSION.SDK_INT >= 30) {
            shortcutHelper = new NotificationBubbleHandler(context, "conversation_shortcut");
        } else {
            shortcutHelper = null;
        }
    }

    /**
     * The load failed, so a generated avatar for the group's type and state is passed as the
     * headshot in place of a loaded image; the style is then built, posted and the builder cached
     * just as on success.
     */
    private void onHeadshotLoadFailed(final int notificationId, final IGroup group, @NonNull final AvatarMessageNotification pushMessage, @NonNull Bitmap personHeadshot) {
        if (builder == null) {
            Logger2.info(TAG, new StringBuffer().append("(ConversationNotification.java:412) onUserHeadshotLoadedFailed ").append("Notification is dismiss").toString());
            return;
        }

        final Bitmap headshot = AvatarBitmapFactory.createAvatarBitmap(context, MessagesUtil.getAvatarType(group.getGroupType(), group.getIndividualGroupState()), R.dimen.normal_avatar_width);
        builder.setStyle(notificationHelper.buildStyleForGroup(notificationId, group, pushMessage, headshot, personHeadshot));

        // The first post for this conversation happens here or in onHeadshotLoadSuccess, never in
        // showConversationNotification itself.
        getNotificationManager().notify(notificationId, builder.build());

        // Caching the builder under the notification id lets the next post to the same
        // conversation reuse it, keeping its large icon and creation time.
        notificationHelper.setNotificationBuilder(notificationId, builder);
    }

    /**
     * Success path of the profile headshot load, which builds the messaging style from the
     * helper's history with both bitmaps and posts under the conversation's id.
     */
    private void onHeadshotLoadSuccess(final int notificationId, final IGroup group, @NonNull final AvatarMessageNotification pushMessage, Bitmap userHeadshot, @NonNull Bitmap personHeadshot) {
        if (builder == null) {
            Logger2.info(TAG, new StringBuffer().append("(ConversationNotification.java:379) onUserHeadshotLoadedSuccess ").append("Notification is dismiss").toString());
            return;
        }

        // Falls back to the generated group avatar, the same bitmap the failure path uses, if no
        // bitmap arrives.
        if (userHeadshot == null) {
            userHeadshot = AvatarBitmapFactory.createAvatarBitmap(context, MessagesUtil.getAvatarType(group.getGroupType(), group.getIndividualGroupState()), R.dimen.normal_avatar_width);
        }

        builder.setStyle(notificationHelper.buildStyleForGroup(notificationId, group, pushMessage, userHeadshot, personHeadshot));

        getNotificationManager().notify(notificationId, builder.build());

        notificationHelper.setNotificationBuilder(notificationId, builder);
    }

    /**
     * Mark-as-read is offered only for these two group types, both when first showing and when
     * rebuilding after a reply.
     */
    private boolean isIndividualOrMultiUserGroup(EGroupType groupType) {
        return groupType == EGroupType.INDIVIDUAL_GROUP || groupType == EGroupType.MULTI_USER_GROUP;
    }

    /**
     * Reply needs the TEAM_POST permission and a known individual-group state; buildFromStatusBar
     * adds its reply action without this check.
     */
    private boolean shouldAddReplyAction(IGroup group) {
        return group.hasPermission(PermissionType.TEAM_POST) && group.getIndividualGroupState() != EIndividualGroupState.UNKNOWN_PSEUDO;
    }

    /**
     * Posts the group's summary entry under getGroupId(), the same value used as the group key, so
     * every conversation notification bundles under it. Nothing is posted for a null group or an
     * UNKNOWN_PSEUDO state.
     */
    private void showGroupSummary(@Nullable IGroup group, String channelId) {
        if (group == null) {
            return;
        }

        EIndividualGroupState individualGroupState = group.getIndividualGroupState();
        if (individualGroupState != EIndividualGroupState.UNKNOWN_PSEUDO) {
            Intent intent = new Intent(context, HomeActivity.class);
            intent.putExtra("selected_navigation_item_id_name", HomeTab.MESSAGE.name());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, getGroupId(), intent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.notification)
                    .setContentIntent(pendingIntent)
                    .setGroup(String.valueOf(getGroupId())).setAutoCancel(false)
                    .setColor(ContextCompat.getColor(this.context, R.color.colorContentBrand))
                    .setGroupSummary(true);
            if (Build.VERSION.SDK_INT >= 26) {
                // With GROUP_ALERT_CHILDREN the summary makes no sound or vibration itself; only
                // the child conversation notifications alert.
                builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
            }
            Notification notification = builder.build();
            getNotificationManager().notify(getGroupId(), notification);
        }
    }

    /**
     * Writes the content text, the tap intent and the extras that buildFromStatusBar needs. The
     * group type is stored as its ordinal, so toGroupType must be used to read it back.
     */
    private void fillNotificationExtras(NotificationCompat.Builder builder, long groupId, EGroupType groupType, String contentTitle, String contentText) {
        builder.setContentText(contentText);
        builder.setContentIntent(createHomeIntent(groupId));

        Bundle data = new Bundle();
        data.putLong(GROUP_ID_KEY, groupId);
        data.putInt(GROUP_TYPE_KEY, groupType.ordinal());
        data.putString(CONTENT_TITLE_KEY, contentTitle);
        data.putString(CONTENT_TEXT_KEY, contentText);
        // Clearing first drops extras left on a reused builder, so the stored title and text
        // always describe the latest post.
        builder.getExtras().clear();
        builder.addExtras(data);
    }

    /**
     * Added as an invisible action: it shows no button, but it carries the mark-as-read semantic
     * so surfaces that read semantic actions can still offer it. The request code is the
     * notification id, like the reply action, and the different intent action keeps the two
     * PendingIntents distinct.
     */
    private void addMarkAsReadAction(NotificationCompat.Builder builder, int notificationId) {
        PendingIntent actionPendingIntent = createMarkAsReadIntent(notificationId);
        String actionTitle = context.getString(R.string.mark_as_read);
        builder.addInvisibleAction(new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_mark_as_read_tint, actionTitle, actionPendingIntent)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ)
                .setShowsUserInterface(false)
                .build()
        );
    }

    /**
     * Builds the inline reply action. The typed text is returned under the RemoteInput key
     * "quick_reply" to DirectReplyService, along with the group id and notification id.
     */
    private void addReplyAction(NotificationCompat.Builder builder, long groupId, int notificationId) {
        String message = "GroupId: " + groupId + " notificationId: " + notificationId;
        Logger2.info(TAG, new StringBuffer().append("(ConversationNotification.java:282) addReplyAction ").append(message).toString());

        String replyLabel = context.getString(R.string.reply);
        RemoteInput remoteInput = new RemoteInput.Builder("quick_reply").setLabel(replyLabel).build();

        PendingIntent replyPendingIntent = createReplyIntent(groupId, notificationId);

        NotificationCompat.Action.Builder actionBuilder = new NotificationCompat.Action.Builder(R.drawable.ic_notification_action_reply_tint, replyLabel, replyPendingIntent);
        NotificationCompat.Action action = actionBuilder.addRemoteInput(remoteInput)
                .setShowsUserInterface(false)
                .setAllowGeneratedReplies(true)
                .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
                .build();
        // Inline reply from the notification shade needs API 24, so on older versions the action
        // is attached only as an invisible action.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.addAction(action);
        } else {
            builder.addInvisibleAction(action);
        }
    }

    /**
     * Turns a stored ordinal back into an EGroupType, falling back to INDIVIDUAL_GROUP when it is
     * out of range. For example, with five enum values, 4 maps to the fifth value, while 5 or -1
     * map to INDIVIDUAL_GROUP.
     */
    private static EGroupType toGroupType(int groupType) {
        final EGroupType[] values = EGroupType.values();
        return groupType >= 0 & groupType < values.length ? values[groupType] : EGroupType.INDIVIDUAL_GROUP;
    }

    /**
     * Tapping opens HomeActivity on the message tab with the conversation deep-link intent nested
     * under "home_intent". Because the request code is the conversation's notification id, each
     * conversation keeps its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
     */
    private PendingIntent createHomeIntent(long groupId) {
        int notificationId = notificationIdFor(groupId);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("selected_navigation_item_id_name", HomeTab.MESSAGE.name());

        Intent notificationIntent = MainDeepLinkHandler.conversationIntent(groupId, true);
        // Copies the deep-link intent's action onto the outer intent.
        intent.setAction(notificationIntent.getAction());
        intent.putExtra("home_intent", notificationIntent);
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @NonNull
    private PendingIntent createMarkAsReadIntent(int notificationId) {
        Intent readIntent = new Intent(context, DirectReplyService.class);
        readIntent.setAction(DirectReplyService.ACTION_MARK_AS_READ);
        readIntent.putExtra("notify_id", notificationId);

        return PendingIntent.getService(context, notificationId, readIntent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @NonNull
    private PendingIntent createReplyIntent(long groupId, int notificationId) {
        Intent replyIntent = new Intent(context, DirectReplyService.class);
        replyIntent.setAction(DirectReplyService.ACTION_REPLY);
        replyIntent.putExtra("model_id", groupId);
        replyIntent.putExtra("notify_id", notificationId);

        // Must be mutable: the system fills the RemoteInput results into the intent when the user
        // replies, and an immutable PendingIntent cannot receive them.
        return PendingIntent.getService(context, notificationId, replyIntent, PendingIntentFlagsKt.withMutable(PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * This resource id does three jobs: it is the summary notification's id, the summary intent's
     * request code and, as a string, the group key.
     */
    @Override
    public int getGroupId() {
        return R.id.conversation_notification_group_id;
    }

    /**
     * Prefixes the body with "sender: " only when the group is not individual and either the
     * device is below API 24 or the state is UNKNOWN_PSEUDO. For example, a multi-user group on
     * API 23 with sender S and body "hi" gives "S: hi"; the same post on API 30 gives "hi".
     */
    private String buildContentText(IGroup group, NotificationModel pushMessage) {
        String contentText = pushMessage.getBody();
        boolean noAdditionalTitleNeeded = Build.VERSION.SDK_INT >= 24 && group.getIndividualGroupState() != EIndividualGroupState.UNKNOWN_PSEUDO;
        return noAdditionalTitleNeeded || group.getGroupType() == EGroupType.INDIVIDUAL_GROUP ? contentText : pushMessage.getSender() + ": " + contentText;
    }

    private Intent createConversationIntent(IGroup group, boolean forBubble) {
        Intent intent = MessageNavigator.createConversationIntent(group.getId(), context, "Notification Bubble", false, false, forBubble);
        return intent.setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("glip://chat/" + group.getId()));
    }

    /**
     * Deterministic, so every post to the same group updates one notification. For example, group
     * 42 always maps to the hashCode of "chat_42".
     */
    private int notificationIdFor(long groupId) {
        return ("chat_" + groupId).hashCode();
    }

    /**
     * Rebuilds a builder for an already-posted notification, using only the extras that
     * fillNotificationExtras wrote into it. A missing group id reads as 0 and a missing type reads
     * as ordinal 0.
     */
    @SuppressLint("RestrictedApi")
    @TargetApi(26)
    private NotificationCompat.Builder buildFromStatusBar(StatusBarNotification activeNotification) {
        Notification notification = activeNotification.getNotification();
        int notifyId = activeNotification.getId();

        long groupId = notification.extras.getLong(GROUP_ID_KEY);
        EGroupType groupType = toGroupType(notification.extras.getInt(GROUP_TYPE_KEY, 0));
        String contentText = notification.extras.getString(CONTENT_TEXT_KEY);
        String contentTitle = notification.extras.getString(CONTENT_TITLE_KEY);

        // A cached bubble builder already carries its actions, so only its extras are refreshed
        // below; adding actions again would duplicate them.
        NotificationCompat.Builder builder = notificationHelper.getBubbleBuilder(notifyId);
        if (builder == null) {
            Intent deleteIntent = new Intent("android.glip.action.NOTIFICATION_DELETE").putExtra("notification_type", 1);
            // New builders use the silent reply channel with no sound and lights only, so
            // reposting after the user's own reply does not alert.
            builder = new NotificationCompat.Builder(context, NotificationChannels.createReplySilentChannel(context))
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.drawable.notification)
                    .setLargeIcon(notification.largeIcon)
                    .setWhen(notification.when)
                    .setContentTitle(contentTitle)
                    .setGroup(String.valueOf(getGroupId()))
                    .setAutoCancel(false)
                    .setSound(null)
                    .setColor(ContextCompat.getColor(this.context, R.color.colorContentBrand))
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDeleteIntent(PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)));

            addReplyAction(builder, groupId, notifyId);
            if (isIndividualOrMultiUserGroup(groupType)) {
                addMarkAsReadAction(builder, notifyId);
            }
        }

        fillNotificationExtras(builder, groupId, groupType, contentTitle, contentText);
        // Cached so that further replies to this notification reuse the same builder.
        notificationHelper.setBubbleBuilder(notifyId, builder);
        return builder;
    }

    private void showWithAvatarLoad(IGroup group, Bitmap personHeadshot, AvatarMessageNotification pushMessage, int notifyId) {
        loadHeadshotAndNotify(group, personHeadshot, pushMessage, notifyId);
    }

    /**
     * Loads the signed-in profile's headshot, requested at size 192 and decoded at
     * normal_avatar_width pixels. Either outcome ends in a post through the shared builder, so a
     * notification cancelled before the load finishes is not reposted.
     */
    private void loadHeadshotAndNotify(IGroup group, Bitmap personHeadshot, AvatarMessageNotification pushMessage, int notifyId) {
        NotificationHeadshotLoader.loadHeadshot(MyProfileInformation.getHeadShotUrl(192), context.getResources().getDimensionPixelSize(R.dimen.normal_avatar_width), new NotificationHeadshotLoader.AvatarLoadListener() {
            @Override
            public void onError() {
                onHeadshotLoadFailed(notifyId, group, pushMessage, personHeadshot);
            }

            @Override
            public void onLoaded(@NonNull Bitmap bitmap) {
                onHeadshotLoadSuccess(notifyId, group, pushMessage, bitmap, personHeadshot);
            }
        });
    }

    /**
     * Requires a non-null post, which is used without a check; a null group is only logged. The
     * post goes into the helper's history first, so the style built later includes it.
     */
    @SuppressLint("RestrictedApi")
    public void showConversationNotification(IGroup group, IPost post, Bitmap personHeadshot, AvatarMessageNotification pushMessage, String channelId) {
        Logger2.info(TAG, new StringBuffer().append("(ConversationNotification.java:105) showNotification ").append("Enter").toString());
        if (group == null) {
            Logger2.warning(TAG, new StringBuffer().append("(ConversationNotification.java:107) showNotification ").append("Group is null").toString());
            return;
        }

        long groupId = group.getId();
        int notifyId = notificationIdFor(groupId);

        String message = "GroupId: " + groupId + ": notificationId: " + notifyId + "   postId: " + post.getId();
        Logger2.info(TAG, new StringBuffer().append("(ConversationNotification.java:113) showNotification ").append(message).toString());
        notificationHelper.addMessage(notifyId, new PostNotificationModel(post.getId(), pushMessage));

        // Reusing a builder keeps its icon and timestamp. Its sound is reset, and its actions are
        // cleared because they are re-added below and would otherwise pile up on every post;
        // mActions is restricted API, hence the suppression.
        builder = notificationHelper.getNotificationBuilder(notifyId);
        if (builder != null) {
            Uri sound = NotificationChannels.getNotificationSound(this.context);
            builder.setSound(sound);
            builder.mActions.clear();
        } else {
            Uri sound = NotificationChannels.getNotificationSound(this.context);
            Intent deleteIntent = new Intent("android.glip.action.NOTIFICATION_DELETE").putExtra("notification_type", 1);
            builder = new NotificationCompat.Builder(this.context, channelId)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.drawable.notification)
                    .setWhen(pushMessage.getTimestamp())
                    .setContentTitle(group.getDisplayName())
                    .setGroup(String.valueOf(getGroupId()))
                    .setAutoCancel(false)
                    .setSound(sound)
                    .setColor(ContextCompat.getColor(this.context, R.color.colorContentBrand))
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setDeleteIntent(PendingIntent.getBroadcast(this.context, 0, deleteIntent, PendingIntentFlagsKt.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)));

            EGroupType groupType = group.getGroupType();
            // On API 28 and up, non-individual groups show a generated avatar for their type as
            // the large icon; individual groups and older versions use the sender's headshot.
            if (Build.VERSION.SDK_INT >= 28 && groupType != EGroupType.INDIVIDUAL_GROUP) {
                EIndividualGroupState individualGroupState = group.getIndividualGroupState();
                Bitmap avatarBitmap = AvatarBitmapFactory.createAvatarBitmap(this.context, MessagesUtil.getAvatarType(groupType, individualGroupState), R.dimen.normal_avatar_width);
                builder.setLargeIcon(avatarBitmap);
                this.avatarBitmap = avatarBitmap;
            } else {
                builder.setLargeIcon(personHeadshot);
            }
        }

        if (shouldAddReplyAction(group)) {
            addReplyAction(this.builder, group.getId(), notifyId);
        }
        if (isIndividualOrMultiUserGroup(group.getGroupType())) {
            addMarkAsReadAction(this.builder, notifyId);
        }

        fillNotificationExtras(this.builder, groupId, group.getGroupType(), group.getDisplayName(), buildContentText(group, pushMessage));

        // The bubble is attached first, and its callback then runs the same headshot load and post
        // as the branch without a bubble.
        if (shortcutHelper != null) {
            Intent bubbleIntent = createConversationIntent(group, true);
            Intent shortcutIntent = createConversationIntent(group, false);
            // Individual groups, or a missing cached avatar, use the sender headshot; otherwise
            // the group avatar is used.
            final Bitmap avatar = (group.getGroupType() == EGroupType.INDIVIDUAL_GROUP || this.avatarBitmap == null) ? personHeadshot : this.avatarBitmap;
            shortcutHelper.addBubble(this.builder, avatar, bubbleIntent, shortcutIntent, group.getDisplayName(), groupId, () -> showWithAvatarLoad(group, personHeadshot, pushMessage, notifyId));
        } else {
            loadHeadshotAndNotify(group, personHeadshot, pushMessage, notifyId);
        }
    }

    /**
     * Called after the user replies from the notification. The reply is added to the history and
     * appended to the posted messaging style, where a null Person marks it as sent by the user. If
     * the posted notification has no messaging style, the history is still updated, but nothing is
     * reposted.
     */
    void appendMessageToStyle(String message, StatusBarNotification activeNotification) {
        int notifyId = activeNotification.getId();
        NotificationCompat.Builder builder = buildFromStatusBar(activeNotification);
        long timestamp = System.currentTimeMillis();
        NotificationModel model = new NotificationModel(message, timestamp, CommonProfileInformation.getUserDisplayName());
        notificationHelper.addMessage(notifyId, new PostNotificationModel(timestamp, model));

        NotificationCompat.MessagingStyle messagingStyle = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(activeNotification.getNotification());
        if (messagingStyle != null) {
            messagingStyle.addMessage(message, timestamp, (Person) null);
            Notification notification = builder.setStyle(messagingStyle).build();
            getNotificationManager().notify(notifyId, notification);
        }
    }

    /**
     * Dropping the summary also drops all conversation history, so the next post starts fresh.
     */
    @Override
    public void cancelGroupSummary() {
        super.cancelGroupSummary();
        notificationHelper.clearAll();
    }

    /**
     * Clears this notification's history and both cached builders. The shared builder is nulled
     * only once no history remains, which makes pending headshot callbacks skip posting.
     */
    @Override
    public void cancelNotification(int notifyId) {
        super.cancelNotification(notifyId);
        notificationHelper.removeMessages(notifyId);
        notificationHelper.removeNotificationBuilder(notifyId);
        notificationHelper.removeBubbleBuilder(notifyId);
        if (notificationHelper.isHistoryEmpty()) {
            builder = null;
        }
    }

    /**
     * Final, so subclasses cannot skip the `active` check. The group summary is posted after the
     * child notification and only on API 24 and up.
     */
    @Override
    public final void showNotification(IGroup group, IPost post, Bitmap personHeadshot, AvatarMessageNotification pushMessage, ENotificationType notificationType) {
        if (active) {
            return;
        }
        String channelId = NotificationChannels.getChannelForType(BaseApplication.getInstance(), notificationType);
        showConversationNotification(group, post, personHeadshot, pushMessage, channelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            showGroupSummary(group, channelId);
        }
    }

    /**
     * Converts a group id to its notification id the same way showConversationNotification does,
     * then cancels it.
     */
    @Override
    public void onDismissed(long groupId) {
        cancelNotification(notificationIdFor(groupId));
    }

    /**
     * Cancels every conversation the helper still tracks, then clears the helper and the shared
     * builder.
     */
    @Override
    public void cancelAll() {
        super.cancelAll();
        for (Integer key : notificationHelper.getConversationIds()) {
            cancelNotification(key);
        }
        notificationHelper.clearAll();
        builder = null;
    }
}
