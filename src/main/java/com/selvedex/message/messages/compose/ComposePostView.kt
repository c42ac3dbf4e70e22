/*
 * Extends the compose view with conversation state. It remembers the current group, enables
 * sending only for groups the user may post to, and drives a typing indicator created on first
 * use. Group-chat detection reads whether that indicator is shown, so colour changes apply only
 * while it is visible.
 */
package com.selvedex.message.messages.compose

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.attofficeathand.android.R
import com.selvedex.core.EIndividualGroupState
import com.selvedex.core.ESendStatus
import com.selvedex.core.IGroup
import com.selvedex.core.IPerson
import com.selvedex.core.PermissionType
import com.selvedex.message.messages.compose.input.TypingIndicatorInput

class ComposePostView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComposeView(context, attrs, defStyleAttr), ComposeConversationView {

    private var group: IGroup? = null
    /**
     * Created on first access and bound to this view.
     */
    private val typingIndicatorInput: TypingIndicatorInput by lazy {
        TypingIndicatorInput(this)
    }

    override fun isGroupChat() = typingIndicatorInput.isShown

    override fun setRecipientEmails(typingUsers: List<String>) {
        typingIndicatorInput.setTypingUsers(typingUsers)
    }

    override fun showPlugin(clazz: Class<out ComposePlugin>) {
        composeInputManager?.showPluginOf(clazz)
    }

    override fun getGroup(): IGroup? {
        return group
    }

    override fun clearGroup() {
        // Empties the typing users but leaves the stored group in place.
        typingIndicatorInput.setTypingUsers(mutableListOf())
    }

    override fun setGroup(group: IGroup?) {
        this.group = group

        // sending is only enabled for groups the user may post to
        updateSendState(
            group != null &&
                group.hasPermission(PermissionType.TEAM_POST) &&
                group.individualGroupState != EIndividualGroupState.UNKNOWN_PSEUDO
        )
    }

    override fun setMessageEditHint(hint: String) {
        messageEdit.hint = hint
    }

    override fun setTypingIndicatorColor(@ColorInt color: Int) {
        if (isGroupChat()) {
            typingIndicatorInput.setIndicatorColor(color)
        }
    }

    override fun setViewDividerColor(color: Int) {
        findViewById<View>(R.id.viewDivider).apply {
            this?.setBackgroundColor(color)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach to a window, passing MAX_ATTACHMENTS to the stash.
        attachmentStash.removeAttachment(MAX_ATTACHMENTS)
    }

    override fun addPosts(
        atMentionsPersons: List<IPerson>,
        sendStatus: ESendStatus,
        rawText: String
    ) {
        // Typing users are cleared before the posts go to the base class.
        clearGroup()
        super.addPosts(atMentionsPersons, sendStatus, rawText)
    }

    companion object {
        /**
         * Used in this class only by onAttachedToWindow.
         */
        const val MAX_ATTACHMENTS = 20
    }
}
