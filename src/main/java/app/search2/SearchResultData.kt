/*
 * Flattens a sectioned ISearchDataSource into one position list for a list view. updateData must
 * run before any lookup; it caches each section's type and raw row count and sums dataCount,
 * capping each section at limitSize while hasSizeLimit is set. Lookups walk the cached sections,
 * subtracting capped sizes to turn a position into a section and an index, then dispatch on the
 * section type to the matching cellForRowAt call. hasSizeLimit is read both when counting and when
 * looking up, so it should be set before updateData.
 */
package app.search2

import android.content.Context
import app.debug.ui.DebugNavigator
import com.selvedex.core.ESearchType
import com.selvedex.core.IContact
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.IRecentSearchModel
import com.selvedex.core.ISearchDataSource
import com.selvedex.message.messages.content.model.ItemContentModel
import com.selvedex.uikit.utils.Logger2
import search.content.ItemContentBuilder

class SearchResultData(context: Context) {
    // builds the message model of a search item
    private val messageMapper = ItemContentBuilder(context)
    /**
     * Lateinit: any lookup before updateData throws UninitializedPropertyAccessException.
     */
    private lateinit var dataSource: ISearchDataSource

    private var hasMore: Boolean = false
    private var hasSizeLimit: Boolean = false
    private var limitSize: Int = 0

    private var dataCount: Int = 0
    /**
     * Pairs of section type and raw row count; the cap is applied when they are read.
     */
    private val sections = ArrayList<Pair<ESearchType?, Int>>()

    /**
     * Null or unlisted types yield Unit, not null, which getItemId maps to INVALID_POSITION.
     */
    private fun cellForIndex(searchDataSource: ISearchDataSource, type: ESearchType?, index: Int): Any? {
        return when (type) {
            ESearchType.SEARCH_CONTENT -> searchDataSource.cellForRowAtPostIndex(index, true)
            ESearchType.SEARCH_CONTENT_RECENT -> searchDataSource.cellForRowAtMessageRecentIndex(index)
            ESearchType.SEARCH_DIRECTORY -> searchDataSource.cellForRowAtDirectoryIndex(index, true)
            ESearchType.SEARCH_GUEST -> searchDataSource.cellForRowAtGuestIndex(index, true)
            ESearchType.SEARCH_PERSONAL -> searchDataSource.cellForRowAtPersonalIndex(index, true)
            ESearchType.SEARCH_GROUP -> searchDataSource.cellForRowAtGroupIndex(index, true)
            ESearchType.SEARCH_TEAM -> searchDataSource.cellForRowAtTeamIndex(index, true)
            ESearchType.SEARCH_RECENT -> searchDataSource.cellForRowAtRecentIndex(index, true)
            ESearchType.SEARCH_VISIBLE_GROUP_EXTENSION -> searchDataSource.cellForRowAtVisibleGroupExtensionIndex(index, true)
            else -> Unit
        }
    }

    /**
     * Example: raw sizes 5, 2, 7 with a cap of 3 count as 3, 2, 3; position 6 leaves 3 after
     * section 0 and 1 after section 1, giving section 2, index 1.
     */
    private fun findSectionAndIndex(position: Int): Pair<Int, Int> {
        val sectionSize = sections.size
        if (sectionSize > 0) {
            var i = 0
            var remainPosition = position
            while (true) {
                val sectionInfo = sections[i]
                val sectionSize2 = if (hasSizeLimit) Math.min(sectionInfo.second, limitSize) else sectionInfo.second
                if (remainPosition < sectionSize2) {
                    return Pair(i, remainPosition)
                }

                remainPosition -= sectionSize2
                i++
                if (i >= sectionSize) break
            }
        }
        // position not found: log the real and cached section sizes
        val posSection = StringBuilder()
        val sectionCnt = dataSource.numberOfSections()
        for (i in 0 until sectionCnt) {
            val cnt = dataSource.numberOfRowsInSection(i)
            posSection.append(cnt)
            posSection.append(",")
        }

        val cachedSection = StringBuilder()
        for (sectionInfo in sections) {
            cachedSection.append(sectionInfo.second)
            cachedSection.append(",")
        }
        Logger2.info(TAG, "getSectionAndIndexByPosition position: $position, dataCount: $dataCount, hasSizeLimit: $hasSizeLimit, limitSize: $limitSize")
        Logger2.info(TAG, "getSectionAndIndexByPosition real sections: $posSection")
        Logger2.info(TAG, "getSectionAndIndexByPosition cached sections: $cachedSection")
        DebugNavigator.assertTrue("position is wrong", false)
        return Pair(0, 0)
    }

    private fun findSectionIndex(position: Int): Int {
        val result = findSectionAndIndex(position)
        return result.first
    }

    /**
     * Positions at or past dataCount give null; negative ones are not checked.
     */
    fun getSearchType(position: Int): ESearchType? {
        if (position >= dataCount) return null
        val pos = findSectionAndIndex(position)
        val sectionInfo = sections[pos.first]
        return sectionInfo.first
    }

    /**
     * Builds the display model from the item and the source's current search key.
     */
    fun getMessageItem(position: Int): ItemContentModel {
        return messageMapper.buildSearchItemModel(getItem(position), dataSource.getSearchKey())
    }

    fun getItem(position: Int): Any? {
        val pos = findSectionAndIndex(position)
        val sectionInfo = sections[pos.first]
        val itemIndex = pos.second
        return cellForIndex(dataSource, sectionInfo.first, itemIndex)
    }

    fun getCount(): Int = dataCount

    fun isEmpty(): Boolean {
        return dataCount == 0
    }

    /**
     * Content and recent rows share INVALID_POSITION with positions past the end; other rows use
     * their section index.
     */
    fun getSectionId(position: Int): Long {
        if (position >= dataCount) {
            return INVALID_POSITION.toLong()
        }
        val type = getSearchType(position)
        return if (type == ESearchType.SEARCH_CONTENT || type == ESearchType.SEARCH_RECENT) INVALID_POSITION.toLong() else findSectionIndex(position).toLong()
    }

    /**
     * String items use their position as id; unknown items get INVALID_POSITION.
     */
    fun getItemId(position: Int): Long {
        if (position >= dataCount) {
            return INVALID_POSITION.toLong()
        }
        return when (val item = getItem(position)) {
            is IContact -> item.id
            is IGroup -> item.id
            is IPost -> item.id
            is IRecentSearchModel -> item.id
            is String -> position.toLong()
            else -> INVALID_POSITION.toLong()
        }
    }

    /**
     * Returns the raw row count, not the capped one: raw 5 with a cap of 3 gives 5.
     */
    fun getSectionCount(position: Int): Int {
        val k = findSectionIndex(position)
        return sections[k].second
    }

    /**
     * Positions past the end have a null type and fall to 2.
     */
    fun getItemSpanCount(position: Int): Int {
        return when (getSearchType(position)) {
            ESearchType.SEARCH_CONTENT -> 3
            ESearchType.SEARCH_CONTENT_RECENT -> 4
            else -> 2
        }
    }

    fun getHasMore(): Boolean = hasMore

    /**
     * dataCount changes only at the next updateData, while lookups see the new flag at once.
     */
    fun setHasSizeLimit(limit: Boolean) {
        hasSizeLimit = limit
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun updateData(source: ISearchDataSource, limitSize: Int) {
        this.limitSize = limitSize
        dataSource = source
        dataCount = 0
        sections.clear()
        val sectionSize = source.numberOfSections()
        if (sectionSize > 0) {
            var i = 0
            while (true) {
                val sectionCnt = source.numberOfRowsInSection(i)
                val sectionSize2 = if (hasSizeLimit) Math.min(sectionCnt, limitSize) else sectionCnt
                val type = source.sectionAtIndex(i)
                // Stores the raw count but adds the capped one to dataCount.
                sections.add(Pair(type, sectionCnt))

                dataCount += sectionSize2
                i++
                if (i >= sectionSize) break
            }
        }
    }

    companion object {
        private const val TAG: String = "SearchResultData"
        const val INVALID_POSITION: Int = -1
    }
}
