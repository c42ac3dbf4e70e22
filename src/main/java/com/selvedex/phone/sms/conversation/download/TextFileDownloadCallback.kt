/*
 * Callbacks the attachment presenter uses to report the loaded attachment, download progress and
 * completion to its view.
 */
package com.selvedex.phone.sms.conversation.download

import base.BaseView
import com.selvedex.core.IRcRecordAttachment

interface TextFileDownloadCallback : BaseView {
    fun onAttachmentLoaded(attachment: IRcRecordAttachment?)
    fun onDownloadProgress(id: Long, url: String?, percent: Double)
    fun onDownloadFinished(id: Long, url: String?, success: Boolean)
}
