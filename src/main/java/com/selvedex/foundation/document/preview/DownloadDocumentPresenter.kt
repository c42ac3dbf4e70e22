/*
 * Downloads a file into its local cache path and relays progress and completion to a DownloadView.
 * All state is keyed by the file's accelerated download URL: DownloadUtil reports whether that URL
 * is in flight, and the controller subscription feeds onProgressChanged and onComplete back to the
 * view.
 */
package com.selvedex.foundation.document.preview

import com.selvedex.core.DownloadUtil
import com.selvedex.core.IDownloadProgressDelegate
import com.selvedex.core.IDownloadProgressUiController
import com.selvedex.core.IItemFile
import com.selvedex.foundation.app.localfile.LocalFileManager
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import java.io.File

class DownloadDocumentPresenter(private val view: DownloadView, private val itemFile: IItemFile) :
    IDownloadProgressDelegate() {

    private val downloadController: IDownloadProgressUiController

    /**
     * Subscribing at construction lets a view reattach to a download that is already running.
     */
    init {
        downloadController = ControllerFacade.createDownloadProgressUiController(this, view)
        if (DownloadUtil.isDownloading(itemFile.acceleratedDownloadUrl)) {
            downloadController.subscribe(itemFile.acceleratedDownloadUrl)
        }
    }

    fun getLocalFile(): File {
        val path = LocalFileManager.instance.buildCacheFileName(itemFile)
        return File(path)
    }

    fun isDownloading(): Boolean {
        return DownloadUtil.isDownloading(itemFile.acceleratedDownloadUrl)
    }

    fun isDownloaded(): Boolean {
        val path = LocalFileManager.instance.buildCacheFileName(itemFile)
        // Only an exact size match with the item counts as downloaded, so a partly written cache
        // file returns false.
        return FileUtils.getFileSize(File(path)) == itemFile.size
    }

    fun startDownload() {
        val savePath = LocalFileManager.instance.buildCacheFileName(itemFile)
        // An in-flight download is only subscribed to, so the same URL is not fetched a second
        // time.
        if (DownloadUtil.isDownloading(itemFile.acceleratedDownloadUrl)) {
            Logger2.info(TAG, "Is downloading.")
            downloadController.subscribe(itemFile.acceleratedDownloadUrl)
        } else {
            DownloadUtil.downloadDocument(savePath, itemFile.acceleratedDownloadUrl)
            downloadController.subscribe(itemFile.acceleratedDownloadUrl)
            view.updateProgress(0)
        }
    }

    fun cancelDownload() {
        downloadController.unsubscribe()
    }

    override fun onComplete(success: Boolean) {
        if (success) {
            view.showDocument()
        } else {
            view.showDownloadError()
        }
    }

    override fun onProgressChanged(downloadedBytes: Long, totalBytes: Long) {
        // Progress is a whole percentage: 512 of 2048 bytes gives 51200 / 2048 = 25.
        val progress = (downloadedBytes * 100 / totalBytes)
        view.updateProgress(progress.toInt())
    }

    companion object {
        private const val TAG = "DownloadDocumentPresenter"
    }
}
