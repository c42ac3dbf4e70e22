/*
 * Fills the compose editor with an invitation text when shown. It focuses the editor, replaces any
 * existing text, puts the cursor at the end and makes the compose area visible, whatever flag is
 * passed. It then notifies the optional listener, and activation is refused by returning false.
 */
package com.selvedex.message.messages.compose.input

import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposePlugin

class ContactsInput(composeView: ComposeHost, private val listener: ContactsInputListener?) :
    ComposePlugin(composeView) {
    override fun setVisible(visible: Boolean): Boolean {
        val invitation = ContactUtil.getInviteTextViaText(composeView.getContext())
        with(composeView.composeEditText) {
            requestFocus()
            setText(invitation)
            // Placing the selection at the text length leaves the cursor after the invitation, so
            // typing continues from there.
            setSelection(text.length)
        }
        composeView.setComposeVisible(true)
        listener?.onContactsInserted()
        return true
    }

    override fun setActive(active: Boolean): Boolean {
        return false
    }

    /**
     * A listener to notify invitation inserted.
     */
    interface ContactsInputListener {
        /**
         * The invitation text has been inserted into the editor.
         */
        fun onContactsInserted()
    }
}
