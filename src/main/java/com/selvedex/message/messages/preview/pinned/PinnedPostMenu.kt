package com.selvedex.message.messages.preview.pinned

import android.app.Activity
import app.post.action.EmojiReactionAction
import app.post.action.PinAction
import app.post.base.PostMenuItem
import com.attofficeathand.android.R
import com.selvedex.core.IPost
import com.selvedex.foundation.app.AppUtil
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversation.menu.PostContextMenu
import com.selvedex.uikit.view.valnovik.item.SnackItem
import com.selvedex.uikit.view.valnovik.item.ValnoVikItem

class PinnedPostMenu(activity: Activity, private val presenter: PinnedPostPresenter) : PostContextMenu(activity) {

    /**
     * Only ids 5 and 23 do anything; 23 is the view-in-conversation item built below, and any
     * other id is ignored.
     */
    override fun onMenuItemClicked(itemId: Int) {
        when (itemId) {
            5 -> {
                unpinCurrentPost()
            }
            23 -> {
                viewInConversation()
            }
        }
    }

    fun buildSnackItems(post: IPost): MutableList<SnackItem> {
        // Later clicks act on this post, so each build replaces the target.
        currentPost = post

        val items = mutableListOf<PostMenuItem>()
        items.add(EmojiReactionAction(post, activity).buildMenuItem())
        items.add(PostMenuItem(23, activity.getString(R.string.view_in_conversation), true, R.string.icon_view_in_conversation))
        items.add(PinAction(post, activity).buildMenuItem())

        // filter no visibility
        items.filter { it.isVisible }.run {
            // The return inside run exits buildSnackItems itself; order is kept, so if the pin
            // item is hidden, the list holds the reaction item and then item 23.
            return map {
                ValnoVikItem(it.id, menuGroupId, it.text, it.iconRes, it.sizeRes, it.isAlert)
            }.toMutableList()
        }
    }

    private fun unpinCurrentPost() {
        // If the permission check fails, nothing is unpinned and no feedback is given here.
        if (!AppUtil.checkAppPermissions(activity)) {
            return
        }
        currentPost?.let {
            presenter.unpinPost(it)
        }
    }

    private fun viewInConversation() {
        // Does nothing if no post has been built into the menu yet.
        currentPost?.let {
            MessageNavigator.openPostConversation(it.id, it.groupId, activity)
        }
    }
}
