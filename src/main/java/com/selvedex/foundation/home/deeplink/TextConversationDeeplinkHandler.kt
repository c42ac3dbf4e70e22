/*
 * Opens a text conversation screen from a deeplink intent. textConversationIntent packs the
 * conversation fields into a ConversationArguments bundle next to the handler action extra. handle
 * checks that extra and then starts TextConversationActivity, copying every extra of the incoming
 * intent into it, so the activity reads the same bundle values the factory wrote.
 */
package com.selvedex.foundation.home.deeplink

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.selvedex.phone.sms.conversation.ConversationArguments
import com.selvedex.phone.sms.conversation.TextConversationActivity

class TextConversationDeeplinkHandler(private val activity: FragmentActivity) : DeepLinkHandler {

    override fun handle(intent: Intent) {
        if (intent.getStringExtra(HANDLER_ACTION_KEY) == OPEN_TEXT_CONVERSATION_ACTION) {
            openTextConversation(intent)
        }
    }

    private fun openTextConversation(intent: Intent) {
        val textConversationIntent = Intent(activity, TextConversationActivity::class.java)
        // putExtras copies all extras, including the HandlerAction key and the
        // ConversationArguments fields; the action string is not carried over.
        textConversationIntent.putExtras(intent)
        activity.startActivity(textConversationIntent)
    }

    companion object {
        private const val HANDLER_ACTION_KEY = "HandlerAction"

        private const val OPEN_TEXT_CONVERSATION_ACTION = "OpenTextConversation"

        fun textConversationIntent(
            fromNum: String,
            toNums: List<String>,
            displayName: String?,
            conversationId: Long
        ): Intent {
            val intent = Intent()
            intent.action = "ACTION_TEXT"
            intent.putExtra(HANDLER_ACTION_KEY, OPEN_TEXT_CONVERSATION_ACTION)

            val arguments = ConversationArguments()
            arguments.fromNum = fromNum
            arguments.toNums = toNums
            arguments.displayName = displayName
            arguments.conversationId = conversationId
            // Every conversation opened this way has sync turned on and formatting turned off,
            // whatever the caller passes.
            arguments.isNeedSync = true
            arguments.isNeedFormat = false

            intent.putExtras(arguments.toBundle())
            return intent
        }
    }
}
