/*
 * Receives the loaded contact view model and the final list of chosen email contacts that closes
 * the picker.
 */
package com.selvedex.foundation.contacts.person.select;

import com.selvedex.core.IContactViewModel;
import com.selvedex.core.IEmailContact;

import java.util.List;

import base.BaseView;

public interface EmailContactsView extends BaseView {
    void showContacts(IContactViewModel contacts);
    void finishWithSelectedContacts(List<IEmailContact> selectedContacts);
}
