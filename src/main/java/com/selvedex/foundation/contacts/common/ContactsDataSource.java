package com.selvedex.foundation.contacts.common;

import java.util.List;

/**
 * Sections are indexed from 0 to getSectionCount() - 1. getCount() should equal the sum of
 * getRowCountInSection over all sections, since the adapter relies on both.
 */
public interface ContactsDataSource {

    /**
     * the total count of contact entity.
     *
     * @return the total count of contact entity.
     */
    int getCount();

    /**
     * get the section count.
     *
     * @return the section count.
     */
    int getSectionCount();

    /**
     * get the contact at the position.
     *
     * @param areaIndex the section index.
     * @param indexInArea the contact index in the section.
     * @return the contact.
     */
    Object getItemAt(int areaIndex, int indexInArea);

    /**
     * get the contact count in the specific section.
     *
     * @param areaIndex the section index.
     * @return the contact count in the section.
     */
    int getRowCountInSection(int areaIndex);

    /**
     * Get the contact list sections.
     *
     * @return the contact list sections.
     */
    List<String> getSections();

    /**
     * Data sources are indexable unless they override this.
     */
    default boolean isIndexable() {
        return true;
    }

}
