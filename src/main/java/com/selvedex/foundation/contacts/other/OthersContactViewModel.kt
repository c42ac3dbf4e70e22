package com.selvedex.foundation.contacts.other

import com.selvedex.core.IContact
import com.selvedex.core.IGroupExtensionListViewModel
import com.selvedex.foundation.contacts.common.ContactsDataSource

/**
 * The group extensions of the Others tab, read from the core's list at each call. Its sections
 * have no titles, so the list shows no index.
 */
class OthersContactViewModel(private val model: IGroupExtensionListViewModel) : ContactsDataSource {
    override fun getCount(): Int = (0 until getSectionCount()).sumOf { getRowCountInSection(it) }

    override fun getSectionCount(): Int = model.numberOfSections()

    override fun getItemAt(areaIndex: Int, indexInArea: Int): IContact? = model.cellForRowAtIndex(areaIndex, indexInArea)

    override fun getRowCountInSection(areaIndex: Int): Int = model.numberOfRowsInSection(areaIndex)

    override fun getSections(): List<String> = List(getSectionCount()) { "" }

    override fun isIndexable(): Boolean = false
}
