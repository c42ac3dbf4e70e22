/*
 * Downloads a fax's attachment through the attachments download UI controller and reports
 * progress, the finished file or an error to FaxDownloadView. The anonymous delegate receives
 * every controller event but forwards only those whose item id matches the fax last accepted by
 * download.
 */
package com.selvedex.phone.fax.preview

import com.selvedex.core.IFax
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate
import com.selvedex.core.IRcItemAttachmentsDownloadUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.BaseApplication
import com.ixlevan.pal.impl.utils.NetworkUtil

class FaxDownloadController(private val faxDownloadView: FaxDownloadView) {
    /**
     * Holds the fax of the latest accepted download and stays unset until a download first passes
     * the network check.
     */
    private lateinit var currentFax: IFax

    private val downloadDelegate = object : IRcItemAttachmentsDownloadDelegate() {
        override fun onProgress(
            itemId: Long,
            localUri: String,
            downloaded: Long,
            total: Long,
            uiController: IRcItemAttachmentsDownloadUiController
        ) {
            // Drops events that arrive before any download or that belong to another item.
            if (::currentFax.isInitialized && currentFax.id == itemId) {
                faxDownloadView.showDownloadProgress(downloaded, total)
            }
        }

        override fun onDownloaded(itemId: Long, localUri: String, success: Boolean) {
            // Uses the same filter as onProgress, then success chooses between showing the local
            // file and showing the error.
            if (::currentFax.isInitialized && currentFax.id == itemId) {
                if (success) {
                    faxDownloadView.showDownloadedFile(localUri)
                } else {
                    faxDownloadView.showDownloadError()
                }
            }
        }
    }

    private val downloadUiController =
        ControllerFacade.createRcItemAttachmentsDownloadUiController(downloadDelegate, faxDownloadView)

    fun download(fax: IFax) {
        val context = BaseApplication.getInstance()
        // Without a network the error is shown at once and currentFax keeps its earlier value, so
        // events for a previous download still pass the filter.
        if (!NetworkUtil.hasNetwork(context)) {
            faxDownloadView.showDownloadError()
            return
        }
        downloadUiController.downloadRcItemAttachment(fax.id, fax.remoteUri(), true)
        currentFax = fax
    }
}
