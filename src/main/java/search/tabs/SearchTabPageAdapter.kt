/*
 * One page of a search pager; both its title and its fragment are chosen from the SearchTab passed
 * in at construction.
 */
package search.tabs

import android.content.Context
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.core.ESearchType
import com.selvedex.foundation.search.SearchFragment
import com.selvedex.foundation.search.SpecialSearchFragment
import com.selvedex.foundation.search.tab.SearchTab
import com.selvedex.widgets.viewpage.PagerItem

class SearchTabPageAdapter(context: Context, private val tabType: SearchTab) : PagerItem(context) {
    override fun createTitle(): CharSequence {
        // This when has no else branch, so it must cover every SearchTab value; a new tab needs a
        // case here and in createFragment.
        return when (tabType) {
            SearchTab.CONTACTS -> {
                context.getString(R.string.contacts)
            }
            SearchTab.MESSAGES -> {
                context.getString(R.string.messages)
            }
        }
    }

    override fun createFragment(): Fragment {
        return when (tabType) {
            SearchTab.CONTACTS -> {
                SearchFragment.newInstance(ESearchType.SEARCH_NOCONTENT)
            }
            SearchTab.MESSAGES -> {
                // The messages tab opens content search with an empty initial query, whereas the
                // contacts tab uses the no-content search type.
                SpecialSearchFragment.createFragment("", ESearchType.SEARCH_CONTENT)
            }
        }
    }
}
