/*
 * Shows or hides a submit-in-progress indicator; AdaptiveCardView implements it by toggling its
 * submit loading view.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

interface SubmitLoadingListener {
    fun setSubmitLoadingVisible(visible: Boolean)
}
