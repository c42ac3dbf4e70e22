/*
 * Defines one tab of the contact search pager: the ContactTabType given to the constructor selects
 * both the tab's localized title and the local search scope of the SearchContactsFragment the tab
 * creates, and that title also feeds the tab's key hash.
 */
package com.selvedex.foundation.contacts.page;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.foundation.contacts.search.SearchContactsFragment;
import com.selvedex.widgets.viewpage.PagerItem;

public class SearchTabPage extends PagerItem {
    private ContactTabType tabType;

    public SearchTabPage(Context context, ContactTabType type) {
        super(context);
        this.tabType = type;
    }

    @Override
    public int getKeyHash() {
        // The key joins a fixed prefix with the localized title, so it changes with the app
        // language; for the TEAM tab it is the hash of "search:" followed by the teams string.
        return ("search" + ":" + createTitle()).hashCode();
    }

    @Override
    protected CharSequence createTitle() {
        // A tab type not listed below leaves the title null.
        String title = null;
        switch (tabType) {
            case COMPANY:
                title = context.getString(R.string.company);
                break;
            case GUEST:
                title = context.getString(R.string.guests);
                break;
            case DEVICE:
                title = context.getString(R.string.personal);
                break;
            case TEAM:
                title = context.getString(R.string.teams);
                break;
            case OTHERS:
                title = context.getString(R.string.paging_other);
                break;
        }
        return title;
    }

    @Override
    protected Fragment createFragment() {
        // Each tab type maps to one local search scope, for example COMPANY to directory contacts
        // and OTHERS to group extensions; a type not listed returns null.
        SearchContactsFragment fragment = null;
        switch (tabType) {
            case COMPANY:
                fragment = SearchContactsFragment.newInstance(ELocalSearchType.LOCAL_SEARCH_DIRECTORY_CONTACTS);
                break;
            case GUEST:
                fragment = SearchContactsFragment.newInstance(ELocalSearchType.LOCAL_SEARCH_GUEST_CONTACTS);
                break;
            case DEVICE:
                fragment = SearchContactsFragment.newInstance(ELocalSearchType.LOCAL_SEARCH_PERSONAL_CONTACTS);
                break;
            case TEAM:
                fragment = SearchContactsFragment.newInstance(ELocalSearchType.LOCAL_SEARCH_TEAMS);
                break;
            case OTHERS:
                fragment = SearchContactsFragment.newInstance(ELocalSearchType.LOCAL_SEARCH_GROUP_EXTENSION);
                break;
        }
        return fragment;
    }
}
