/*
 * Handles actions tapped on message notifications. handleIntent routes a reply to sending the
 * RemoteInput text as a post to the group named in the extras, and a mark-as-read to clearing that
 * notification's badge. onCreate must run first, because it builds the post controller used for
 * sending. Each send registers a ReplyCallback; on completion it updates or reposts the
 * notification and toasts on failure. Pending callbacks are dropped in onDestroy.
 */
package com.selvedex.foundation.fcm.message;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import app.startup.AppComponentAsyncInitAspect;
import com.attofficeathand.android.R;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.IPost;
import com.selvedex.core.IPostUiController;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.ISendPostCallback;
import com.selvedex.core.RcActionType;
import com.selvedex.core.XSendPostModel;
import com.selvedex.foundation.app.platform.CallbackWrappers;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.FcmNotificationManager;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.message.messages.MessageActionLogger;
import com.selvedex.message.messages.content.util.PostUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;
import com.ixlevan.pal.impl.utils.NetworkUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectReplyService extends BaseNotificationService {
    private static final String LOG_TAG = "DirectReplyService";
    public static final String ACTION_REPLY = "com.attofficeathand.android.action.REPLY";
    public static final String ACTION_MARK_AS_READ = "com.attofficeathand.android.action.MARK_AS_READ";
    public static final String EXTRA_REPLY_TEXT = "quick_reply";
    public static final String EXTRA_MODEL_ID = "model_id";
    public static final String EXTRA_NOTIFY_ID = "notify_id";
    // AspectJ join point for the onCreate advice
    private static JoinPoint.StaticPart onCreateStaticPart;
    protected IPostUiController postController;
    protected IPostViewModelDelegate postDelegate;
    /**
     * Holds the latest reply text, which updateNotification reads when a send completes. With two
     * replies in flight, both completions see the later text.
     */
    private String replyText;
    /**
     * Keeps each ReplyCallback strongly referenced from send until onSendComplete removes it;
     * onDestroy empties the list.
     */
    private List<ISendPostCallback> pendingCallbacks = new ArrayList<>();

    static {
        preClinit();
    }

    /**
     * Runs from the static initializer, so the join-point description exists before any instance
     * calls onCreate.
     */
    private static void preClinit() {
        Factory factory = new Factory("DirectReplyService.java", DirectReplyService.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.selvedex.foundation.fcm.message.DirectReplyService", "", "", "", "void"), 63);
    }

    @Nullable
    private CharSequence getReplyText(Intent intent) {
        // A null intent, or one without RemoteInput results, gives null, which handleReplyAction
        // logs and then ignores.
        if (intent != null) {
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            if (remoteInput != null) {
                return remoteInput.getCharSequence(EXTRA_REPLY_TEXT);
            }
        }

        return null;
    }

    private void handleMarkAsReadAction(@NonNull Intent intent) {
        Logger2.info(LOG_TAG, "(DirectReplyService.java:169) handleMarkAsReadAction Enter");
        // A missing extra gives 0, which is still passed to clearBadge.
        int notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0);
        GlipNotificationHub.getInstance().clearBadge(notifyId);
        MessageActionLogger.logReadMessageFromAndroidAuto();
    }

    private void handleReplyAction(@NonNull Intent intent) {
        CharSequence replyText = this.getReplyText(intent);
        if (replyText == null) {
            Logger2.error(LOG_TAG, "(DirectReplyService.java:141) handleReplyAction ReplyText is null");
        } else {
            this.replyText = replyText.toString();
            // 0 is both the default and the rejected value, so a reply without the model id extra
            // is logged and dropped.
            long groupId = intent.getLongExtra(EXTRA_MODEL_ID, 0L);
            int notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0);
            if (groupId == 0L) {
                Logger2.error(LOG_TAG, "(DirectReplyService.java:149) handleReplyAction groupId is 0. ");
            } else {
                XSendPostModel sendPostModel = new XSendPostModel(this.replyText, new ArrayList<>(), new ArrayList<>(), PostUtil.createEmptyGiphyData());
                // Without a controller the reply is neither sent nor logged, and no callback is
                // registered.
                if (this.postController != null) {
                    ISendPostCallback callback = new DirectReplyService.ReplyCallback(notifyId);
                    this.pendingCallbacks.add(callback);
                    this.postController.sendPostWithCallback(groupId, sendPostModel, CallbackWrappers.wrapSendPost(callback, this), true);
                    MessageActionLogger.logReplyPost(null, "Interactive Notification", null);
                }
            }
        }
    }

    private void initPostController() {
        this.postController = ControllerFacade.createPostUi(this.postDelegate, this);
        // Every delegate method is empty: the service only sends posts and ignores list, group,
        // typing and call updates.
        this.postDelegate = new IPostViewModelDelegate() {
            @Override
            public void onNewMessageIndicatorChanged(long firstUnreadDataId, long firstMentionedUnreadDataId) {
            }

            @Override
            public void onPostsDataUpdate(EDataDirection dataDirection, int limit, boolean autoScroll) {
            }

            @Override
            public void onIndividualPersonCanReinviteStatusUpdate(boolean isSwitch) {
            }

            @Override
            public void onIndividualPersonRegisteredStatusUpdate(boolean isRegistered) {
            }

            @Override
            public void onGuestCountsUpdate(long guestCount) {
            }

            @Override
            public void onGroupUpdate() {
            }

            @Override
            public void onGroupRCActionResult(HashMap<RcActionType, Boolean> results) {
            }

            @Override
            public void onLoadMoreDataComplete(EDataDirection dataDirection, int limit, boolean force, long refId) {
            }

            @Override
            public void onTypingMessage(String typingMessage, boolean show) {
            }

            @Override
            public void onPrehandleData(IPost post, String imagesGif, String stickerUrl) {
            }

            @Override
            public void onMakeCallTo(String phoneNumber, String type, String inputType) {
            }
        };
    }

    /**
     * Finds the still-active notification with this id and reacts to the send result. If that
     * notification is gone, or the level is below API 24, nothing happens.
     */
    private void updateNotification(int notifyId, boolean success, boolean noNetwork) {
        String logMsg = "NotifyId: " + notifyId;
        Logger2.info(LOG_TAG, "(DirectReplyService.java:207) updateNotification " + logMsg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StatusBarNotification[] activeNotifications = FcmNotificationManager.getInstance().getActiveNotifications();
            StatusBarNotification sbn = null;

            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == notifyId) {
                    sbn = statusBarNotification;
                    break;
                }
            }

            if (sbn == null) {
                return;
            }

            if (!success) {
                // On failure the same Notification object is posted again under its id, then a
                // toast says whether the network was missing.
                FcmNotificationManager.getInstance().getNotificationManager().notify(notifyId, sbn.getNotification());
                if (noNetwork) {
                    ToastUtils.showToast(this, R.string.reply_message_no_internet, 1);
                } else {
                    ToastUtils.showToast(this, R.string.reply_message_fail, 1);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later a success hands the stored reply text and the notification
                // to GlipNotificationHub, but only if the text is non-empty.
                if (!TextUtils.isEmpty(this.replyText)) {
                    String logMsg2 = "UpdateNotificationForReply notifyId: " + notifyId;
                    Logger2.info(LOG_TAG, "(DirectReplyService.java:230) updateNotification " + logMsg2);
                    GlipNotificationHub.getInstance().sendReply(this.replyText, sbn);
                }
            } else {
                String logMsg2 = "Cancel notifyId: " + notifyId;
                Logger2.info(LOG_TAG, "(DirectReplyService.java:234) updateNotification " + logMsg2);
                // On API 24 through 27, a success instead calls updateCount with 1 for this id.
                GlipNotificationHub.getInstance().updateCount(1, notifyId);
            }
        }
    }

    @Override
    public void handleIntent(@NonNull Intent intent) {
        String logMsg = "Intent: " + intent;
        Logger2.info(LOG_TAG, "(DirectReplyService.java:121) handleActionIntent " + logMsg);
        String action = intent.getAction();
        // A null or empty action is logged as invalid; any other unknown action is ignored
        // silently.
        if (TextUtils.isEmpty(action)) {
            Logger2.error(LOG_TAG, "(DirectReplyService.java:125) handleActionIntent Invalid action.");
        } else {
            switch (action) {
                case ACTION_REPLY:
                    this.handleReplyAction(intent);
                    break;
                case ACTION_MARK_AS_READ:
                    this.handleMarkAsReadAction(intent);
                    break;
                default:
                    return;
            }
        }
    }

    @Override
    @Nullable
    public Notification createNotification() {
        // The service supplies no notification of its own, so it returns null.
        return null;
    }

    @Override
    public void onCreate() {
        // The aspect check runs before super.onCreate, and initPostController runs after it, so
        // the controller is built once base initialization has finished.
        JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this);
        AppComponentAsyncInitAspect.aspectOf().checkAsyncSupport(joinPoint);
        super.onCreate();
        this.initPostController();
    }

    @Override
    public void onDestroy() {
        // Callbacks are dropped before the controller is destroyed, so sends that finish later are
        // no longer held by this list.
        this.pendingCallbacks.clear();
        if (this.postController != null) {
            this.postController.onDestroy();
        }

        super.onDestroy();
    }

    private class ReplyCallback extends ISendPostCallback {
        private int notifyId;

        ReplyCallback(int notifyId) {
            this.notifyId = notifyId;
        }

        @Override
        public void onSendComplete(boolean success, int nResponseCode) {
            // Network state is read at completion rather than at send time, and it chooses between
            // the no-internet toast and the generic failure toast.
            DirectReplyService.this.updateNotification(this.notifyId, success, !NetworkUtil.hasNetwork(DirectReplyService.this));
            DirectReplyService.this.pendingCallbacks.remove(this);
        }
    }
}
