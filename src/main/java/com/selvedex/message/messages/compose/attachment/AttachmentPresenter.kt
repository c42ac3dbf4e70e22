/*
 * Keeps the ordered list of attachments for a message being composed, and copies each chosen file
 * to a local upload path in the background. addAttachments turns each new Uri into an
 * AttachmentItem, appends it, reports it to the listener and starts a copy job. When the job ends,
 * the item is either marked as copied and reported as UPDATE, or dropped and reported as REMOVE.
 * copyJobs links each item whose copy is still running to its Job, so removing or clearing items
 * can cancel it.
 */
package com.selvedex.message.messages.compose.attachment

import android.content.Context
import android.net.Uri
import com.selvedex.foundation.attachment.FileCopyUiController
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.foundation.attachment.UploadFileModelUtil
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class AttachmentPresenter(
    private val context: Context,
    private val callback: AttachmentSelectionListener,
    var maxAttachments: Int
) {
    companion object {
        private const val LOG_TAG = "AttachmentPresenter"
    }

    /**
     * Copy results are handled on the main dispatcher; only the copy itself is moved to the
     * background pool in startCopy.
     */
    private val copyScope =
        CoroutineScope(Dispatchers.Main)
    private val copier = FileCopyUiController()
    /**
     * Holds the job of each item whose copy has not finished; an entry is removed when its job
     * completes, when it is cancelled, or when all copies are cancelled.
     */
    private val copyJobs = HashMap<AttachmentItem, Job>()

    // The current list of attachments.
    val attachments: ArrayList<AttachmentItem> = ArrayList()

    /**
     * Uris with a file scheme, compared ignoring case, are read straight from the file system; any
     * other scheme is queried through the ContentResolver.
     */
    private fun resolveAttachment(context: Context, uri: Uri): AttachmentItem? {
        if ("file".equals(uri.scheme, true)) {
            return buildAttachmentFromPath(uri.path)
        } else {
            return buildAttachmentFromUri(context, uri)
        }
    }

    /**
     * Builds the item from the file itself: copyPath gets the sanitized upload path, name keeps
     * the raw file name, fileType gets the extension and the MIME type is looked up from that
     * extension. A null path yields null.
     */
    private fun buildAttachmentFromPath(path: String?): AttachmentItem? {
        if (path == null) return null
        val file = File(path)
        val originUri: Uri = Uri.fromFile(file)
        val fileName = sanitizeFileName(file.name)
        val originFileName: String = file.name
        val copyPath: String = file.extension
        val mime: String = MimeTypes.getMimeType(file.extension)
        val size: Long = FileUtils.getFileSize(file)
        return AttachmentItem(
            originUri = originUri,
            copyPath = fileName,
            name = originFileName,
            fileType = copyPath,
            mimeType = mime,
            size = size
        )
    }

    /**
     * Queries display name and size, which are columns 0 and 1 of the projection, and uses only
     * the first row. Returns null when there is no cursor, when the cursor is empty, or when any
     * exception is thrown, which is logged. A missing display name becomes an empty string and so
     * gives an empty extension.
     */
    private fun buildAttachmentFromUri(context: Context, uri: Uri): AttachmentItem? {
        val projection = arrayOf(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, android.provider.MediaStore.MediaColumns.SIZE)
        try {
            val cursor = context.contentResolver.query(uri, projection, null, null, null)
                ?: return null
            cursor.use {
                if (it.moveToFirst()) {
                    val originFileName: String = it.getString(0) ?: ""
                    val fileName = sanitizeFileName(originFileName)
                    val localPath: String = FileUtils.getFileExtension(originFileName) ?: ""
                    val mime: String = MimeTypes.getMimeType(localPath)
                    val size: Long = it.getLong(1)
                    return AttachmentItem(
                        originUri = uri,
                        name = originFileName,
                        copyPath = fileName,
                        fileType = localPath,
                        mimeType = mime,
                        size = size
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.error(LOG_TAG, "(AttachmentController.kt:200) buildAttachmentModelViaUri fail to get file info", e)
        }
        return null
    }

    private fun cancelAllCopies() {
        copyJobs.values.forEach { it.cancel() }
        copyJobs.clear()
    }

    /**
     * An item with no running job is left alone.
     */
    private fun cancelCopy(item: AttachmentItem) {
        if (copyJobs.containsKey(item)) {
            copyJobs.get(item)?.cancel()
            copyJobs.remove(item)
        }
    }

    /**
     * The coroutine starts on the main dispatcher, switches to the background pool only for
     * copyFile, then comes back to update the item and notify the listener. The job is stored
     * after launch, and the body runs only after the launch is dispatched.
     */
    private fun startCopy(item: AttachmentItem) {
        val job = copyScope.launch {
            val copied = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                copier.copyFile(item.originUri, item.copyPath, context)
            }
            if (copied) {
                item.isFinishedCopy = true
                callback.onAttachmentsSelected(
                    listOf(item.originUri),
                    AttachmentOperation.UPDATE,
                    attachments.indexOf(item)
                )
            } else {
                // On failure the error dialog is requested, the file at copyPath is deleted and
                // the item is taken out of the list, with its index from before the removal
                // reported.
                callback.onSelectionCleared()
                showError(item.copyPath)
                val removedIndex = attachments.indexOf(item)
                attachments.removeAt(removedIndex)
                callback.onAttachmentsSelected(
                    listOf(item.originUri),
                    AttachmentOperation.REMOVE,
                    removedIndex
                )
            }
            // Drops the finished job so that copyJobs only tracks copies still running.
            if (copyJobs.containsKey(item)) {
                copyJobs.remove(item)
            }
        }
        copyJobs[item] = job
    }

    // Deletes the file at the given path.
    private fun showError(path: String) {
        FileUtils.deleteFile(path)
    }

    /**
     * Strips every whitespace character and double quote before building the upload path; for
     * example "my file.pdf" becomes myfile.pdf before it is passed to createUploadFilePath.
     */
    private fun sanitizeFileName(filename: String): String {
        return UploadFileModelUtil.createUploadFilePath(
            Regex("[\\s\"]").replace(
                filename,
                ""
            )
        )
    }

    /**
     * Uris already attached, matched by originUri, are dropped, and so are repeats within the
     * input, since subtract returns a set. The limit is checked once, before anything is resolved.
     * With 8 attached, a limit of 10 and 3 new uris, 11 exceeds 10, so nothing is added,
     * onPickerDismissed is called and false is returned. Uris that fail to resolve still count in
     * that check but are then skipped.
     */
    fun addAttachments(uris: List<Uri>): Boolean {
        Logger2.info(LOG_TAG, "(AttachmentController.kt:41) addAttachments Enter")
        // Only the uris that are not attached yet.
        val allAttachments = uris.subtract(attachments.map { item ->
            item.originUri
        }).toList()
        if (attachments.count() + allAttachments.count() <= maxAttachments) {
            for (uri in allAttachments) {
                val attachmentItem = resolveAttachment(context, uri)
                if (attachmentItem != null) {
                    attachments.add(attachmentItem)
                    callback.onAttachmentsSelected(allAttachments, AttachmentOperation.ADD, attachments.count())
                    startCopy(attachmentItem)
                }
            }
        } else {
            callback.onPickerDismissed()
            return false
        }
        return true
    }

    fun clearAttachments() {
        Logger2.info(LOG_TAG, "(AttachmentController.kt:87) clearAttachments Enter")
        // The uris are captured before clearing so that the single REMOVE report can still list
        // them.
        val attachmentsCopy = attachments.map { item ->
            item.originUri
        }
        attachments.clear()
        cancelAllCopies()
        callback.onAttachmentsSelected(attachmentsCopy, AttachmentOperation.REMOVE, 0)
    }

    /**
     * True for an empty list, because all holds when there is nothing to check.
     */
    fun areAllCopied(): Boolean {
        return attachments.all { it.isFinishedCopy }
    }

    /**
     * Every item with a matching originUri is removed, not just the first. A finished item has its
     * copied file deleted; an unfinished one only has its copy job cancelled.
     */
    fun removeAttachment(originUri: Uri) {
        Logger2.info(LOG_TAG, "(AttachmentController.kt:67) removeAttachment Enter")
        val iterator = attachments.iterator()

//iterate over the whole list
        for ((itemIndex, item) in iterator.withIndex()) {
            if (item.originUri == originUri) {
                iterator.remove()
                callback.onAttachmentsSelected(
                    listOf(originUri),
                    AttachmentOperation.REMOVE,
                    itemIndex
                )
                if (!item.isFinishedCopy) {
                    cancelCopy(item)
                } else {
                    showError(item.copyPath)
                }
            }
        }
    }

    /**
     * Replaces the list with saved items and reports each as UPDATE at the count after it was
     * added. For an item whose copy had not finished, any file already at copyPath is deleted
     * before a new copy starts.
     */
    fun restoreAttachments(attachmentItems: List<AttachmentItem>) {
        attachments.clear()
        attachmentItems.forEach { item ->
            attachments.add(item)
            callback.onAttachmentsSelected(
                listOf(item.originUri),
                AttachmentOperation.UPDATE,
                attachments.count()
            )
            if (!item.isFinishedCopy) {
                showError(item.copyPath)
                startCopy(item)
            }
        }
    }
}
