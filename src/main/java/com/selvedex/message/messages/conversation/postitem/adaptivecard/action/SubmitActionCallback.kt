/*
 * Receives the two submit failure outcomes reported for adaptive card data.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

interface SubmitActionCallback {
    fun onNetworkError()

    fun onUnexpectedBackendError()
}
