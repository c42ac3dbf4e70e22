/*
 * Turns incoming FCM remote messages that carry both a "data" and a "notification" value into
 * status bar notifications, and updates the launcher badge from the same message.
 * handleNotification holds a wake lock for the whole message and hands it to the notification UI
 * controller. That controller calls back once per item to show: group posts, flip-to-glip emails
 * or SMS conversations. Each callback starts a wake lock keyed by the item's id, and the matching
 * show path stops that lock after dispatching to a typed notifier. The typed notifiers live in a
 * SparseArray keyed by small ints, and getNotifier maps notification types onto the same keys.
 * conversationId is shared state that suppresses notifications for the conversation on screen, and
 * setContext must run before anything else because it creates the notifiers and the wake-lock
 * tracker.
 */
package com.selvedex.foundation.fcm.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.AvatarBitmapFactory;
import com.selvedex.core.EGroupType;
import com.selvedex.core.EIndividualGroupState;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.IGroup;
import com.selvedex.core.IHandleNotificationCallBack;
import com.selvedex.core.IPost;
import com.selvedex.core.IRcConversation;
import com.selvedex.core.ITextMessage;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.AbstractNotifier;
import com.selvedex.foundation.fcm.AvatarMessageNotification;
import com.selvedex.foundation.fcm.NotificationHeadshotLoader;
import com.selvedex.foundation.fcm.NotificationModel;
import com.selvedex.foundation.fcm.huddle.HuddleNotifier;
import com.selvedex.message.messages.MessagesUtil;
import com.selvedex.uikit.executors.MainThreadExecutor;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.image.AvatarType;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.badge.BadgeHandler;

/**
 * Handles the FCM message notifications.
 */
public class GlipMessageNotificationHandler extends AbstractNotifier {

    private static final String TAG = "GlipMessageNotificationHandler";

    /** Map of notification type id and notifier */
    private SparseArray<TypedNotifier> notifiers;

    /** The conversation id which is displayed or focused at this moment*/
    private long conversationId;

    /**Process and track notifications*/
    private NotificationWakeLockManager tracker;

    /**
     * Keys 1 to 5 and 7 are filled and 6 is left empty; getNotifier and the public methods taking
     * an int type must use these same keys, for example TEXT_MESSAGE maps to 5 and so to the
     * TextConversationNotification.
     */
    private void initNotifiers() {
        notifiers = new SparseArray<>();

        notifiers.put(1, new ConversationNotification());
        notifiers.put(2, new VoiceMailNotifier());
        notifiers.put(3, new FlipToGlipNotification());
        notifiers.put(4, new FaxNotificationManager());
        notifiers.put(5, new TextConversationNotification());
        notifiers.put(7, new HuddleNotifier());
    }

    // listen the NOTIFICATION_DELETE, when a notification is deleted, try to update group summary
    private final BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or unknown "notification_type" extra falls back to 0, which has no
            // notifier, so such broadcasts are ignored.
            if (intent != null && TextUtils.equals(intent.getAction(), "android.glip.action.NOTIFICATION_DELETE")) {
                int type = intent.getIntExtra("notification_type", 0);
                TypedNotifier notifier = notifiers.get(type);

                if (notifier != null) {
                    String groupId = String.valueOf(notifier.getGroupId());
                    // countGroupNotifications comes from the base class; the summary is cancelled
                    // only when the count is exactly 1, so a count of 0 or of 2 or more leaves it
                    // in place.
                    int count = countGroupNotifications(groupId);
                    String message = "Current notification group:" + groupId + ",count:" + count;
                    Logger2.a(TAG, "(GlipMessageNotificationHandler.java:430) onReceive " + message);
                    // only the last notification of the group is left
                    if (count == 1) {
                        notifier.cancelGroupSummary();
                    }
                }
            }
        }
    };

    private void registerDeleteReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.glip.action.NOTIFICATION_DELETE");
        // Uses the context stored by the base class, so this can only run after super.setContext.
        context.registerReceiver(deleteReceiver, filter);
    }

    /**
     * Receives the message's "data" value despite the parameter name; the badge is saved only when
     * "unread_post_total" is present, and malformed JSON or a non-integer value is logged and
     * dropped without touching the badge.
     */
    private void handleBadgeMessage(String notificationPayload) {
        try {
            JSONObject object = new JSONObject(notificationPayload);
            if (object.has("unread_post_total")) {
                int badge = object.getInt("unread_post_total");

                BadgeHandler handler = new BadgeHandler(context);

                handler.saveBadge(badge);
            }
        } catch (JSONException e) {
            Logger2.c(TAG, "(GlipMessageNotificationHandler.java:249) lambda$handleBadgeMessage$0 "
                    + "Error in parsing notificationPayload", e);
        }
    }

    /**
     * Looks up key 3 and shows only if that notifier implements FlipToGlipListener; the email's
     * wake lock is released either way.
     */
    private void showFlipToGlipNotification(long emailId, String title, String content) {
        TypedNotifier notifier = getNotifier(ENotificationType.FLIPTOGLIP_MESSAGE);
        if (notifier instanceof FlipToGlipListener) {
            FlipToGlipListener listener = (FlipToGlipListener) notifier;
            listener.showFlipToGlip(emailId, title, content);
        }

        tracker.stopWakeLock(emailId);
    }

    /**
     * The post's wake lock is released even when the notifier is not a GroupNotifier, including
     * the null returned for MISSED_CALL, so a skipped post never keeps the device awake.
     */
    private void postNotification(IGroup group, IPost post, Bitmap bitmap, AvatarMessageNotification notificationModel,
                                  ENotificationType notificationType) {
        TypedNotifier notifier = getNotifier(notificationType);
        if (notifier instanceof GroupNotifier) {
            GroupNotifier groupNotifier = (GroupNotifier) notifier;
            groupNotifier.showNotification(group, post, bitmap, notificationModel, notificationType);
        }

        tracker.stopWakeLock(post.getId());
    }

    private void showGroupNotification(IGroup group, IPost post, String content,
                                       ENotificationType notificationType) {
        // A null group is treated as a one-to-one conversation.
        EGroupType groupType = (group == null) ? EGroupType.INDIVIDUAL_GROUP : group.getGroupType();
        // Remote avatars are tried for one-to-one groups on every API level, but for other group
        // types only on API 28 (P) and up; a team group on API 26 goes straight to the default
        // avatar.
        if (groupType == EGroupType.INDIVIDUAL_GROUP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String avatarUrl = getAvatarUrl(groupType, post, group);
            if (!TextUtils.isEmpty(avatarUrl)) {
                // Loading is asynchronous and one of the two listener methods posts the
                // notification, with the loaded bitmap or with the default avatar on error.
                NotificationHeadshotLoader.loadHeadshot(avatarUrl,
                        context.getResources().getDimensionPixelSize(R.dimen.normal_avatar_width),
                        new NotificationHeadshotLoader.AvatarLoadListener() {
                            @Override
                            public void onLoaded(@NonNull Bitmap bitmap) {
                                postNotification(group, post, bitmap, new AvatarMessageNotification(content, post.getCreateTime(),
                                        post.getCreatorDisplayName(), bitmap), notificationType);
                            }

                            @Override
                            public void onError() {
                                showDefaultNotification(content, group, post, notificationType);
                            }
                        });
                // Returning here keeps the default notification from being posted as well as the
                // loaded one.
                return;
            }
        }

        showDefaultNotification(content, group, post, notificationType);
    }

    private void showDefaultNotification(String content, IGroup group, @NonNull IPost post,
                                         @NonNull ENotificationType notificationType) {
        // With no group, the type falls back to one-to-one and the state to NONE, so a default
        // avatar can always be chosen.
        EGroupType groupType = (group == null) ? EGroupType.INDIVIDUAL_GROUP : group.getGroupType();
        EIndividualGroupState state = (group == null) ? EIndividualGroupState.NONE : group.getIndividualGroupState();
        if (groupType == EGroupType.TEAM_GROUP || groupType == EGroupType.MULTI_USER_GROUP) {
            // use the individual avatar for group conversations from P on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                groupType = EGroupType.INDIVIDUAL_GROUP;
            }
        }
        // The avatar type comes from the adjusted group type and state; for example, a multi-user
        // group on API 28 or later is drawn with the one-to-one avatar.
        Bitmap bitmap = AvatarBitmapFactory.createAvatarBitmap(context,
                MessagesUtil.getAvatarType(groupType, state), R.dimen.normal_avatar_width);
        postNotification(group, post, bitmap, new AvatarMessageNotification(content, post.getCreateTime(),
                post.getCreatorDisplayName(), bitmap), notificationType);
    }

    private void showHuddleNotification(IGroup group, IPost post, ENotificationType notificationType) {
        TypedNotifier notifier = getNotifier(notificationType);
        // Huddles go through GroupPostNotifier.onGroupPost instead of showNotification, so they
        // get no avatar or message model.
        if (notifier instanceof GroupPostNotifier) {
            GroupPostNotifier groupPostNotifier = (GroupPostNotifier) notifier;
            groupPostNotifier.onGroupPost(group, post);
        }

        tracker.stopWakeLock(post.getId());
    }

    private void showSmsNotification(IRcConversation conversation, String content) {
        if (conversation == null) {
            Logger2.i(TAG, "(GlipMessageNotificationHandler.java:338) showSMSNotification IRcConversation is null");
            return;
        }

        // An open conversation is suppressed unless touch exploration is enabled, so screen reader
        // users still hear the alert.
        if (conversation.getId() == conversationId && !AccessibilityUtils.isTouchExplorationEnabled(context)) {
            Logger2.a(TAG, "(GlipMessageNotificationHandler.java:343) showSMSNotification Don't show notification as conversation is opened.");
            return;
        }

        // Create Notification Model
        NotificationModel model = createBuilder(content, conversation.getMostRecentTextMessageTime(),
                conversation.getDisplayName());

        // Load profile image of receiver
        NotificationHeadshotLoader.loadHeadshot(conversation.getHeadShotUrlWithSize(192),
                context.getResources().getDimensionPixelSize(R.dimen.normal_avatar_width),
                new NotificationHeadshotLoader.AvatarLoadListener() {
                    @Override
                    public void onError() {
                        Bitmap avatar = AvatarBitmapFactory.createAvatarBitmap(context,
                                AvatarType.INDIVIDUAL_AVATAR, R.dimen.normal_avatar_width);
                        showTextNotification(model, conversation, avatar);
                    }

                    @Override
                    public void onLoaded(@NonNull Bitmap bitmap) {
                        showTextNotification(model, conversation, bitmap);
                    }
                });
    }

    private void showTextNotification(@NonNull NotificationModel model,
                                      @NonNull IRcConversation conversation,
                                      @NonNull Bitmap bitmap) {
        // Show Notification
        TypedNotifier notifier = getNotifier(ENotificationType.TEXT_MESSAGE);
        // Only the TextConversationNotification stored under key 5 can show SMS messages; the
        // conversation's wake lock is released regardless.
        if (notifier instanceof TextConversationNotification) {
            TextConversationNotification textConversationNotification =
                    (TextConversationNotification) notifier;
            textConversationNotification.onConversationMessage(model, conversation, bitmap);
        }

        tracker.stopWakeLock(conversation.getId());
    }

    private TypedNotifier getNotifier(ENotificationType type) {
        // MISSED_CALL yields null, so every caller's instanceof check fails and nothing is shown;
        // any type not listed, including plain messages, goes to the ConversationNotification
        // under key 1.
        switch (type) {
            case VOICE_MAIL:
                return notifiers.get(2);
            case FLIPTOGLIP_MESSAGE:
                return notifiers.get(3);
            case FAX:
                return notifiers.get(4);
            case TEXT_MESSAGE:
                return notifiers.get(5);
            case HUDDLE:
                return notifiers.get(7);
            case MISSED_CALL:
                return null;
            default:
                return notifiers.get(1);

        }
    }

    /**
     * get the url of avatar for the given post
     *
     * @param groupType the type of group for the post
     * @param post      the post data
     * @return the url of the avatar
     */
    private String getAvatarUrl(EGroupType groupType, IPost post, IGroup group) {
        // For team and multi-user groups the avatar is the post creator's headshot. For one-to-one
        // groups it comes from the group if known, else from the creator. An empty string, when
        // neither exists, makes showGroupNotification use the default avatar.
        if (groupType != EGroupType.INDIVIDUAL_GROUP) {
            return post.getCreatorHeadshotUrl(192);
        }

        // for individual group, use the headshot url of the post creator if
        // the group information is not available.
        if (group != null) {
            return group.getIndividualGroupHeadshotUrlWithSize(192);
        }

        if (post.getCreator() != null) {
            return post.getCreator().getHeadshotUrlWithSize(192);
        }

        return "";
    }

    /**
     * Request to reset the conversation id
     */
    public void resetConversationId() {
        // After this, the open-conversation checks match only an id of 0.
        conversationId = 0;
    }

    /**
     * Set which conversation is displayed or focused at this moment
     *
     * @param id the id of the conversation
     */
    public void setConversationId(long id) {
        // Every notifier that is a GroupMessageDismissListener receives onDismissed with the newly
        // focused id.
        conversationId = id;
        // SparseArray is not Iterable, so values are visited by index.
        for (int i = 0; i < notifiers.size(); i++) {
            TypedNotifier notifier = notifiers.valueAt(i);
            if (notifier instanceof GroupMessageDismissListener) {
                ((GroupMessageDismissListener) notifier).onDismissed(id);
            }
        }
    }

    /**
     * Forward the text and the status bar notification to the conversation notifier.
     */
    public void dismissCallNotification(String text, StatusBarNotification sbn) {
        // Key 1 always holds a ConversationNotification, which is what makes this cast hold.
        TypedNotifier notifier = notifiers.get(1);
        if (notifier != null) {
            ConversationNotification notification = (ConversationNotification) notifier;
            notification.appendMessageToStyle(text, sbn);
        }
    }

    public void dismissTextNotification(String text, StatusBarNotification sbn) {
        // Hands the typed reply text to the SMS notifier stored under key 5.
        TypedNotifier notifier = notifiers.get(5);
        if (notifier != null) {
            TextConversationNotification notification = (TextConversationNotification) notifier;
            notification.onReplyTyped(text, sbn);
        }
    }

    @Override
    protected boolean shouldNotify(Object message) {
        if (message instanceof RemoteMessage) {
            RemoteMessage remoteMessage = (RemoteMessage) message;
            Map<String, String> data = remoteMessage.getData();
            String body = data.get("data");
            String notification = data.get("notification");
            // A message passes only when both values are present and non-empty; a missing key
            // gives null, which TextUtils.isEmpty treats as empty.
            return !TextUtils.isEmpty(body) && !TextUtils.isEmpty(notification);
        }

        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void cancel2(int notificationId) {
        // The id is passed to every notifier, because an id alone does not say which notifier
        // posted it.
        for (int i = 0; i < notifiers.size(); i++) {
            TypedNotifier notifier = notifiers.valueAt(i);
            notifier.cancelNotification(notificationId);
        }
    }

    @Override
    protected void handleNotification(Object message) {
        Logger2.e(TAG, "(GlipMessageNotificationHandler.java:188) handleReceivedMessage Enter");

        if (message instanceof RemoteMessage) {
            RemoteMessage remoteMessage = (RemoteMessage) message;
            // This token's wake lock covers the whole asynchronous handling and is released only
            // in onHandleNotificationComplete.
            final long token = tracker.generateToken();
            tracker.startWakeLock(token);
            Map<String, String> data = remoteMessage.getData();
            String notificationBody = data.get("data");
            String notificationPayload = data.get("notification");
            // The badge update is posted to the main thread and does not wait for the
            // notifications.
            handleBadgeMessageAsync(notificationBody);

            // The controller parses the body and payload and may call any of the show callbacks,
            // each once per item, before the completion callback.
            ControllerFacade.createNotificationUi().onNotificationReceived(notificationBody, notificationPayload, new IHandleNotificationCallBack() {

                @Override
                public void onShowNotification(IGroup group, IPost post, String bodyText, ENotificationType notificationType) {
                    String message = "notificationType: " + notificationType;
                    Logger2.e(TAG, "(GlipMessageNotificationHandler.java:207) onShowNotification " + message);
                    // store the post id the notification is just posted with.
                    tracker.startWakeLock(post.getId());
                    // Goes through the public overload, so pushed posts get the same
                    // open-conversation suppression and huddle routing as direct callers.
                    GlipMessageNotificationHandler.this.handleNotification(group, post, bodyText, notificationType);
                }

                @Override
                public void onShowFlip2GlipNotification(long emailId, String title, String content) {
                    String message = "EmailId: " + emailId;
                    Logger2.e(TAG, "(GlipMessageNotificationHandler.java:214) onShowFlip2GlipNotification " + message);
                    // Keyed by the email id; showFlipToGlipNotification releases it.
                    tracker.startWakeLock(emailId);
                    GlipMessageNotificationHandler.this.showFlipToGlipNotification(emailId, title, content);
                }

                @Override
                public void onShowSMSNotification(IRcConversation conversation, ITextMessage textMessage, String conversationText) {
                    Logger2.e(TAG, "(GlipMessageNotificationHandler.java:222) onShowSMSNotification " + "enter");
                    // store the conversation id the notification is just posted with.
                    tracker.startWakeLock(conversation.getId());
                    // The conversation-keyed wake lock started above is released in
                    // showTextNotification after the headshot loads.
                    showSmsNotification(conversation, conversationText);
                }

                @Override
                public void onHandleNotificationComplete() {
                    Logger2.e(TAG, "(GlipMessageNotificationHandler.java:229) onHandleNotificationComplete " + "Enter");
                    // Releases only the per-message token; locks keyed by post, email or
                    // conversation ids are released by their own show paths.
                    tracker.stopWakeLock(token);
                }
            });

        }
    }

    @Override
    public void setContext(Context context) {
        // The base class must store the context first, because registerDeleteReceiver and the
        // tracker both use it.
        super.setContext(context);

        registerDeleteReceiver();
        // Must run before any other method here, since they all use the notifiers and the tracker
        // created in this method.
        initNotifiers();

        tracker = new NotificationWakeLockManager(context, "OfficeAtHandMobile:GlipMessageNotificationHandler");
    }

    public void setNotificationBlocked(int type, boolean blocked) {
        // The type is a raw key (1 to 5 or 7); other values are ignored without logging.
        TypedNotifier notifier = notifiers.get(type);
        if (notifier != null) {
            String msg = "NotificationType: " + type + ", blocked: " + blocked;
            Logger2.a(TAG, "(GlipMessageNotificationHandler.java:119) blockNotification " + msg);
            notifier.setBlocked(blocked);
        }
    }

    public void clearNotifications(int type) {
        TypedNotifier notifier = notifiers.get(type);
        if (notifier != null) {
            // Clears every notification of one notifier; an unknown key does nothing.
            notifier.cancelAll();
        }
    }

    public void cancelNotificationOfType(int type, int notificationId) {
        TypedNotifier notifier = notifiers.get(type);
        if (notifier != null) {
            notifier.cancelNotification(notificationId);
        }
    }

    public void setTextConversationId(long conversationId) {
        TypedNotifier notifier = getNotifier(ENotificationType.TEXT_MESSAGE);
        // Marks the conversation as open, so later pushes for it are suppressed, and clears its
        // existing SMS notifications.
        this.conversationId = conversationId;
        if (notifier instanceof TextConversationNotification) {
            TextConversationNotification textConversationNotification = (TextConversationNotification) notifier;
            textConversationNotification.cancelConversation(conversationId);
        }
    }

    public void handleNotification(IGroup group, IPost post, String content, ENotificationType notificationType) {
        // Posts of the conversation on screen are dropped unless touch exploration is enabled; a
        // null group is never suppressed.
        if (group != null && group.getId() == conversationId && !AccessibilityUtils.isTouchExplorationEnabled(context)) {
            Logger2.a(TAG, "(GlipMessageNotificationHandler.java:258) handleNotification " +
                    "In current conversation or in message screen, ignore it!");
            return;
        }

        if (notificationType == ENotificationType.HUDDLE) {
            showHuddleNotification(group, post, notificationType);
            return;
        }

        showGroupNotification(group, post, content, notificationType);
    }

    private void handleBadgeMessageAsync(String notificationPayload) {
        // Runs the JSON parse and badge save on the main thread.
        MainThreadExecutor.getInstance().post(() -> handleBadgeMessage(notificationPayload));
    }
}
