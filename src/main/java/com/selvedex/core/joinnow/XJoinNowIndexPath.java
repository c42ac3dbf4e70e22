/*
 * Immutable pair of a section and an index, set once in the constructor and read through getters.
 * IJoinNowViewModel.getRefreshEventsMap returns lists of it.
 */
package com.selvedex.core.joinnow;

public final class XJoinNowIndexPath {
    /**
     * The fields are package-private and final, so code in this package can read them directly but
     * never change them.
     */
    final int section;
    final int index;

    public XJoinNowIndexPath(int section, int index) {
        this.section = section;
        this.index = index;
    }

    public int getSection() {
        return section;
    }

    public int getIndex() {
        return index;
    }
}
