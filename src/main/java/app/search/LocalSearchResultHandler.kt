/*
 * Extends the local search presenter so that clicking a unified-contact result opens that result's
 * detail screen. onItemClick reads the clicked view's tag and passes on only an ItemTag in the
 * unified contact category. openSearchResult then picks the screen from the runtime type of the
 * tagged object.
 */
package app.search

import android.app.Activity
import android.view.View
import actions.GroupActions
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.core.IContact
import com.selvedex.core.IGroup
import com.selvedex.core.ILocalSearchUiController
import com.selvedex.core.IPerson
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.search.local.LocalSearchFragmentContract
import com.selvedex.foundation.contacts.search.local.LocalSearchPresenter
import com.selvedex.message.shelf.viewholder.ItemTag

open class LocalSearchResultHandler(
    private val localSearchView: LocalSearchFragmentContract,
    searchType: ELocalSearchType,
    controller: ILocalSearchUiController?
) : LocalSearchPresenter(localSearchView, searchType, controller) {

    /**
     * Open detailed page for clicked search result
     *
     * @param activity The host activity
     * @param searchObject The search result object
     */
    private fun openSearchResult(activity: Activity, searchObject: Any) {
        // Branches are tried in order, so an object that implements both IContact and IPerson
        // takes the contact branch. An object of none of the three types matches no branch, and
        // nothing opens.
        when (searchObject) {
            is IContact -> {
                ContactNavigator.startContactProfile(
                    activity,
                    searchObject.id,
                    searchObject.type
                )
            }

            is IPerson -> {
                // For a person, the contact type comes from ContactUtil rather than from a
                // property of the object.
                ContactNavigator.startContactProfile(
                    activity,
                    searchObject.id,
                    ContactUtil.getContactType(searchObject)
                )
            }

            is IGroup -> {
                GroupActions.openGroup(activity, searchObject.id, searchObject.groupType)
            }
        }
    }

    override fun onItemClick(
        view: View,
        position: Int,
        category: ELocalSearchCategory,
        activity: Activity
    ) {
        // Clicks on views without an ItemTag, or in any other category, are ignored.
        val tag = view.tag

        if (tag is ItemTag && category == ELocalSearchCategory.LOCAL_SEARCH_UNIFIED_CONTACT) {
            openSearchResult(activity, tag.`object`)
        }
    }
}
