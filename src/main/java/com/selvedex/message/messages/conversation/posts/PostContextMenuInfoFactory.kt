/*
 * Turns the view a context menu was opened on into a ContextMenu.ContextMenuInfo by checking its
 * tag in a fixed order: an http link, then a tel number, then a LinkPreviewCardView holding a Long
 * id, and otherwise the plain recycler info. The data classes below carry what the menu handler
 * needs in each case.
 */
package com.selvedex.message.messages.conversation.posts

import android.view.ContextMenu
import android.view.View
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.message.messages.content.linkpreview.LinkPreviewCardView
import com.selvedex.widgets.recyclerview.ContextRecyclerView

/**
 * Factory class for buildContextMenuInfo
 */
class PostContextMenuInfoFactory : ContextRecyclerView.ContextMenuInfoProvider {
    override fun buildContextMenuInfo(
        recyclerView: View,
        contextMenuItem: View?,
        position: Int,
        id: Long
    ): ContextMenu.ContextMenuInfo {
        // A string tag that is used is cleared, so a later menu on the same view falls through to
        // the other cases. A string that is neither http nor tel keeps its tag and reaches the
        // fallback.
        if (contextMenuItem != null && contextMenuItem.tag is String) {
            val url = contextMenuItem.tag as String
            if (SchemeUtil.isHttp(url)) {
                contextMenuItem.tag = null
                return UrlLinkContextMenuInfo(url, position)
            }
        }
        if (contextMenuItem != null && contextMenuItem.tag is String) {
            val phoneNumber = contextMenuItem.tag as String
            if (SchemeUtil.isTel(phoneNumber)) {
                contextMenuItem.tag = null
                return PhoneNumberContextMenuInfo(phoneNumber)
            }
        }
        if (contextMenuItem != null && contextMenuItem is LinkPreviewCardView && contextMenuItem.tag is Long) {
            val tag = contextMenuItem.tag as Long
            return LinkPreviewContextMenuInfo(position, id, tag)
        }
        return ContextRecyclerView.RecyclerContextMenuInfo(recyclerView, position, id)
    }

    data class UrlLinkContextMenuInfo(val url: String, val position: Int) : ContextMenu.ContextMenuInfo

    data class PhoneNumberContextMenuInfo(val phoneNumber: String) : ContextMenu.ContextMenuInfo

    data class LinkPreviewContextMenuInfo(val position: Int, val id: Long, val itemLinkId: Long) :
        ContextMenu.ContextMenuInfo
}
