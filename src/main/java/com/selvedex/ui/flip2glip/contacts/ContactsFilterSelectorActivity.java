/*
 * A contact picker in single selection mode that shows a base list fragment tagged "LOCAL". It can
 * stack a "view more" fragment tagged "VIEWMORE" on top for one search type. Both are
 * ViewMoreFragment instances built from one argument bundle. Query text goes to every attached
 * tagged fragment, and opening a view-more list also changes the field's hint to match the search
 * type.
 */
package com.selvedex.ui.flip2glip.contacts;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.ui.flip2glip.filter.AbstractFilterSelectorActivity;
import com.selvedex.ui.flip2glip.filter.FilterFragment;
import com.selvedex.ui.flip2glip.filter.SelectableItemsViewModel;
import com.selvedex.ui.home.search.ViewMoreListener;
import com.selvedex.widgets.utils.DeviceUtils;

public class ContactsFilterSelectorActivity extends AbstractFilterSelectorActivity implements ViewMoreListener {
    private String[] fragmentTags;
    private int selectedSearchType;

    public ContactsFilterSelectorActivity() {
        // The base fragment starts on the search type that covers everything.
        this.selectedSearchType = ELocalSearchType.LOCAL_SEARCH_ALL.ordinal();
        // The tags filterContacts looks up; they must match the tags used when the fragments are
        // added.
        this.fragmentTags = new String[]{"LOCAL", "VIEWMORE"};
    }

    /**
     * Tagged "LOCAL" so filterContacts can find it later.
     */
    @Override
    protected void addInitialFragment() {
        FilterFragment createDefaultFragment = createDefaultFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, createDefaultFragment, "LOCAL").commit();
        DeviceUtils.hideKeyboard(supportFragmentManager);
    }

    /**
     * The base list is a ViewMoreFragment for the current search type, without view-more mode or a
     * scroll bar.
     */
    @Override
    protected FilterFragment createDefaultFragment() {
        return createFragmentForType(this.selectedSearchType);
    }

    @Override
    protected void filterContacts(String str) {
        // Pass the query to every filter fragment that is currently attached.
        for (String tag : this.fragmentTags) {
            // A tag with no attached fragment gives null, for example "VIEWMORE" before
            // openViewMore has run, and it is skipped.
            FilterFragment fragment = findFilterFragment(tag);
            if (fragment != null && (fragment instanceof FilterFragment)) {
                fragment.onSearchTextChanged(str);
            }
        }
    }

    /**
     * Adds the view-more list over the base list rather than replacing it, and puts it on the back
     * stack so Back removes it. The new list slides in from the right and slides back out on pop,
     * while the list beneath stays still. The base fragment stays attached, so it still gets query
     * text.
     */
    @Override
    public void openViewMore(ELocalSearchType eLocalSearchType, ILocalSearchUiController iLocalSearchUiController) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ViewMoreFragment createViewMoreFragment = createViewMoreFragment(eLocalSearchType, iLocalSearchUiController);
        beginTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.stay_still, R.anim.stay_still, R.anim.slide_right_out);
        beginTransaction.add(R.id.fragment_container, createViewMoreFragment, "VIEWMORE");
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        updateTitle(eLocalSearchType);
    }

    @Override
    public SelectableItemsViewModel.SelectionMode getSelectionMode() {
        return SelectableItemsViewModel.SelectionMode.SINGLE;
    }

    /**
     * The controller is set on the field directly, not through the argument bundle.
     */
    private ViewMoreFragment createViewMoreFragment(ELocalSearchType eLocalSearchType, ILocalSearchUiController iLocalSearchUiController) {
        ViewMoreFragment buildFragment = buildFragment(eLocalSearchType.ordinal(), true, true);
        buildFragment.searchUiController = iLocalSearchUiController;
        return buildFragment;
    }

    private ViewMoreFragment createFragmentForType(int i) {
        return buildFragment(i, false, false);
    }

    /**
     * The first flag is stored as "view_more_search" and the second as "show_scroll_bar". The
     * current completion text goes in as the search key, so a new fragment starts with what is
     * already typed.
     */
    private ViewMoreFragment buildFragment(int i, boolean z, boolean z2) {
        ViewMoreFragment viewMoreFragment = new ViewMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", i);
        bundle.putBoolean("view_more_search", z);
        bundle.putString("view_more_search_key", getCompletionText().toString());
        bundle.putBoolean("show_scroll_bar", z2);
        viewMoreFragment.setArguments(bundle);
        return viewMoreFragment;
    }

    private FilterFragment findFilterFragment(String str) {
        return (FilterFragment) getSupportFragmentManager().findFragmentByTag(str);
    }

    /**
     * Personal contacts and people share one hint; any other type leaves the hint as it is.
     */
    protected void updateTitle(ELocalSearchType eLocalSearchType) {
        switch (eLocalSearchType) {
            case LOCAL_SEARCH_ALL:
                setHintText(getString(R.string.search_people_teams_groups));
                return;
            case LOCAL_SEARCH_TEAMS:
                setHintText(getString(R.string.search_teams));
                return;
            case LOCAL_SEARCH_MULTIPLE_USER_GROUPS:
                setHintText(getString(R.string.search_groups));
                return;
            case LOCAL_SEARCH_PERSONAL_CONTACTS:
            case LOCAL_SEARCH_PEOPLE:
                setHintText(getString(R.string.search_company_contacts));
                return;
            default:
                return;
        }
    }
}
