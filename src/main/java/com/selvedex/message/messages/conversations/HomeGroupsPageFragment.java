/*
 * Hosts the home messages page: a toolbar menu, a tabbed pager of group lists built from four
 * query types, a filter spinner, a floating action button and banners. Setup follows the
 * lifecycle: onCreate restores the page position and filter values, onViewCreated builds the
 * views, and onFirstVisible attaches the pager adapter and starts two view models whose live data
 * drive the tab badges and the spinner counts. Choosing a spinner value stores it in filterType,
 * exposed through getFilterType, and asks every child GroupListFragment to refresh. Page changes
 * update currentPosition and pass the page's query type to the filter-count model. Intents from
 * the two static factories, handled in handleNewIntent, select a tab or show a welcome banner.
 */
package com.selvedex.message.messages.conversations;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import aldanix.AldaNix;

import app.meeting.BannerPriorities;

import app.phone.module.PhoneModule;

import app.ui.helpers.ResourceCenterInitializer;

import app.badge.BadgeHandler;

import navigation.HomeTab;

import app.crumb.ModelProvider;

import com.selvedex.phone.fax.filter.FaxFilterFactory;

import com.selvedex.widgets.fabspeeddial.FabSpeedDial.MenuListener;

import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.common.utils.ViewPagerTabLinker;
import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EGroupQueryType;
import com.selvedex.core.IGroup;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.crumb.model.CrumbModel;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.fcm.GlipNotificationHub;
import com.selvedex.foundation.home.HomeNavigator;
import com.selvedex.foundation.home.HomeTelemetry;
import com.selvedex.foundation.home.VisibilityListener;
import com.selvedex.foundation.home.navigation.NavigationListener;
import com.selvedex.foundation.home.page.AbstractHomePageFragment;
import com.selvedex.message.messages.MessageActionLogger;
import com.selvedex.message.messages.MessageNavigator;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.bottomsheet.BottomItemModel;
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.view.spinner.FilterSpinner;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import com.selvedex.widgets.utils.AccessibilityStateHelper;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.selvedex.widgets.utils.FabUtils;
import com.selvedex.widgets.viewpage.SmartViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.tabs.TabLayout;

import drawable.DrawableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance takes on every listener role: speed dial menu callbacks, bottom-sheet and spinner
 * selections, visibility and navigation events, group actions and filter queries, and it also
 * supplies the crumb model.
 */
public class HomeGroupsPageFragment extends AbstractHomePageFragment implements MenuListener, SelectionListener,
        GroupActionView, GroupFilterView, VisibilityListener, AdapterView.OnItemSelectedListener, NavigationListener, ModelProvider {
    private static final int DEFAULT_VALUE = 0;
    /**
     * Bundle key for currentPosition, written in onSaveInstanceState and read in restoreState.
     */
    private static final String START_POSITION_KEY = "start_position";
    /**
     * Bundle key for filterValues, so the spinner's position-to-value mapping outlives recreation.
     */
    private static final String FILTER_VALUES_KEY = "filter_values";
    /**
     * Intent extra keys written by createNavigationIntent and createWelcomeIntent and checked in
     * handleNewIntent.
     */
    private static final String NAV_SELECTED_PAGE_TYPE_KEY = "home_groups_navigation_selected_page_type";
    private static final String NAV_SHOW_WELCOME_KEY = "home_groups_navigation_show_welcome";
    private static final String TAG = "HomeGroupsPageFragment";

    private BadgeHandler badgeHelper;
    private GroupsPagerAdapter pagerAdapter;
    private SmartViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar3;
    private ProgressBar progressBar;
    private FabSpeedDial fab;
    private ChatGroupBadgeViewModel groupsViewModel;
    private GroupFilterBadgeViewModel filterCountViewModel;
    /**
     * Index of the selected pager page; the page listener, selectPageForType and restoreState set
     * it, and setupViewPager applies it when the view is built.
     */
    private int currentPosition;

    /**
     * Starts at ALL and changes only through setFilterType, which skips refreshes when the value
     * is unchanged.
     */
    private EGroupFilterType filterType = EGroupFilterType.ALL;

    /**
     * Passed to FaxFilterFactory.createPages to build the pager's pages; the adapter maps
     * positions back to these types through findPosition and getGroupType.
     */
    private static final List<EGroupQueryType> TAB_QUERY_TYPES = Arrays.asList(EGroupQueryType.QUERY_ALL_GROUP,
            EGroupQueryType.QUERY_PEOPLE_GROUP,
            EGroupQueryType.QUERY_TEAMS_GROUP,
            EGroupQueryType.QUERY_FAVORITES_GROUP);

    /**
     * Query types whose tab shows a custom title-plus-badge view in updateTabBadges; all other
     * tabs get the count appended to their text.
     */
    private static final List<EGroupQueryType> ALL_GROUP_QUERY_TYPES = Arrays.asList(EGroupQueryType.QUERY_ALL_GROUP);
    private FilterSpinner filterSpinner;
    /**
     * Enum constant names where spinner position i maps to filterValues[i]; null until
     * restoreState fills it from resources or the saved bundle.
     */
    private String[] filterValues = null;

    private IndexDataSpinnerPresenter presenter;

    private AccessibilityStateHelper accessibilityStateHelper;

    /**
     * Last group reported through onGroupSelected, handed to the child lists when a context menu
     * item is chosen.
     */
    private IGroup currentGroup;

    /**
     * Starts as SUPPORTED_FEATURES and is replaced in loadBannerFlags with the home-specific
     * flags, which showWelcomeBanner then builds on.
     */
    private long bannerFlags = SUPPORTED_FEATURES;

    /**
     * Bitwise OR of banner flag constants; it is static, so it exists before the bannerFlags
     * instance initializer reads it.
     */
    private static final long SUPPORTED_FEATURES = AldaNix.bannerDurationB |
            AldaNix.bannerDurationC |
            BannerPriorities.CALENDAR_DUPLICATE_PRIORITY |
            BannerPriorities.MEETING_BANNER_PRIORITY |
            BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY |
            AldaNix.bannerDurationG |
            AldaNix.bannerDurationH |
            BannerPriorities.SWITCH_MEETING_PRIORITY |
            AldaNix.bannerDurationL |
            AldaNix.bannerDurationM |
            AldaNix.bannerDurationN |
            AldaNix.bannerDurationW;

    // VisibilityListener
    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Called with true from onResume and false from onPause; with touch exploration on, only the
     * foreground update is skipped, so going to background is always reported.
     */
    private void updateFcmForeground(boolean isForeground) {
        // Leave the notification state unchanged when coming to foreground with touch exploration enabled
        if (isForeground && AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            return;
        }

        GlipNotificationHub.getInstance().updateNotificationState(1, isForeground);
    }

    /**
     * Runs in onResume right after the foreground update.
     */
    private void requestFcmRefresh() {
        GlipNotificationHub.getInstance().dismissNotification(7);
    }

    /**
     * Called from onCreateOptionsMenu and works on the toolbar's own menu rather than the one
     * passed in.
     */
    private void setupToolbarMenu() {
        Menu menu = toolbar3.getMenu();
        // Clearing first keeps repeated calls from inflating duplicate items.
        menu.clear();
        toolbar3.inflateMenu(R.menu.home_groups_page_menu);
        MenuItem menuSearch = menu.findItem(R.id.menu_search);
        // In rc-only mode search stays visible but disabled with a dimmed icon, and three
        // messaging entries are hidden.
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
            menuSearch.setEnabled(false);
            menuSearch.setIcon(DrawableUtils.getColoredIcon(getContext(), R.string.icon_search, R.color.color_neutral_f05_40_percent));
            menu.findItem(R.id.menu_me_conversation).setVisible(false);
            menu.findItem(R.id.menu_atmention).setVisible(false);
            menu.findItem(R.id.menu_bookmark).setVisible(false);
        } else {
            menuSearch.setIcon(DrawableUtils.getColoredIcon(getContext(), R.string.icon_search, R.color.colorHeaderIconMa));
        }
    }

    /**
     * Rebuilds the new-item FAB so it switches between speed dial and bottom sheet to match the
     * current touch exploration state; skipped when the page is inactive or in rc-only mode, where
     * the call FAB stays.
     */
    private void onAccessibilityStateChanged(boolean isTalkback) {
        if (isPageActive() && !CommonProfileInformation.isLoggedInRcOnlyMode()) {
            setupNewItemFab();
        }
    }

    private void dismissFilterPopup() {
        // The spinner is only assigned once the view is created, so the null check covers a pause
        // before that.
        if (filterSpinner != null && filterSpinner.isPopupShowing()) {
            filterSpinner.dismissPopup();
        }
    }

    @Override
    protected FabSpeedDial getFabSpeedDial() {
        return fab;
    }

    /**
     * Returns early on an unchanged value, so the lists are not refreshed and telemetry is not
     * logged twice; the field is set before the refresh so children that query getFilterType see
     * the new value.
     */
    private void setFilterType(EGroupFilterType filterType) {
        if (filterType == this.filterType) {
            return;
        }
        this.filterType = filterType;
        refreshGroupLists();
        HomeTelemetry.trackGroupFilterSelected(filterType);
    }

    // NavigationListener
    @Override
    public void onNavigationRequested() {
        // Quick-refreshes only the page currently shown.
        refreshPageAt(currentPosition);
        HomeTelemetry.trackScrollToTopTab(HomeTab.MESSAGE);
    }

    // SelectionListener
    @Override
    public void onItemSelected(int position, @NonNull String key) {
        // Bottom-sheet choices share the FAB speed dial's handling.
        handleAddMenuAction(position);
    }

    // OnItemSelectedListener
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The bounds check ignores positions past the array, e.g. position 3 with three values;
        // valueOf still throws IllegalArgumentException if a stored string is not an
        // EGroupFilterType constant.
        if (filterValues != null && position < filterValues.length) {
            setFilterType(EGroupFilterType.valueOf(filterValues[position]));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * The resulting intent makes handleNewIntent switch to the tab for queryType.
     */
    public static Intent createNavigationIntent(EGroupQueryType queryType) {
        Intent intent = new Intent();
        EnumExtras.putEnumExtra(intent, NAV_SELECTED_PAGE_TYPE_KEY, queryType);
        return intent;
    }

    /**
     * Only the key's presence is checked in handleNewIntent, not its boolean value.
     */
    public static Intent createWelcomeIntent() {
        Intent intent = new Intent();
        intent.putExtra(NAV_SHOW_WELCOME_KEY, true);
        return intent;
    }

    @Override
    public EGroupFilterType getFilterType() {
        return filterType;
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onGroupSelected(IGroup iGroup) {
        currentGroup = iGroup;
    }

    @Override
    public View createFallbackView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The badge helper is made here, before onFirstVisible wires the view model that calls
        // updateTabBadges.
        badgeHelper = new BadgeHandler(getContext());

        return inflater.inflate(R.layout.home_groups_page_fragment, container, false);
    }

    /**
     * Turns the zero-based position into a one-based one, e.g. position 1 of 4 pages passes 2 and
     * 4 to the tab string; a total of 3 appends ", " and the plural unread text with the formatted
     * count, while 0 leaves only the tab text.
     */
    private String buildTabAccessibilityDescription(int total, String name, int position, int numPages) {
        String formatTotal = BadgeHandler.formatCount(total);

        String ret = getString(R.string.accessibility_tab_item, name, position + 1, numPages);
        if (total > 0) {
            ret += ", " + getResources().getQuantityString(R.plurals.accessibility_unread_item, total, formatTotal);
        }

        return ret;
    }

    @Override
    public void onBottomNavigationExpanded(@NonNull View navigationView) {
        super.onBottomNavigationExpanded(navigationView);
        // Expands the app bar as well, so the toolbar shows again along with the bottom
        // navigation.
        setAppBarExpanded(true);
    }

    /**
     * Offers the item with currentGroup to each child GroupListFragment in turn; the first that
     * handles it ends the search, otherwise the superclass handles it.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // apply to a group item
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof GroupListFragment) {
                if (((GroupListFragment) fragment).handleContextItem(item, currentGroup)) {
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view is built so setupViewPager and the spinner handlers already have
        // the position and filter values.
        restoreState(savedInstanceState);
        // Needed for onCreateOptionsMenu, and so setupToolbarMenu, to be called.
        setHasOptionsMenu(true);

        // The presenter gets this fragment as its view; onFirstVisible later asks it to refresh
        // the spinner during indexing.
        presenter = new IndexDataSpinnerPresenter(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setupToolbarMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_search:
                openSearch();
                return true;
            case R.id.menu_me_conversation:
                MessageNavigator.openPersonConversation(getContext(), CommonProfileInformation.getUserId());
                MessageActionLogger.logMeConversationEntrance();
                return true;
            case R.id.menu_atmention:
                MessageNavigator.openAtMentionPost(getContext());
                return true;
            case R.id.menu_bookmark:
                MessageNavigator.openBookmarkPost(getContext());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // The background state is reported and the open popups are closed before the superclass
        // pauses.
        updateFcmForeground(false);

        if (fab != null) {
            fab.closeMenu(); // dismiss fab speed dial if shown any
        }

        dismissFilterPopup(); // dismiss popup filter if shown any

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Foreground is reported after the superclass resumes, then pending notifications are
        // dismissed.
        updateFcmForeground(true);
        requestFcmRefresh();
        // Touch exploration may have changed while paused, so the helper reads the state again;
        // the helper exists only after onViewCreated.
        accessibilityStateHelper.refreshTouchExplorationState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current page and the spinner's value mapping for restoreState.
        outState.putInt(START_POSITION_KEY, currentPosition);
        outState.putStringArray(FILTER_VALUES_KEY, filterValues);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setupViewPager must run before setupTabs, which links the tab layout to the viewPager
        // field it assigns.
        super.onViewCreated(view, savedInstanceState);

        // setup toolbar
        setupToolbar(view);

        // setup view pager
        setupViewPager(view);

        // setup tab layout
        setupTabs(view);

        // setup fab actionMenu
        setupFab(view);

        // setup filter spinner
        setupFilterSpinner(view);

        // setup the banner flags
        loadBannerFlags();
    }

    /**
     * The adapter is attached only when the page is first shown, which defers creating the child
     * list fragments until then.
     */
    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        // attach adapter to viewPager
        viewPager.setAdapter(pagerAdapter);

        // setup data set
        setupViewModels();

        presenter.refreshSpinnerIfIndexing();
    }

    /**
     * Rc-only mode gets the dial FAB and other modes the new-item FAB; both paths then apply the
     * shared FAB setup.
     */
    private void setupFab(View rootView) {
        fab = rootView.findViewById(R.id.groups_page_fab);
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
            setupCallFab();
        } else {
            setupNewItemFab();
        }

        // apply to FAB speed dial
        FabUtils.setup(fab.getFab(), 0, null);
    }

    /**
     * With touch exploration on, the speed dial is turned off (menu id 0) and a tap opens the
     * bottom sheet; otherwise the speed dial menu is restored and this fragment gets
     * onPrepareMenu, onMenuItemSelected and onMenuClosed.
     */
    private void setupNewItemFab() {
        fab.getFab().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getLifecycleActivity(), R.color.colorInteractiveB02)));
        fab.setImageDrawable(ContextCompat.getDrawable(getLifecycleActivity(), R.drawable.fab_add_clear_selector));

        // Calculate menuId dynamically. disable speed dial if accessibility is enabled, otherwise
        // give the control back to speed dial
        if (AccessibilityUtils.isTouchExplorationEnabled(getContext())) {
            // disable fab speeddial for accessibility service
            fab.setMenuId(0);
            fab.setOnFabClickListener(this::showNewItemSheet);

            // disable MenuActionListener
            fab.setActionMenuListener(null);
        } else {
            fab.setMenuId(R.menu.messages_page_fab_menu);
            fab.setActionMenuListener(this);
        }

        // setup content description
        fab.setContentDescription(getString(R.string.accessibility_fab_new));
    }

    /**
     * Menu id 0 and a null action listener turn the speed dial off whatever the accessibility
     * state, so a tap goes straight to openDialpad.
     */
    private void setupCallFab() {
        fab.getFab().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getLifecycleActivity(), R.color.colorSuccessB03)));
        fab.setImageDrawable(DrawableUtils.getIcon(getLifecycleActivity(), R.string.icon_new_call));
        fab.setOnFabClickListener(this::openDialpad);
        // disable fab speeddial for acc and non-acc
        fab.setMenuId(0);

        // setup content description
        fab.setContentDescription(getString(R.string.accessibility_show_keypad));

        // disable MenuActionListener
        fab.setActionMenuListener(null);
    }

    private void setupViewPager(View rootView) {
        // Pages are created from TAB_QUERY_TYPES, and the adapter's positions follow that list.
        pagerAdapter = new GroupsPagerAdapter(getChildFragmentManager(), FaxFilterFactory.createPages(getContext(), TAB_QUERY_TYPES));
        viewPager = rootView.findViewById(R.id.messages_pager);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before the null check so it stays accurate even when no
                // query type maps to the page.
                currentPosition = position;
                EGroupQueryType groupType = pagerAdapter.getGroupType(currentPosition);
                if (groupType == null) {
                    return;
                }
                // The filter-count model exists only after onFirstVisible, so earlier page events,
                // including the posted initial one, skip it.
                if (filterCountViewModel != null) {
                    filterCountViewModel.setGroupQueryType(groupType);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        // The listener is also kept in a local so notifyInitialPage can replay it.
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Keep every page alive offscreen.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // Report the initial page once the pager has been laid out
        viewPager.post(() -> notifyInitialPage(pageChangeListener));

        // Applies a restored or intent-chosen position; the call is skipped when the pager already
        // shows it.
        if (currentPosition != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(currentPosition);
        }
    }

    private void setupViewModels() {
        // Models are scoped to this fragment and observed with the view's lifecycle owner; each
        // load call comes after its observer is attached.
        groupsViewModel = new ViewModelProvider(this).get(ChatGroupBadgeViewModel.class);
        groupsViewModel.getBadgeData().observe(getViewLifecycleOwner(), this::updateTabBadges);
        groupsViewModel.loadBadges();

        filterCountViewModel = new ViewModelProvider(this).get(GroupFilterBadgeViewModel.class);
        filterCountViewModel.getFilterBadgeData().observe(getViewLifecycleOwner(), new Observer<HashMap<EGroupFilterType, Long>>() {
            @Override
            public void onChanged(HashMap<EGroupFilterType, Long> filterCounts) {
                applyFilterCounts(filterCounts);
            }
        });
        filterCountViewModel.loadFilterBadges();
    }

    /**
     * Tab titles come from the pager's adapter through setupWithViewPager.
     */
    private void setupTabs(View rootView) {
        tabLayout = rootView.findViewById(R.id.messageTabs);
        tabLayout.setupWithViewPager(viewPager);

        // link the tabs to the view pager
        ViewPagerTabLinker.bindTabsToPager(viewPager, tabLayout);
    }

    /**
     * The progress bar lives inside the toolbar, which showProgress and hideProgress toggle.
     */
    private void setupToolbar(View rootView) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar);
        toolbar3 = rootView.findViewById(R.id.toolbar);
        setDefaultActionBar(toolbar3);
        progressBar = toolbar3.findViewById(R.id.loading_progress_bar);

        // Attach accessibility state helper to update UI as accessibility is changed.
        accessibilityStateHelper = new AccessibilityStateHelper(requireContext(), getViewLifecycleOwner(), appBarLayout, toolbar3);
        // Accessibility changes rebuild the FAB through onAccessibilityStateChanged.
        accessibilityStateHelper.setListener(this::onAccessibilityStateChanged);
    }

    /**
     * Selections arrive in onItemSelected(AdapterView, View, int, long), which maps the position
     * through filterValues.
     */
    private void setupFilterSpinner(View rootView) {
        filterSpinner = rootView.findViewById(R.id.group_filter_spinner);
        filterSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Builds the sheet shown when touch exploration replaces the speed dial, e.g. three items (new
     * message, invite, create team) when invites are allowed and two otherwise.
     */
    private ArrayList<BottomItemModel> buildNewItemSheetItems() {
        ArrayList<BottomItemModel> bottomItems = new ArrayList<>();
        bottomItems.add(new BottomItemModel(R.id.menu_new_message, R.string.icon_new_message, R.string.new_message, false));
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            bottomItems.add(new BottomItemModel(R.id.menu_add_people, R.string.icon_contact, R.string.invite, false));
        }
        bottomItems.add(new BottomItemModel(R.id.menu_create_team, R.string.icon_team, R.string.create_team, false));

        return bottomItems;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onPrepareMenu(NavigationMenu menu) {
        MenuItem item = menu.findItem(R.id.menu_add_people);
        item.setIcon(DrawableUtils.getSizedIcon(getContext(), R.string.icon_contact, R.dimen.fab_icon_size, R.color.colorInteractiveF01));
        item.setVisible(MyProfileInformation.isAllowEmployeesToInvitePeople());
        menu.findItem(R.id.menu_create_team).setIcon(DrawableUtils.getSizedIcon(getContext(), R.string.icon_team, R.dimen.fab_icon_size, R.color.colorInteractiveF01));
        menu.findItem(R.id.menu_new_message).setIcon(DrawableUtils.getSizedIcon(getContext(), R.string.icon_new_message, R.dimen.fab_icon_size, R.color.colorInteractiveF01));
        return true;
    }

    private void openSearch() {
        // Logs the search start after launching it.
        HomeNavigator.startHomeSearch(getLifecycleActivity());
        MessageActionLogger.logSearchStarted();
    }

    /**
     * Only logs when no phone config is available.
     */
    private void openDialpad(View view) {
        if (PhoneModule.getPhoneConfig() != null) {
            PhoneModule.getPhoneConfig().openSettings(requireContext(), null);
        }
        MessageActionLogger.logNewCallTapped();
    }

    /**
     * Replays onPageSelected for the page shown at start so currentPosition and the filter model
     * match it; it is posted so it runs after the pager is laid out.
     */
    private void notifyInitialPage(ViewPager.OnPageChangeListener pageChangeListener) {
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Reaches only child list fragments that the manager holds right now; none exist before the
     * adapter is attached.
     */
    private void refreshGroupLists() {
        // Get all the associated fragment.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof GroupListFragment) {
                ((GroupListFragment) fragment).refreshList();
            }
        }
    }

    /**
     * currentPosition is set even when the pager is not built yet, so setupViewPager applies it
     * later; positions at or beyond the page count are not passed to the pager.
     */
    private void selectPageForType(EGroupQueryType groupType) {
        // Get the position of chat type.
        int position = pagerAdapter.findPosition(groupType);

        // Select the page immediately
        currentPosition = position;
        if (viewPager == null) {
            return;
        }

        if (position < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(currentPosition, false);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        // A null intent is ignored; one intent may both select a tab and show the welcome banner.
        if (intent == null) {
            return;
        }

        if (intent.hasExtra(NAV_SELECTED_PAGE_TYPE_KEY)) {
            // If we have a selected page type, select that
            EGroupQueryType selectedPageType = EnumExtras.getEnumExtra(intent, EGroupQueryType.class, NAV_SELECTED_PAGE_TYPE_KEY);
            selectPageForType(selectedPageType);
        }

        if (intent.hasExtra(NAV_SHOW_WELCOME_KEY)) {
            showWelcomeBanner();
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Speed dial items go through the same handler as bottom-sheet items.
        return handleAddMenuAction(item.getItemId());
    }

    /**
     * Returns true for the three known ids and false for others; an invite request when invites
     * are not allowed shows a dialog instead.
     */
    private boolean handleAddMenuAction(int id) {
        if (id == R.id.menu_add_people) {
            if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                ContactNavigator.startInvitePeople(getLifecycleActivity(), null);
                MessageActionLogger.logInvitePeopleTapped("home + menu");
            } else {
                ContactNavigator.showCannotInviteGuestsDialog(requireContext());
            }
        } else if (id == R.id.menu_create_team) {
            ContactNavigator.startCreateTeam(getLifecycleActivity(), null);
            MessageActionLogger.logCreateTeamTapped("home + menu");
        } else if (id == R.id.menu_new_message) {
            MessageNavigator.openNewMessage(requireContext());
            MessageActionLogger.logNewMessageTapped("home + menu");
        } else {
            return false;
        }
        return true;
    }

    /**
     * A fresh start opens page 0 with the filter values from resources; a restore takes both from
     * the bundle.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(START_POSITION_KEY);
            filterValues = savedInstanceState.getStringArray(FILTER_VALUES_KEY);
        } else {
            currentPosition = 0;
            filterValues = getResources().getStringArray(R.array.group_filter_values);
        }
    }

    /**
     * Only pages whose fragment is a RefreshableFragment are refreshed; others are left as they
     * are.
     */
    private void refreshPageAt(int position) {
        // Get the fragment from the page adapter
        Fragment fragment = pagerAdapter.getItem(position);

        // Ask the fragment to refresh if it supports it.
        if (fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).quickRefresh();
        }
    }

    /**
     * The QUERY_ALL_GROUP count is saved as the overall badge, then each entry updates its tab's
     * text or badge view and its accessibility description; a missing tab ends the loop.
     */
    public void updateTabBadges(HashMap<EGroupQueryType, Long> badgeCounts) {
        if (badgeCounts == null) {
            return;
        }

        int allTotal = 0;
        if (badgeCounts.containsKey(EGroupQueryType.QUERY_ALL_GROUP)) {
            // The Long count is narrowed to int here and for each entry below.
            allTotal = badgeCounts.get(EGroupQueryType.QUERY_ALL_GROUP).intValue();
        }
        // Save total unread count
        badgeHelper.saveBadge(allTotal);

        for (Map.Entry<EGroupQueryType, Long> entry : badgeCounts.entrySet()) {
            EGroupQueryType groupType = entry.getKey();
            int count = entry.getValue().intValue();
            String formatCount = BadgeHandler.formatCount(count);

            int position = pagerAdapter.findPosition(groupType);
            TabLayout.Tab tab = tabLayout.getTabAt(position);
            if (tab == null) {
                return;
            }
            String pageTitle = pagerAdapter.getPageTitle(position).toString();

            // For all-groups the existing custom view is reused when present, otherwise the badge
            // layout is inflated once and set on the tab.
            if (ALL_GROUP_QUERY_TYPES.contains(groupType)) {
                View tabView = tab.getCustomView();
                if (tabView == null) {
                    tabView = LayoutInflater.from(getContext()).inflate(R.layout.groups_tab_badge_view, null);
                }
                TextView tvTitle = tabView.findViewById(com.appsflyer.R.id.title);
                TextView tvBadgeCount = tabView.findViewById(R.id.tab_badge);

                tvTitle.setText(pageTitle);
                tvBadgeCount.setText(formatCount);
                // A count of 0 hides the badge view entirely.
                tvBadgeCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                tab.setCustomView(tabView);
            } else {
                // A count of 0 shows only the title; a count of 5 shows the title, a space and the
                // bracketed formatted 5.
                if (count <= 0) {
                    tab.setText(pageTitle);
                } else {
                    tab.setText(TextUtils.concat(pageTitle,
                            " ",
                            String.format(getString(R.string.number_in_bracket), formatCount)));
                }
            }

            // The description is rebuilt for every tab so unread counts are read aloud.
            tab.setContentDescription(buildTabAccessibilityDescription(count, pageTitle, position, tabLayout.getTabCount()));
        }
    }

    /**
     * Only values listed in filterValues are updated, and values missing from the map keep their
     * previous count.
     */
    private void applyFilterCounts(HashMap<EGroupFilterType, Long> badgeCounts) {
        if (badgeCounts == null) {
            return;
        }

        for (String filterType : filterValues) {
            // valueOf throws IllegalArgumentException if a stored name is not an EGroupFilterType
            // constant.
            Long value = badgeCounts.get(EGroupFilterType.valueOf(filterType));
            if (value != null) {
                filterSpinner.updateItemCount(filterType, value.intValue());
            }
        }
    }

    /**
     * Shown only when touch exploration has turned the speed dial off.
     */
    private void showNewItemSheet(View view) {
        new RcBottomSheetFragment.Builder(buildNewItemSheetItems())
                .show(getChildFragmentManager());
    }

    private void showWelcomeBanner() {
        // The extra flag is ORed into a new controller only and is not stored in bannerFlags.
        showBanner(new BannerController(bannerFlags | AldaNix.bannerDurationV));
    }

    private void loadBannerFlags() {
        // The result is stored so later welcome banners start from the home flags.
        bannerFlags = ResourceCenterInitializer.addHomeFlag(SUPPORTED_FEATURES, requireActivity());
        showBanner(new BannerController(bannerFlags));
    }

    @Override
    public void onMenuClosed() {
        // ignore
    }

    @Override
    public CrumbModel getModel() {
        // A new model is built on each call.
        return new CrumbModel("Messages", "Messages Tab");
    }
}
