/*
 * Maps section indexes to the flat list positions where each section starts, and back again, using
 * two parallel arrays of section names and ascending start positions.
 */
package com.selvedex.foundation.contacts.common;

import android.widget.SectionIndexer;

public class ContactsSectionIndexer implements SectionIndexer {

    private final String[] sections;
    private final int[] positions;

    public ContactsSectionIndexer(String[] sections, int[] positions) {
        this.sections = sections;
        this.positions = positions;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= sections.length) {
            return -1;
        }

        return positions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        int last = -1;
        // Linear scan for the last start at or before the position. For example, with starts [0,
        // 3, 7], position 5 gives 1, position 9 gives 2, and -1 gives -1.
        for (int i = 0; i < positions.length && position >= positions[i]; i++) {
            last = i;
        }

        return last;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }
}
