/*
 * Contract for presenters that load persons for a query with optional ids, and that take contact
 * selections by email or chip.
 */
package com.selvedex.foundation.contacts.person.select;

import com.selvedex.widgets.tokenautocomplete.Contact;

import java.util.ArrayList;
import java.util.List;

public interface SelectorPresenter {
    void selectContactsByEmail(ArrayList<String> emails);
    void setSelectedContacts(List<Contact> contacts);
    void loadPersons(String query, long[] glipIds, boolean skipCurrentUser);
}
