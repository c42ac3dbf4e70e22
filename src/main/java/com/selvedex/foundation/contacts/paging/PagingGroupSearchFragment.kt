/*
 * Reuses LocalSearchFragment to search group extensions in the paging-select category and shows
 * the results with ContactPagingAdapter. The host activity pushes queries in through
 * SearchQueryListener. A tapped result reports its extension number back to the activity.
 */
package com.selvedex.foundation.contacts.paging

import android.view.View
import androidx.core.os.bundleOf
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.foundation.contacts.search.local.LocalSearchFragment
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import app.search.SearchQueryListener

class PagingGroupSearchFragment : LocalSearchFragment(), SearchQueryListener {
    override fun createSearchAdapter(): ItemClickAdapter<*> {
        return ContactPagingAdapter(dataSource)
    }

    override fun onItemClick(view: View?, position: Int) {
        // The extension number is read from the tapped view's tag. Rows whose tag is not a String
        // are ignored.
        val extensionNumber = view?.tag as? String ?: return
        (lifecycleActivity as? PagingGroupSelectListener)
            ?.onPhoneNumberSelected(extensionNumber)
    }

    companion object {
        const val TAG = "PagingGroupSearchFragment"
        fun newInstance(): PagingGroupSearchFragment {
            return PagingGroupSearchFragment().apply {
                // The two enum arguments are stored by ordinal, so reordering either enum changes
                // what these arguments mean.
                arguments = bundleOf(
                    "search_type" to ELocalSearchType.LOCAL_SEARCH_GROUP_EXTENSION.ordinal,
                    "search_category" to ELocalSearchCategory.LOCAL_SEARCH_PAGING_SELECT.ordinal,
                    "view_more_search" to true,
                    "is_show_session" to false,
                ).apply {
                    putEnumArgument(
                        "data_source_type",
                        SelectionAction.CONTACT_SEARCH_ITSELF
                    )
                }
            }
        }
    }
}
