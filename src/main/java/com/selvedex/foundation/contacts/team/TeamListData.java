/*
 * Adapts a group view model to the ContactsDataSource that the contact list adapter reads. Every
 * count, section list and item lookup is forwarded unchanged to the wrapped model, so this class
 * keeps no copy and each call reads the model as it is at that moment.
 */
package com.selvedex.foundation.contacts.team;

import androidx.annotation.NonNull;

import com.selvedex.core.IGroupViewModel;
import com.selvedex.foundation.contacts.common.ContactsDataSource;

import java.util.List;

public class TeamListData implements ContactsDataSource {

    private final IGroupViewModel viewModel;

    public TeamListData(@NonNull IGroupViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public int getRowCountInSection(int section) {
        return viewModel.numberOfRowsInSection(section);
    }

    @Override
    public int getSectionCount() {
        return viewModel.numberOfSections();
    }

    @Override
    public Object getItemAt(int section, int row) {
        return viewModel.cellForRowAtIndex(section, row);
    }

    @Override
    public int getCount() {
        return viewModel.getCount();
    }

    @Override
    public List<String> getSections() {
        return viewModel.sections();
    }
}
