/*
 * Extends the compose host with group-chat state, plugin display, color setters, recipient emails
 * and the message hint text for a conversation screen.
 */
package com.selvedex.message.messages.compose

import androidx.annotation.ColorInt
import com.selvedex.core.IGroup

interface ComposeConversationView : ComposeHost {

    fun getGroup(): IGroup?

    fun setGroup(group: IGroup?)

    fun isGroupChat(): Boolean

    fun clearGroup()

    fun showPlugin(pluginClass: Class<out ComposePlugin>)

    fun setTypingIndicatorColor(@ColorInt color: Int)

    fun setViewDividerColor(color: Int)

    fun setRecipientEmails(emails: List<String>)

    fun setMessageEditHint(hint: String)
}
