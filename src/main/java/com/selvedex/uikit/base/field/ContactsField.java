/*
 * Holds a contact selection and a label string resource on top of the AbstractField title,
 * mandatory and layout settings; ContactsFieldRenderer shows the label as the view's hint and the
 * contacts as tokens.
 */
package com.selvedex.uikit.base.field;

import androidx.annotation.StringRes;

import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.List;

public class ContactsField extends AbstractField {
    private final @StringRes
    int labelResId;

    private List<Contact> contacts;

    public ContactsField(FieldId fieldId, @StringRes int titleResId, boolean isMandatory, boolean isRenderInVertical, @StringRes int labelResId) {
        super(fieldId, titleResId, isMandatory, isRenderInVertical);
        this.labelResId = labelResId;
    }

    public @StringRes
    int getLabelResId() {
        return labelResId;
    }

    /**
     * Copies each contact's id in list order, so contacts with ids 7 and 9 give {7, 9}; a null or
     * empty list gives null rather than an empty array, so callers must check for null.
     */
    public long[] getContactIds() {
        if (contacts == null || contacts.size() <= 0) {
            return null;
        }

        long[] result = new long[contacts.size()];
        for (int index = 0; index < result.length; ++index) {
            result[index] = contacts.get(index).getId();
        }

        return result;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
