/*
 * Binds rows of the company contact list: for each position it fetches the item from the data
 * source given to the base class and, when that item is an IContact, sets the row's avatar and
 * then hands the contact to the view holder.
 */
package com.selvedex.foundation.contacts.person;

import android.content.Context;

import com.selvedex.common.utils.AvatarColorPalette;
import com.selvedex.contacts.base.ContactUtils;
import com.selvedex.core.IContact;
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter;
import com.selvedex.foundation.contacts.common.ContactsDataSource;

import app.debug.ui.DebugNavigator;

public class CompanyListAdapter extends AbstractContactsListAdapter {
    CompanyListAdapter(Context context, ContactsDataSource dataSource) {
        super(context, dataSource);
    }

    @Override
    protected void bindItem(ContactViewHolder holder, final int position) {
        Object item = getItem(position);
        DebugNavigator.assertTrue("The position " + position + "should not be null.", item != null);
        // Items that are not IContact leave the holder untouched.
        if (item instanceof IContact) {
            bindContactItem(holder, (IContact) item, position);
        }
    }

    private void bindContactItem(ContactViewHolder holder, IContact item, final int position) {
        // The avatar style comes from the contact type, the photo URI is requested at size 192,
        // and the color is resolved from the contact's headshot color through the palette.
        holder.avatarView.setAvatarImage(ContactUtils.getAvatarType(item.getType()), item.getPhotoUriWithSize(192), item.getInitialsAvatarName(), AvatarColorPalette.getColor2(holder.avatarView.getContext(), item.getHeadshotColor()));
        holder.bindContact(item);
    }
}
