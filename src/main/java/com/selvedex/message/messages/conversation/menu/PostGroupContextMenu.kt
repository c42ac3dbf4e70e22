/*
 * Adds a remove-link-preview entry to the inherited link context menu. populateMenu must run
 * first: it fills the parent menu for the post, stores the group and group id, and adds the item
 * built by RemoveLinkPreviewAction. A tap on id 12 asks the presenter to dismiss the preview for
 * the current post in the stored group; other ids go to the parent handler.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.view.ContextMenu
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.message.messages.conversation.posts.PostsPresenter
import linkpreview.RemoveLinkPreviewAction

class PostGroupContextMenu(activity: Activity, private val presenter: PostsPresenter) :
    LinkContextMenu(activity) {

    private var group: IGroup? = null
    /**
     * Stays 0 until populateMenu runs; removePost passes whatever is stored here.
     */
    private var groupId = 0L

    override fun onMenuItemClicked(itemId: Int) {
        // 12 is the remove link preview item
        if (itemId == 12) {
            removePost()
        } else {
            super.onMenuItemClicked(itemId)
        }
    }

    private fun removePost() {
        currentPost?.let { presenter.dismissLinkPreview(it.id, groupId) }
    }

    fun populateMenu(menu: ContextMenu, post: IPost, group: IGroup, groupId: Long) {
        super.showMenu(menu, post, groupId)
        this.groupId = groupId
        this.group = group
        val removeAction = RemoveLinkPreviewAction(post, activity, groupId)
        addMenuItem(removeAction.withGroup(group).buildMenuItem(), menu)
    }
}
