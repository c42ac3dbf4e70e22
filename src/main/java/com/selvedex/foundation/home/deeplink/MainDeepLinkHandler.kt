/*
 * Dispatches general deep-link intents by their "HandlerAction" extra to one of five flows: open a
 * conversation, join a huddle, create a team, invite, or start a new message. The companion
 * builders make the matching intents, all with action "ACTION_GLIP". The create-team and invite
 * builders change the caller's intent in place, and the handler later starts that same intent.
 * Opening a conversation is asynchronous: the group is loaded through ControllerFacade, and the
 * callback then opens it or shows an error dialog. Missing or unknown actions are ignored.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.attofficeathand.android.R
import com.selvedex.core.IGroup
import com.selvedex.core.IMessageCommonUiControllerCallback
import com.selvedex.foundation.fcm.huddle.HuddleHandleDelegate
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.CallbackWrappers
import base.BaseView

class MainDeepLinkHandler(
    val activity: FragmentActivity
) : DeepLinkHandler {
    /**
     * Holds the most recent load callback; each open-conversation request replaces it.
     */
    private var callback: IMessageCommonUiControllerCallback? = null

    override fun handle(intent: Intent) {
        when (intent.getStringExtra(handlerActionKey)) {
            openConversationAction -> {
                handleOpenConversation(intent)
            }
            joinHuddleAction -> {
                handleJoinHuddle(intent)
            }
            createTeamAction -> {
                launchCreateTeam(intent)
            }
            inviteAction -> {
                launchInvite(intent)
            }
            newMessageAction -> {
                handleNewMessageEmails(intent)
            }
        }
    }

    private fun launchCreateTeam(intent: Intent) {
        activity.startActivity(intent)
    }

    private fun launchInvite(intent: Intent) {
        activity.startActivity(intent)
    }

    private fun handleJoinHuddle(intent: Intent) {
        // A missing join URL ends the call silently, while a missing group id defaults to 0.
        val joinUrl = intent.getStringExtra("join_url") ?: return
        val groupId = intent.getLongExtra("group_id", 0)
        HuddleHandleDelegate(activity).joinHuddle(joinUrl, groupId)
    }

    private fun handleNewMessageEmails(intent: Intent) {
        // The email list may be null if the extra is absent, and it is passed on unchanged.
        val emails = intent.getStringArrayListExtra(newGlipMessageEmailsKey)
        MessageNavigator.openNewMessageWithEmails(activity, emails)
    }

    /**
     * Does nothing unless the activity is a BaseView. A missing group id defaults to 0, and the
     * notification flag defaults to false.
     */
    private fun handleOpenConversation(intent: Intent) {
        val conversationId = intent.getLongExtra("group_id", 0)
        val isFromNotification = intent.getBooleanExtra(isFromNotificationKey, false)
        (activity as? BaseView)?.let { baseView ->
            callback = getCallback(isFromNotification)
            ControllerFacade.createMessageCommonUi(null, baseView).loadGroup(
                conversationId,
                CallbackWrappers.wrapMessageCommonUiController(callback, baseView)
            )
        }
    }

    /**
     * On success, opens the conversation only when both the group and its id are non-null;
     * otherwise nothing happens. On failure it shows the invalid-conversation dialog on the
     * activity.
     */
    private fun getCallback(isFromNotification: Boolean): IMessageCommonUiControllerCallback {
        return object : IMessageCommonUiControllerCallback() {
            override fun onLoadGroupUpdate(isSuccess: Boolean, group: IGroup?) {
                if (isSuccess) {
                    group?.id?.let {
                        openConversation(it, isFromNotification)
                    }
                } else {
                    DialogUtils.showDialogWithResIds(
                        activity,
                        R.string.invalid_conversation_title,
                        R.string.invalid_conversation_message
                    )
                }
            }
        }
    }

    /**
     * The notification flag sets both the source label ("Thread" or "Deep Link") and the task
     * flag. Assigning flags replaces any flags the created intent already has rather than adding
     * to them.
     */
    private fun openConversation(conversationId: Long, isFromNotification: Boolean) {
        val source = if (isFromNotification) "Thread" else "Deep Link"
        val intent =
            MessageNavigator.createConversationIntent(conversationId, activity, source, false, false, false)
        if (isFromNotification) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivity(intent)
    }

    companion object {
        private const val handlerActionKey = "HandlerAction"
        private const val createTeamAction = "CreateTeam"
        private const val inviteAction = "Invite"
        private const val newMessageAction = "NewMessage"
        private const val openConversationAction = "OpenConversation"
        private const val joinHuddleAction = "JoinHuddle"
        private const val newGlipMessageEmailsKey = "NewGlipMessageEmails"
        private const val isFromNotificationKey = "IsFromNotification"

        @JvmStatic
        fun conversationIntent(conversationId: Long, isFromNotification: Boolean): Intent {
            return Intent().apply {
                action = "ACTION_GLIP"
                putExtra("group_id", conversationId)
                putExtra(isFromNotificationKey, isFromNotification)
                putExtra(handlerActionKey, openConversationAction)
            }
        }

        /**
         * Changes and returns the given intent itself rather than a copy.
         */
        @JvmStatic
        fun createTeamIntent(intent: Intent): Intent {
            return intent.apply {
                action = "ACTION_GLIP"
                putExtra(handlerActionKey, createTeamAction)
            }
        }

        fun createJoinHuddleIntent(url: String, conversationId: Long): Intent {
            return Intent().apply {
                action = "ACTION_GLIP"
                putExtra("join_url", url)
                putExtra("group_id", conversationId)
                putExtra(handlerActionKey, joinHuddleAction)
            }
        }

        /**
         * Changes and returns the given intent itself rather than a copy.
         */
        @JvmStatic
        fun inviteIntent(intent: Intent): Intent {
            return intent.apply {
                action = "ACTION_GLIP"
                putExtra(handlerActionKey, inviteAction)
            }
        }

        @JvmStatic
        fun newMessageIntent(emails: ArrayList<String>): Intent {
            return Intent().apply {
                action = "ACTION_GLIP"
                putStringArrayListExtra(newGlipMessageEmailsKey, emails)
                putExtra(handlerActionKey, newMessageAction)
            }
        }
    }
}
