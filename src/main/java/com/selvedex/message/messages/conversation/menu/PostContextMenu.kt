/*
 * Base for post context menus. It holds the post the menu was opened for and a per-instance group
 * id. It adds items under that group and passes clicks in the group to the subclass's
 * onMenuItemClicked. onPostChanged lets the menu close itself when its post is deleted or drops
 * out of the view model's data.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import app.post.base.PostMenuItem
import com.selvedex.core.EModelChangeType
import com.selvedex.core.IPost
import com.selvedex.core.IPostViewModel

abstract class PostContextMenu(val activity: Activity) {

    /**
     * Set by subclasses when the menu is shown, and null again after dismissMenu.
     */
    var currentPost: IPost? = null

    // Group id that tells this menu's items apart from other context menus
    val menuGroupId = hashCode()

    fun addMenuItem(item: PostMenuItem, menu: Menu) {
        // Hidden items are skipped, so they never reach the menu.
        if (item.isVisible) {
            menu.add(menuGroupId, item.id, 0, item.text)
        }
    }

    fun handleMenuItem(item: MenuItem): Boolean {
        if (item.groupId == menuGroupId) {
            onMenuItemClicked(item.itemId)
            return true
        }
        return false
    }

    abstract fun onMenuItemClicked(itemId: Int)

    /**
     * Changes to other posts, or arriving while no post is held, are ignored. MODEL_DELETE closes
     * the menu at once; any other change type closes it only if the post has left the model.
     */
    fun onPostChanged(model: IPostViewModel?, postId: Long, type: EModelChangeType) {
        val post = currentPost
        if (post != null && post.id == postId) {
            if (type == EModelChangeType.MODEL_DELETE) {
                dismissMenu()
            } else {
                dismissIfPostRemoved(model)
            }
        }
    }

    open fun dismissMenu() {
        // Clearing the post first makes later lookups against it, such as the link actions, return
        // early.
        currentPost = null
        activity.closeContextMenu()
    }

    // Closes the menu when the current post is no longer part of the model's data
    fun dismissIfPostRemoved(model: IPostViewModel?) {
        // A null model leaves the menu open, and an index below zero means the post was not found.
        if (model != null) {
            currentPost?.let {
                if (model.getPostIndexInData(it.id) < 0) {
                    dismissMenu()
                }
            }
        }
    }
}
