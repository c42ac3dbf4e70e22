package com.selvedex.message.messages.compose

import android.util.Pair
import com.selvedex.message.messages.compose.attachment.AttachmentItem

/**
 * Snapshot of the state for drafting attachments.
 */
class ComposeAttachmentState {
    /**
     * Starts as empty text with an empty list, not null, while attachments stay null until set.
     */
    var post: Pair<String, ArrayList<Long>>? = Pair("", ArrayList<Long>())
    var attachments: List<AttachmentItem>? = null
}
