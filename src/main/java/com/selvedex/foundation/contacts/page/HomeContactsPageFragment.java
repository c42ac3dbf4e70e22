/*
 * Hosts the home contacts page: a toolbar with a search view, a tab strip over a view pager of
 * contact pages, a dimming shadow while the search field is focused but empty, and a floating add
 * button. onViewCreated builds the toolbar, pager, tabs, shadow and FAB in that order. The adapter
 * is attached only in onFirstVisible, which also starts the presenter load and the contacts
 * permission flow. Search text swaps the adapter between its browsing and search page lists and is
 * forwarded to the selected page. updateContactsTab rebuilds both lists from tab flags and then
 * reselects a page.
 */
package com.selvedex.foundation.contacts.page;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import aldanix.AldaNix;
import com.attofficeathand.android.R;
import com.selvedex.common.banner.BannerController;
import com.selvedex.common.utils.ViewPagerTabLinker;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.RcAccountUtils;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.contacts.ContactAnalytics;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.common.ContactSourceDialog;
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager;
import com.selvedex.foundation.contacts.widget.BadgePresenceAvatarView;
import com.selvedex.foundation.home.HomeActivity;
import com.selvedex.foundation.home.HomeTelemetry;
import com.selvedex.foundation.home.VisibilityListener;
import com.selvedex.foundation.home.navigation.NavigationListener;
import com.selvedex.foundation.home.page.AbstractHomePageFragment;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.bottomsheet.BottomItemModel;
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import com.selvedex.widgets.search.CleanableSearchListener;
import com.selvedex.widgets.search.CleanableSearchView;
import com.selvedex.widgets.utils.AccessibilityStateHelper;
import com.selvedex.widgets.utils.AccessibilityUtils;
import com.selvedex.widgets.utils.FabUtils;
import com.selvedex.widgets.viewpage.SmartViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.internal.NavigationMenu;
import com.google.android.material.tabs.TabLayout;
import app.search.SearchQueryListener;
import com.selvedex.phone.fax.filter.FaxFilterFactory;
import navigation.HomeTab;
import drawable.DrawableUtils;
import app.meeting.BannerPriorities;
import analytics.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

public class HomeContactsPageFragment extends AbstractHomePageFragment implements FabSpeedDial.MenuListener, SelectionListener, ViewPager.OnPageChangeListener, CleanableSearchListener, ContactTabsView, VisibilityListener, NavigationListener {
    private static final String TAG8 = "HomeContactsPageFragment";
    private static final String PAGE_TYPE_KEY = "HomeContactsNavigationSelectedPageType";
    private static final String POSITION_KEY = "current_position";
    private static final int NO_TAB_LIMIT = 0;
    private static final int MAX_FIXED_TABS = 3;
    /**
     * Bit mask built by OR-ing banner duration and priority constants; it is passed unchanged to
     * the BannerController attached in onViewCreated.
     */
    private static final long TOOLBAR_FLAGS = AldaNix.bannerDurationB |
            AldaNix.bannerDurationC |
            BannerPriorities.CALENDAR_DUPLICATE_PRIORITY |
            BannerPriorities.MEETING_BANNER_PRIORITY |
            BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY |
            AldaNix.bannerDurationG |
            BannerPriorities.SWITCH_MEETING_PRIORITY |
            AldaNix.bannerDurationJ |
            AldaNix.bannerDurationS |
            AldaNix.bannerDurationU |
            AldaNix.bannerDurationT |
            AldaNix.bannerDurationN |
            AldaNix.bannerDurationP |
            AldaNix.bannerDurationQ;

    /**
     * Browsing pages, kept in step with the adapter; getCurrentPageType, selectPageType and
     * updateTabMode all index into this list.
     */
    private List<ContactTabPage> contactPages;
    /**
     * Search pages, shown by the adapter while the trimmed search text is non-empty.
     */
    private List<SearchTabPage> altContactPages;

    private AppBarLayout appBar;
    private Toolbar toolbar2;
    private BadgePresenceAvatarView avatarView;
    private CleanableSearchView searchView;

    private ContactsPagerAdapter pagerAdapter;

    private ValueAnimator shadowAnimator;

    /**
     * Mirrors the search field's focus, and searchKey holds its last trimmed text; together they
     * decide whether the shadow shows.
     */
    private boolean searchEditing = false;
    private String searchKey;

    private AccessibilityStateHelper accessibilityHelper;

    /**
     * Last selected pager position, saved in onSaveInstanceState and used for the search hint and
     * for scroll-to-top; restorePosition only sets this field.
     */
    private int currentPosition;
    /**
     * Page that receives query changes; null while the search text is empty, and kept unchanged
     * when a newly selected page does not implement SearchQueryListener.
     */
    private SearchQueryListener currentSearchPage;

    /**
     * Stays true until a Phoenix account has the pager off position 0 during a scroll state
     * change; while it is true, applyPageSelection always returns to the first tab.
     */
    private boolean firstLoad = true;

    /**
     * Presenter built with this fragment as its view; loadContacts starts in onFirstVisible and
     * destroy runs in onDestroy.
     */
    private final ContactTabsPresenter presenter = new ContactTabsPresenter(this);

    private SmartViewPager contactsPager;
    private TabLayout tabLayout;
    private FabSpeedDial fabSpeedDial;
    private View shadowView;

    private void updateSearchHint() {
        // Both null checks matter. initSearchView runs from initToolbar before initPager creates
        // the adapter, so that first call does nothing, and the hint is set later by
        // onPageSelected.
        if (searchView != null && pagerAdapter != null) {
            searchView.setHintText(pagerAdapter.getTitleResId(currentPosition));
        }
    }

    private void applyPageSelection(ContactTabType tabType, boolean companyTabEnabled, boolean guestTabEnabled, boolean othersTabEnabled) {
        // Non-Phoenix accounts keep whatever page the pager now shows.
        if (!RcAccountUtils.isPhoenixAccount()) {
            return;
        }
        // Example: a Phoenix user on the Guest tab whose guest flag turns false is sent to
        // position 0. If the tab is still enabled, it is found again by type, because its index
        // may have shifted.
        if (firstLoad) {
            // On first load always jump to the first tab
            contactsPager.setCurrentItem(0, false);
        } else if ((!companyTabEnabled && tabType == ContactTabType.COMPANY) ||
                (!guestTabEnabled && tabType == ContactTabType.GUEST) ||
                (!othersTabEnabled && tabType == ContactTabType.OTHERS)) {
            // Jump to the first tab if the previously selected tab got disabled
            contactsPager.setCurrentItem(0, false);
        } else {
            selectPageType(tabType);
        }
    }

    private boolean canShowContacts() {
        // True when any one of the three permissions holds; it decides whether the FAB is set up
        // at all and whether it may reappear after a search.
        return MyProfileInformation.hasPersonalContactsPermission() ||
                MyProfileInformation.isAllowEmployeesToInvitePeople() ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY);
    }

    /**
     * Undoes enterSearchMode; both methods skip everything when no avatar view was found in the
     * toolbar.
     */
    private void resetToolbarState() {
        if (avatarView != null) {
            avatarView.showBadge();
            updateActivityChrome(false);
        }
    }

    private void showShadow() {
        // Cancel comes first because cancelling a running hide animation fires its cancel
        // callback, which sets the shadow GONE; setting VISIBLE afterwards keeps it shown.
        cancelShadowAnimation();
        shadowView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0);
        shadowAnimator = ValueAnimator.ofFloat(0, 1);
        shadowAnimator.addUpdateListener(animation -> onShowShadowAnimation(animation));
        shadowAnimator.start();
        // While the shadow covers the pager, the pager's content is hidden from accessibility
        // services; hideShadow restores AUTO.
        contactsPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    private void cancelShadowAnimation() {
        if (shadowAnimator != null && shadowAnimator.isRunning()) {
            shadowAnimator.cancel();
        }
    }

    private void updateFabVisibility() {
        // Hides the FAB during an active search and whenever contacts cannot be shown.
        boolean shouldShow = !searchView.hasActiveSearch() && canShowContacts();
        fabSpeedDial.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    private void onSearchStateChanged() {
        // Toolbar and activity chrome change only when the fragment is hosted by HomeActivity.
        if (getLifecycleActivity() instanceof HomeActivity) {
            if (searchView.hasActiveSearch()) {
                enterSearchMode();
            } else {
                resetToolbarState();
            }
        }
    }

    private void updateShadowVisibility() {
        String debugString = "SearchViewEditing: " + searchEditing + " shadowView visible:" + (shadowView.getVisibility() == View.VISIBLE) +
                " searchKeyIsEmpty: " + TextUtils.isEmpty(searchKey);
        Logger2.debug(TAG8, "(HomeContactsPageFragment.java:637) toggleShadow " + debugString);
        // The shadow shows only while the field has focus and no text. For example, a focused
        // field holding "  " trims to empty and shows it, while typing "a" hides it. The
        // visibility checks skip the call when the view already has the target visibility.
        if (searchEditing && TextUtils.isEmpty(searchKey)) {
            if (shadowView.getVisibility() != View.VISIBLE) {
                showShadow();
            }
        } else {
            if (shadowView.getVisibility() != View.GONE) {
                hideShadow();
            }
        }
    }

    private void updateTabMode() {
        // Up to three pages fill the width as fixed tabs; four or more scroll, so five pages give
        // MODE_SCROLLABLE.
        if (contactPages.size() <= MAX_FIXED_TABS) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    /**
     * The grant check looks at WRITE_CONTACTS alone, while the request asks for the
     * AppPermissions.CONTACTS set; in both branches the device account sync runs only once
     * permission is held.
     */
    private void requestContactsPermission() {
        // Sync the device account right away if the permission is granted
        if (PermissionChecker.isGranted(requireContext(), Manifest.permission.WRITE_CONTACTS)) {
            openDeviceContacts();
        } else {
            // Otherwise request the permission and sync once it is granted
            PermissionChecker.with(this)
                    .permissions(AppPermissions.CONTACTS)
                    .requestCode(0)
                    .onGranted(this::openDeviceContacts)
                    .request();
        }
    }

    private ContactTabType getCurrentPageType() {
        // Falls back to COMPANY when the pager position is outside the list, such as with an empty
        // page list.
        int position = contactsPager.getCurrentItem();
        if (position >= 0 && position < contactPages.size()) {
            return contactPages.get(position).getType();
        }
        return ContactTabType.COMPANY;
    }

    /**
     * Builds an intent carrying the tab type under PAGE_TYPE_KEY; handleNewIntent reads it back
     * and selects that tab.
     */
    public static Intent createPageIntent(@NonNull ContactTabType tabType) {
        Intent intent = new Intent();
        EnumExtras.putEnumExtra(intent, PAGE_TYPE_KEY, tabType);
        return intent;
    }

    @Override
    protected FabSpeedDial getFabSpeedDial() {
        return fabSpeedDial;
    }

    private void openDeviceContacts() {
        // Creates a new manager on each call and asks it to sync at once.
        DeviceAccountManager devAccManager = new DeviceAccountManager(requireContext());
        devAccManager.syncImmediately();
    }

    /**
     * Shared by the speed-dial menu and the bottom sheet. It returns false only for ids it does
     * not handle, and true after acting on one of the three known items.
     */
    private boolean handleMenuItem(int id) {
        if (id == R.id.menu_add_people) {
            // Without invite permission the user gets an explanatory dialog instead of the invite
            // screen.
            if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
                ContactNavigator.startInvitePeople(getLifecycleActivity(), null);
                ContactAnalytics.logInvitePeopleTapped();
            } else {
                ContactNavigator.showCannotInviteGuestsDialog(requireContext());
            }
        } else if (id == R.id.menu_create_team) {
            ContactNavigator.startCreateTeam(getLifecycleActivity(), null);
            ContactAnalytics.logCreateTeamTapped();
        } else if (id == R.id.menu_new_contact) {
            // Opens the contact source dialog labelled "contacts tab" and goes straight to its
            // new-contact flow.
            ContactSourceDialog dialog = new ContactSourceDialog(requireContext(), "", "contacts tab");
            dialog.createNewContact();
        } else {
            return false;
        }
        return true;
    }

    private void enterSearchMode() {
        if (avatarView != null) {
            avatarView.hideBadge();
            updateActivityChrome(true);
            toolbar2.setNavigationIcon(R.drawable.contacts_toolbar_back_button);
        }
    }

    private void hideShadow() {
        cancelShadowAnimation();
        // Fades alpha from 1 to 0. The view is set GONE and the pager made accessible again both
        // on normal end and on cancel, so an interrupted fade still restores both.
        shadowAnimator = ValueAnimator.ofFloat(1, 0);
        shadowAnimator.addUpdateListener(animation -> onHideShadowAnimation(animation));
        shadowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                shadowView.setVisibility(View.GONE);
                contactsPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shadowView.setVisibility(View.GONE);
                contactsPager.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        });
        shadowAnimator.start();
    }

    private void initFab(View rootView) {
        fabSpeedDial = rootView.findViewById(R.id.contacts_page_fab);
        // Always hide contact page fab if user can't show contacts
        if (!canShowContacts()) {
            fabSpeedDial.setVisibility(View.GONE);
            return;
        }
        // An RC-only login gets a single tap action for a new contact; other logins get the
        // multi-item menu.
        if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
            setupFabNewContact();
        } else {
            setupFabMenu();
        }
        FabUtils.setup(fabSpeedDial.getFab(), 0, null);
    }

    private void setupFabMenu() {
        fabSpeedDial.getFab().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getLifecycleActivity(), R.color.colorInteractiveB02)));
        fabSpeedDial.setImageDrawable(ContextCompat.getDrawable(getLifecycleActivity(), R.drawable.fab_add_clear_selector));
        // With touch exploration on, a tap opens a bottom sheet list instead of the speed-dial
        // menu, so the menu id is cleared and the menu listener detached. Otherwise the XML menu
        // is used, with this fragment handling onPrepareMenu and onMenuItemSelected.
        if (AccessibilityUtils.isTouchExplorationEnabled(getContext())) {
            fabSpeedDial.setOnFabClickListener(this::showFabMenu);
            fabSpeedDial.setMenuId(0);
            fabSpeedDial.setActionMenuListener(null);
        } else {
            fabSpeedDial.setMenuId(R.menu.contacts_page_fab_menu);
            fabSpeedDial.setActionMenuListener(this);
        }
        fabSpeedDial.setContentDescription(getString(R.string.accessibility_fab_new));
    }

    private void setupFabNewContact() {
        fabSpeedDial.getFab().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getLifecycleActivity(), R.color.colorInteractiveB02)));
        fabSpeedDial.setImageDrawable(DrawableUtils.createIconDrawable(getLifecycleActivity(), R.string.icon_add_member));
        fabSpeedDial.setOnFabClickListener(this::onNewContactClick);
        fabSpeedDial.setMenuId(0);
        fabSpeedDial.setActionMenuListener(null);
        fabSpeedDial.setContentDescription(getString(R.string.new_contact));
    }

    private void initShadow(@NonNull View rootView) {
        shadowView = rootView.findViewById(R.id.shadow);
        // Tapping the dimmed area clears the search and its focus.
        shadowView.setOnClickListener(this::onShadowClick);
    }

    private void initTabs(@NonNull View rootView) {
        // Initialize tabs
        tabLayout = rootView.findViewById(R.id.tabs);
        // Needs contactsPager from initPager, so initTabs must run after it; the tab mode is then
        // set from the current page count.
        tabLayout.setupWithViewPager(contactsPager);
        updateTabMode();
        ViewPagerTabLinker.bindTabsToPager(contactsPager, tabLayout);
    }

    private void initToolbar(@NonNull View rootView) {
        appBar = rootView.findViewById(R.id.appbar);

        // Initialize toolbar
        toolbar2 = rootView.findViewById(R.id.toolbar);
        // Sets the toolbar as the action bar before the avatar view and search view inside it are
        // looked up.
        setDefaultActionBar(toolbar2);
        avatarView = toolbar2.findViewById(R.id.avatarView);

        initSearchView(rootView);

        // Tracks accessibility state tied to the view lifecycle; changes go to
        // onAccessibilityChanged, and onResume asks it to refresh.
        accessibilityHelper = new AccessibilityStateHelper(requireContext(), getViewLifecycleOwner(), appBar, toolbar2);
        accessibilityHelper.setListener(this::onAccessibilityChanged);
    }

    private void initPager(@NonNull View rootView) {
        // Phoenix accounts start with the first two flags off. The flags follow the order that
        // updateContactsTab uses: company, guest, others, personal, group.
        boolean personalEnable = !RcAccountUtils.isPhoenixAccount();
        contactPages = FaxFilterFactory.createContactPages(getContext(),
                personalEnable,
                personalEnable,
                false,
                true,
                true);
        altContactPages = FaxFilterFactory.createSearchPages(getContext(),
                personalEnable,
                personalEnable,
                false);
        pagerAdapter = new ContactsPagerAdapter(getChildFragmentManager(), contactPages, altContactPages);

        // Initialize view pager
        contactsPager = rootView.findViewById(R.id.contacts_pager);
        // The offscreen limit equals the page count, so every page stays created beside the
        // current one; updateContactsTab resets the limit after each rebuild.
        contactsPager.setOffscreenPageLimit(pagerAdapter.getCount());
        contactsPager.addOnPageChangeListener(this);
        // Posted so it runs after layout. It replays onPageSelected for the pager's current item
        // to set currentPosition, the search page and the hint.
        contactsPager.post(this::restoreSelectedPage);
    }

    private void onHideShadowAnimation(ValueAnimator animation) {
        shadowView.setAlpha((Float) animation.getAnimatedValue());
    }

    private void showFabMenu(View view) {
        ArrayList<BottomItemModel> fabItems = buildFabItems();
        new RcBottomSheetFragment.Builder(fabItems).show(getChildFragmentManager());
    }

    private void onNewContactClick(View view) {
        ContactAnalytics.logNewContactTapped();
        ContactNavigator.startCreateCloudContact(getContext(), "");
    }

    private void onShadowClick(View view) {
        searchView.clearAndResetFocus();
    }

    /**
     * Ignored while the page is not active; only the menu-style FAB depends on touch exploration,
     * so RC-only mode keeps its single action.
     */
    private void onAccessibilityChanged(boolean isOn) {
        if (!isActive()) {
            return;
        }
        if (!CommonProfileInformation.isLoggedInRcOnlyMode()) {
            setupFabMenu();
        }
    }

    private void restoreSelectedPage() {
        onPageSelected(contactsPager.getCurrentItem());
    }

    @Override
    public void updateContactsTab(boolean isCompanyTabEnabled, boolean isGuestTabEnabled,
                                  boolean isOthersTabEnabled, boolean isPersonalTabEnable,
                                  boolean isGroupTabEnable) {
        String logInfo = "companyTabEnabled = " + isCompanyTabEnabled +
                ", guestTabEnabled = " + isGuestTabEnabled +
                ", othersTabEnabled = " + isOthersTabEnabled;
        Logger2.debug(TAG8, "(HomeContactsPageFragment.java:181) updateContactsTab " + logInfo);

        // Read before the lists are replaced, because getCurrentPageType indexes into the old
        // contactPages with the pager's current position.
        ContactTabType currentPageType = getCurrentPageType();
        // Update pager adapter
        contactPages = FaxFilterFactory.createContactPages(getContext(),
                isCompanyTabEnabled,
                isGuestTabEnabled,
                isOthersTabEnabled,
                isPersonalTabEnable,
                isGroupTabEnable);

        altContactPages = FaxFilterFactory.createSearchPages(getContext(),
                isCompanyTabEnabled,
                isGuestTabEnabled,
                isOthersTabEnabled);

        // The adapter republishes whichever list matches its current search flag.
        pagerAdapter.updatePages(contactPages, altContactPages);

        // Update offscreen page limit after updating pager adapter
        contactsPager.setOffscreenPageLimit(pagerAdapter.getCount());

        updateTabMode();
        updateTabDescriptions();

        // Example: a Phoenix account on the Others tab whose others flag is now false lands on
        // position 0.
        applyPageSelection(currentPageType, isCompanyTabEnabled, isGuestTabEnabled, isOthersTabEnabled);
    }

    @Override
    public void onSearchTextChanged(@NonNull String searchText) {
        // Whitespace-only text counts as empty: "  " switches back to the browsing pages and
        // clears currentSearchPage.
        String text = searchText.trim();
        if (!TextUtils.isEmpty(text)) {
            pagerAdapter.setShowAltList(true);
            // Takes the search page at the current position after the switch, so the query goes to
            // the page now shown.
            this.currentSearchPage = (SearchQueryListener) pagerAdapter.getItem(contactsPager.getCurrentItem());
        } else {
            pagerAdapter.setShowAltList(false);
            currentSearchPage = null;
        }

        // Stored trimmed before the shadow check reads it.
        this.searchKey = text;
        updateShadowVisibility();
        updateFabVisibility();

        if (currentSearchPage != null) {
            currentSearchPage.onQueryChanged(text);
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onPrepareMenu(NavigationMenu menu) {
        // Each item gets a sized icon tinted with the same color and is shown only under its
        // permission: new contact needs personal contacts permission, add people needs invite
        // rights, and create team needs message display.
        MenuItem newContactItem = menu.findItem(R.id.menu_new_contact);
        newContactItem.setIcon(DrawableUtils.createSizedIconDrawable(getContext(), R.string.icon_add_member, R.dimen.fab_icon_size, R.color.colorInteractiveB02));
        newContactItem.setVisible(MyProfileInformation.hasPersonalContactsPermission());

        MenuItem addPeopleItem = menu.findItem(R.id.menu_add_people);
        addPeopleItem.setIcon(DrawableUtils.createSizedIconDrawable(getContext(), R.string.icon_contact, R.dimen.fab_icon_size, R.color.colorInteractiveB02));
        addPeopleItem.setVisible(MyProfileInformation.isAllowEmployeesToInvitePeople());

        MenuItem createTeamItem = menu.findItem(R.id.menu_create_team);
        createTeamItem.setIcon(DrawableUtils.createSizedIconDrawable(getContext(), R.string.icon_team, R.dimen.fab_icon_size, R.color.colorInteractiveB02));
        createTeamItem.setVisible(RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY));

        // Logs an analytics event each time the menu is prepared, then returns true.
        ContactAnalytics.logAddButtonInContactsTapped();

        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return handleMenuItem(item.getItemId());
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Leaving the page clears any search and closes the speed-dial menu.
        if (!isVisible) {
            dismissSearchAndFab();
        }
    }

    private void dismissSearchAndFab() {
        // Clears the search only if one is active; fabSpeedDial is null-checked because it is set
        // in initFab.
        if (searchView.hasActiveSearch()) {
            searchView.clearAndResetFocus();
        }

        if (fabSpeedDial != null) {
            fabSpeedDial.closeMenu();
        }
    }

    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        // A focus change alone can show the shadow, for example tapping into an empty field, and
        // it rechecks the FAB through updateFabVisibility.
        searchEditing = hasFocus;
        updateShadowVisibility();
        updateFabVisibility();
    }

    @Override
    public void onItemSelected(int id, @NonNull String key) {
        // Bottom sheet picks go through the same handler as the speed dial; the boolean result is
        // not used here.
        handleMenuItem(id);
    }

    private void restorePosition(Bundle savedInstanceState) {
        // Without saved state the position starts at 0.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(POSITION_KEY);
        } else {
            currentPosition = 0;
        }
    }

    private void notifyPageShown(int position) {
        // Only an existing fragment is asked to scroll; a page not yet created is skipped.
        Fragment fragment = pagerAdapter.getExistingFragment(position);
        if (fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).scrollToTop();
        }
    }

    private void selectPageType(@NonNull ContactTabType tabType) {
        // Linear search by type. If no page has the type, the position stays 0, so asking for
        // GUEST after the guest tab was removed selects the first tab. The change is not animated.
        int position = 0;

        for (int i = 0; i < contactPages.size(); i++) {
            if (contactPages.get(i).getType() == tabType) {
                position = i;
                break;
            }
        }

        contactsPager.setCurrentItem(position, false);
    }

    private void updateActivityChrome(boolean isSearchMode) {
        // Refreshes the home toolbar before switching the activity's search mode; without a base
        // activity only the toolbar is updated.
        updateHomePageToolbar(toolbar2);
        AbstractBaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            baseActivity.setSearchMode(isSearchMode);
        }
    }

    @Override
    public void handleNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Intents built by createPageIntent carry this key; intents without it are ignored.
        if (intent.hasExtra(PAGE_TYPE_KEY)) {
            ContactTabType enumExtra = EnumExtras.getEnumExtra(intent, ContactTabType.class, PAGE_TYPE_KEY);
            selectPageType(enumExtra);
        }
    }

    protected void initSearchView(View rootView) {
        searchView = rootView.findViewById(R.id.cleanable_search_view);
        // Two listeners are registered. This anonymous one updates toolbar chrome on either event,
        // while the fragment itself handles paging, shadow and FAB.
        searchView.addListener(new CleanableSearchListener() {
            @Override
            public void onSearchTextChanged(@NonNull String searchText) {
                onSearchStateChanged();
            }

            @Override
            public void onSearchFocusChanged(boolean hasFocus) {
                onSearchStateChanged();
            }
        });
        searchView.addListener(this);
        updateSearchHint();
    }

    @Override
    public boolean shouldAutoLoad() {
        // With an active search, it clears the search and returns true instead of deferring to the
        // base class.
        if (searchView.hasActiveSearch()) {
            searchView.clearAndResetFocus();
            return true;
        }
        return super.shouldAutoLoad();
    }

    @Override
    public void onNavigationRequested() {
        // Scrolls the page at currentPosition to the top and records the scroll-to-top event for
        // the contacts tab.
        notifyPageShown(currentPosition);
        HomeTelemetry.trackScrollToTopTab(HomeTab.CONTACT);
    }

    @Override
    public View createFallbackView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_contacts_page_fragment, parent, false);
    }

    @Override
    public void onBottomNavigationExpanded(@NonNull View anchor) {
        super.onBottomNavigationExpanded(anchor);
        dismissSearchAndFab();
    }

    @Override
    public TrackingEvent getCrumb() {
        return new TrackingEvent("Contacts", "Contacts Tab");
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops every listener, including the fragment itself, so the search view no longer calls
        // back after detach.
        if (searchView != null) {
            searchView.removeAllListeners();
        }
        super.onDetach();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Once a Phoenix account has the pager off position 0 at any scroll state change,
        // firstLoad is cleared for good.
        if (RcAccountUtils.isPhoenixAccount()) {
            if (contactsPager.getCurrentItem() != 0) {
                firstLoad = false;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int newPosition) {
        currentPosition = newPosition;
        // Keeps the previous currentSearchPage when the new fragment is not a SearchQueryListener,
        // then replays the current search text to the chosen page.
        Fragment fragment = pagerAdapter.getItem(newPosition);
        if (fragment instanceof SearchQueryListener) {
            this.currentSearchPage = (SearchQueryListener) fragment;
        }

        updateSearchHint();
        if (searchView != null && currentSearchPage != null) {
            currentSearchPage.onQueryChanged(searchView.getSearchText());
        }
    }

    @Override
    public void onMenuClosed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // accessibilityHelper exists from onViewCreated; refreshing here catches touch exploration
        // changes made while the fragment was paused.
        accessibilityHelper.refreshTouchExplorationState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(POSITION_KEY, currentPosition);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Order matters: initTabs uses the pager from initPager, and initFab reads canShowContacts
        // and the accessibility state once at setup.
        initToolbar(rootView);
        initPager(rootView);
        initTabs(rootView);
        initShadow(rootView);
        initFab(rootView);

        attachDelegate(new BannerController(TOOLBAR_FLAGS));
        // Runs after the pager exists but only sets currentPosition, without moving the pager.
        restorePosition(savedInstanceState);
    }

    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        presenter.loadContacts();

        // Attach the adapter to the pager
        contactsPager.setAdapter(pagerAdapter);

        updateTabDescriptions();

        requestContactsPermission();
    }

    private void updateTabDescriptions() {
        int totalTab = tabLayout.getTabCount();
        for (int i = 0; i < totalTab; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                CharSequence tabName = tab.getText();
                // The description uses the tab text, a 1-based index and the total, so the second
                // of three tabs formats with index 2 and total 3.
                String tabDescription = String.format(getString(R.string.accessibility_tab_item), tabName, i + 1, totalTab);
                tab.setContentDescription(tabDescription);
            }
        }
    }

    private void onShowShadowAnimation(ValueAnimator animation) {
        shadowView.setAlpha((Float) animation.getAnimatedValue());
    }

    private ArrayList<BottomItemModel> buildFabItems() {
        ArrayList<BottomItemModel> items = new ArrayList<>();
        // New contact is always listed first; invite and create team are added under the same
        // checks that onPrepareMenu uses for their visibility.
        BottomItemModel addContactItem = new BottomItemModel(R.id.menu_new_contact,
                R.string.icon_add_member, R.string.new_contact, false);
        items.add(addContactItem);

        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) {
            BottomItemModel inviteItem = new BottomItemModel(R.id.menu_add_people,
                    R.string.icon_contact, R.string.invite, false);
            items.add(inviteItem);
        }

        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)) {
            BottomItemModel createTeamItem = new BottomItemModel(R.id.menu_create_team,
                    R.string.icon_team, R.string.create_team, false);
            items.add(createTeamItem);
        }
        return items;
    }
}
