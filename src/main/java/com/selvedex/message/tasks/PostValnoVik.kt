/*
 * Builds and handles the context menu of a task reply post. buildSnackItems records the post in
 * currentPost, then creates a bookmark action and a copy action and scopes each to the post's
 * group when it has one. It drops the invisible actions and maps the rest to ValnoVikItems.
 * onMenuItemClicked later acts on the recorded post by item id.
 */
package com.selvedex.message.tasks

import android.app.Activity
import android.widget.Toast
import app.post.action.BookmarkAction
import app.post.action.CopyAction
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.message.messages.conversation.postitem.PostItemUtil
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem

/**
 * The snack menu of a task reply: bookmark and copy.
 */
class PostValnoVik(activity: Activity, private val presenter: TaskRepliesPresenter) : PostContextMenu(activity) {

    /**
     * The copied text comes from PostItemUtil, using the presenter's view-model entry for the
     * post's id, so the menu action and the click copy the same text.
     */
    private fun copyableText(post: IPost): String = PostItemUtil.getPostText(post, presenter.viewModel.getModel(post.id))

    fun buildSnackItems(post: IPost): List<SnackItem> {
        currentPost = post
        val group = post.group
        val actions = listOf(BookmarkAction(post, activity), CopyAction(post, activity, copyableText(post)))
        return actions.map { (if (group != null) it.withGroup(group) else it).buildMenuItem() }
            .filter { it.isVisible }
            .map { ValnoVikItem(key = it.id, index = menuGroupId, description = it.text, labelRes = it.iconRes, iconSize = it.sizeRes, enabled = it.isAlert) }
    }

    override fun onMenuItemClicked(itemId: Int) {
        // If no post has been recorded, the click is ignored.
        val post = currentPost ?: return
        // Any other item id does nothing.
        when (itemId) {
            4 -> presenter.toggleBookmark(post)
            8 -> {
                IntentUtils.copyToClipboard(activity, copyableText(post))
                Toast.makeText(activity, R.string.text_copied, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
