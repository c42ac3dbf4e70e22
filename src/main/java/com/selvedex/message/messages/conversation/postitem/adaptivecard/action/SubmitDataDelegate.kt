/*
 * Turns the status reported for a submit into a call on the requester's SubmitActionCallback.
 * Backend errors and network timeouts each map to their own handler, while any other status,
 * including null, is ignored.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import com.selvedex.core.ESubmitAdaptiveCardDataStatus
import com.selvedex.core.ISubmitAdaptiveCardDataDelegate

class SubmitDataDelegate(private val requester: SubmitAdaptiveCardRequester) : ISubmitAdaptiveCardDataDelegate() {
    override fun onSubmitAdaptiveCardData(
        groupId: Long,
        postId: Long,
        itemId: Long,
        status: ESubmitAdaptiveCardDataStatus?
    ) {
        when (status) {
            ESubmitAdaptiveCardDataStatus.SUBMIT_DATA_FAIL_DUE_TO_UNEXPECTED_BACKEND_ERROR ->
                requester.submitActionCallBack.onUnexpectedBackendError()
            ESubmitAdaptiveCardDataStatus.SUBMIT_DATA_FAIL_DUE_TO_NETWORK_TIMEOUT -> requester.submitActionCallBack.onNetworkError()
            else -> {
            }
        }
    }
}
