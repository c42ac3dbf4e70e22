/*
 * Describes a binder that exposes a post action handler and attaches a submit-loading view with an
 * optional handler.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import com.selvedex.message.messages.conversation.postitem.adaptivecard.SubmitLoadingListener

interface AdaptiveCardActionBinder {
    val handler: AdaptiveCardPostActionHandler

    fun attach(adaptiveCardView: SubmitLoadingListener, actionHandler: AdaptiveCardPostActionHandler?)
}
