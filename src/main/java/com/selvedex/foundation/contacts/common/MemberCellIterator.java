/*
 * Walks an IMemberViewModel's cells in section-then-row order, keeping its position in the section
 * and row fields.
 */
package com.selvedex.foundation.contacts.common;

import com.selvedex.core.IMemberViewModel;
import com.selvedex.core.IPerson;

public class MemberCellIterator {

    private IMemberViewModel viewModel;
    private int section;
    private int row;

    public MemberCellIterator(IMemberViewModel viewModel) {
        this.viewModel = viewModel;
        section = 0;
        row = 0;
    }

    public boolean hasNext() {
        // The current section must contain the current row. A section with zero rows makes this
        // return false, which ends the walk there.
        return section < viewModel.numberOfSections() && row < viewModel.numberOfRowsInSection(section);
    }

    public IPerson next() {
        IPerson person = viewModel.cellForRowAtIndex(section, row);
        row++;
        // Past the last row, the cursor moves to row 0 of the next section. For example, with
        // section sizes [2, 1], the walk visits (0,0), (0,1), (1,0).
        if (row >= viewModel.numberOfRowsInSection(section)) {
            section++;
            row = 0;
        }
        return person;
    }
}
