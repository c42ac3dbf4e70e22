/*
 * Shows the company directory contact list with a stack of list headers above it: optional sign-in
 * banners for Google and Microsoft directory sources, a container for horizontal favorite
 * contacts, an explanatory card and an empty-state message. Setup runs in two phases: onCreate
 * creates the office filter presenter and subscribes to account-status LiveData, and
 * onFirstVisible creates the list view model whose contact list drives onContactsLoaded. Account,
 * auth and scope updates all funnel into refreshHeaderViews, which swaps headers into the ListView
 * only when their view identities change. The filter presenter reports back through
 * onFilterChanged and onOfficeSelected, and the parent's BannerViewModel learns when this tab is
 * shown or hidden.
 */
package com.selvedex.foundation.contacts.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.attofficeathand.android.R;
import com.selvedex.core.EContactQueryType;
import com.selvedex.core.IContact;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.EScopeGroup;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.common.AbstractContactsListFragment;
import com.selvedex.foundation.contacts.common.ContactsDataSource;
import com.selvedex.foundation.contacts.common.OfficeFilterDialogFragment;
import com.selvedex.foundation.contacts.common.OfficeFilterItem;
import com.selvedex.foundation.contacts.common.OfficeFilterListener;
import com.selvedex.foundation.contacts.common.OfficeFilterViewModel;
import com.selvedex.foundation.contacts.favorite.horizontal.FavoriteContactsHorizontalFragment;
import com.selvedex.foundation.contacts.widget.ContactExplanatoryView;
import com.selvedex.foundation.settings.SettingsAnalytics;
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel;
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory;
import com.selvedex.foundation.settings.thirdaccount.device.AccountSelectionDialogFragment;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.utils.AccessibilityUtils;

import app.contacts.SourceConnectionChecker;
import app.crumb.ModelProvider;
import app.debug.ui.DebugNavigator;
import banner.viewmodel.AccountBannerScreen;
import banner.viewmodel.BannerViewModel;

import accountstatus.SyncStatusItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class CompanyListFragment extends AbstractContactsListFragment implements OfficeFilterDialogFragment.OfficeSelectionListener, AdapterView.OnItemClickListener, OfficeFilterListener, ModelProvider {
    private static final String TAG = "CompanyListFragment";

    /**
     * Created in onFirstVisible, so it is null until the tab is first shown.
     */
    private CompanyListViewModel listViewModel;
    /**
     * Set on the first contacts load and recovered from the ListView on later loads; it is null
     * before that, which setHeaderVisible checks.
     */
    private CompanyListAdapter adapter;

    /**
     * Created in onCreate with this fragment as its listener and destroyed in onDestroy.
     */
    private OfficeFilterViewModel presenter;
    /**
     * Items of the last active filter, passed to the filter dialog on click; only replaced when
     * onFilterChanged reports a non-empty filter.
     */
    private ArrayList<OfficeFilterItem> filterItems;
    /**
     * True only when the presenter reported a filter and its item list was non-empty; each
     * contacts load then asks the presenter to show the filter again.
     */
    private boolean hasFilter;
    private TextView filterView;

    private TextView emptyView;
    /**
     * Only ever set to true, so the header and empty-view setup in createFallbackView runs once
     * per fragment instance.
     */
    private boolean headerInitialized = false;
    private BannerViewModel parentViewModel;
    private AccountStatusProviderViewModel thirdAccountViewModel;
    /**
     * Banner views cached by createBannerView, so repeated header rebuilds return the same
     * instances and the identity comparison sees no change.
     */
    private View googleBanner = null;
    private View microsoftBanner = null;
    /**
     * FrameLayout header that hosts FavoriteContactsHorizontalFragment through
     * R.id.favorite_contacts_container; created once and reused.
     */
    private View favoriteContainer = null;
    /**
     * Last known sync status per contact source, seeded in observeViewModels, replaced in
     * onAccountsChanged and passed to the banner visibility check.
     */
    private Map<EContactSourceType, SyncStatusItem> sourceStates = new EnumMap<>(EContactSourceType.class);
    /**
     * Headers currently added by this fragment, in order; the explanatory card and the empty view
     * are managed separately and are never in this list.
     */
    private ArrayList<View> headerViews = new ArrayList<>();

    public static CompanyListFragment newInstance() {
        return new CompanyListFragment();
    }

    private void openContact(IContact contact) {
        DebugNavigator.assertTrue("The item should not be null.", contact != null);
        ContactNavigator.startContactProfile(getContext(), contact.getId(), contact.getType());
    }

    // Header lists are compared by view identity.
    private boolean isHeaderListChanged(ArrayList<View> oldList, ArrayList<View> newList) {
        // Example: an old list of the Google banner and the favorites container against a new list
        // of only the favorites container differs in size, so the result is true; the same cached
        // instances in the same order give false.
        if (oldList.size() != newList.size()) {
            return true;
        }
        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i) != newList.get(i)) {
                return true;
            }
        }
        return false;
    }

    private void addHeaderViews(ArrayList<View> headerViews) {
        for (int i = 0; i < headerViews.size(); i++) {
            getListView().addHeaderView(headerViews.get(i));
        }
    }

    private void removeHeaderViews(ArrayList<View> headerViews) {
        for (int i = 0; i < headerViews.size(); i++) {
            getListView().removeHeaderView(headerViews.get(i));
        }
    }

    /**
     * Builds the wanted headers in a fixed order: Google banner, Microsoft banner, then the
     * favorites container. A banner is considered only when its hint preference is enabled and the
     * matching service feature permission is on, and createBannerView may still return null.
     */
    private ArrayList<View> buildHeaderViews() {
        ArrayList<View> headerViews = new ArrayList<>();
        if (AppSharedPreferences.getInstance().isEnableGoogleCompanyContactHint() && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_DIRECTORY)) {
            View googleBanner = createBannerView(EContactSourceType.GOOGLE);
            if (googleBanner != null) {
                headerViews.add(googleBanner);
            }
        }
        if (AppSharedPreferences.getInstance().isEnableOfficeCompanyContactHint() && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.MICROSOFT_GAL)) {
            View officeBanner = createBannerView(EContactSourceType.MICROSOFT);
            if (officeBanner != null) {
                headerViews.add(officeBanner);
            }
        }
        if (MyProfileInformation.hasQuickContactsPermission()) {
            // Created once so the favorites fragment keeps its container and the header identity
            // stays stable across rebuilds; the container itself is marked not important for
            // accessibility.
            if (favoriteContainer == null) {
                favoriteContainer = new FrameLayout(requireContext());
                favoriteContainer.setId(R.id.favorite_contacts_container);
                favoriteContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
            headerViews.add(favoriteContainer);
        }
        return headerViews;
    }


    @Override
    public void onFilterChanged(boolean hasFilter, ArrayList<OfficeFilterItem> filterItems) {
        // A filter counts as active only when flagged and non-empty; for example, a true flag with
        // an empty list hides the filter.
        this.hasFilter = hasFilter && !filterItems.isEmpty();
        if (this.hasFilter) {
            this.filterItems = filterItems;

            // While a filter is active, the branded empty-state message is replaced by the plain
            // no-contacts text.
            emptyView.setText(R.string.no_contacts);
            showFilter();
        } else {
            hideFilter();
        }
    }

    @Nullable
    @Override
    protected View createFallbackView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {

        View view = super.createFallbackView(layoutInflater, viewGroup, savedInstanceState);
        if (headerInitialized) {
            return view;
        }
        // The explanatory card is added before the banners, so it sits above them in the list.
        addExplanatoryHeader();
        headerViews = buildHeaderViews();
        addHeaderViews(headerViews);
        // Inflated against the ListView without attaching it, so it gets list layout params;
        // onContactsLoaded adds or removes it as a header.
        emptyView = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.company_contact_empty_layout, getListView(), false);
        // The empty message is a format string filled with the brand name.
        String contact_empty_tips = String.format(getString(R.string.contacts_people_empty_message), getString(R.string.dynamic_brand_name));
        emptyView.setText(contact_empty_tips);
        headerInitialized = true;
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter reports filter changes back to this fragment as its OfficeFilterListener.
        presenter = new OfficeFilterViewModel(requireContext(), this);
        observeViewModels();
    }

    private void observeViewModels() {
        thirdAccountViewModel = new ViewModelProvider(this).get(AccountStatusProviderViewModel.class);
        // Seeds sourceStates with any value already held, so banner checks made before the first
        // observer callback see the current sync states.
        HashMap<EContactSourceType, SyncStatusItem> states = thirdAccountViewModel.getGalSyncStatusLiveData().getValue();
        if (states != null) {
            sourceStates.putAll(states);
        }
        // All three status streams lead to a header rebuild, since banner visibility depends on
        // sync, auth and scope state together.
        thirdAccountViewModel.getGalSyncStatusLiveData().observe(this, this::onAccountsChanged);
        thirdAccountViewModel.getAuthStatusLiveData().observe(this, this::onSourceStatusChanged);
        thirdAccountViewModel.getScopeGroupsByType().observe(this, this::onAuthStatusChanged);

        // The banner view model belongs to the parent fragment; without a parent, tab activity
        // notifications and account selection are skipped.
        if (getParentFragment() != null) {
            parentViewModel = new ViewModelProvider(requireParentFragment()).get(BannerViewModel.class);
            parentViewModel.getSourceType().observe(this, this::showAccountSelection);
        }
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When headers exist, the parent's adapter wraps the contacts adapter and position counts
        // header rows, so the item is resolved through the parent's adapter rather than the inner
        // one.
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof IContact) {
            IContact contact = (IContact) object;
            openContact(contact);
        } else {
            DebugNavigator.assertTrue("onItemClick invalid item", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        notifyTabActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyTabActive(true);
    }

    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        onPermissionUpdated();
        // The factory fixes the query type to directory contacts; ViewModelProvider returns the
        // same instance for this fragment on later calls.
        listViewModel = new ViewModelProvider(this,
                new CompanyListViewModel.CompanyListViewModelFactory(EContactQueryType.DIRECTORY_CONTACT))
                .get(CompanyListViewModel.class);

        // Observed with the view lifecycle owner, so updates stop once the view is destroyed even
        // while the fragment lives on.
        listViewModel.getContactList().observe(getViewLifecycleOwner(), this::onContactsLoaded);
        presenter.refreshIfNeeded();
        // Comes after header setup, because the favorites fragment is placed into the
        // favoriteContainer header by its id.
        addFavoriteContactsFragment();
    }

    private void addFavoriteContactsFragment() {
        if (MyProfileInformation.hasQuickContactsPermission()) {
            // The tag check keeps the favorites fragment from being added twice when this method
            // runs again; commitAllowingStateLoss lets the transaction commit even after state has
            // been saved.
            if (getChildFragmentManager().findFragmentByTag("FavoriteContactsHorizontalFragment") == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.favorite_contacts_container, FavoriteContactsHorizontalFragment.newInstance(false), "FavoriteContactsHorizontalFragment")
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onOfficeIdsSelected(@NonNull ArrayList<String> officeIds) {
        presenter.applySelection(officeIds);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void setHeaderVisible(boolean visible) {
        super.setHeaderVisible(visible);
        // The adapter exists only after the first contacts load, so earlier calls reach only the
        // base class.
        if (adapter != null) {
            adapter.setHeaderVisible(visible);
        }
    }

    @Override
    protected View createFilterView(ViewGroup parent) {
        // Clicking anywhere on the filter bar opens the office filter dialog; the text view is
        // kept so onOfficeSelected can show the chosen office.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.office_filter, parent, false);
        view.setOnClickListener(this::onFilterClick);
        filterView = view.findViewById(R.id.filterTextView);
        return view;
    }

    private void signInToSource(EContactSourceType source, String from) {
        // Requests only the scopes the view model reports for this source and passes whether its
        // token has expired; the from label is logged together with the converted source type.
        ArrayList<EScopeGroup> scopesToAuth = thirdAccountViewModel.getScopesToAuth(source);
        ContactSourceDelegateFactory.requestContactScopes(this,
                thirdAccountViewModel.isUnderTokenExpired(source),
                source,
                scopesToAuth, null);
        SettingsAnalytics.logConnectThirdPartyAccount(from, SourceConnectionChecker.convertSourceType(source));
    }

    // Returns the sign-in banner for the source, or null when it should not be shown.
    private View createBannerView(EContactSourceType source) {
        // Visibility comes from auth status, scope groups and cached sync states together; when a
        // banner is due, the cached view for that source is returned if one exists.
        if (SourceConnectionChecker.shouldShowBanner(thirdAccountViewModel.getAuthStatusLiveData().getValue(),
                thirdAccountViewModel.getScopeGroupsByType().getValue(),
                sourceStates,
                source)) {
            if (source == EContactSourceType.MICROSOFT && microsoftBanner != null) {
                return microsoftBanner;
            }
            if (source == EContactSourceType.GOOGLE && googleBanner != null) {
                return googleBanner;
            }
            // Inflated with the list as parent but not attached, so it carries list layout params
            // before addHeaderView.
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.contacts_banner_access_view, getListView(), false);
            ImageView imageView = view.findViewById(R.id.contact_icon_image_view);
            View cancel = view.findViewById(R.id.btn_dismiss_device_contacts_hint);
            View bannerView = view.findViewById(R.id.contacts_list_permission_view);
            TextView content = view.findViewById(R.id.contact_access_text_view);
            // The source picks the cached field, dismiss handler, icon and text of the banner.
            if (source == EContactSourceType.MICROSOFT) {
                this.microsoftBanner = view;
                cancel.setOnClickListener(this::dismissMicrosoftBanner);
                imageView.setImageResource(R.drawable.ic_contacts_banner_office);
                content.setText(R.string.connect_office_gal);
            } else if (source == EContactSourceType.GOOGLE) {
                this.googleBanner = view;
                cancel.setOnClickListener(this::dismissGoogleBanner);
                imageView.setImageResource(R.drawable.ic_contacts_banner_google);
                content.setText(R.string.connect_google_gal);
            }
            AccessibilityUtils.setNotHeadingDelegate(view);
            // Tapping the banner body, not the dismiss button, starts sign-in for that source.
            bannerView.setOnClickListener((v) -> onBannerSignInClick(source, v));
            return view;
        }
        return null;
    }

    private void dismissGoogleBanner(View view) {
        // Clearing the preference stops buildHeaderViews from offering this banner again, and the
        // view leaves the list right away instead of waiting for a refresh.
        AppSharedPreferences.getInstance().setEnableGoogleCompanyContactHint(false);
        getListView().removeHeaderView(googleBanner);
    }

    private void dismissMicrosoftBanner(View view) {
        AppSharedPreferences.getInstance().setEnableOfficeCompanyContactHint(false);
        getListView().removeHeaderView(microsoftBanner);
    }

    private void onBannerSignInClick(EContactSourceType source, View view) {
        signInToSource(source, "Sign in banner on Company contact tab");
    }

    private void onAccountsChanged(HashMap<EContactSourceType, SyncStatusItem> states) {
        hideProgress();
        refreshHeaderViews();
        // The new map replaces the cached states completely, so a source missing from it loses its
        // previous status.
        sourceStates.clear();
        sourceStates.putAll(states);
    }

    private void onSourceStatusChanged(HashMap<EContactSourceType, accountstatus.AuthStatusItem> states) {
        refreshHeaderViews();
    }

    private void onAuthStatusChanged(HashMap<EContactSourceType, accountstatus.ScopeGroupsItem> states) {
        refreshHeaderViews();
    }

    private void notifyTabActive(boolean isActive) {
        // Reports whether the company tab is on screen to the parent's banner view model; nothing
        // happens when no parent was present in onCreate.
        if (parentViewModel != null) {
            parentViewModel.updateScreen(isActive, AccountBannerScreen.COMPANY_TAB);
        }
    }

    private void showAccountSelection(EContactSourceType source) {
        // Opens account selection for the source the parent requested, limited to the directory
        // scope group.
        AccountSelectionDialogFragment.show(getParentFragmentManager(), source, EScopeGroup.DIRECTORY);
    }

    private void onFilterClick(View v) {
        // Passes the last active filter items, which stay null until a non-empty filter has been
        // reported.
        OfficeFilterDialogFragment.showFilterDialog(CompanyListFragment.this, filterItems);
    }

    private void onContactsLoaded(ContactsDataSource dataSource) {
        hideProgress();
        ListView listView = getListView();
        // The empty view is removed before being re-added so it appears at most once, and it is
        // added as a non-selectable header; a non-empty result only removes it.
        if (dataSource.getCount() == 0) {
            getListView().removeHeaderView(emptyView);
            getListView().addHeaderView(emptyView, null, false);
        } else {
            getListView().removeHeaderView(emptyView);
        }
        // The first load creates the adapter and click listener, and later loads reuse it. Once
        // headers exist, ListView.getAdapter returns a HeaderViewListAdapter, so the contacts
        // adapter is unwrapped before its data source is swapped.
        if (listView.getAdapter() == null) {
            adapter = new CompanyListAdapter(getContext(), dataSource);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(CompanyListFragment.this);
        } else {
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                adapter = (CompanyListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            } else {
                adapter = (CompanyListAdapter) listView.getAdapter();
            }
            adapter.setDataSource(dataSource);
            adapter.notifyDataSetChanged();
        }
        // Header visibility follows whether the new data source is indexable.
        setHeaderVisible(dataSource.isIndexable());
        // An active filter is shown again after each load.
        if (hasFilter) {
            presenter.showFilter();
        }
        updateEmptyState();
    }

    private void addExplanatoryHeader() {
        // The card appears only while the profile flag asks for it; closing it removes the header
        // and clears the flag, so it does not come back.
        if (MyProfileInformation.isNeedToDisplayCompanyContactExplanatory()) {
            ContactExplanatoryView contactExplanatoryView = new ContactExplanatoryView(requireContext());
            contactExplanatoryView.setCloseCardListener(() -> dismissExplanatoryView(contactExplanatoryView));
            contactExplanatoryView.setType(1);
            getListView().addHeaderView(contactExplanatoryView, null, false);
        }
    }

    private void dismissExplanatoryView(ContactExplanatoryView contactExplanatoryView) {
        getListView().removeHeaderView(contactExplanatoryView);
        MyProfileInformation.setNeedToDisplayCompanyContactExplanatory(false);
    }

    private void refreshHeaderViews() {
        // Only the views in headerViews are swapped; re-adding appends them after headers added
        // earlier, such as the explanatory card or the empty view.
        ArrayList<View> newHeaderViews = buildHeaderViews();
        if (isHeaderListChanged(headerViews, newHeaderViews)) {
            removeHeaderViews(headerViews);
            headerViews = newHeaderViews;
            Logger2.log(TAG, "(CompanyListFragment.java:435) updateHeaderView " + "add headerView list size : " + headerViews.size());
            addHeaderViews(headerViews);
        }
    }

    @Override
    public void onOfficeSelected(@NonNull String name) {
        // filterView exists only after createFilterView, so a selection reported earlier is not
        // displayed; the content description also carries the office name for screen readers.
        if (filterView != null) {
            filterView.setText(name);
            filterView.setContentDescription(requireContext().getString(R.string.accessibility_filter_colon, name));
        }
    }

    @Override
    public CrumbModel getModel() {
        return new CrumbModel("Contacts", "Glip_Mobile_contacts_companyContacts");
    }
}
