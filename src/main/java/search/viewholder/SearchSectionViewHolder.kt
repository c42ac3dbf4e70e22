/*
 * Binds a search result section header: a title taken from a map shared by all holders, and an
 * action link. Both recent-search types always show a clear link. Other types show view all only
 * when the count exceeds a configured limit and limitResults is false; otherwise the link is
 * hidden.
 */
package search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ESearchType

class SearchSectionViewHolder(itemView: View, private var limitResults: Boolean) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val layoutRes = R.layout.search_result_section_item

        /**
         * Built once per class and only read after its init block.
         */
        private val searchSectionStringMap = SearchSectionMap()
    }

    /**
     * Read once per holder; counts strictly above it qualify for view all.
     */
    private val maxResultLimit = itemView.context.resources.getInteger(R.integer.max_search_result_limit)

    private val titleView: TextView = itemView.findViewById(R.id.section_title_view)
    private val moreView: TextView = itemView.findViewById(R.id.section_more_view)

    private fun bindTitle(searchType: ESearchType) {
        // A type missing from the map leaves the title as it was, so a recycled holder keeps its
        // previous title.
        if (searchSectionStringMap.containsKey(searchType)) {
            titleView.text = titleView.context.getString(searchSectionStringMap[searchType]!!)
        }
    }

    fun bind(searchType: ESearchType, searchResultCount: Int) {
        // bind title
        bindTitle(searchType)

        // bind more text
        val moreView: TextView = moreView
        if (searchType == ESearchType.SEARCH_RECENT || searchType == ESearchType.SEARCH_CONTENT_RECENT) {
            moreView.text = moreView.context.getString(R.string.clear)
            moreView.visibility = View.VISIBLE
        } else {
            // Example: with a limit of 3, a count of 4 shows view all and a count of 3 hides the
            // link.
            if (searchResultCount > maxResultLimit && !limitResults) {
                moreView.text = moreView.context.getString(R.string.view_all)
                moreView.visibility = View.VISIBLE
            } else {
                moreView.visibility = View.GONE
            }
        }
    }

    /**
     * Both recent types share one title resource; a type not listed gets no title.
     */
    private class SearchSectionMap : HashMap<ESearchType, Int>() {
        init {
            put(ESearchType.SEARCH_RECENT, R.string.recent_searches)
            put(ESearchType.SEARCH_CONTENT_RECENT, R.string.recent_searches)

            put(ESearchType.SEARCH_DIRECTORY, R.string.company_contacts)
            put(ESearchType.SEARCH_GUEST, R.string.guest_contacts)
            put(ESearchType.SEARCH_PERSONAL, R.string.personal_contacts)
            put(ESearchType.SEARCH_TEAM, R.string.team_message)
            put(ESearchType.SEARCH_GROUP, R.string.groups)
            put(ESearchType.SEARCH_CONTENT, R.string.messages)
            put(ESearchType.SEARCH_VISIBLE_GROUP_EXTENSION, R.string.paging_other)
        }
    }
}
