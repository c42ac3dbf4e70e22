/*
 * Maps each contact tab type to its page title, the fragment shown in that page and the search
 * hint resource. All three lookups are exhaustive `when` expressions over ContactTabType, so
 * adding a type means adding a branch to each of them. The context comes from PagerItem and is
 * used only to resolve title strings.
 */
package com.selvedex.foundation.contacts.page

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.foundation.contacts.guest.GuestListFragment
import com.selvedex.foundation.contacts.other.OthersListFragment
import com.selvedex.foundation.contacts.person.CompanyListFragment
import com.selvedex.foundation.contacts.personal.PersonalContactListFragment
import com.selvedex.foundation.contacts.team.TeamListFragment
import com.selvedex.widgets.viewpage.PagerItem

class ContactTabPage(
    context: Context?,
    val type: ContactTabType
) : PagerItem(context) {

    /**
     * The DEVICE tab is titled with the "personal" string, and OTHERS uses the paging-specific
     * string.
     */
    override fun createTitle(): CharSequence {
        return when (type) {
            ContactTabType.COMPANY -> {
                context.getString(R.string.company)
            }

            ContactTabType.GUEST -> {
                context.getString(R.string.guests)
            }

            ContactTabType.DEVICE -> {
                context.getString(R.string.personal)
            }

            ContactTabType.TEAM -> {
                context.getString(R.string.teams)
            }

            ContactTabType.OTHERS -> {
                context.getString(R.string.paging_other)
            }
        }
    }

    /**
     * A new fragment is built on each call; OTHERS uses its constructor directly, while the other
     * types go through their newInstance factories.
     */
    override fun createFragment(): Fragment {
        return when (type) {
            ContactTabType.COMPANY -> {
                CompanyListFragment.newInstance()
            }
            ContactTabType.GUEST -> {
                GuestListFragment.newInstance()
            }
            ContactTabType.DEVICE -> {
                PersonalContactListFragment.newInstance()
            }
            ContactTabType.TEAM -> {
                TeamListFragment.newInstance()
            }
            ContactTabType.OTHERS -> {
                OthersListFragment()
            }
        }
    }

    /**
     * Returns a string resource id rather than text, so callers resolve it with their own context.
     */
    @StringRes
    fun getSearchHintRes(): Int {
        return when (type) {
            ContactTabType.COMPANY -> {
                R.string.search_company_contacts
            }
            ContactTabType.GUEST -> {
                R.string.search_guest_contacts
            }
            ContactTabType.DEVICE -> {
                R.string.search_person_contacts
            }
            ContactTabType.TEAM -> {
                R.string.search_teams
            }
            ContactTabType.OTHERS -> {
                R.string.search_others
            }
        }
    }
}
