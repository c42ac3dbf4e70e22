/*
 * Turns a request to delete one file into the matching confirmation dialog, runs the deletion
 * through a FileDeleteHelper, and reacts to the result. deleteFile picks the dialog by whether the
 * file is shared. The positive button checks app permissions and only then calls the helper. The
 * helper reports back through the FileDeleteListener overrides: a progress dialog opens on start
 * and closes on finish. The status then either runs onDeleted or shows a failure dialog.
 */
package com.selvedex.message.files.download

import android.app.AlertDialog
import android.content.DialogInterface
import com.attofficeathand.android.R
import com.selvedex.core.EFileDeleteStatus
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.files.list.FileDeleteListener
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.activity.AbstractBaseActivity

class FileDeleteDelegate(
    val activity: AbstractBaseActivity,
    private val onDeleted: (() -> Unit)?
) : FileDeleteListener {
    /**
     * The helper is built with this delegate as its listener, so its start, finish and status
     * calls reach the overrides below.
     */
    private val deleteHelper = FileDeleteHelper(this)

    companion object {
        // These companion functions hold no reference to the delegate, so the dialog lambdas pass
        // it in; dialog and which are unused. If checkAppPermissions returns false, the file is
        // not deleted.
        private fun confirmDelete(delegate: FileDeleteDelegate, fileId: Long, dialog: DialogInterface, which: Int) {
            if (AppUtil.checkAppPermissions(delegate.activity)) delegate.deleteHelper.deleteFile(fileId)
        }
        // Uses the same permission gate as confirmDelete, but also logs DeleteAll, and only after
        // deleteFile has been called.
        private fun deleteInAllConversations(delegate: FileDeleteDelegate, fileId: Long, dialog: DialogInterface, which: Int) {
            val activity = delegate.activity
            if (AppUtil.checkAppPermissions(activity)) {
                delegate.deleteHelper.deleteFile(fileId)
                MessageActionLogger.logFileDeleteOptions(MessageActionLogger.DeleteAction.DeleteAll)
            }
        }
        private fun cancelDelete(dialog: DialogInterface, which: Int) {
            MessageActionLogger.logFileDeleteOptions(MessageActionLogger.DeleteAction.DeleteCancel)
        }
    }

    /**
     * Used for a non-shared file; the message embeds fileName. Cancel just closes the dialog and,
     * unlike in the shared-file dialog, logs nothing.
     */
    private fun showDeleteConfirmDialog(fileId: Long, fileName: String) {
        val delegate = this
        AlertDialog.Builder(activity)
            .setTitle(activity.resources.getString(R.string.delete_attachment))
            .setMessage(activity.resources.getString(R.string.delete_attachment_this_conversation, fileName))
            .setPositiveButton(R.string.delete) { dialog, which -> confirmDelete(delegate, fileId, dialog, which) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showDeleteFailed() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.delete_failed)
            .setMessage(R.string.delete_conversation_failed_content)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showSharedFileDeleteDialog(fileId: Long) {
        val delegate = this
        AlertDialog.Builder(activity)
            .setTitle(activity.resources.getString(R.string.delete_attachment))
            .setMessage(activity.resources.getString(R.string.delete_shared_file_msg))
            .setPositiveButton(R.string.delete_in_all_conversations) { dialog, which -> deleteInAllConversations(delegate, fileId, dialog, which) }
            .setNegativeButton(R.string.cancel) { dialog, which -> cancelDelete(dialog, which) }
            .show()
    }

    private fun showGuestDeleteFailed() {
        AlertDialog.Builder(activity)
            .setTitle(R.string.attachment_cannot_be_deleted)
            .setMessage(R.string.attachment_guest_delete_fail_msg)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    fun deleteFile(fileId: Long, isShared: Boolean, fileName: String) {
        if (isShared) {
            showSharedFileDeleteDialog(fileId)
        } else {
            showDeleteConfirmDialog(fileId, fileName)
        }
    }

    /**
     * Success runs onDeleted, which may be null. The two failure codes get separate dialogs, and
     * any other status is ignored. The helper calls this after onDeleteFinished, so the progress
     * dialog is gone before a failure dialog appears.
     */
    override fun onFileDeleteStatus(fileStatus: EFileDeleteStatus) {
        when (fileStatus) {
            EFileDeleteStatus.FILE_DELETE_SUCCESS -> {
                onDeleted?.invoke()
            }
            EFileDeleteStatus.FILE_DELETE_FAIL -> {
                showDeleteFailed()
            }
            EFileDeleteStatus.FILE_DELETE_FAIL_BY_GUEST -> {
                showGuestDeleteFailed()
            }
            else -> { /* NO-OP */ }
        }
    }

    override fun onDeleteStarted() {
        activity.showProgressDialog()
    }

    override fun onDeleteFinished() {
        activity.dismissProgressDialog()
    }

    override fun isActive(): Boolean {
        return activity.isUiReady()
    }
}
