/*
 * Builds the snack-bar actions for one at-mention post and handles taps on them. buildSnackItems
 * stores the post in currentPost, collects the emoji reaction, view-in-conversation and bookmark
 * items, keeps the visible ones and converts them to ValnoVikItem entries. onMenuItemClicked gets
 * only an id and acts on that stored post, so buildSnackItems must run before a tap is handled.
 * Bookmark toggles go through the presenter, and conversation navigation goes through
 * MessageNavigator.
 */
package com.selvedex.message.messages.preview.atmention

import android.app.Activity
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem
import app.post.action.BookmarkAction
import app.post.action.EmojiReactionAction
import app.post.base.PostMenuItem

class AtMentionMenu(activity: Activity, private val presenter: AtMentionPresenter) :
        PostContextMenu(activity) {

    fun buildSnackItems(post: IPost): List<SnackItem> {
        // The click handlers receive only an item id, so they act on whichever post was built here
        // last.
        currentPost = post
        val menuItems = ArrayList<PostMenuItem>()
        val activity = activity
        menuItems.add(EmojiReactionAction(post, activity).buildMenuItem())
        val viewInConversation = activity.getString(R.string.view_in_conversation)
        // Id 23 must match the branch in onMenuItemClicked; this item is always passed as visible.
        menuItems.add(PostMenuItem(23, viewInConversation,
                true, R.string.icon_view_in_conversation))
        menuItems.add(BookmarkAction(post, activity).buildMenuItem())
        // Only items reporting isVisible are kept, in the order they were added.
        val visibleItems = ArrayList<PostMenuItem>()
        for (item in menuItems) {
            if (item.isVisible) {
                visibleItems.add(item)
            }
        }
        val snackItems = ArrayList<SnackItem>(visibleItems.size)
        for (item in visibleItems) {
            // Every entry shares menuGroupId and keeps its own id, which is what onMenuItemClicked
            // receives.
            snackItems.add(ValnoVikItem(item.id, menuGroupId, item.text, item.iconRes,
                    item.sizeRes, item.isAlert))
        }
        return snackItems
    }

    override
    fun onMenuItemClicked(id: Int) {
        when (id) {
            23 -> {
                viewInConversation()
            }
            // Any id other than 23 and 4 is ignored here.
            4 -> {
                toggleBookmark()
            }
        }
    }

    private fun toggleBookmark() {
        // If the permission check fails, the tap does nothing.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        // Stays null until buildSnackItems has run, in which case no toggle is sent.
        currentPost?.let {
            presenter.toggleBookmark(it)
        }
    }

    private fun viewInConversation() {
        val post = currentPost
        post?.let {
            val groupId = it.groupId
            MessageNavigator.openPostConversation(it.id, groupId, activity)
        }
    }
}
