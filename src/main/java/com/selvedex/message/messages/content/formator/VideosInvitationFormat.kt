/*
 * Turns a video meeting invitation into one spannable content item. Its text is the
 * join_this_meeting string with an HTML anchor for the meeting URL inserted, passed through the
 * inherited pre-text and span helpers.
 */
package com.selvedex.message.messages.content.formator

import android.content.Context
import android.text.SpannableStringBuilder
import com.attofficeathand.android.R
import com.selvedex.core.IItemRcVideosInvitation
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.content.model.SpannableContentItem

class VideosInvitationFormat : CellContentFormatter() {

    override fun formatContent(invitationItem: Any, highLightString: String?, context: Context): ItemContentModel {
        // Stays empty if the item is not an IItemRcVideosInvitation or has no meetingUrl, so no
        // link is inserted. With a URL u, it becomes an anchor whose href and text are both u,
        // followed by a space.
        var text = ""
        (invitationItem as? IItemRcVideosInvitation)?.meetingUrl?.let {
            text = String.format("<a href=\"%s\">%s</a> ", it, it)
        }
        val meetingLink = context.getString(R.string.join_this_meeting, text)
        val title = SpannableStringBuilder().apply {
            formatPreText(meetingLink, highLightString, context).let {
                appendSpannable(this, it)
            }
            applyAllSpans(this, context)
        }
        val itemContentModel = ItemContentModel()
        // The incoming item is attached as is, whatever its type.
        itemContentModel.addItem(SpannableContentItem(title, invitationItem))
        return itemContentModel
    }
}
