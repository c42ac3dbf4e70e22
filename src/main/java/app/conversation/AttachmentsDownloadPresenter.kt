/*
 * Starts text-message attachment downloads through a UI controller that the facade builds from
 * this delegate and the view. Completion and progress callbacks are accepted but ignored.
 */
package app.conversation

import base.BaseView
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate
import com.selvedex.core.IRcItemAttachmentsDownloadUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class AttachmentsDownloadPresenter(private val view: BaseView) : IRcItemAttachmentsDownloadDelegate() {

    /**
     * This presenter is passed in as the delegate, so the controller exists before any download
     * call.
     */
    private val controller: IRcItemAttachmentsDownloadUiController =
        ControllerFacade.createRcItemAttachmentsDownloadUiController(this, view)

    override fun onDownloaded(
        itemId: Long,
        attachmentId: String?,
        isSuccess: Boolean
    ) = Unit

    override fun onProgress(
        itemId: Long,
        attachmentId: String?,
        transferredBytes: Long,
        totalBytes: Long,
        controller: IRcItemAttachmentsDownloadUiController?
    ) = Unit

    fun downloadAttachment(itemId: Long, url: String, openWithActionView: Boolean) =
        controller.downloadTextMessageAttachment(itemId, url, openWithActionView)
}
