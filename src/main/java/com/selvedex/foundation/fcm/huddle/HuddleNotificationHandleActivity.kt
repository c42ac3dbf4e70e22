/*
 * Handles taps on huddle notification actions without showing UI: onCreate dispatches on the
 * intent action and then always finishes. The enter-group action opens the group's conversation in
 * HomeActivity. The enter-huddle action clears the notification badge and, when a join url is
 * present, either hands off to HuddleHandleDelegate on the current top activity or, with no
 * activity available, starts HomeActivity with a join-huddle deep link. The action and extra
 * constants are the ones HuddleNotifier writes into its pending intents.
 */
package com.selvedex.foundation.fcm.huddle

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.home.deeplink.MainDeepLinkHandler
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.activity.ThemeWrapBaseActivity
import com.selvedex.uikit.utils.Logger
import navigation.HomeTab

/**
 * Activity to receive team huddle notification.
 */
class HuddleNotificationHandleActivity : ThemeWrapBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Unrecognized non-empty actions match no branch and fall through to finish without any
        // log.
        if (intent != null && !TextUtils.isEmpty(intent.action)) {
            when (intent.action) {
                ACTION_ENTER_GROUP -> handleEnterGroupAction(intent)
                ACTION_ENTER_HUDDLE -> handleEnterHuddleAction(intent)
            }
        } else {
            Logger.i(TAG, "Invalid action.")
        }
        finish()
    }

    /**
     * Handle enter huddle action.
     *
     * @param intent Notification intent.
     */
    private fun handleEnterHuddleAction(intent: Intent) {
        // Missing extras default to 0 and 0L.
        val notifyId = intent.getIntExtra(EXTRA_NOTIFY_ID, 0)
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        val joinUrl = intent.getStringExtra(EXTRA_JOIN_URL)
        // Clear the badge for this notification.
        GlipNotificationHub.lazyInstance.clearBadge(notifyId)
        MessageActionLogger.logHuddleJoined("Huddle Notification")

        if (joinUrl == null) {
            Logger.i(TAG, "handleEnterHuddleAction: joinURL is null")
            return
        }

        // A null top activity means no activity is available to host the delegate's dialog, so the
        // cold path through HomeActivity is used.
        val activity = ApplicationState.getInstance().topActivity

        if (activity == null) {
            openHomeWithDeepLink(joinUrl, groupId)
        } else {
            // The delegate runs against the top activity, while this activity itself finishes at
            // the end of onCreate.
            joinHuddle(joinUrl, groupId, activity)
        }
    }

    /**
     * deep link with joinURL
     *
     * @param joinURL huddle join url
     * @param conversationId join team which id.
     */
    private fun openHomeWithDeepLink(joinURL: String, conversationId: Long) {
        val intent = Intent(baseContext, HomeActivity::class.java)
        // Deep link
        val deepLinkIntent = MainDeepLinkHandler.createJoinHuddleIntent(joinURL, conversationId)
        intent.action = deepLinkIntent.action
        // NEW_TASK is required because startActivity is called on baseContext rather than on an
        // Activity.
        intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) or Intent.FLAG_FROM_BACKGROUND)
        // The deep link travels as an extra under home_intent, and its action is copied onto the
        // outer intent.
        intent.putExtra("home_intent", deepLinkIntent)
        baseContext.startActivity(intent)
    }

    /**
     * Join huddle.
     * <pre>
     * 1. Check huddle status is still active
     * 2. If active then join huddle
     * 3. If inactive then enter group
     * </pre>
     */
    private fun joinHuddle(huddleUrl: String, conversationId: Long, activity: Activity) {
        // A new delegate is created for each join, since one instance handles only a single join.
        HuddleHandleDelegate(activity).joinHuddle(huddleUrl, conversationId)
    }

    /**
     * Handle enter group action.
     *
     * @param intent Notification intent.
     */
    private fun handleEnterGroupAction(intent: Intent) {
        val groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
        openGroupConversation(this, groupId)
    }

    companion object {
        const val TAG = "HuddleNotificationService"
        const val ACTION_ENTER_GROUP = "com.attofficeathand.android.action.ENTER_GROUP"
        const val ACTION_ENTER_HUDDLE = "com.attofficeathand.android.action.ENTER_HUDDLE"
        const val EXTRA_GROUP_ID = "group_id"
        const val EXTRA_JOIN_URL = "join_url"
        const val EXTRA_NOTIFY_ID = "notify_id"

        /**
         * Open HomeActivity with conversationActivity.
         *
         * @param conversationId join team which id.
         */
        fun openGroupConversation(context: Activity, conversationId: Long) {
            // Also used by HuddleHandleDelegate's fallback. It preselects the MESSAGE tab by name.
            val deepLinkIntent = MainDeepLinkHandler.conversationIntent(conversationId, true)
            val intent = Intent(context, HomeActivity::class.java)
            intent.action = deepLinkIntent.action
            intent.putExtra("home_intent", deepLinkIntent)
            intent.putExtra(
                "selected_navigation_item_id_name",
                HomeTab.MESSAGE.name
            )
            intent.addFlags(
                (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) or Intent.FLAG_FROM_BACKGROUND
            )
            context.startActivity(intent)
        }
    }
}
