/*
 * Handles actions taken from message notifications. A reply action sends the text typed into the
 * notification as a post to the group, and a mark-as-read action dismisses the notification and
 * clears unread state. Each sent reply gets a ReplyCallback, held in pendingCallbacks until the
 * send completes. Its result then drives updateNotification, which updates, re-posts or cancels
 * the matching status-bar notification. The replyText field carries the latest reply text from
 * handleReplyAction to that later update.
 */
package com.selvedex.ui.fcm.message;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.RemoteInput;

import com.attofficeathand.android.R;
import com.selvedex.core.DataDirection;
import com.selvedex.core.IPost;
import com.selvedex.core.IPostUiController;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.ISendPostCallback;
import com.selvedex.core.RcActionType;
import com.selvedex.core.XSendPostModel;
import com.selvedex.ui.app.post.CheckAuthCodeCallbackWrapper;
import com.selvedex.ui.app.post.JoinNowControllerFactory;
import com.selvedex.ui.content.helper.PostContentHelper;
import com.selvedex.ui.fcm.FcmNotificationHelper;
import com.selvedex.ui.fcm.NotificationChannelHolder;
import com.selvedex.ui.messages.MessageShareUtils;
import com.selvedex.ui.messages.MessagesHelper;
import com.selvedex.uikit.utils.Logger;
import com.ixlevan.pal.impl.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DirectReplyService extends BaseNotificationService {

    private static final String TAG = "DirectReplyService";
    protected IPostUiController postUiController;
    protected IPostViewModelDelegate postViewModelDelegate;
    /**
     * Holds each ReplyCallback from the send until onSendComplete removes it, and onDestroy clears
     * whatever is still pending.
     */
    private List<ISendPostCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Each reply overwrites this field, so when several sends overlap the notification update uses
     * the latest text.
     */
    private String replyText;

    @Override
    public void onCreate() {
        super.onCreate();
        initPostViewModel();
    }

    private void initPostViewModel() {
        postUiController = JoinNowControllerFactory.create(postViewModelDelegate, this);

        // Every delegate callback is a no-op, so post, group and typing updates cause no reaction
        // here.
        postViewModelDelegate = new IPostViewModelDelegate() {
            @Override
            public void onGroupRCActionResult(HashMap<RcActionType, Boolean> map) {

            }

            @Override
            public void onPostsDataUpdate(DataDirection direction, int index, boolean isSameDaoInstance) {

            }

            @Override
            public void onLoadMoreDataComplete(DataDirection direction, int dataCount, boolean hasMore, long timestamp) {

            }

            @Override
            public void onGroupUpdate() {

            }

            @Override
            public void onPrehandleData(IPost post, String s1, String s2) {

            }

            @Override
            public void onMakeCallTo(String s1, String s2, String s3) {

            }

            @Override
            public void onTypingMessage(String s1, boolean b1) {

            }
        };
    }

    @Override
    public void handleActionIntent(Intent intent) {
        String logMessage = "Intent: " + intent;
        Logger.d(TAG, "(DirectReplyService.java:105) handleActionIntent " + logMessage);
        String action = intent.getAction();
        // Intents without an action are logged and dropped. Actions other than reply and
        // mark-as-read fall through the switch and are ignored.
        if (TextUtils.isEmpty(action)) {
            Logger.e(TAG, "(DirectReplyService.java:109) handleActionIntent " + "Invalid action.");
            return;
        }
        switch (action) {
            case "com.attofficeathand.android.action.REPLY":
                handleReplyAction(intent);
                break;
            case "com.attofficeathand.android.action.MARK_AS_READ":
                handleMarkAsReadAction(intent);
                break;
        }
    }

    private void handleReplyAction(Intent intent) {
        CharSequence replyText = getReplyText(intent);
        if (replyText == null) {
            Logger.e(TAG, "(DirectReplyService.java:125) handleReplyAction " + "ReplyText is null");
            return;
        }
        this.replyText = replyText.toString();
        long groupId = intent.getLongExtra("model_id", 0);
        int notifyId = intent.getIntExtra("notify_id", 0);
        // A zero group id means the "model_id" extra was absent, so nothing is sent.
        if (groupId == 0) {
            Logger.e(TAG, "(DirectReplyService.java:133) handleReplyAction " + "groupId is 0. ");
            return;
        }
        // The post carries only the reply text, two empty lists and the default content from
        // PostContentHelper.
        XSendPostModel postModel = new XSendPostModel(this.replyText, new ArrayList<>(), new ArrayList<>(), PostContentHelper.getDefaultContent());
        // Without a controller the reply is neither sent nor reported, and no callback is
        // registered.
        if (postUiController != null) {
            ReplyCallback replyCallback = new ReplyCallback(notifyId);
            pendingCallbacks.add(replyCallback);
            // The callback is wrapped by CheckAuthCodeCallbackWrapper before sending.
            // MessagesHelper is told of the reply as soon as the send starts, not when it
            // completes.
            postUiController.sendPostWithCallback(groupId, postModel, CheckAuthCodeCallbackWrapper.wrap(replyCallback, this), true);
            MessagesHelper.onReplySent(postUiController.getGroup(), MessageShareUtils.SOURCE_REPLY, null);
        }
    }

    private void handleMarkAsReadAction(Intent intent) {
        Logger.d(TAG, "(DirectReplyService.java:150) handleMarkAsReadAction " + "Enter");
        // A missing notify_id extra gives 0, which is passed on to dismissNotification.
        int notifyId = intent.getIntExtra("notify_id", 0);
        FcmNotificationHelper.getInstance().dismissNotification(notifyId);
        MessagesHelper.clearUnread();
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are dropped before the controller is destroyed, and the superclass
        // runs last.
        pendingCallbacks.clear();
        if (postUiController != null) {
            postUiController.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * needUpdate is the send result, and isNetworkError says whether the device had no network at
     * completion. Work happens only on API 24 and later, where the active notification with
     * notifyId is looked up and the method returns if it is gone. On failure, the same
     * notification is posted again and a toast reports either no internet or a general failure. On
     * success, API 28 and later add the reply text to the notification, while API 24 to 27 cancel
     * it. For example, a successful send on API 26 cancels notification notifyId.
     */
    private void updateNotification(int notifyId, boolean needUpdate, boolean isNetworkError) {
        String logMessage = "NotifyId: " + notifyId ;
        Logger.d(TAG, "(DirectReplyService.java:188) updateNotification " + logMessage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StatusBarNotification[] activeNotifications = NotificationChannelHolder.getInstance().getActiveNotifications();
            StatusBarNotification activeNotification = null;
            for (StatusBarNotification statusBarNotification : activeNotifications) {
                if (statusBarNotification.getId() == notifyId) {
                    activeNotification = statusBarNotification;
                    break;
                }
            }
            if (activeNotification == null) {
                return;
            }
            if (!needUpdate) {
                NotificationChannelHolder.getInstance().getManager().notify(notifyId, activeNotification.getNotification());
                if (isNetworkError) {
                    Toast.makeText(getApplicationContext(), R.string.reply_message_no_internet,
                            Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.reply_message_fail,
                                Toast.LENGTH_LONG).show();
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // An empty reply text skips the update and leaves the notification as it is.
                if (!TextUtils.isEmpty(replyText)) {
                    String updateMessage = "UpdateNotificationForReply notifyId: " + notifyId;
                    Logger.d(TAG, "(DirectReplyService.java:211) updateNotification " + updateMessage);
                    FcmNotificationHelper.getInstance().updateReplyNotification(replyText, activeNotification);
                }
            } else {
                String cancelMessage = "Cancel notifyId: " + notifyId;
                Logger.d(TAG, "(DirectReplyService.java:215) updateNotification " + cancelMessage);
                FcmNotificationHelper.getInstance().cancelNotification(1, notifyId);
            }
        }
    }

    /**
     * Reads the reply typed into the notification from the RemoteInput results under
     * "quick_reply". A null intent, a missing results bundle or a missing key each give null.
     */
    private CharSequence getReplyText(Intent intent) {
        CharSequence replyText = null;
        if (intent != null) {
            Bundle bundle = RemoteInput.getResultsFromIntent(intent);
            if (bundle != null) {
                replyText = bundle.getCharSequence("quick_reply");
            }
        }
        return replyText;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Notification createNotification() {
        return null;
    }

    /**
     * Ties one reply send to its notification id. On completion, the send result and the current
     * network state decide how updateNotification changes that notification, and the callback then
     * removes itself from pendingCallbacks.
     */
    private class ReplyCallback extends ISendPostCallback {
        private int notifyId;

        ReplyCallback(int notifyId) {
            this.notifyId = notifyId;
        }

        @Override
        public void onSendComplete(boolean result, int errorCode) {
            updateNotification(notifyId, result, !NetworkUtil.hasNetwork(DirectReplyService.this));
            pendingCallbacks.remove(this);
        }
    }
}
