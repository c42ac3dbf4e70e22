/*
 * Hosts the contact filter picker. On create it titles the screen for the default search type, and
 * showLocalFragment adds the default results fragment under the LOCAL tag. openSearch stacks
 * another fragment for one search type under the VIEWMORE tag. Each fragment gets a
 * ContactSelectionConfig built from the overridable hooks and the current completion text, and
 * typed queries reach whichever tagged fragments exist. Subclasses change the search type,
 * selection, headers and submit action through the protected methods.
 */
package com.selvedex.message.flip2glip.contacts;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.attofficeathand.android.R;
import com.selvedex.core.ELocalSearchCategory;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.foundation.contacts.search.local.LocalSearchNavigator;
import com.selvedex.message.flip2glip.filter.AbstractFilterSelectorActivity;
import com.selvedex.message.flip2glip.filter.AbstractFilterSelectorFragment;
import com.selvedex.message.flip2glip.filter.SelectableItemsViewModel;
import com.selvedex.widgets.utils.AccessibilityUtils;

public class ContactsFilterSelectorActivity extends AbstractFilterSelectorActivity implements LocalSearchNavigator {
    private static final String viewMoreTag = "VIEWMORE";
    private static final String localTag = "LOCAL";
    /**
     * The array order sets which fragment gets a query first, and tags with no fragment are
     * skipped.
     */
    private String[] searchTags = {localTag, viewMoreTag};
    private boolean createTeamEnabled = true;

    /**
     * The config travels as a serializable argument, which the fragment reads in readArguments and
     * saves with its instance state.
     */
    private ContactsSelectorFragment createFragment(ELocalSearchType type, boolean showHeader, boolean isScrollBar) {
        ContactsSelectorFragment fragment = new ContactsSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ContactsSelectorFragment.configKey, buildConfig(type, showHeader, isScrollBar));
        fragment.setArguments(bundle);

        return fragment;
    }

    private ContactsSelectorFragment createFragmentWithController(ELocalSearchType type, ILocalSearchUiController controller) {
        ContactsSelectorFragment fragment = createFragment(type, true, true);
        // The controller is assigned to the fragment field directly rather than put in the bundle,
        // so it is not part of the arguments.
        fragment.controller = controller;
        return fragment;
    }

    private AbstractFilterSelectorFragment findFilterFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        return (AbstractFilterSelectorFragment) fm.findFragmentByTag(tag);
    }

    @Override
    protected void applyQuery(String key) {
        for (String tag : searchTags) {
            Fragment fragment =  findFilterFragment(tag);
            if (fragment instanceof AbstractFilterSelectorFragment) {
                ((AbstractFilterSelectorFragment)fragment).applyFilterQuery(key);
            }
        }
    }

    @Override
    public void openSearch(ELocalSearchType type, ILocalSearchUiController controller) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ContactsSelectorFragment fragment = createFragmentWithController(type, controller);
        // On enter the new fragment slides in from the right while the one beneath stays still,
        // and on pop it slides back out.
        transaction.setCustomAnimations(R.anim.slide_right_in,
                R.anim.stay_still,
                R.anim.stay_still,
                R.anim.slide_right_out);
        // The fragment is added on top of the local fragment rather than replacing it. The
        // back-stack entry lets Back remove it.
        transaction.add(R.id.fragment_container, fragment, viewMoreTag);
        transaction.addToBackStack(null);
        transaction.commit();
        updateTitle(type);
    }

    @Override
    protected AbstractFilterSelectorFragment createDefaultFragment() {
        // Selection is on by default, which hides the header and scroll bar in the default list.
        // They appear only when a subclass turns selection off.
        return createFragment(getSearchType(), !isSelectionEnabled(), !isSelectionEnabled());
    }

    protected void updateTitle(ELocalSearchType type) {
        // Personal and directory contacts share one title, and types not listed keep the current
        // title.
        switch (type) {
            case LOCAL_SEARCH_ALL:
                setTitle(getString(R.string.search_people_teams_groups));
                break;
            case LOCAL_SEARCH_GUEST_CONTACTS:
                setTitle(getString(R.string.search_guest_contacts));
                break;
            case LOCAL_SEARCH_PERSONAL_CONTACTS:
            case LOCAL_SEARCH_DIRECTORY_CONTACTS:
                setTitle(getString(R.string.search_company_contacts));
                break;
            case LOCAL_SEARCH_TEAMS:
                setTitle(getString(R.string.search_teams));
                break;
            case LOCAL_SEARCH_MULTIPLE_USER_GROUPS:
                setTitle(getString(R.string.search_groups));
                break;
            default:
                break;
        }
    }

    @Override
    protected void showLocalFragment() {
        AbstractFilterSelectorFragment fragment = createDefaultFragment();
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .add(R.id.fragment_container, fragment, localTag)
                .commit();

        AccessibilityUtils.registerBackStackListener(fm);
    }

    protected ELocalSearchType getSearchType() {
        return ELocalSearchType.LOCAL_SEARCH_ALL;
    }

    @Override
    public SelectableItemsViewModel.SelectionMode selectionMode() {
        return SelectableItemsViewModel.SelectionMode.SINGLE;
    }

    /**
     * Through createDefaultFragment, this flag drives the header and scroll-bar settings of the
     * default fragment.
     */
    protected boolean isSelectionEnabled() {
        return true;
    }

    /**
     * The section header is the create-team row (ContactSelectionConfig.isShowCreateTeam).
     */
    protected boolean isSectionHeaderEnabled() {
        return createTeamEnabled;
    }

    protected void setCreateTeamEnabled(boolean enabled) {
        createTeamEnabled = enabled;
    }

    protected void setFilterEnabled(boolean enabled) {
        autoCompleteView.setEnabled(enabled);
    }

    /**
     * Next confirms the selection; subclasses act on getSelectableItemsViewModel().getSelectedIds().
     */
    @Override
    protected void onSubmit() {
        onContactsSelected();
    }

    /**
     * Empty here, so Next does nothing unless a subclass overrides this method.
     */
    protected void onContactsSelected() {
    }

    protected boolean isStickyHeaderEnabled() {
        return true;
    }

    protected ELocalSearchCategory getSearchCategory() {
        return ELocalSearchCategory.LOCAL_SEARCH_UNIFIED_CONTACT;
    }

    /**
     * The completion text is read at build time, so each fragment starts from the query typed when
     * it was created. The section-header argument is the create-team switch.
     */
    protected ContactSelectionConfig buildConfig(ELocalSearchType type, boolean showHeader, boolean isScrollBar) {
        return new ContactSelectionConfig(
                getSearchCategory(),
                type,
                selectionMode(),
                getCompletionText().toString(),
                showHeader,
                isSectionHeaderEnabled(),
                isStickyHeaderEnabled(),
                isScrollBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, so a subclass's getSearchType override decides the first
        // title.
        updateTitle(getSearchType());
    }
}
