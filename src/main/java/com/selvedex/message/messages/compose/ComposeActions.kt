/*
 * Declares the draft, send, cancel and loading callbacks a compose screen answers, and lets
 * optional hooks default to empty bodies.
 */
package com.selvedex.message.messages.compose

interface ComposeActions {

    fun getDraftText(): String?

    fun onCancelAction()

    fun setSendingState(isSending: Boolean)

    fun onDismiss() {}

    fun onSendAction()

    fun onSendStarted() {}

    fun setLoading(showLoading: Boolean) {}

    fun applyDraft(attachmentState: ComposeAttachmentState): Boolean

    fun onPostSent() {}

    fun hideKeyboard() {}
}
