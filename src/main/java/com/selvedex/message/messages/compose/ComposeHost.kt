/*
 * Describes the compose view that plugins and drag listeners act on: its editor, current post,
 * sending flag, attachment store, and methods to show, hide, fill or clear the composer.
 * ComposePlugin keeps one as composeView, and FileDragListener uses it to clear focus and hide the
 * composer during a drag.
 */
package com.selvedex.message.messages.compose

import android.content.Context
import android.util.Pair
import android.view.View
import com.selvedex.core.ESendStatus
import com.selvedex.core.IDraftRecord
import com.selvedex.core.IPerson
import com.selvedex.message.messages.compose.attachment.AttachmentManager
import com.selvedex.widgets.text.PostEditText

interface ComposeHost {

    /**
     * Mutable, so callers may swap the whole attachment manager, not only change its contents.
     */
    var attachmentStash: AttachmentManager

    val composeEditText: PostEditText

    val composePost: Pair<String, ArrayList<Long>>?

    val isEditorFocused: Boolean

    fun getContext(): Context

    val isSending: Boolean

    fun resetEditor()

    fun addRecipient(person: IPerson)

    fun setComposeVisible(visible: Boolean)

    fun setDraft(draft: IDraftRecord)

    fun hideAttachments()

    fun showAttachments()

    fun isComposeEnabled(): Boolean

    fun insertMention(person: IPerson, name: String)

    fun findViewById2(id: Int): View?

    fun findViewAtPosition(
        position: Int,
        dockPosition: ComposeDockPosition,
    ): View?

    fun addPosts(
        posts: List<IPerson>,
        status: ESendStatus,
        name: String,
    )

    fun clearComposer()
}
