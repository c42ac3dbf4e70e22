/*
 * Receives the person selector view model for the list, and the already selected persons that
 * should appear as chips.
 */
package com.selvedex.foundation.contacts.person.select;

import com.selvedex.core.IPerson;
import com.selvedex.core.IPersonSelectorViewModel;

import java.util.List;

import base.BaseView;

public interface PersonSelectorView extends BaseView {
    void showPersonSelectorViewModel(IPersonSelectorViewModel personSelectorViewModel);
    void showSelectedPersons(List<IPerson> selectedContacts);
}
