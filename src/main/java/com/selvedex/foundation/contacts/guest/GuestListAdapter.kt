/*
 * Binds each guest row: avatar, contact fields and a reinvite action button. The button appears
 * only when the contact's canReinvite is true and the profile allows employees to invite people;
 * otherwise the row has no action.
 */
package com.selvedex.foundation.contacts.guest

import android.content.Context
import android.view.View
import app.debug.ui.DebugNavigator
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter
import com.selvedex.foundation.contacts.common.ContactsDataSource

class GuestListAdapter(context: Context, guestListViewModel: ContactsDataSource) : AbstractContactsListAdapter(context, guestListViewModel) {

    override fun bindItem(viewHolder: ContactViewHolder, position: Int) {
        val contact = getItem(position)
        // Null and non-IContact items leave the row unbound, but the debug assertion reports only
        // the null case.
        if (contact !is IContact) {
            DebugNavigator.assertTrue("The position " + position + "should not be null.", null != contact)
            return
        }

        val allowInvite = contact.canReinvite && MyProfileInformation.isAllowEmployeesToInvitePeople()

        viewHolder.avatarView.setAvatarImage(ContactUtils.getAvatarType(contact.type), contact.getPhotoUriWithSize(192), contact.initialsAvatarName, AvatarColorPalette.getColor2(viewHolder.avatarView.context, contact.headshotColor))
        viewHolder.bindContact(contact)

        if (allowInvite) {
            attachClickListener(viewHolder.actionButton)
            // The tag carries the row position on the clickable button, since recycled buttons
            // move between rows.
            viewHolder.actionButton.tag = position
            viewHolder.actionButton.visibility = View.VISIBLE
        } else {
            // Hiding the button explicitly is needed because a recycled row may still show it from
            // an invitable contact.
            viewHolder.actionButton.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "GuestListAdapter"
    }

}
