/*
 * Looks up a document by id, then does one of three things: joins a download already in flight,
 * reports a cached copy as done, or starts a new download into the local cache. Progress, state
 * and the selected file are exposed as LiveData. loadDocument asks the preview controller for the
 * file, and its callback stores it in selectedFile and calls startDownload, so nothing else acts
 * until a file is selected. Progress and completion come in through the delegate given to the
 * progress controller, which is subscribed by download URL and unsubscribed on cancel and in
 * onCleared. The MainThread methods use setValue, so they belong on the main thread.
 */
package com.selvedex.message.files.download

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.BaseView
import com.selvedex.core.DownloadUtil
import com.selvedex.core.IDocumentPreviewModelCallback
import com.selvedex.core.IDocumentPreviewUiController
import com.selvedex.core.IDownloadProgressDelegate
import com.selvedex.core.IDownloadProgressUiController
import com.selvedex.core.IItemFile
import com.selvedex.foundation.app.localfile.LocalFileManager
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import java.io.File

class DocumentDownloadViewModel : ViewModel() {
    private val progress = MutableLiveData<Int>()
    private val state = MutableLiveData<DownloadState>()
    private val selectedFile = MutableLiveData<IItemFile>()

    private val downloadProgressDelegate = object : IDownloadProgressDelegate() {
        override fun onProgressChanged(downloaded: Long, total: Long) {
            // Multiplies before dividing so partial progress is not truncated to zero: 512 of 2048
            // bytes gives 100*512/2048 = 25.
            progress.setValue((100 * downloaded / total).toInt())
        }

        override fun onComplete(success: Boolean) {
            // Completion only ever yields SUCCESS or FAILED; IDLE is set only by cancelDownload.
            state.setValue(if (success) DownloadState.SUCCESS else DownloadState.FAILED)
        }
    }

    private val previewCallback = object : IDocumentPreviewModelCallback() {
        override fun loadFileByIdOnReady(isExisted: Boolean, file: IItemFile?) {
            // A missing or null file is only logged, and state is left unchanged.
            if (isExisted && file != null) {
                selectedFile.setValue(file)
                startDownload()
            } else {
                Logger2.error(TAG, "Error isExisted: $isExisted")
            }
        }
    }

    /**
     * The controller is handed the delegate above, which is how progress and completion reach the
     * LiveData.
     */
    private val downloadProgressUiController: IDownloadProgressUiController =
        ControllerFacade.createDownloadProgressUiController(
            downloadProgressDelegate,
            object : BaseView {}
        )

    private val previewUiController: IDocumentPreviewUiController = ControllerFacade.createDocumentPreviewUi()

    @get:MainThread
    private val isFileDownloading: Boolean
        get() {
            // With no selected file, nothing counts as downloading.
            val file = selectedFile.value ?: return false
            return DownloadUtil.isDownloading(file.acceleratedDownloadUrl)
        }

    @get:MainThread
    private val isFileDownloaded: Boolean
        get() {
            val file = selectedFile.value ?: return false
            val filePath = LocalFileManager.instance.buildCacheFileName(file)
            // The cached copy counts as complete only when its size on disk equals the file's
            // reported size, so a partial or absent file fails the check.
            return FileUtils.getFileSize(File(filePath)) == file.size
        }

    private fun unsubscribeProgress() {
        downloadProgressUiController.unsubscribe()
    }

    /**
     * Cancel the current download operation if applicable.
     */
    @MainThread
    fun cancelDownload() {
        Logger2.info(TAG, "cancelDownload")

        // Does nothing when no file is selected, and state stays as it was.
        val file = selectedFile.value ?: return
        DownloadUtil.cancelDownload(file.acceleratedDownloadUrl)

        // Detaches progress reporting after the cancel request, then reports IDLE.
        unsubscribeProgress()
        state.setValue(DownloadState.IDLE)
    }

    @MainThread
    fun getSelectedFile(): IItemFile? = selectedFile.value

    /**
     * Returns the backing MutableLiveData itself, so holders of it can also write values.
     */
    val progressData: MutableLiveData<Int> get() = progress

    val stateData: MutableLiveData<DownloadState> get() = state

    val selectedFileData: MutableLiveData<IItemFile> get() = selectedFile

    /**
     * Only unsubscribes from progress; the download itself is not cancelled here.
     */
    override fun onCleared() {
        unsubscribeProgress()
    }

    @get:MainThread
    val localFile: File?
        get() {
            // Builds the same cache path used by isFileDownloaded and startDownload; the returned
            // File may not exist yet.
            val file = selectedFile.value ?: return null
            val filePath = LocalFileManager.instance.buildCacheFileName(file)
            return File(filePath)
        }

    @MainThread
    fun loadDocument(fileId: Long, showProgress: Boolean) {
        // The result comes back through previewCallback, which selects the file and triggers
        // startDownload.
        previewUiController.loadFileById(fileId, showProgress, previewCallback)
    }

    @MainThread
    fun startDownload() {
        val file = selectedFile.value ?: return
        // The in-flight check comes first, so an existing transfer is joined rather than started
        // again.
        when {
            isFileDownloading -> {
                Logger2.info(TAG, "is downloading.")
                // Subscribing attaches to the running transfer; progress keeps its last value
                // instead of being reset.
                downloadProgressUiController.subscribe(file.acceleratedDownloadUrl)
                state.setValue(DownloadState.DOWNLOADING)
            }
            isFileDownloaded -> {
                Logger2.info(TAG, "already downloaded")
                state.setValue(DownloadState.SUCCESS)
            }
            else -> {
                val filePath = LocalFileManager.instance.buildCacheFileName(file)
                // Starts the transfer before subscribing, then resets progress to 0 so observers
                // do not show a stale percentage.
                DownloadUtil.downloadDocument(filePath, file.acceleratedDownloadUrl)
                downloadProgressUiController.subscribe(file.acceleratedDownloadUrl)

                progress.setValue(0)
                state.setValue(DownloadState.DOWNLOADING)
            }
        }
    }

    companion object {
        private const val TAG = "DocumentDownloadViewModel"
    }
}
