/*
 * Forwards attachment requests to a download UI controller and passes the controller's results
 * back to a TextFileDownloadCallback view. The controller is built at construction from this
 * presenter, as the delegate, and the view. Each call on this class goes out through that
 * controller. Results come back through the overridden delegate methods or the query callback,
 * which only pass them to the view. Progress is turned into a percentage before it reaches the
 * view.
 */
package com.selvedex.phone.sms.conversation.download

import com.selvedex.core.IQueryAttachmentCallback
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate
import com.selvedex.core.IRcItemAttachmentsDownloadUiController
import com.selvedex.core.IRcRecordAttachment
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class AttachmentDownloadPresenter(
    private val view: TextFileDownloadCallback
) : IRcItemAttachmentsDownloadDelegate() {
    private val uiController: IRcItemAttachmentsDownloadUiController =
        ControllerFacade.createRcItemAttachmentsDownloadUi(this, view)

    private val attachmentCallback: IQueryAttachmentCallback =
        object : IQueryAttachmentCallback() {
            override fun onAttachmentQueryed(attachment: IRcRecordAttachment?) {
                view.onAttachmentLoaded(attachment)
            }
        }

    /**
     * A null id is ignored, so nothing is cancelled.
     */
    fun cancelDownload(id: String?) {
        if (id != null) {
            uiController.cancel(id)
        }
    }

    fun queryAttachment(id: Long) {
        uiController.queryAttachment(
            id,
            CallbackWrappers.wrapQueryAttachment(attachmentCallback, view)
        )
    }

    fun downloadAttachment(recordId: Long, serverUrl: String, saveToCache: Boolean) {
        uiController.downloadTextMessageAttachment(recordId, serverUrl, saveToCache)
    }

    override fun onDownloaded(recordId: Long, path: String?, saveToCache: Boolean) {
        view.onDownloadFinished(recordId, path, saveToCache)
    }

    override fun onProgress(
        recordId: Long,
        path: String?,
        progress: Long,
        total: Long,
        uiController: IRcItemAttachmentsDownloadUiController?
    ) {
        // Multiplies by 100 as a Long before dividing as a double, so 512 of 2048 gives 25.0. A
        // total of zero or less reports 0.0 instead of dividing.
        if (total > 0) {
            view.onDownloadProgress(recordId, path, (100L * progress).toDouble() / total)
        } else {
            view.onDownloadProgress(recordId, path, 0.0)
        }
    }
}
