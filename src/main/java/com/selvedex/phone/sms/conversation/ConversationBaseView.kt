package com.selvedex.phone.sms.conversation

import base.BaseView

/**
 * Beyond BaseView, this declares only the dialog shown when the attachments pass the size limit.
 */
interface ConversationBaseView : BaseView {
    fun showMaxAttachmentSizeDialog()
}
