/*
 * Submits adaptive card data for a post and reports failures to the user as dialogs. The submit
 * method forwards to a lazily built requester that holds this controller as its callback, so
 * network-timeout and backend failures come back here as error dialogs that share one title.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard.action

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DialogUtils
import base.BaseView

class SubmitActionController(
    private val context: Context,
    uiView: BaseView
) : SubmitActionCallback {
    private val submitter: SubmitAdaptiveCardRequester by lazy {
        SubmitAdaptiveCardRequester(this, uiView)
    }

    override fun onNetworkError() {
        DialogUtils.showDialogWithResIds(
            context,
            R.string.failed_to_submit,
            R.string.submit_data_network_error
        )
    }

    override fun onUnexpectedBackendError() {
        DialogUtils.showDialogWithResIds(
            context,
            R.string.failed_to_submit,
            R.string.submit_data_unexpected_backend_error_error
        )
    }

    fun submit(groupId: Long, postId: Long, submitData: SubmitData) {
        submitter.submitAdaptiveCardData2(groupId, postId, submitData)
    }
}
