/*
 * Flattens the view model's sectioned local search results into one position-indexed list for a
 * list adapter, capping how many rows each section shows unless the limit is switched off.
 * getCount adds up the capped section sizes, while sectionTypeForPosition and rowInSection walk
 * the sections in order to turn a flat position into a section type and a row inside it. getItem
 * combines the two and calls the view model accessor for that section type. The limitDisabled flag
 * is read by every one of these mappings, so changing it shifts counts and positions together.
 */
package com.selvedex.foundation.contacts.search.local;

import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchViewModel;
import com.selvedex.uikit.base.fragment.list.ListDataSource;

public class ContactSearchSource implements ListDataSource {
    private final ILocalSearchViewModel viewModel;
    private final int sectionRowLimit;
    private final int RECENTS_ROW_LIMIT = 20;
    private boolean limitDisabled = false;

    public ContactSearchSource(int sectionRowLimit, ILocalSearchViewModel viewModel) {
        this.sectionRowLimit = sectionRowLimit;
        this.viewModel = viewModel;
    }

    private int sectionCount() {
        return viewModel.numberOfSections();
    }

    /**
     * Recents sections are capped at 20 rows and all other sections at sectionRowLimit. With the
     * limit off, the full count passes through. Example: with sectionRowLimit 3, a directory
     * section of 5 rows shows 3, and a recents section of 25 rows shows 20.
     */
    private int visibleRowCount(int sectionIndex, int rowCount) {
        if (!isLimitEnabled()) {
            return rowCount;
        }
        if (sectionTypeAt(sectionIndex) == ELocalSearchType.LOCAL_SEARCH_RECENTS) {
            return rowCount > RECENTS_ROW_LIMIT ? RECENTS_ROW_LIMIT : rowCount;
        } else {
            return rowCount > sectionRowLimit ? sectionRowLimit : rowCount;
        }
    }

    private int rowCountInSection(int sectionIndex) {
        return viewModel.numberOfRowsInSection(sectionIndex);
    }

    /**
     * Subtracts each section's visible size from the flat position until the remainder goes
     * negative, then adds that section's size back. Example: with visible sizes 3 and 4, position
     * 5 gives 5-3=2, then 2-4=-2, then -2+4=2, which is row 2 of the second section. A position
     * past the end returns 0.
     */
    private int rowInSection(int rowIndex) {
        int section = sectionCount();
        for (int i = 0; i < section; i++) {
            rowIndex -= visibleRowCount(i, rowCountInSection(i));
            if (rowIndex < 0) {
                return rowIndex + visibleRowCount(i, rowCountInSection(i));
            }
        }
        return 0;
    }

    private ELocalSearchType sectionTypeAt(int sectionIndex) {
        return viewModel.sectionAtIndex(sectionIndex);
    }

    /**
     * Returns the first section of that type. When no section matches it falls back to index 0, so
     * callers then read section 0's row count.
     */
    private int sectionIndexOf(ELocalSearchType sectionType) {
        int section = sectionCount();
        for (int i = 0; i < section; i++) {
            if (sectionTypeAt(i) == sectionType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The section and the row are resolved separately from the same position, so both must see the
     * same limit state. The flag b is passed through to the view model unchanged.
     */
    @Override
    public Object getItem(int position, boolean b) {
        ELocalSearchType sectionType = sectionTypeForPosition(position);
        int row = rowInSection(position);
        switch (sectionType) {
            case LOCAL_SEARCH_RECENTS:
                return viewModel.recentForRowAtIndex(row, b);
            case LOCAL_SEARCH_PERSONAL_CONTACTS:
                return viewModel.personalContactForRowAtIndex(row, b);
            case LOCAL_SEARCH_DIRECTORY_CONTACTS:
                return viewModel.directoryContactForRowAtIndex(row, b);
            case LOCAL_SEARCH_GUEST_CONTACTS:
                return viewModel.guestContactForRowAtIndex(row, b);
            case LOCAL_SEARCH_TEAMS:
                return viewModel.teamForRowAtIndex(row, b);
            case LOCAL_SEARCH_CLOUD_CONTACTS:
                return viewModel.cloudContactForRowAtIndex(row, b);
            case LOCAL_SEARCH_MULTIPLE_USER_GROUPS:
                return viewModel.multipleUserGroupForRowAtIndex(row, b);
            case LOCAL_SEARCH_GROUP_EXTENSION:
                return viewModel.groupExtensionForRowAtIndex(row, b);
            // This case covers LOCAL_SEARCH_ALL, which sectionTypeForPosition returns for
            // positions past the end, so those positions yield null.
            default:
                return null;
        }
    }

    /**
     * Uses the section type's ordinal as the id, so every row of a section shares it. canShowMore
     * turns the id back into a type with values().
     */
    public long itemId(int position) {
        return sectionTypeForPosition(position).ordinal();
    }

    @Override
    public int getCount() {
        int count = 0;
        int section = sectionCount();
        for (int i = 0; i < section; i++) {
            count += visibleRowCount(i, viewModel.numberOfRowsInSection(i));
        }
        return count;
    }

    public int viewTypeCount(int position) {
        return 2;
    }

    public boolean isSelectable() {
        return false;
    }

    /**
     * Reads the uncapped row count, so the result can exceed what getCount includes for that
     * section.
     */
    public int rowCountForType(ELocalSearchType targetType) {
        int sectionIndex = sectionIndexOf(targetType);
        return viewModel.numberOfRowsInSection(sectionIndex);
    }

    /**
     * Keeps a running total of visible sizes, and the position belongs to section i once it is
     * below that total. Example: with sizes 3 and 4, position 3 fails against 3 and matches
     * against 7, which gives section 1.
     */
    public ELocalSearchType sectionTypeForPosition(int position) {
        int pos = 0;
        int section = sectionCount();
        for (int i = 0; i < section; i++) {
            pos += visibleRowCount(i, rowCountInSection(i));
            if (position <= pos - 1) {
                return sectionTypeAt(i);
            }
        }
        return ELocalSearchType.LOCAL_SEARCH_ALL;
    }

    public boolean isLimitEnabled() { return !limitDisabled; }

    /**
     * The id must be an ordinal as produced by itemId. Example: with sectionRowLimit 3 and the
     * limit on, a personal contacts section with 4 rows returns true. A recents section never
     * does.
     */
    public boolean canShowMore(long sectionId) {
        ELocalSearchType sectionType = ELocalSearchType.values()[(int) sectionId];
        return isLimitEnabled() && sectionType != ELocalSearchType.LOCAL_SEARCH_RECENTS &&
                rowCountForType(sectionType) > sectionRowLimit;
    }

    /**
     * Changes getCount and every position mapping at once, so any cached positions from before the
     * call no longer line up.
     */
    public void setLimitDisabled(boolean limitDisabled) {
        this.limitDisabled = limitDisabled;
    }
}
