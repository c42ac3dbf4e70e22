/*
 * Presents an attachment picker: it turns picked content URIs into upload models, checks them
 * against the selector controller's limits, copies them, and hands accepted files to the
 * controller and the attachment view. Model building and copying run on the background thread
 * pool, while validation, error display and view updates resume on the main dispatcher through a
 * scope tied to one Job. The selector mode is pushed to the controller, and the presenter's own
 * field only mirrors it. Accepted files go through notifyFilesAdded, which drops IDs the
 * controller already holds before selecting them.
 */
package com.selvedex.foundation.attachment

import android.content.Context
import android.net.Uri
import com.attofficeathand.android.R
import com.selvedex.core.EFileSelectorMode
import com.selvedex.core.IFileSelectorUiController
import com.selvedex.core.IFileSelectorViewModel
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FileSelectorPresenter(private val context: Context, private val fileSelectorView: AttachmentView) {
    /**
     * Created in UNDEFINED mode, which matches the initial value of mode, so the two agree until
     * mode is first set.
     */
    private val fileSelectorUiController: IFileSelectorUiController =
        ControllerFacade.createFileSelectorUi(EFileSelectorMode.UNDEFINED)
    private val copier: FileCopyUiController = FileCopyUiController()

    private val job = Job()
    /**
     * Every coroutine launched by addFile and addFiles is a child of job, so cancel stops all work
     * still pending.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Read once at construction and nullable; notifyFilesAdded treats null as having no files
     * selected yet.
     */
    val viewModel: IFileSelectorViewModel? = fileSelectorUiController.viewModel

    fun start() {
        job.start()
    }

    fun cancel() {
        job.cancel()
    }

    var mode: EFileSelectorMode = EFileSelectorMode.UNDEFINED
        set(value) {
            field = value
            // Forwards each assignment so the controller validates with the same mode the
            // presenter reports.
            fileSelectorUiController.selectorMode = value
        }

    fun addFile(uri: Uri) = scope.launch {
        val uploadFileModel = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            UploadFileModelUtil.buildUploadFileModel(context, uri)
        }
        uploadFileModel?.let {
            // The second argument is false here and also in validateMultipleFile; any code other
            // than the four handled ones is ignored without a message.
            when (fileSelectorUiController.validateSingleFile(it, false)) {
                // the file passed validation
                0 -> doCopyFile(uri, it, context)
                223 -> showFileTypeNotSupportedMessage()
                224 -> showSingleSizeExceededMessage()
                225 -> showTotalSizeExceededMessage()
                else -> Unit
            }
        } ?: showCopyFailed()
    }

    /**
     * Returns true only for code 0; codes 223, 224 and 225 also show their message, and any other
     * code fails silently.
     */
    private fun validateFiles(uploadFiles: ArrayList<UploadFileModel>): Boolean {
        val isValid: Boolean
        val result = fileSelectorUiController.validateMultipleFile(uploadFiles, false)
        isValid = when (result) {
            // the files passed validation
            0 -> {
                true
            }
            223 -> {
                showFileTypeNotSupportedMessage()
                false
            }
            224 -> {
                showSingleSizeExceededMessage()
                false
            }
            225 -> {
                showTotalSizeExceededMessage()
                false
            }
            else -> {
                false
            }
        }
        return isValid
    }

    fun addFiles(uris: ArrayList<Uri>) = scope.launch {
        val uploadFiles: List<UploadFileModel> =
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                UploadFileModelUtil.buildUploadFileModels(uris, context)
            }
        // The whole batch is validated as one, so one bad file rejects all of them and nothing is
        // copied.
        if (validateFiles(ArrayList(uploadFiles))) {
            doCopyFiles(uris, ArrayList(uploadFiles))
        }
    }

    private suspend fun doCopyFile(uri: Uri, uploadModel: UploadFileModel, context: Context) {
        // The view is updated on the main thread before the background copy, and again after it.
        fileSelectorView.hideLoading3()
        val copyResult =
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                copier.copyFile(uri, uploadModel.getPath(), context)
            }
        fileSelectorView.showLoading3()
        if (copyResult) {
            val fileModels = arrayListOf(uploadModel)
            notifyFilesAdded(fileModels)
        } else {
            showCopyFailed()
        }
    }

    private suspend fun doCopyFiles(
        uris: ArrayList<Uri>,
        uploadModelList: ArrayList<UploadFileModel>
    ) {
        fileSelectorView.hideLoading3()
        // Pairs uris[i] with uploadModelList[i] by index, so the models must be in the same order
        // as the URIs and at least as many. A repeated URI collapses into one entry holding the
        // last path.
        val toCopy = LinkedHashMap<Uri, String>()
        for (i in uris.indices) {
            toCopy[uris[i]] = uploadModelList[i].getPath()
        }
        val copyResult =
            withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                copier.copyFiles(toCopy, context)
            }
        fileSelectorView.showLoading3()
        if (copyResult) {
            notifyFilesAdded(uploadModelList)
        } else {
            showCopyFailed()
        }
    }

    private fun showCopyFailed() {
        fileSelectorView.showError(
            R.string.cannot_add_attachment,
            context.getString(R.string.attachment_copy_process_failed)
        )
    }

    private fun showFileTypeNotSupportedMessage() {
        fileSelectorView.showError(
            R.string.cannot_add_attachment,
            context.getString(R.string.attachment_file_type_not_supported)
        )
    }

    private fun showSingleSizeExceededMessage() {
        // The controller's limit is formatted into a readable size and inserted as the message
        // argument.
        val maximumSizeNode: String =
            FileUtils.formatSizeString(fileSelectorUiController.singleFileSizeMaximum)
        fileSelectorView.showError(
            R.string.cannot_add_attachment,
            context.getString(R.string.attachment_single_size_exceed_limit, maximumSizeNode)
        )
    }

    private fun showTotalSizeExceededMessage() {
        val maximumSizeNode: String =
            FileUtils.formatSizeString(fileSelectorUiController.totalFileSizeMaximum)
        fileSelectorView.showError(
            R.string.cannot_add_attachment,
            context.getString(R.string.attachment_total_size_exceed_limit, maximumSizeNode)
        )
    }

    fun removeFile(uploadModel: UploadFileModel) {
        fileSelectorUiController.deSelectFile(uploadModel)
        fileSelectorView.addFile(uploadModel)
    }

    fun notifyFilesAdded(fileItems: ArrayList<UploadFileModel>) {
        if (fileItems.isEmpty()) {
            return
        }
        // Example: if IDs 1 and 2 are already selected and items 2 and 3 arrive, only item 3 is
        // passed to selectFiles.
        val oldIds =
            viewModel?.allSelectedFiles?.map { it.id } ?: arrayListOf()
        val newItems = ArrayList(fileItems.filterNot { oldIds.contains(it.id) })
        val filesAdded: ArrayList<UploadFileModel> = fileSelectorUiController.selectFiles(newItems)
        // The view is refreshed only with the files the controller reports as actually added.
        if (filesAdded.isNotEmpty()) {
            fileSelectorView.updateFiles(filesAdded)
        }
    }

    fun swapFiles(fromIndex: Int, toIndex: Int) {
        // The view is told about the move only when the controller reports that the swap
        // succeeded.
        if (fileSelectorUiController.swapFilePosition(fromIndex, toIndex)) {
            fileSelectorView.showCounts(fromIndex, toIndex)
        }
    }

    companion object {
        private const val TAG = "FileSelectorPresenter"
    }
}
