/*
 * Presents a sectioned company call-log search model as one flat list, where each section is
 * capped at limitCount rows unless the limit is switched off. Every flat-index lookup walks the
 * sections in order, adding up capped row counts until the index falls inside one. This keeps
 * getItemCount, getItem and getSearchTypeAt consistent only while the limit flag stays the same
 * between calls. Item ids are section type ordinals, which isOverLimit turns back into a type to
 * ask whether that section holds more rows than the cap.
 */
package com.selvedex.phone.calllog.company.search

import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.core.ICompanyCallLogSearchViewModel
import com.selvedex.core.IItemRcCompanyCall
import com.selvedex.phone.calllog.company.CompanyCallDataSource
import com.selvedex.uikit.base.fragment.list.ListDataSource

class CompanyCallLogsSearchViewModel(private val limitCount: Int, private val viewModel: ICompanyCallLogSearchViewModel) : ListDataSource, CompanyCallDataSource {
    /**
     * Starts false, so a new instance caps each section.
     */
    private var isLimitDisabled = false

    // Caps a section's row count while the limit is enabled
    private fun applyLimit(count: Int): Int {
        return if (isLimitEnabled() && count > limitCount) {
            limitCount
        } else count
    }

    private fun getSectionTypeAt(sectionIndex: Int): ERcCompanyCallQueryType {
        return viewModel.sectionAtIndex(sectionIndex)
    }

    /**
     * Maps a flat index to a (section, row) pair using capped counts; with sections of 5 and 3
     * rows and limitCount 2, the counts become 2 and 2, so index 3 gives section 1, row 1.
     */
    private fun findSectionAndIndex(index: Int): Pair<Int, Int> {
        var curIndex = 0
        val sectionCount = viewModel.numberOfSections()
        for (section in 0 until sectionCount) {
            val sectionCount = applyLimit(viewModel.numberOfRowsInSection(section))
            if (index < curIndex + sectionCount) {
                return section to index - curIndex
            }
            curIndex += sectionCount
        }
        // An index past the end falls back to the first row of the first section.
        return 0 to 0
    }

    private fun findSectionIndex(type: ERcCompanyCallQueryType): Int {
        val sectionCount = viewModel.numberOfSections()
        for (section in 0 until sectionCount) {
            if (getSectionTypeAt(section) == type) {
                return section
            }
        }
        // Returns section 0 when no section has the type.
        return 0
    }

    override fun getItem(index: Int): IItemRcCompanyCall {
        // Always asks for preloading and casts the untyped result to a call item.
        return getItem(index, true) as IItemRcCompanyCall
    }

    override fun getItem(index: Int, preload: Boolean): Any {
        val pair = findSectionAndIndex(index)
        return viewModel.cellForRowAtCallLogIndex(pair.first, pair.second, preload)
    }

    /**
     * Every row in one section gets the same id, the ordinal of that section's type.
     */
    fun getItemId(index: Int): Long {
        return getSearchTypeAt(index).ordinal.toLong()
    }

    fun getRowCount(type: ERcCompanyCallQueryType): Int {
        // The row count here is uncapped, unlike the counts summed in getItemCount.
        return viewModel.numberOfRowsInSection(findSectionIndex(type))
    }

    override fun getItemCount(): Int {
        var count = 0
        val sectionCount = viewModel.numberOfSections()
        for (section in 0 until sectionCount) {
            count += applyLimit(viewModel.numberOfRowsInSection(section))
        }
        return count
    }

    /**
     * Uses the same walk as findSectionAndIndex but returns the section's type, and QUERY_ALL for
     * an index past the end.
     */
    fun getSearchTypeAt(index: Int): ERcCompanyCallQueryType {
        var curIndex = 0
        val sectionCount = viewModel.numberOfSections()
        for (section in 0 until sectionCount) {
            val sectionCount = applyLimit(viewModel.numberOfRowsInSection(section))
            curIndex += sectionCount
            if (index < curIndex) {
                return getSectionTypeAt(section)
            }
        }
        // Not found
        return ERcCompanyCallQueryType.QUERY_ALL
    }

    fun hasMore() = viewModel.hasMore()

    fun isLimitEnabled() = !isLimitDisabled

    fun isOverLimit(position: Long): Boolean {
        // The position is read as a type ordinal, as produced by getItemId; a value outside the
        // enum's range throws.
        val type = ERcCompanyCallQueryType.values()[position.toInt()]
        // Compares the raw, uncapped row count against the cap.
        return isLimitEnabled() && viewModel.numberOfRowsInSection(findSectionIndex(type)) > limitCount
    }

    fun setLimitDisabled(disabled: Boolean) {
        isLimitDisabled = disabled
    }

    override fun getCount(): Int {
        return getItemCount()
    }

    /**
     * Equality and the hash use only limitCount and viewModel and ignore the limit flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CompanyCallLogsSearchViewModel) return false

        if (limitCount != other.limitCount) return false
        if (viewModel != other.viewModel) return false

        return true
    }

    override fun hashCode(): Int {
        var result = limitCount.hashCode()
        result = 31 * result + viewModel.hashCode()
        return result
    }

    override fun toString(): String {
        return "CompanyCallLogsSearchViewModel(limitCount=$limitCount, viewModel=$viewModel)"
    }
}
