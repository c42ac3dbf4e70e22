/*
 * Binds a ContactsField to a ContactsAutoCompleteView inflated from the contacts field layout.
 * Each holder is configured once when it is created, so that it collapses and ignores clicks. Each
 * bind then resets the view, sets the hint from the field's label and adds the field's contacts as
 * tokens.
 */
package com.selvedex.uikit.base.field;

import android.text.TextUtils;
import android.view.View;

import com.selvedex.widgets.tokenautocomplete.Contact;
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView;
import com.tokenautocomplete.TokenCompleteTextView;

import com.attofficeathand.android.R;

public class ContactsFieldRenderer extends FieldRenderer {

    @Override
    protected void bindView(View holder, AbstractField field) {
        ContactsField contactsField = (ContactsField) field;
        ContactsAutoCompleteView contactsAutoCompleteView = (ContactsAutoCompleteView) holder;
        // The reset runs before any tokens go in, because the loop below only adds tokens and
        // never removes them.
        contactsAutoCompleteView.resetView();
        String hint = contactsAutoCompleteView.getContext().getString(contactsField.getLabelResId());
        // The hint is compared first, so a rebind that shows the same label does not call setHint
        // again.
        if (!TextUtils.equals(hint, contactsAutoCompleteView.getHint())) {
            contactsAutoCompleteView.setHint(hint);
        }
        // With a null list no tokens are added, and addObjectSync adds the contacts one by one in
        // list order.
        if (contactsField.getContacts() != null) {
            for (Contact contact : contactsField.getContacts()) {
                contactsAutoCompleteView.addObjectSync(contact);
            }
        }
    }

    @Override
    protected void onViewHolderCreated(FieldViewHolder viewHolder) {
        // This runs once per holder rather than per bind: collapsing is allowed, tapping a token
        // does nothing, and the view takes no clicks or long clicks.
        ContactsAutoCompleteView contentView = (ContactsAutoCompleteView) viewHolder.contentView;
        contentView.allowCollapse(true);
        contentView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.None);
        contentView.setClickable(false);
        contentView.setLongClickable(false);
    }

    @Override
    protected int getCustomLayoutRes() {
        return R.layout.contacts_field_layout;
    }
}
