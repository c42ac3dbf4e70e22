/*
 * Sends share requests from a share screen to a post controller created at construction for the
 * same view. A failed share of an existing post is reported back to that view as a dialog.
 * onDestroy releases the controller and drops the view, so the callback cannot reach the view
 * after that.
 */
package com.selvedex.foundation.share

import com.selvedex.core.IPostUiController
import com.selvedex.core.ISharedStatusCallback
import com.selvedex.foundation.app.platform.ControllerFacade

class ShareFilePresenter(shareFileView: SharePostsView?) : SharePostsPresenter {
    var shareFileView: SharePostsView? = shareFileView
        private set
    private val postController: IPostUiController = ControllerFacade.createPostUi(null, shareFileView)

    override fun shareNewPost(groupId: Long, postId: Long, fileId: Long, text: String, containFile: Boolean) {
        // The argument order differs from this method's signature: forwardPost takes containFile
        // before text.
        this.postController.forwardPost(groupId, postId, fileId, containFile, text)
    }

    override fun shareExistingPost(groupId: Long, postId: Long, containFile: Boolean) {
        this.postController.shareFileToGroup(
            groupId,
            groupId,
            postId,
            containFile,
            object : ISharedStatusCallback() {
                override fun onSharedStatus(shared: Boolean) {
                    // Only a false result is handled, and the safe call skips the dialog once
                    // onDestroy has cleared the view.
                    if (!shared) {
                        this@ShareFilePresenter.shareFileView?.showCannotShareAttachmentDialog()
                    }
                }
            },
        )
    }

    override fun onDestroy() {
        this.postController.onDestroy()
        // The controller is torn down before the view reference is dropped.
        this.shareFileView = null
    }
}
