/*
 * Wraps one file deletion request to the post UI controller and brackets it with start and finish
 * calls on the listener.
 */
package com.selvedex.message.files.download

import com.selvedex.core.EFileDeleteStatus
import com.selvedex.core.IDeleteFileCallback
import com.selvedex.core.IPostUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.message.files.list.FileDeleteListener

class FileDeleteHelper(private val view: FileDeleteListener) {
    private val postUiController: IPostUiController = ControllerFacade.createPostUi(null, view)

    fun deleteFile(fileId: Long) {
        view.onDeleteStarted()
        postUiController.deleteFile(fileId, object : IDeleteFileCallback {
            override fun onDeleteFile(status: EFileDeleteStatus) {
                // Finish comes before the status, so the listener clears its progress UI before it
                // reacts to the result.
                view.onDeleteFinished()
                view.onFileDeleteStatus(status)
            }
        })
    }
}
