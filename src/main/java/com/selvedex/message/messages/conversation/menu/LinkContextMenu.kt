/*
 * Builds a three-item context menu for a link inside a post and runs the chosen action. showMenu
 * stores the post and link id, and the base class routes clicks in this menu's group to
 * onMenuItemClicked, where each action looks the link up again from those stored values.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.view.ContextMenu
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IPost
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils

open class LinkContextMenu(activity: Activity) : PostContextMenu(activity) {

    private var linkId = 0L

    /**
     * The ids 6, 8 and 10 must match the ones added in showMenu; any other id does nothing.
     */
    override fun onMenuItemClicked(itemId: Int) {
        when (itemId) {
            6 -> openInBrowser()
            8 -> copyLink()
            10 -> shareLink()
        }
    }

    fun showMenu(menu: ContextMenu, post: IPost, linkId: Long) {
        currentPost = post
        this.linkId = linkId

        // Clearing first leaves only these three entries, even if the menu already held items.
        menu.clear()
        menu.add(
            menuGroupId,
            6,
            0,
            activity.resources.getString(R.string.open_in_browser)
        )
        menu.add(
            menuGroupId,
            8,
            0,
            activity.resources.getString(R.string.copy_url)
        )
        menu.add(
            menuGroupId,
            10,
            0,
            activity.resources.getString(R.string.share_url)
        )
    }

    private fun shareLink() {
        // Each action fetches the link at click time, so a dismissed menu (currentPost null) or a
        // link the post no longer has makes it return quietly.
        val link = currentPost?.getLinkItemById(linkId) ?: return
        IntentUtils.shareText(activity, link.url, R.string.open_in)
    }

    private fun openInBrowser() {
        val link = currentPost?.getLinkItemById(linkId) ?: return
        // The url passes through SchemeUtil.toHttpUri before being opened.
        IntentUtils.openUrl(activity, SchemeUtil.toHttpUri(link.url))
    }

    private fun copyLink() {
        val link = currentPost?.getLinkItemById(linkId) ?: return
        IntentUtils.copyToClipboard(activity, link.url)
        ToastUtils.showToastShort(activity, R.string.text_copied)
    }
}
