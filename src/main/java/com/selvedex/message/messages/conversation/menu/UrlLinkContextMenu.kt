/*
 * Shows open, copy and share actions for a single URL in a platform ContextMenu. populateMenu
 * stores the URL and clears the menu before adding three items under a group id taken from this
 * instance's hash code. handleMenuItem then claims only items in that group, runs the matching
 * action on the stored URL and returns true; for other groups it returns false so the caller can
 * pass the item on.
 */
package com.selvedex.message.messages.conversation.menu

import android.app.Activity
import android.view.ContextMenu
import android.view.MenuItem
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils
import modular.store.StoreProvider

class UrlLinkContextMenu(private val activity: Activity) {

    /**
     * lateinit: an action run before populateMenu has set it throws
     * UninitializedPropertyAccessException when it reads url.
     */
    private lateinit var url: String
    var isPostCreatedBySelf: Boolean by StoreProvider.createStore<Boolean>()
    /**
     * Per-instance group id that keeps these items apart from other menus that also use item ids 1
     * to 3.
     */
    val menuGroupId = this.hashCode()

    private fun openInBrowser() {
        IntentUtils.openUrl(activity, SchemeUtil.toHttpUri(url))
    }

    private fun copyUrl() {
        IntentUtils.copyToClipboard(activity, url)
        ToastUtils.showToastShort(activity, R.string.text_copied)
    }

    private fun openWithChooser() {
        IntentUtils.openWithChooser(activity, url, R.string.open_in)
    }



    fun populateMenu(menu: ContextMenu, url: String, isCreatedBySelf: Boolean) {
        this.url = url
        this.isPostCreatedBySelf = isCreatedBySelf

        menu.clear()
        menu.add(menuGroupId, openInBrowserId, 0, activity.resources.getString(R.string.open_in_browser))
        menu.add(menuGroupId, copyUrlId, 0, activity.resources.getString(R.string.copy_url))
        menu.add(menuGroupId, shareUrlId, 0, activity.resources.getString(R.string.share_url))


    }



    fun handleMenuItem(item: MenuItem): Boolean {
        if (item.groupId == menuGroupId) {
            when (item.itemId) {
                openInBrowserId -> openInBrowser()
                copyUrlId -> copyUrl()
                shareUrlId -> openWithChooser()
            }
            // Returns true for any item in this group, even when its id matches none of the three
            // actions.
            return true
        }
        return false
    }

    companion object {
        const val openInBrowserId = 1
        const val copyUrlId = 2
        const val shareUrlId = 3
    }
}
