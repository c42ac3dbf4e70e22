/*
 * Renders a conference invitation as a single TitledTextItem. It is a Join button with the primary
 * rectangle background and white text, and it carries the invitation object and the fixed action
 * string rc_conference:.
 */
package com.selvedex.message.messages.content.formator

import android.content.Context
import android.graphics.Color
import com.attofficeathand.android.R
import com.selvedex.core.IMessageRcConferenceInvitation
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.message.messages.content.model.TitledTextItem

class ConferenceInvitationFormat : CellContentFormatter() {
    override fun formatContent(obj: Any, highLightKey: String, context: Context): ItemContentModel {
        val contentModel = ItemContentModel()
        // Callers must pass an IMessageRcConferenceInvitation; any other object makes this cast
        // throw ClassCastException.
        val conferenceInvitation = obj as IMessageRcConferenceInvitation
        contentModel.addItem(
            TitledTextItem(
                context.getString(R.string.join),
                "rc_conference:",
                R.drawable.btn_rect_primary,
                Color.WHITE,
                conferenceInvitation
            )
        )
        return contentModel
    }
}
