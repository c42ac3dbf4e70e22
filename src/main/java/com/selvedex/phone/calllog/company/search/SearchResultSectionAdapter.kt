/*
 * Supplies the sticky section headers for search results and takes all of their data from
 * CompanyCallLogsSearchViewModel. Each row position gets its header id from getItemId, and the
 * bound header shows the section's query type from getSearchTypeAt. When the view model's limit is
 * enabled, a header also shows a "show all" link if that section's row count exceeds the
 * configured limit. Otherwise, it shows only the title. Each holder keeps its own map from query
 * type to title string.
 */
package com.selvedex.phone.calllog.company.search

import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ERcCompanyCallQueryType
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter

class SearchResultSectionAdapter(
    private val searchViewModel: CompanyCallLogsSearchViewModel
) : StickyHeaderAdapter<SearchResultSectionAdapter.SectionViewHolder> {

    override fun onCreateHeaderViewHolder(parent: ViewGroup): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SectionViewHolder(inflater.inflate(R.layout.search_result_section_item, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: SectionViewHolder, headerPosition: Int) {
        val searchType = searchViewModel.getSearchTypeAt(headerPosition)
        // When the limit is enabled, the section's full row count is passed in so the holder can
        // decide whether to show the link.
        if (searchViewModel.isLimitEnabled()) {
            holder.bindWithMore(searchType, searchViewModel.getRowCount(searchType))
        } else {
            holder.bindTitleOnly(searchType)
        }
    }

    override fun getHeaderId(headerPosition: Int): Long {
        return searchViewModel.getItemId(headerPosition)
    }

    /**
     * There is one header slot per result row. Each row's header is resolved through getHeaderId.
     */
    fun getItemCount(): Int {
        return searchViewModel.getCount()
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Filled in init with titles for all six query types.
         */
        private val sectionTitles: ArrayMap<ERcCompanyCallQueryType, Int> = ArrayMap()
        private val titleView: TextView = itemView.findViewById(R.id.section_title_view)
        private val moreView: TextView = itemView.findViewById(R.id.section_more_view)
        /**
         * Reads the same integer resource that the fragment passes to the view model as its result
         * limit.
         */
        private val resultLimit: Int = itemView.context.resources.getInteger(R.integer.max_company_call_log_search_result_limit)

        private fun showTitle(searchType: ERcCompanyCallQueryType) {
            // A type missing from the map leaves the title text as it was.
            if (sectionTitles.containsKey(searchType)) {
                titleView.text = titleView.context.getString(sectionTitles[searchType]!!)
            }
        }

        fun bindTitleOnly(searchType: ERcCompanyCallQueryType) {
            showTitle(searchType)
            moreView.visibility = View.GONE
        }

        fun bindWithMore(searchType: ERcCompanyCallQueryType, rowCount: Int) {
            showTitle(searchType)
            // If the limit were 3, a rowCount of 4 shows the link, and a rowCount of 3 hides it.
            if (rowCount > resultLimit) {
                moreView.text = moreView.context.getString(R.string.show_all)
                moreView.visibility = View.VISIBLE
            } else {
                moreView.visibility = View.GONE
            }
        }

        init {
            sectionTitles[ERcCompanyCallQueryType.QUERY_ALL] = R.string.all
            sectionTitles[ERcCompanyCallQueryType.QUERY_MISSED] = R.string.missed_calls
            sectionTitles[ERcCompanyCallQueryType.QUERY_INBOUND] = R.string.inbound_calls
            sectionTitles[ERcCompanyCallQueryType.QUERY_OUTBOUND] = R.string.outbound_calls
            sectionTitles[ERcCompanyCallQueryType.QUERY_SENT_FAXES] = R.string.sent_faxes
            sectionTitles[ERcCompanyCallQueryType.QUERY_RECEIVED_FAXES] = R.string.received_faxes
        }
    }
}
