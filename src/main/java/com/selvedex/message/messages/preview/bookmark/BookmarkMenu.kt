/*
 * Builds the snack menu for a bookmarked post and handles its clicks. buildSnackItems must run
 * first, because it stores the post in currentPost. The click handlers later read currentPost,
 * either to open the post's conversation or to ask the presenter to remove the bookmark.
 */
package com.selvedex.message.messages.preview.bookmark

import android.app.Activity
import app.post.action.BookmarkAction
import app.post.action.EmojiReactionAction
import app.post.base.PostMenuItem
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem

class BookmarkMenu(activity: Activity, private val presenter: BookmarkPresenter) : PostContextMenu(activity) {

    fun buildSnackItems(post: IPost): List<SnackItem> {
        // Remembered so that a later click acts on this post; both handlers do nothing while it is
        // still null.
        currentPost = post
        val menus: MutableList<PostMenuItem> = ArrayList()
        menus.add(EmojiReactionAction(post, activity).buildMenuItem())
        menus.add(PostMenuItem(23, activity.getString(R.string.view_in_conversation), true, R.string.icon_view_in_conversation))
        menus.add(BookmarkAction(post, activity).buildMenuItem())

        // Items whose isVisible is false are dropped, so the result can hold fewer than three
        // entries.
        val visibleMenus: MutableList<PostMenuItem> = ArrayList()
        for (menu in menus) {
            if (menu.isVisible) {
                visibleMenus.add(menu)
            }
        }
        // Each item is tagged with menuGroupId and keeps its own id, so 23 from the conversation
        // item above is the value onMenuItemClicked switches on.
        return visibleMenus.map { ValnoVikItem(it.id, menuGroupId, it.text, it.iconRes, it.sizeRes, it.isAlert) }
    }

    // 4 removes the bookmark, 23 opens the post in its conversation
    override fun onMenuItemClicked(groupId: Int) {
        when (groupId) {
            4 -> unbookmarkPost()
            23 -> viewInConversation()
        }
    }

    private fun viewInConversation() {
        val post = currentPost
        if (post != null) {
            MessageNavigator.openPostConversation(post.id, post.groupId, activity)
        }
    }

    private fun unbookmarkPost() {
        // When AppUtil.checkAppPermissions returns false, no unbookmark request is sent.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        val post = currentPost
        if (post != null) {
            presenter.unbookmarkPost(post)
        }
    }
}
