/*
 * Shows a conversation's posts and, once its group has loaded, applies whatever share the
 * arguments carry. External content is stashed as composer attachments, internal files are sent as
 * a post with their content URIs, and an internal post share goes to the presenter as a new or
 * existing post. File and content shares first request either the contacts or the storage
 * permission, as chosen by ShareTypeResolver. They run only once that permission is granted. The
 * presenter is created lazily with this fragment as its view and is released in onDestroy.
 */
package com.selvedex.foundation.share

import android.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.IGroup
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.common.InternalFileShareModel
import com.selvedex.foundation.share.common.InternalPostShareModel
import com.selvedex.foundation.share.common.ShareTypeResolver
import com.selvedex.message.messages.conversation.posts.PostDetailArguments
import com.selvedex.message.messages.conversation.posts.PostsFragment
import com.selvedex.uikit.permission.PermissionChecker

class SharePostsFragment : PostsFragment(), SharePostsView {
    /**
     * Created on first access and bound to this fragment as its view.
     */
    private val sharePresenter: SharePostsPresenter by lazy {
        ShareFilePresenter(this)
    }

    override fun onGroupLoaded(group: IGroup) {
        super.onGroupLoaded(group)

        // Each share kind is checked on its own, so arguments carrying several models trigger each
        // of them in this order.
        getPostsParams().externalShareModel?.let {
            checkPermissionAndStashContent(it)
        }

        getPostsParams().internalFileShareModel?.let {
            checkPermissionAndAttachFiles(it.text.orEmpty(), it)
        }

        getPostsParams().internalPostShareModel?.let {
            // A non-zero post id marks the share as a forward.
            sharePost(it, it.postId != 0L)
        }
    }

    /**
     * Empty override: query changes are ignored on this screen.
     */
    override fun onQueryChanged(isQueryActivated: Boolean, query: String?) {}
    override fun onDestroy() {
        // The presenter is released before the fragment's own teardown.
        sharePresenter.onDestroy()
        super.onDestroy()
    }

    private fun stashExternalContent(model: ExternalShareModel) {
        // Only stages the URIs in the composer's attachment stash, unlike internal files, which
        // are sent straight away.
        composeHost.attachmentStash.addAttachments(model.contentUris)
    }

    private fun attachInternalFiles(text: String, model: InternalFileShareModel) {
        // Formats the text with a null second argument and sends it together with the model's
        // content URIs.
        postPresenter.sendPostWithContentFiles(postPresenter.formatPostResult(text, null), model.contentUris)
    }

    /**
     * With no URIs nothing needs reading, so the text is sent without a permission request.
     * Contact content needs the contacts permission and every other type needs storage. A denied
     * request runs nothing.
     */
    private fun checkPermissionAndAttachFiles(text: String, model: InternalFileShareModel) {
        if (model.contentUris.isEmpty()) {
            attachInternalFiles(text, model)
        } else {
            when (ShareTypeResolver.resolveInternalFileShareType(model, context)) {
                ShareTypeResolver.ShareType.CONTACT_TYPE -> {
                    PermissionChecker.with(requireActivity())
                        .withPermissions(AppPermissions.CONTACTS)
                        .onGranted {
                            attachInternalFiles(text, model)
                        }
                        .request()
                }

                else -> {
                    PermissionChecker.with(requireActivity())
                        .withPermissions(AppPermissions.STORAGE)
                        .onGranted {
                            attachInternalFiles(text, model)
                        }
                        .request()
                }
            }
        }
    }

    /**
     * Mirrors checkPermissionAndAttachFiles for external content, but stashes it instead of
     * sending.
     */
    private fun checkPermissionAndStashContent(model: ExternalShareModel) {
        if (model.contentUris.isEmpty()) {
            stashExternalContent(model)
        } else {
            when (ShareTypeResolver.resolveExternalShareType(model, context)) {
                ShareTypeResolver.ShareType.CONTACT_TYPE -> {
                    PermissionChecker.with(requireActivity())
                        .withPermissions(AppPermissions.CONTACTS)
                        .onGranted {
                            stashExternalContent(model)
                        }
                        .request()
                }

                else -> {
                    PermissionChecker.with(requireActivity())
                        .withPermissions(AppPermissions.STORAGE)
                        .onGranted {
                            stashExternalContent(model)
                        }
                        .request()
                }
            }
        }
    }

    private fun sharePost(model: InternalPostShareModel, isForward: Boolean) {
        // A positive groupId takes the existing-group path; zero or below sends a new post built
        // from the file id, post id and text.
        if (model.groupId > 0) {
            sharePresenter.shareExistingPost(model.ownerId, model.groupId, isForward)
        } else {
            sharePresenter.shareNewPost(
                model.fileId,
                model.ownerId,
                model.postId,
                model.text,
                isForward
            )
        }
    }

    override fun showCannotShareAttachmentDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.cannot_share_attachment)
            .setMessage(R.string.cannot_share_attachment_msg)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        /**
         * Creates a new instance of the fragment.
         * @param postsParams the arguments of the fragment
         * @return A new instance of SharePostsFragment
         */
        fun createFragment(postsParams: PostDetailArguments): SharePostsFragment {
            val fragment = SharePostsFragment()
            fragment.arguments = postsParams.toBundle()
            return fragment
        }
    }
}
