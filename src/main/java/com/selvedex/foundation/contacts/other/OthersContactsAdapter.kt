/*
 * Binds rows of the Others tab from an OthersContactViewModel. Each row's avatar is built from the
 * contact's type, its photo URI requested at size 192, its initials and its headshot color, and
 * then the contact's own fields are bound. The action button is hidden on every row.
 * updateViewModel swaps in a fresh view model as the data source.
 */
package com.selvedex.foundation.contacts.other

import android.content.Context
import android.view.View
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter

/**
 * Rows of the Others tab; they have no action button.
 */
class OthersContactsAdapter(context: Context, viewModel: OthersContactViewModel) : AbstractContactsListAdapter(context, viewModel) {

    fun updateViewModel(viewModel: OthersContactViewModel) = setDataSource(viewModel)

    override fun bindItem(viewHolder: ContactViewHolder, position: Int) {
        // An item that is not an IContact leaves the holder exactly as it was last bound.
        val contact = getItem(position) as? IContact ?: return
        viewHolder.avatarView.setAvatarImage(ContactUtils.getAvatarType(contact.type), contact.getPhotoUriWithSize(192), contact.initialsAvatarName, AvatarColorPalette.getColor2(viewHolder.avatarView.context, contact.headshotColor))
        viewHolder.bindContact(contact)
        viewHolder.actionButton.visibility = View.GONE
    }
}
