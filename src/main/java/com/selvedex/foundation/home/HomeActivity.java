/*
 * Runs the home screen: a view pager with swiping turned off whose pages come from the primary
 * navigation items plus one MORE_CONTENT page, with the page chosen through bottom-navigation
 * callbacks and showPage. Setup happens in onAsyncCreate through onCreateSetup, and the order
 * there matters: the repository is created first, then the badge view model, then the navigation
 * presenter (which builds the pages), then the pager, then the initial selection. Later intents
 * pass through handleIntent: the presenter, then the pending-intent handler, then processIntent.
 * Badge LiveData, local broadcasts for tab order and feature init, and a SIM-state receiver keep
 * the navigation and carrier-number state current.
 */
package com.selvedex.foundation.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.FragmentManagerKt;
import com.selvedex.common.utils.NavigationItemIdUtil;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppPermissions;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.app.thirdparty.AdaptiveCardSdk;
import com.selvedex.foundation.app.thirdparty.pendo.CampaignDelegate;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.contacts.device.ContactActionController;
import com.selvedex.foundation.contacts.device.account.DeviceAccountManager;
import com.selvedex.foundation.home.actionmode.ActionModeCloseListener;
import com.selvedex.foundation.home.actionmode.ActionModeManager;
import com.selvedex.foundation.home.more.HomeMoreContentPageFragment;
import com.selvedex.foundation.home.navigation.HomeBadgeViewModel;
import com.selvedex.foundation.home.navigation.NavigationPresenter;
import com.selvedex.foundation.home.navigation.ScrollToTopHandler;
import com.selvedex.foundation.home.page.AbstractHomePageFragment;
import com.selvedex.foundation.home.page.HomePageInfo;
import com.selvedex.foundation.home.page.HomePageItem;
import com.selvedex.foundation.home.page.HomePagerAdapter;
import com.selvedex.foundation.home.rate.RateAppView;
import com.selvedex.foundation.settings.SettingsNavigator;
import com.selvedex.foundation.settings.phonenumber.PhoneNumberDialogFragment;
import com.selvedex.foundation.sign.SignNavigation;
import com.selvedex.settings.base.AppSharedPreferences;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.base.init.LaunchWaiter;
import com.selvedex.uikit.base.init.SupportAsync;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.permission.PermissionChecker;
import com.selvedex.uikit.utils.DeviceUtils;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.SnackbarUtils.SnackbarType;
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout;
import com.selvedex.widgets.viewpage.NonSwipeableViewPager;

import app.badge.Badge;
import app.ui.helpers.LinkHandlingAlert;
import app.ui.helpers.ResourceCenterInitializer;
import app.navigation.NavigationHandler;
import app.startup.HomeStartupStage;
import navigation.HomeTab;
import tabs.NavigationGroup;
import tabs.NavigationItem;
import tabs.NavigationItemBuilder;
import tabs.NavigationItemRepository;
import ui.ConversationDataView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

/**
 * Home screen.
 * <p>
 * Hosts a view pager that switches between the navigation pages,
 * and provides methods of interacting with them.
 */
public class HomeActivity extends AbstractBaseNavActivity implements HomeIntentListener,
        SelectionListener, FieldDialogCallback, NavigationPresenter.NavigationView, ActionModeManager {

    /**
     * Prefix for log lines and for the block names passed to LaunchWaiter.runBizBlock.
     */
    private static final String TAG = "HomeActivity";

    public static final String EXTRA_GLIP_DOWN_RECOVER_SUCCESS = "is_glip_down_recover_success";
    /**
     * Serves two roles: it is an intent extra read by processIntent, and it is the saved-state key
     * under which onSaveInstanceState stores the current HomeTab name for restoreSelectedItem.
     */
    public static final String EXTRA_SELECTED_NAV_ITEM_ID_NAME = "selected_navigation_item_id_name";
    /**
     * Holds a nested Intent. It is delivered to the selected page's fragment and then removed from
     * the activity intent, so it is handled once.
     */
    public static final String EXTRA_SELECTED_NAV_ITEM_INTENT = "selected_navigation_item_intent";
    public static final String EXTRA_HOME_INTENT = "home_intent";
    public static final String EXTRA_FLIP_TO_GLIP_EMAIL_ID = "flip_to_glip_email_id";

    /**
     * Read with EnumExtras, so the value is an enum stored in the intent rather than a plain
     * string.
     */
    public static final String EXTRA_SNACKBAR_TYPE = "snackbar_type";
    public static final String EXTRA_SNACKBAR_MESSAGE = "snackbar_message";
    public static final String EXTRA_JUMP_TO_ALL_EMPLOYEE = "jump_to_all_employee";
    public static final String EXTRA_JUMP_TO_ONE_TO_ONE = "jump_to_ont_to_one";
    public static final String EXTRA_MEETING_MODEL = "meeting_model";
    public static final String EXTRA_RECENTS_ID = "recents_id";
    public static final String EXTRA_GROUP_ID = "group_id";

    /**
     * A system broadcast action, so its receiver is registered on the context rather than through
     * LocalBroadcastManager.
     */
    private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

    public static final String ACTION_SNACKBAR = "ACTION_SNACKBAR";
    public static final String ACTION_JOIN_MEETING = "ACTION_JOIN_MEETING";
    public static final String ACTION_SHOW_RECENTS = "ACTION_SHOW_RECENTS";
    public static final String ACTION_ON_BOARDING = "ACTION_ON_BOARDING";
    public static final String ACTION_JUMP_ONE_ONE_GROUP = "ACTION_JUMP_ONE_ONE_GROUP";

    public static final String ACTION_PHONE = "ACTION_PHONE";
    public static final String ACTION_GLIP = "ACTION_GLIP";
    public static final String ACTION_TEXT = "ACTION_TEXT";
    public static final String ACTION_FAX = "ACTION_FAX";
    public static final String ACTION_VOICEMAIL = "ACTION_VOICEMAIL";
    public static final String ACTION_CONTACT = "ACTION_CONTACT";
    public static final String ACTION_TASK = "ACTION_TASK";
    public static final String ACTION_CALENDAR = "ACTION_CALENDAR";
    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";
    public static final String ACTION_PROFILE_MENU = "ACTION_PROFILE_MENU";
    public static final String ACTION_NAV_MORE_MENU = "ACTION_NAV_MORE_MENU";
    public static final String ACTION_LOCAL_PROFILE_VIDEO_ACTION = "ACTION_LOCAL_PROFILE_VIDEO_ACTION";

    /**
     * ViewPager keeps this many pages on each side of the current one alive. With a handful of
     * tabs, most page fragments therefore stay created after their first visit.
     */
    private static final int MAX_OFFSCREEN_PAGES = 5;

    private HomePagerAdapter pagerAdapter;
    private ActionModeCloseListener actionModeCallback;
    /**
     * Together with isMoreContentSelected, this identifies what is on screen. The same tab reached
     * from the primary bar and from the more group counts as two different states.
     */
    private HomePageInfo currentPage;
    private boolean isMoreContentSelected;

    /**
     * These three receivers stay null until registered, and the unregister helpers skip any that
     * are still null.
     */
    private BroadcastReceiver simStateReceiver;
    private BroadcastReceiver tabOrderReceiver;
    private BroadcastReceiver featureInitReceiver;

    private RateAppView ratePrompter;
    private CampaignDelegate pendoTracker;
    private ContactActionController deviceContactsHelper;
    private NavigationHandler navigationTracker;
    /**
     * Set true only as the last step of onCreateSetup. Until then, onDestroy returns at once,
     * because fields such as ratePrompter may still be null.
     */
    private boolean initialized;
    private HomeBadgeViewModel viewModel;
    private NavigationItemRepository navigationItemRepository;
    private NavigationPresenter navigationManager;
    private HomePendingIntentHandler pendingIntentHandler;
    private NonSwipeableViewPager viewPager;

    //region public methods

    /**
     * Handle the intent from other places.
     *
     * @param intent The intent from other places.
     */
    public void handleIntent(Intent intent) {
        // The base screen hands on the launch intent before onAsyncCreate; onCreateSetup handles that one itself.
        if (navigationManager == null) return;
        // The presenter receives the new intent before the pending-intent handler and
        // processIntent act on it.
        navigationManager.setIntent(intent);
        forwardIntentToHandler(intent);
        processIntent(intent);
    }

    /**
     * Navigate or run the action requested by the intent.
     *
     * @param intent The intent from other places.
     */
    public void processIntent(Intent intent) {
        // A selected-item extra takes priority: ACTION_PROFILE_MENU and ACTION_LOGOUT are only
        // checked when the extra is absent.
        if (intent.hasExtra(EXTRA_SELECTED_NAV_ITEM_ID_NAME)) {
            navigateToIntentItem(intent, intent.getStringExtra(EXTRA_SELECTED_NAV_ITEM_ID_NAME));
        } else if (Objects.equals(intent.getAction(), ACTION_PROFILE_MENU)) {
            ContactNavigator.openProfileSettings(this);
        } else if (Objects.equals(intent.getAction(), ACTION_LOGOUT)) {
            // On logout, only the presenter is released here; the activity itself is not finished
            // by this branch.
            navigationManager.release();
        }

        // This is a separate if rather than part of the chain, so ACTION_NAV_MORE_MENU collapses
        // the more menu even when the intent also selected a navigation item.
        if (Objects.equals(intent.getAction(), ACTION_NAV_MORE_MENU)) {
            this.collapseMoreMenu();
        }
    }

    /**
     * Handle select tab action.
     *
     * @param pageInfo The page to be visible to the user.
     */
    @Override
    public void showPage(HomePageInfo pageInfo) {
        Logger2.e(TAG, "(HomeActivity.java:635) navigateToPage " + (pageInfo + " and tag is " + pageInfo.getKey()));
        HomeTab destTab = pageInfo.getTab();
        // Decides whether the destination is shown inside the more-content page fragment instead
        // of its own page.
        boolean isSelectedMoreTab = navigationItemRepository.isMoreTab(destTab);

        // Prevent navigating to the same page
        if (getCurrentFragment() != null && currentPage == pageInfo && isMoreContentSelected == isSelectedMoreTab) {
            Logger2.d(TAG, "(HomeActivity.java:638) navigateToPage " + "Already in the current page.");
            return;
        }
        // pagerAdapter is null only before setupViewPager. A page missing from the adapter
        // (indexOf returns -1) leaves currentPage unchanged, but the title below is still cleared.
        if (pagerAdapter != null) {
            int currentResultPos = pagerAdapter.indexOf(pageInfo);
            if (currentResultPos != -1) {
                viewPager.setCurrentItem(currentResultPos);

                // The previous page is captured before currentPage is overwritten, so switchPage
                // can tell the old fragment it became hidden.
                HomePageInfo oldPage = currentPage;
                currentPage = pageInfo;
                isMoreContentSelected = isSelectedMoreTab;
                // getCurrentFragment now resolves the new page, because currentPage was updated
                // just above. The cast assumes every pager fragment is an
                // AbstractHomePageFragment.
                AbstractHomePageFragment currentFragment = (AbstractHomePageFragment) getCurrentFragment();
                // If the new fragment does not exist yet or is not resumed, switchPage is deferred
                // until a fragment of the expected class resumes. For a more-group tab, the class
                // waited on is HomeMoreContentPageFragment, because that fragment hosts the page.
                if (currentFragment == null || !currentFragment.isResumed()) {
                    Class<? extends AbstractHomePageFragment> fragmentClass = isSelectedMoreTab ?
                            HomeMoreContentPageFragment.class : pageInfo.getFragmentClass();
                    FragmentManagerKt.onFragmentOfClassResumed(
                            getSupportFragmentManager(),
                            fragmentClass,
                            fragment -> onPageFragmentLoaded(oldPage, pageInfo, fragment));
                } else {
                    switchPage(oldPage, pageInfo);
                }
            }
        }

        setTitle("");
    }

    /**
     * Update badge number when update the tab badge.
     *
     * @param type  Tab type.
     * @param badge The badge of tab.
     */
    public void updateNavigationItem(HomeTab type, Badge badge) {
        // Badges for tabs that the repository does not hold are dropped silently.
        NavigationItem oldItem = navigationItemRepository.findItem(type);
        if (oldItem != null) {
            navigationItemRepository.setBadge(oldItem, badge);
            refreshNavigationItem(oldItem);
        }
    }

    /**
     * Callback that triggers when field dialog click on the cancel button.
     *
     * @param field The field represents the dialog component.
     */
    @Override
    public void onCancelled(AbstractField field) {
        // pendingIntentHandler is created in onCreateSetup, so dialog results that arrive before
        // that point are ignored.
        if (pendingIntentHandler != null) {
            pendingIntentHandler.onCancelled(field);
        }
    }

    /**
     * Callback that triggers when field dialog click on the confirm button.
     *
     * @param field The field represents the dialog component.
     */
    @Override
    public void onConfirmed(AbstractField field) {
        if (pendingIntentHandler != null) {
            pendingIntentHandler.onConfirmed(field);
        }
    }

    /**
     * Callback that triggers when message saved to draft successfully.
     *
     * @param type    Type represents the operation result.
     * @param message Integer label  represents the feedback message.
     */
    public void onDraftSaved(SnackbarType type, int message) {
        // Always builds a SUCCESS snackbar intent carrying the draft_saved string and passes it to
        // the pending-intent handler, not to the system.
        Intent intent = new Intent(ACTION_SNACKBAR);
        EnumExtras.putEnumExtra(intent, EXTRA_SNACKBAR_TYPE, SnackbarType.SUCCESS);
        intent.putExtra(EXTRA_SNACKBAR_MESSAGE, R.string.draft_saved);
        forwardIntentToHandler(intent);
    }

    /**
     * Get the Fragment that is currently shown.
     *
     * @return The fragment that currently existed.
     */
    @Override
    public Fragment getCurrentFragment() {
        // currentPage is null until the first selection. Once it is set, pagerAdapter already
        // exists, because setupViewPager runs before any selection in onCreateSetup.
        return currentPage != null ? pagerAdapter.getFragmentFor(currentPage) : null;
    }

    @Override
    public void addListener(@NonNull ActionModeCloseListener listener) {
        // Only one action-mode listener is held; adding a new one replaces the previous one.
        actionModeCallback = listener;
    }

    @Override
    public void removeListener(@NonNull ActionModeCloseListener listener) {
        // Clears the single slot without comparing it against the listener that was passed in.
        actionModeCallback = null;
    }

    /**
     * Pass the intent to the device contacts helper.
     *
     * @param intent The intent to handle.
     */
    @Override
    public void handleHomeIntent(Intent intent) {
        // The contacts helper is created lazily on first use by getDeviceContactsHelper.
        getDeviceContactsHelper().handleContactIntent(intent, getSupportFragmentManager());
    }

    /**
     * lifecycle method called once activity is returned to its focus.
     */
    @Override
    @SupportAsync
    protected void onResume() {
        super.onResume();
        LinkHandlingAlert.showLinkAlertIfNeeded(this);
        // onResumeRefresh uses navigationItemRepository and viewModel, which are created in
        // onCreateSetup, so it is routed through LaunchWaiter rather than called directly.
        LaunchWaiter.runBizBlock(TAG + ".onResume", this::onResumeRefresh);
    }

    /**
     * lifecycle method called once activity becomes visible.
     */
    @Override
    @SupportAsync
    protected void onStart() {
        super.onStart();
        LaunchWaiter.runBizBlock(TAG + ".onStart", this::onStartRefresh);
    }

    /**
     * lifecycle method called on activity destruction, unregisters the receivers.
     */
    @Override
    @SupportAsync
    protected void onDestroy() {
        // Before onCreateSetup has finished, this returns with no cleanup: no receivers are
        // unregistered, no dialogs are dismissed and super.onDestroy is not called.
        if (!initialized) {
            return;
        }
        unregisterSimStateReceiver();
        unregisterTabOrderReceiver();
        unregisterFeatureReceiver();
        // Open rate-prompt dialogs are dismissed before the base class finishes destruction.
        ratePrompter.dismissDialogs();
        super.onDestroy();
    }

    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request codes 4 and 5, RESULT_OK is treated as a saved draft and the base class is
        // not called. Every other code goes to super.
        if (requestCode == 4 || requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                onDraftSaved(SnackbarType.SUCCESS, R.string.draft_saved);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            Logger2.i(TAG, "(HomeActivity.java:711) onActivityResult " + "onActivityResult: Not get executed!");
        }
    }

    @Override
    public void onBottomCustomizeClick(@NonNull View view) {
        SettingsNavigator.openCustomizeShortcuts(this);
    }

    @Override
    public void onBottomNavigationCollapsed(@NonNull View view) {
        Fragment fragment = getCurrentFragment();
        // Only fragments that implement the more-layout listener hear about collapse; others are
        // skipped.
        if (fragment instanceof BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener) {
            ((BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener) fragment).onBottomNavigationCollapsed(view);
        }
    }

    @Override
    public void onBottomNavigationExpanded(@NonNull View view) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener) {
            ((BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener) fragment).onBottomNavigationExpanded(view);
        }
    }

    @Override
    public void onAsyncCreate(Bundle savedInstanceState) {
        super.onAsyncCreate(savedInstanceState);
        // onCreateSetup must finish before the startup stage is marked finished.
        onCreateSetup(savedInstanceState);
        HomeStartupStage.INSTANCE.markFinished();
    }

    @Override
    public boolean onBottomNavigationItemClick(@NonNull NavigationItem navigationItem) {
        Fragment fragment = getCurrentFragment();
        boolean isMoreTab = navigationItemRepository.isMoreTab(navigationItem.getTab());
        if (fragment != null) {
            // Reselecting the tab already shown, in the same primary-or-more state, scrolls the
            // page to the top if it supports that and consumes the click. Otherwise the click
            // falls through to tracking and navigateToItem.
            if (currentPage != null && currentPage.getTab() == navigationItem.getTab() && isMoreContentSelected == isMoreTab) {
                Logger2.d(TAG, "(HomeActivity.java:724) onBottomNavigationItemClick " + "Already in the current page, scroll to top");
                if (fragment instanceof ScrollToTopHandler) {
                    ((ScrollToTopHandler) fragment).scrollToTop();
                    return true;
                }
            }
        }
        navigationTracker.selectNavItem(navigationItem.getTab());
        // The return value is only the presenter's enabled flag for the tab; this method does not
        // call showPage itself.
        return navigateToItem(navigationItem);
    }

    @Override
    public void onItemSelected(int itemId, String tag) {
        // Tags the action with the fixed source "SOURCE_NATIVE"; the tag argument is not used.
        getDeviceContactsHelper().performAction(itemId, "SOURCE_NATIVE");
    }

    @Override
    public boolean hasBottomNavigation() {
        return true;
    }

    //region protected method

    /**
     * lifecycle method called when starting a new intent (one that is already in activity flow).
     *
     * @param intent the new intent being passed into activity.
     */
    @Override
    @SupportAsync
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent is called inside handleNewIntent, so it runs only when LaunchWaiter
        // executes the block.
        LaunchWaiter.runBizBlock(TAG, () -> handleNewIntent(intent));
    }

    /**
     * lifecycle activity method to persist state upon lifecycle destroy.
     *
     * @param state Bundle containing state value to persist.
     */
    @Override
    @SupportAsync
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        if (currentPage != null) {
            // Saves the enum name; restoreSelectedItem converts it back through
            // NavigationItemIdUtil.
            state.putString(EXTRA_SELECTED_NAV_ITEM_ID_NAME, currentPage.getTab().name());
        }
    }

    //endregion

    //region private method

    private void onCreateSetup(Bundle savedInstanceState) {
        // Basic boot step
        init();
        // Runs after init, so the navigation repository and helpers exist before the badge
        // observers below can fire and call applyNavigationMap.
        AdaptiveCardSdk.initialize(getApplicationContext());
        // Setup bottom navigation
        viewModel = new ViewModelProvider(this).get(HomeBadgeViewModel.class);
        viewModel.getBadges().observe(this, this::applyNavigationMap);
        viewModel.getTotalBadge().observe(this, this::updateMoreItem);
        initFeatureServices();
        // Play Services is checked on a background thread and is given only a weak reference to
        // this activity.
        BgThreadPoolExecutor.getInstance().execute(this::registerAppLifecycle);

        // Must come before setupViewPager, which looks up R.id.viewPager in this layout.
        setContentView(R.layout.home_activity);
        // Setup navigation presenter
        navigationManager = new NavigationPresenter(this, getIntent(), this);
        // Created before forwardIntentToHandler, which calls it without a null check.
        pendingIntentHandler = new HomePendingIntentHandler(this);
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set when the task is relaunched from recents.
        // Example: a recents relaunch with no saved state gives shouldSwitchContact=true and
        // initLaunch=false, so freshLaunch is false. The stale launch intent is then neither
        // forwarded nor processed, and the default tab is selected.
        boolean shouldSwitchContact = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        boolean initLaunch = savedInstanceState != null;
        boolean freshLaunch = !shouldSwitchContact && !initLaunch;
        if (freshLaunch) {
            forwardIntentToHandler(getIntent());
        }
        // buildPageList calls navigationManager.createPages, so the presenter must already be set
        // at this point.
        setupViewPager();
        // Also refreshes badges through viewModel, which must already exist.
        refreshBottomNavigation();
        if (initLaunch) {
            // Restore the item selected before the state was saved
            restoreSelectedItem(savedInstanceState);
        } else {
            // On a restore whose saved tab is unknown, no fallback runs and currentPage stays
            // null.
            selectDefaultNavItem();
        }
        if (freshLaunch) {
            // Runs after the initial selection, so a navigation item named in the launch intent
            // overrides the default tab.
            processIntent(getIntent());
        }

        // Both the first carrier-number check and the SIM listener exist only when the calling
        // feature permission is on. Otherwise simStateReceiver stays null.
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)) {
            // Check whether the SIM number has changed
            final WeakReference<HomeActivity> weakActivity = new WeakReference<>(this);
            scheduleCarrierCheck(weakActivity);

            // Listen for SIM state changes
            registerSimStateReceiver();
        }

        registerTabOrderReceiver();
        registerFeatureReceiver();

        // Also restarted each time the feature-init broadcast arrives.
        pendoTracker.start();
        requestContactsPermission();
        // If any earlier step throws, this flag stays false and onDestroy skips its cleanup.
        initialized = true;
    }

    private void init() {
        navigationItemRepository = new NavigationItemRepository();
        ratePrompter = new RateAppView(this);
        pendoTracker = new CampaignDelegate(this);
        navigationTracker = new NavigationHandler(this);
    }

    private void initFeatureServices() {
        ResourceCenterInitializer.setUpResourceCenter(this, this, this);
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // With swiping off, pages change only through setCurrentItem in showPage.
        viewPager.setSwipingEnabled(false);
        viewPager.setOffscreenPageLimit(MAX_OFFSCREEN_PAGES);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), buildPageList());
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Builds the pager pages as the primary items plus one synthetic MORE_CONTENT item. Example:
     * four primary tabs give five pages, with every more-group tab rendered inside the fifth.
     */
    private List<HomePageItem> buildPageList() {
        List<NavigationItem> primaryItems = navigationItemRepository.getItems(NavigationGroup.PRIMARY);
        List<NavigationItem> presentItems = new ArrayList<>();
        presentItems.addAll(primaryItems);
        presentItems.add(new NavigationItemBuilder().withTab(HomeTab.MORE_CONTENT));
        return navigationManager.createPages(presentItems);
    }

    private void updatePagerAdapter() {
        // The adapter's list is replaced and then notified, so the pager reloads its pages.
        pagerAdapter.setItems(buildPageList());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Pages are built from every navigation item, including more-group ones. Each fragment is
     * found by the adapter's tag, and items with no live fragment are skipped. The result is
     * handed to FragmentLeakUtil.removeFragments by refreshFragments.
     */
    private List<Fragment> collectPageFragments() {
        List<Fragment> pages = new ArrayList<>();
        List<NavigationItem> allNavigationItems = navigationItemRepository.getAllItems();
        List<HomePageItem> allTabs = navigationManager.createPages(allNavigationItems);
        FragmentManager fm = getSupportFragmentManager();
        for (HomePageItem info : allTabs) {
            Fragment fragment = fm.findFragmentByTag(pagerAdapter.getTagForItem(info));
            if (fragment != null) {
                pages.add(fragment);
            }
        }
        return pages;
    }

    /**
     * Returns Unit so it can serve as the Kotlin block for LaunchWaiter. setIntent comes first so
     * that getNavigationIntent and clearNavigationIntent later act on this new intent.
     */
    private Unit handleNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null) {
            handleIntent(intent);
        }
        return Unit.INSTANCE;
    }

    /**
     * Without READ_CONTACTS, nothing happens. With both permissions, the device account syncs at
     * once. With read only, write access is requested (request code 0) and the sync runs only when
     * it is granted.
     */
    private void requestContactsPermission() {
        boolean hasContactsPermission = PermissionChecker.hasPermission(this, "android.permission.READ_CONTACTS");
        boolean hasWriteContactsPermission = PermissionChecker.hasPermission(this, "android.permission.WRITE_CONTACTS");
        if (!hasContactsPermission) {
            return;
        }
        if (hasWriteContactsPermission) {
            openDeviceContactsAccount();
        } else {
            PermissionChecker.with(this)
                    .withPermissions(AppPermissions.WRITE_CONTACTS_PERMISSIONS)
                    .requestCode(0)
                    .onGranted(() -> openDeviceContactsAccount())
                    .request();
        }
    }

    /**
     * A variant that never prompts, used on resume and on feature init: it syncs only when both
     * permissions are already held.
     */
    private void checkContactsPermissions() {
        boolean hasContactsPermission = PermissionChecker.hasPermission(this, "android.permission.READ_CONTACTS");
        boolean hasWriteContactsPermission = PermissionChecker.hasPermission(this, "android.permission.WRITE_CONTACTS");
        if (hasContactsPermission && hasWriteContactsPermission) {
            openDeviceContactsAccount();
        }
    }

    /**
     * Returns Unit for LaunchWaiter. The navigation items are refreshed before the badges are
     * recomputed for the current item lists.
     */
    private Unit onResumeRefresh() {
        refreshNavigationItems();
        updateNavigationTabs();
        checkContactsPermissions();
        return Unit.INSTANCE;
    }

    private Unit onStartRefresh() {
        // Leave home if the current user is not logged in.
        checkLoggedIn();
        ratePrompter.scheduleRateCheck();
        return Unit.INSTANCE;
    }

    private void checkLoggedIn() {
        // A logged-out user is sent to the product tour, started from the application context, and
        // this activity finishes.
        if (!CommonProfileInformation.isLoggedIn()) {
            Logger2.d(TAG, "(HomeActivity.java:777) checkLoggedIn " + "No logged in");
            Context context = this.getApplicationContext();
            SignNavigation.startProductTour(context, 0);
            this.finish();
        }
    }

    private void navigateToIntentItem(Intent intent, String itemIdName) {
        // When the tab is unknown or not in the repository, the whole request is ignored, and any
        // nested intent stays on the activity intent.
        HomeTab itemId = NavigationItemIdUtil.convertToNavigationItemId(itemIdName);
        NavigationItem navItem = navigationItemRepository.findItem(itemId);
        if (navItem == null) {
            return;
        }
        selectNavigationItem(navItem);
        if (intent.hasExtra(EXTRA_SELECTED_NAV_ITEM_INTENT)) {
            // The nested intent is read from the activity's own intent, which handleNewIntent sets
            // to the incoming one before this runs.
            Intent nativeIntent = getNavigationIntent();
            AbstractHomePageFragment currentFragment = (AbstractHomePageFragment) getCurrentFragment();
            // A resumed fragment receives the nested intent now. Otherwise delivery waits until a
            // fragment of the page's class resumes, and onPageReadyWithIntent clears the extra
            // after that delivery.
            if (currentFragment != null && currentFragment.isResumed()) {
                currentFragment.handleNewIntent(nativeIntent);
                clearNavigationIntent();
            } else {
                HomePageInfo pageInfo = navigationManager.getPage(navItem.getTab());
                // If the presenter has no page for the tab, the nested intent is neither delivered
                // nor cleared.
                if (pageInfo == null) {
                    return;
                }
                FragmentManagerKt.onFragmentOfClassResumed(
                        getSupportFragmentManager(),
                        pageInfo.getFragmentClass(),
                        fragment -> onPageReadyWithIntent(nativeIntent, fragment));
            }
        }
    }

    /**
     * Only logs and reports whether the presenter has the tab enabled.
     */
    private boolean navigateToItem(NavigationItem navigationItem) {
        String navigationItemId = "ItemId: " + navigationItem.getTab();
        Logger2.d(TAG, "(HomeActivity.java:628) navigateToItem " + navigationItemId);
        return navigationManager.isItemEnabled(navigationItem.getTab());
    }

    private Intent getNavigationIntent() {
        // Returns null when the extra is missing.
        return getIntent().getParcelableExtra(EXTRA_SELECTED_NAV_ITEM_INTENT);
    }

    private void clearNavigationIntent() {
        getIntent().removeExtra(EXTRA_SELECTED_NAV_ITEM_INTENT);
    }

    private void registerTabOrderReceiver() {
        // A local broadcast telling the activity that the tab order changed; the refresh only does
        // work when the repository reports updates.
        IntentFilter intentFilter = new IntentFilter("ACTION_HOME_TAB_ORDER_CHANGED");
        tabOrderReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshNavigationItems();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(tabOrderReceiver, intentFilter);
    }

    private void registerSimStateReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_SIM_STATE_CHANGED);
        simStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again before the background carrier check is scheduled.
                if (Objects.equals(intent.getAction(), ACTION_SIM_STATE_CHANGED)) {
                    final WeakReference<HomeActivity> weakActivity = new WeakReference<>(HomeActivity.this);
                    scheduleCarrierCheck(weakActivity);
                }
            }
        };
        // Registered on the context rather than through LocalBroadcastManager, so
        // unregisterSimStateReceiver has to use the matching unregisterReceiver.
        registerReceiver(simStateReceiver, intentFilter);
    }

    private void registerAppLifecycle() {
        AppUtil.checkPlayServicesForFcm(new WeakReference<>(this));
    }

    private void registerFeatureReceiver() {
        // When the feature manager finishes initialising, contact sync is checked again and the
        // campaign tracker is started again.
        IntentFilter intentFilter = new IntentFilter("ACTION_RC_FEATURE_MANAGER_INIT_FINISHED");
        featureInitReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkContactsPermissions();
                pendoTracker.start();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(featureInitReceiver, intentFilter);
    }

    private void unregisterSimStateReceiver() {
        if (simStateReceiver != null) {
            unregisterReceiver(simStateReceiver);
        }
    }

    private void unregisterTabOrderReceiver() {
        if (tabOrderReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tabOrderReceiver);
        }
    }

    private void unregisterFeatureReceiver() {
        if (featureInitReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(featureInitReceiver);
        }
    }

    private void refreshNavigationItems() {
        // hasUpdates gates the whole rebuild, so repeated resumes without changes cost only this
        // check.
        if (!navigationItemRepository.hasUpdates()) {
            Logger2.d(TAG, "(HomeActivity.java:455) refreshNavigationItems " + "No update nav items");
            return;
        }

        // The steps run in order: bottom bar, pager pages, reselection of the current tab (falling
        // back to the default if needed), then removal of the collected fragments.
        refreshBottomNavigation();
        updatePagerAdapter();
        selectCurrentNavItem();
        refreshFragments();
    }

    private void refreshFragments() {
        FragmentLeakUtil.removeFragments(
                getSupportFragmentManager(),
                collectPageFragments()
        );
    }

    private void refreshBottomNavigation() {
        // Primary items fill the bottom bar, and more-group items go to the more section.
        List<NavigationItem> primaryNavItems = navigationItemRepository.getItems(NavigationGroup.PRIMARY);
        List<NavigationItem> secondaryNavItems = navigationItemRepository.getItems(NavigationGroup.MORE);
        updateNavigationItems(primaryNavItems, secondaryNavItems);
        updateNavigationTabs();
    }

    private void updateNavigationTabs() {
        // Badge totals are recomputed from the current primary and more item lists; the results
        // come back through the observers set in onCreateSetup.
        viewModel.refreshBadges(
                navigationItemRepository.getItems(NavigationGroup.PRIMARY),
                navigationItemRepository.getItems(NavigationGroup.MORE)
        );
    }

    private void selectCurrentNavItem() {
        NavigationItem navItem = null;
        if (currentPage != null) {
            navItem = navigationItemRepository.findItem(currentPage.getTab());
            // A PHOENIX_CALL page with no matching item maps to the CALL item.
            if (navItem == null && currentPage.getTab() == HomeTab.PHOENIX_CALL) {
                navItem = navigationItemRepository.findItem(HomeTab.CALL);
            }
        }
        // A missing or invalid item falls back to the repository default; if that is also null,
        // nothing is selected.
        if (navItem == null || !navigationItemRepository.isItemValid(navItem)) {
            navItem = navigationItemRepository.getDefaultItem();
        }
        if (navItem != null) {
            selectNavigationItem(navItem);
        }
    }

    private void selectDefaultNavItem() {
        NavigationItem defaultItem = navigationItemRepository.getDefaultItem();
        if (defaultItem != null) {
            selectNavigationItem(defaultItem);
        }
    }

    private ContactActionController getDeviceContactsHelper() {
        if (deviceContactsHelper == null) {
            // The callback forwards loading state only to the current fragment, and only when it
            // implements ConversationDataView.
            deviceContactsHelper = new ContactActionController(this, new ConversationDataView() {
                @Override
                public void showLoading() {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof ConversationDataView) {
                        ((ConversationDataView) currentFragment).showLoading();
                    }
                }

                @Override
                public void hideLoading() {
                    Fragment currentFragment = getCurrentFragment();
                    if (currentFragment instanceof ConversationDataView) {
                        ((ConversationDataView) currentFragment).hideLoading();
                    }
                }
            });
        }
        return deviceContactsHelper;
    }

    private void applyNavigationMap(HashMap<HomeTab, Badge> map) {
        // Each badge entry goes through updateNavigationItem, which ignores tabs not in the
        // repository.
        for (Map.Entry<HomeTab, Badge> entry : map.entrySet()) {
            updateNavigationItem(entry.getKey(), entry.getValue());
        }
    }

    private void forwardIntentToHandler(Intent intent) {
        pendingIntentHandler.handlePendingIntent(intent);
    }

    private void openDeviceContactsAccount() {
        new DeviceAccountManager(this).syncImmediately();
    }

    /**
     * Static and given a weak reference, so the queued task does not keep a destroyed activity
     * alive.
     */
    private static void scheduleCarrierCheck(final WeakReference<HomeActivity> weakActivity) {
        BgThreadPoolExecutor.getInstance()
                .execute(() -> checkCarrierNumber(weakActivity));
    }

    private static void checkCarrierNumber(final WeakReference weakActivity) {
        final HomeActivity activity = (HomeActivity) weakActivity.get();
        // Does nothing once the activity is gone or inactive.
        if (activity != null && activity.isActive()) {
            String systemNumber = DeviceUtils.getDevicePhoneNumber(activity);
            String sharedPreferenceNumber = AppSharedPreferences.getInstance().getPreviousSimNumber();
            String simNumber;
            // With no stored number, the current one is stored and no dialog is shown. Example:
            // stored "A" and a device reporting "B" gives a dialog if "B" is not the carrier
            // number, and "B" is stored either way. An empty device number changes nothing.
            if (sharedPreferenceNumber == null) {
                simNumber = systemNumber;
                AppSharedPreferences.getInstance().setPreviousSimNumber(simNumber);
            } else if (!TextUtils.isEmpty(systemNumber) && !systemNumber.equals(sharedPreferenceNumber)) {
                simNumber = systemNumber;
                // isActive is checked again here, and the dialog is posted to the UI thread
                // because this runs on a background thread.
                if (!simNumber.equals(CommonProfileInformation.getRcCarrierNumber()) && activity.isActive()) {
                    activity.runOnUiThread(() -> showPhoneNumberDialog(activity, simNumber));
                }

                AppSharedPreferences.getInstance().setPreviousSimNumber(simNumber);
            }
        }
    }

    private static void showPhoneNumberDialog(HomeActivity activity, String simNumber) {
        // Checked again on the UI thread, because the activity may have become inactive since the
        // background check.
        if (activity.isActive()) {
            PhoneNumberDialogFragment.show(activity.getSupportFragmentManager(), simNumber, true);
        }
    }

    private void updateMoreContentPage(HomePageInfo newPage) {
        // getMoreFragment returns null when the more page has no fragment yet; the new inner page
        // is then not set.
        HomeMoreContentPageFragment moreFragment = pagerAdapter.getMoreFragment();
        if (moreFragment != null) {
            moreFragment.setMorePageFragment(newPage);
        }
    }

    private void switchPage(HomePageInfo oldPage, HomePageInfo newPage) {
        // Any open action mode is closed before the page changes.
        if (actionModeCallback != null) {
            actionModeCallback.onClose();
        }
        notifyPageVisibility(oldPage, false);
        if (navigationItemRepository.isMoreTab(newPage.getTab())) {
            // The more fragment is pointed at its new inner page before the visible notification,
            // so it reports the right content.
            updateMoreContentPage(newPage);
        }
        notifyPageVisibility(newPage, true);
        // Refresh the options menu for the new page
        invalidateOptionsMenu();
    }

    private void notifyPageVisibility(HomePageInfo page, boolean visible) {
        // oldPage is null on the first selection, so there is no hidden notification then.
        if (page == null) {
            return;
        }
        Fragment fragment = pagerAdapter.getFragmentFor(page);
        if (fragment instanceof VisibilityListener) {
            ((VisibilityListener) fragment).onVisibilityChanged(visible);
        }
    }

    private void restoreSelectedItem(@NonNull Bundle savedInstanceState) {
        String itemIdName = savedInstanceState.getString(EXTRA_SELECTED_NAV_ITEM_ID_NAME);
        HomeTab itemId = NavigationItemIdUtil.convertToNavigationItemId(itemIdName);
        // An unknown saved name gives null and no selection.
        if (itemId != null) {
            NavigationItem navItem = navigationItemRepository.findItem(itemId);
            if (navItem != null) {
                selectNavigationItem(navItem);
            }
        }
    }

    private Unit onPageFragmentLoaded(
            HomePageInfo oldPage,
            HomePageInfo homePageInfo,
            Fragment fragment) {
        // The loaded fragment is not used; switchPage looks up fragments through the adapter
        // instead.
        switchPage(oldPage, homePageInfo);
        return Unit.INSTANCE;
    }

    private Unit onPageReadyWithIntent(Intent navigationIntent, Fragment fragment) {
        ((AbstractHomePageFragment) fragment).handleNewIntent(navigationIntent);
        clearNavigationIntent();
        return Unit.INSTANCE;
    }

    //endregion
}
