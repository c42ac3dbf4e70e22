/*
 * Runs the home screen: a non-swipeable ViewPager whose pages NavigationController builds from the
 * bottom-section items of a NavigationItemStore, with the same store feeding the drawer and bottom
 * bars set up by the base class. Intents carrying a "selected_navigation_item_id" extra pick the
 * item to show, at creation or through onNewIntent, and a nested "selected_navigation_item_intent"
 * is forwarded to the page fragment once the pager is laid out. The currentPage field, set only in
 * onPageSelected, records which page is shown and drives visibility callbacks, saved state and
 * reselect handling. Badge changes, feature permission broadcasts and SIM broadcasts update the
 * store and refresh bars and pages.
 */
package com.selvedex.ui.home;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.attofficeathand.android.R;
import com.selvedex.core.ERcServiceFeaturePermission;
import com.selvedex.core.MyProfileInformation;
import com.selvedex.ui.app.AppHelper;
import com.selvedex.ui.app.config.ActivityConfigOption;
import com.selvedex.ui.home.badge.BadgeModel;
import com.selvedex.ui.home.badge.BadgeObserver;
import com.selvedex.ui.home.data.HomeDataListener;
import com.selvedex.ui.home.data.HomeDataObserver;
import com.selvedex.ui.home.myprofile.MyProfileView;
import com.selvedex.ui.home.navigation.NavigationBridge;
import com.selvedex.ui.home.navigation.NavigationController;
import com.selvedex.ui.home.navigation.ScrollableFragment;
import com.selvedex.ui.home.navigation.model.NavigationCheckListener;
import com.selvedex.ui.home.navigation.model.NavigationItem;
import com.selvedex.ui.home.navigation.model.NavigationItemId;
import com.selvedex.ui.home.navigation.model.NavigationItemStore;
import com.selvedex.ui.home.navigation.model.NavigationSection;
import com.selvedex.ui.home.navigation.model.ProfileNavigationItem;
import com.selvedex.ui.home.page.HomePage;
import com.selvedex.ui.home.page.HomePageFragment;
import com.selvedex.ui.home.page.HomePagerAdapter;
import com.selvedex.ui.home.page.PageFragmentHolder;
import com.selvedex.ui.home.presenter.HomeActivityPresenter;
import com.selvedex.ui.meetings.MeetingsStatus;
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder;
import com.selvedex.ui.phone.parklocation.ParkLocationHandler;
import com.selvedex.ui.phone.parklocation.ParkLocationListener;
import com.selvedex.ui.settings.carrier.CarrierChangeDialog;
import com.selvedex.ui.settings.store.RcvSettingsStore;
import com.selvedex.ui.utils.ViewUtils;
import com.selvedex.uikit.base.dialogfragment.DialogCallback;
import com.selvedex.uikit.base.field.ProfileField;
import com.selvedex.uikit.base.item.ProfileFieldItem;
import com.selvedex.uikit.utils.AlertDialogs;
import com.selvedex.uikit.utils.CarrierUtils;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.Snackbar;
import com.selvedex.widgets.viewpage.NonSwipeableViewPager;

import java.util.List;
import java.util.Objects;

public class HomeActivity extends AbstractBaseNavActivity
        implements ViewPager.OnPageChangeListener, HomeDataObserver, BadgeObserver, PageNavigator,
        NavigationController.NavigationListener, ParkLocationListener, DialogCallback {

    private static final String TAG = "HomeActivity";

    private NonSwipeableViewPager viewPager;
    private HomePagerAdapter pagerAdapter;

    private HomeDataListener homeDataListener;
    private IntentDispatcher intentDispatcher;

    /**
     * Shared by the bridge below and by every item lookup in this class, so badges and
     * availability live in one place.
     */
    private NavigationItemStore navigationItemStore = new NavigationItemStore();
    private NavigationController navigationController;
    /**
     * Must stay declared after navigationItemStore, which it receives at construction; a forward
     * reference here would not compile.
     */
    private NavigationBridge navigationBridge = new NavigationBridge(navigationItemStore, this);

    /**
     * Null until the first onPageSelected; saved state, visibility callbacks and reselect checks
     * all read it.
     */
    private HomePage currentPage;
    /**
     * Holds a drawer choice while the drawer closes; onDrawerClosed navigates to it and clears it.
     */
    private NavigationItem pendingDrawerItem;

    private BroadcastReceiver simStateReceiver;
    private BroadcastReceiver featurePermissionReceiver;

    // for Park Location
    private ParkLocationHandler parkLocationHandler = new ParkLocationHandler(this);

    private HomeActivityPresenter homePresenter = new HomeActivityPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfigOption(new ActivityConfigOption(0));
        AppHelper.onHomeCreated(this);
        setContentView(R.layout.home_activity);

        navigationController = new NavigationController(this, getIntent(), this);
        intentDispatcher = new IntentDispatcher(this);

        // A launch from recents reuses the old launch intent, and a restored instance has its own
        // saved selection, so in either case the intent's navigation extras are not replayed.
        // Example: flags with FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY set give a non-zero AND, making
        // canHandleIntent false.
        boolean isLaunchedFromHistory =
                (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
        boolean isRestored = savedInstanceState != null;
        boolean canHandleIntent = !isLaunchedFromHistory && !isRestored;

        if (canHandleIntent) {
            // Runs before initViewPager while pagerAdapter is still null; navigateToPage skips the
            // pager move when the adapter is null.
            selectNavigationItemFromIntent(getIntent());

            dispatchIntent(getIntent());
        }

        initViewPager();
        loadNavigationItems();

        // Restored state takes priority over the intent; the intent path runs only for a fresh
        // launch that is not from recents, and only after the pager exists so a forwarded intent
        // can reach a fragment.
        if (isRestored) {
            restoreSelectedItem(savedInstanceState);
        } else if (canHandleIntent) {
            handleNavigationIntent(getIntent());
        }

        // Carrier checks and the SIM receiver run only when calling is permitted; otherwise
        // simStateReceiver stays null, which unregisterSimStateReceiver allows for.
        if (MyProfileInformation
                .isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)) {
            checkCarrierChange();
            registerSimStateReceiver();
        }
    }

    /**
     * Called at creation and whenever the store reports updates; the bars get fresh lists before
     * badges are loaded.
     */
    private void loadNavigationItems() {
        setDrawerNavigationItems(navigationItemStore.getItems(NavigationSection.DRAWER));
        setBottomNavigationItems(navigationItemStore.getItems(NavigationSection.BOTTOM));
        navigationBridge.loadBadges();
    }

    /**
     * Rebuilds page holders from the current bottom items; notifyDataSetChanged makes the pager
     * query the adapter again.
     */
    private void refreshPagerAdapter() {
        pagerAdapter.setPages(buildPages());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the shown page if its item still resolves and is available, otherwise falls back to
     * the store default. Example: after a permission change removes the current page's item, the
     * default item is selected. The posted callback makes onPageSelected run for whatever position
     * the pager ends on, even when no page change event fired.
     */
    private void selectInitialPage() {
        NavigationItem navigationItem = null;

        if (currentPage != null) {
            navigationItem = navigationItemStore.resolveItem(currentPage.getItemId());
        }

        if (navigationItem == null || !navigationItemStore.isAvailable(navigationItem)) {
            navigationItem = navigationItemStore.getDefaultItem();
        }

        if (navigationItem != null) {
            updateNavigationItem(navigationItem);
        }

        viewPager.post(this::selectCurrentPage);
    }

    private void selectCurrentPage() {
        int currentItem = viewPager.getCurrentItem();
        onPageSelected(currentItem);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // Pages change only through navigation; swiping is off, and up to five pages on each side
        // of the current one stay alive.
        viewPager.setSwipingEnabled(false);
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), buildPages());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);

        // Initial page selection waits until the pager has been laid out with the adapter set
        // above.
        ViewUtils.runOnLayout(viewPager, this::selectInitialPage);
    }

    /**
     * Only bottom-section items become pager pages.
     */
    private List<PageFragmentHolder> buildPages() {
        List<NavigationItem> navigationItems =
                navigationItemStore.getItems(NavigationSection.BOTTOM);
        return navigationController.createPages(navigationItems);
    }

    private void restoreSelectedItem(Bundle savedInstanceState) {
        // Reads the id written by onSaveInstanceState; an id no longer in the store is ignored,
        // leaving selectInitialPage to choose a page.
        NavigationItemId itemId =
                (NavigationItemId) savedInstanceState
                        .getSerializable("selected_navigation_item_id");

        if (itemId != null) {
            NavigationItem navigationItem = navigationItemStore.findItem(itemId);

            if (navigationItem != null) {
                updateNavigationItem(navigationItem);
            }
        }
    }

    private void registerSimStateReceiver() {
        IntentFilter intentFilter = new IntentFilter("android.intent.action.SIM_STATE_CHANGED");
        simStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each matching broadcast reruns the carrier comparison.
                if (Objects.equals(intent.getAction(), "android.intent.action.SIM_STATE_CHANGED")) {
                    checkCarrierChange();
                }
            }
        };
        registerReceiver(simStateReceiver, intentFilter);
    }

    private void unregisterSimStateReceiver() {
        if (simStateReceiver != null) {
            unregisterReceiver(simStateReceiver);
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void checkCarrierChange() {
        // The first run only records the SIM number and shows nothing. Later, a non-empty number
        // that differs from the saved one is saved, and the dialog appears only when it also
        // differs from the account's carrier number. Example: saved "A", SIM now "B", account
        // carrier "B" gives no dialog and saved becomes "B". An empty SIM number leaves the saved
        // value untouched.
        String currentCarrier = CarrierUtils.getSimNumber(this);
        String settingsCarrier = RcvSettingsStore.getInstance().getSavedSimNumber();

        if (settingsCarrier == null) {
            RcvSettingsStore.getInstance().setSavedSimNumber(currentCarrier);
            return;
        }

        if (!TextUtils.isEmpty(currentCarrier) && !currentCarrier.equals(settingsCarrier)) {
            if (!currentCarrier.equals(MyProfileInformation.getRcCarrierNumber())) {
                CarrierChangeDialog.show(getSupportFragmentManager(), currentCarrier, true);
            }
            RcvSettingsStore.getInstance().setSavedSimNumber(currentCarrier);
        }
    }

    private void registerFeaturePermissionReceiver() {
        // Registered in onStart and removed in onStop on the local broadcast manager, so
        // permission changes refresh navigation only while the activity is started.
        featurePermissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String permissionName =
                        intent.getStringExtra("rc_feature_permission_name");
                String content = "PermissionName: " + permissionName;
                Logger.d(TAG, "(HomeActivity.java:278) onReceive " + content);
                // Only these six permissions affect navigation; any other name, including a
                // missing extra that reads as null, is only logged. EMBEDDED_FLAG also refreshes
                // the meetings badge before the items reload.
                if (ERcServiceFeaturePermission.EMBEDDED_FLAG.name().equals(permissionName)
                        || ERcServiceFeaturePermission.OVERALL_CALLING.name().equals(permissionName)
                        || ERcServiceFeaturePermission.FAX_RECEIVE.name().equals(permissionName)
                        || ERcServiceFeaturePermission.SMS_RECEIVE.name().equals(permissionName)
                        || ERcServiceFeaturePermission.SMS_SEND.name().equals(permissionName)
                        || ERcServiceFeaturePermission.MOVE_MESSAGE_TO_MORE.name().equals(permissionName)) {
                    if (ERcServiceFeaturePermission.EMBEDDED_FLAG.name().equals(permissionName)) {
                        navigationBridge.refreshBadge(NavigationItemId.MEETINGS);
                    }
                    refreshNavigationItems();
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(featurePermissionReceiver,
                new IntentFilter("ACTION_RC_FEATURE_PERMISSION_CHANGED"));
    }

    private void unregisterFeaturePermissionReceiver() {
        if (featurePermissionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(featurePermissionReceiver);
        }
    }

    /**
     * Does nothing unless the store reports changes; otherwise the bars reload, the pager pages
     * are rebuilt and a page is reselected, in that order, so the selection runs against the new
     * page list.
     */
    private void refreshNavigationItems() {
        if (!navigationItemStore.hasUpdates()) {
            String content = "No update nav items";
            Logger.d(TAG, "(HomeActivity.java:308) refreshNavigationItems " + content);
            return;
        }

        loadNavigationItems();
        refreshPagerAdapter();
        selectInitialPage();
    }


    @Override
    public void refreshParkLocationNavItem(boolean enabled) {
        NavigationItem navigationItem =
                navigationItemStore.findItem(NavigationItemId.PARK_LOCATION);
        // Refreshes only when presence disagrees with the flag: enabled true with no item gives
        // false != true, so items reload; enabled true with the item present gives true != true,
        // so nothing happens.
        if ((navigationItem != null) != enabled) {
            String content = "Enabled: " + enabled;
            Logger.d(TAG, "(HomeActivity.java:327) refreshParkLocationNavItem " + content);
            refreshNavigationItems();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop, so the permission receiver and the current page's started state
        // follow the activity's started lifetime.
        registerFeaturePermissionReceiver();
        notifyPageScrollVisibility(currentPage, true);
        homePresenter.start();
    }

    @Override
    protected void onStop() {
        unregisterFeaturePermissionReceiver();
        notifyPageScrollVisibility(currentPage, false);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rechecks the store, so item changes made while paused show up on return.
        refreshNavigationItems();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            handleNewIntent(intent);
        }
    }

    private void dispatchIntent(Intent intent) {
        intentDispatcher.dispatch(intent);
    }

    public void handleNewIntent(Intent intent) {
        // The controller gets the new intent before any selection, dispatch or navigation driven
        // by it.
        navigationController.setIntent(intent);

        selectNavigationItemFromIntent(intent);
        dispatchIntent(intent);
        handleNavigationIntent(intent);
    }

    public void selectNavigationItemFromIntent(Intent intent) {
        if (intent.hasExtra("selected_navigation_item_id")) {
            // preserve the intent with the field
            if (intent != getIntent()) {
                // getPendingIntent later reads and removes this stored intent to take its forward
                // intent.
                getIntent().putExtra("home_new_intent", intent);
            }

            NavigationItemId itemId =
                    (NavigationItemId) intent.getSerializableExtra(
                            "selected_navigation_item_id");

            // When the store returns null for this id, nothing is navigated.
            NavigationItem navigationItem = navigationItemStore.findNavigableItem(itemId);

            if (navigationItem != null) {
                navigateToItem(navigationItem);
            }
        }
    }

    public void handleNavigationIntent(Intent intent) {
        if (intent.hasExtra("selected_navigation_item_id")) {
            NavigationItemId itemId =
                    (NavigationItemId) intent.getSerializableExtra(
                            "selected_navigation_item_id");

            // Calendar and meetings requests share one slot: an embedded service gets MEETINGS and
            // any other gets MY_CALENDAR, whichever of the two was asked for.
            if (itemId == NavigationItemId.MY_CALENDAR
                    || itemId == NavigationItemId.MEETINGS) {
                if (MyProfileInformation.isCurrentServiceEmbedded()) {
                    itemId = NavigationItemId.MEETINGS;
                } else {
                    itemId = NavigationItemId.MY_CALENDAR;
                }
            }

            // while on a video call, show the message page and an alert instead of meetings
            if (itemId == NavigationItemId.MEETINGS
                    && MeetingsStatus.isOnVideoCall()) {
                itemId = NavigationItemId.MESSAGE;
                // The forward intent is dropped so nothing meant for meetings is handed to the
                // message page.
                intent.removeExtra("selected_navigation_item_intent");
                AlertDialogs.showAlert(this, R.string.on_video_call,
                        R.string.on_video_call_message);
            }

            NavigationItem navigationItem = navigationItemStore.resolveItem(itemId);

            if (navigationItem != null) {
                if (itemId == NavigationItemId.MEETINGS
                        && intent.hasExtra(
                        "selected_navigation_item_intent")) {
                    // A meetings request carrying a forward intent clears the manager's refresh
                    // flag before the page is selected.
                    RcvMeetingManagerHolder.getInstance().setNeedRefresh(false);
                }

                updateNavigationItem(navigationItem);

                if (intent.hasExtra(
                        "selected_navigation_item_intent")) {
                    Intent forwardIntent =
                            intent.getParcelableExtra(
                                    "selected_navigation_item_intent");
                    // Delivery waits for layout when needed, so the current page fragment exists
                    // to receive the intent.
                    ViewUtils.runOnLayoutIfNeeded(viewPager, () -> forwardIntentToFragment(forwardIntent), true);
                }
            }
        }
    }

    private void forwardIntentToFragment(Intent intent) {
        HomePageFragment fragment =
                (HomePageFragment) getCurrentFragment();

        if (fragment != null) {
            fragment.handleIntent(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (currentPage != null) {
            // Stored under the same key intents use, and read back by restoreSelectedItem.
            outState.putSerializable("selected_navigation_item_id",
                    currentPage.getItemId());
        }

        getProfileView().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        getProfileView().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemSelected(NavigationItem navigationItem) {
        // With the drawer open, the choice waits in pendingDrawerItem until the close finishes.
        // Example: tapping an item in an open drawer starts closeDrawer, then onDrawerClosed calls
        // navigateToItem and clears the field.
        if (isDrawerOpen()) {
            closeDrawer();
            pendingDrawerItem = navigationItem;
        } else {
            navigateToItem(navigationItem);
        }
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        super.onDrawerClosed(drawerView);
        if (pendingDrawerItem != null) {
            navigateToItem(pendingDrawerItem);
            pendingDrawerItem = null;
        }
        // The profile view hears of the close whether or not an item was pending.
        getProfileView().onDrawerClosed();
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        super.onDrawerOpened(drawerView);

        // Each drawer open returns the profile view to its main screen and reports a "My Profile"
        // field as shown through the dispatcher.
        getProfileView().enterMyProfileScreen();
        onFieldShown(new ProfileFieldItem("My Profile", "My Profile"));
    }

    @Override
    public Fragment getCurrentFragment() {
        return (currentPage != null) ? pagerAdapter
                .getFragment(currentPage) : null;
    }

    @Override
    public void onBadgeChanged(NavigationItemId itemId, BadgeModel badge) {
        // Badges for ids not in the store are dropped; otherwise the badge is stored first, then
        // the drawer entry or bottom badge is updated from it.
        NavigationItem navigationItem = navigationItemStore.findItem(itemId);

        if (navigationItem != null) {
            navigationItemStore.setBadge(itemId, badge);
            handleNavigationItem(navigationItem);
        }
    }

    @Override
    protected void onDestroy() {
        // The SIM receiver lives from onCreate to onDestroy, unlike the permission receiver, which
        // is tied to onStart and onStop.
        homePresenter.onDestroy();
        unregisterSimStateReceiver();
        super.onDestroy();
    }

    @SuppressWarnings("ConstantConditions")
    private boolean navigateToItem(NavigationItem item) {
        String content = "ItemId: " + item.getItemId();
        Logger.d(TAG, "(HomeActivity.java:501) navigateToItem " + content);
        // Returns the controller's result; choosing MY_CALENDAR also refreshes its badge every
        // time.
        boolean handled = navigationController.navigateTo(item.getItemId());
        if (item.getItemId() == NavigationItemId.MY_CALENDAR) {
            navigationBridge.refreshBadge(NavigationItemId.MY_CALENDAR);
        }
        return handled;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean navigateToPage(HomePage page) {
        String content = page + " and tag is " + page.getTag();
        Logger.d(TAG, "(HomeActivity.java:513) navigateToPage " + content);

        // Reselecting the shown page reports success without moving, but only once its fragment
        // exists.
        if (getCurrentFragment() != null && currentPage == page) {
            content = "Already in the current page.";
            Logger.d(TAG, "(HomeActivity.java:515) navigateToPage " + content);
            return true;
        }

        // Pending items are not shown in the pager: HomeNavigator gets the pending forward intent
        // and false is returned.
        if (navigationItemStore.isPendingItem(page.getItemId())) {
            Intent intent = getPendingIntent();
            HomeNavigator.navigate(this, page.getItemId(), intent);
            return false;
        }

        if (pagerAdapter != null) {
            int position = pagerAdapter.getPosition(page);

            // -1 means the page is not in the adapter; the pager stays put but the title is still
            // updated.
            if (position != -1) {
                viewPager.setCurrentItem(position);
            }
        }

        setTitle(page.getTitle());

        return true;
    }

    private Intent getPendingIntent() {
        // A stored new intent wins and is removed, so its forward intent is used once; otherwise
        // the launch intent's forward intent is returned, which may be null.
        Intent newIntent =
                getIntent().getParcelableExtra("home_new_intent");

        if (newIntent != null) {
            getIntent().removeExtra("home_new_intent");
            return newIntent.getParcelableExtra(
                    "selected_navigation_item_intent");
        } else {
            return getIntent().getParcelableExtra(
                    "selected_navigation_item_intent");
        }
    }

    public void showSnackbarMessage(Snackbar.SnackbarType snackbarType, int resId) {
        // Snackbars travel as an ACTION_SNACKBAR intent through the same dispatcher used for
        // launch intents.
        Intent intent = new Intent("ACTION_SNACKBAR");
        intent.putExtra("snackbar_type", snackbarType);
        intent.putExtra("snackbar_message", resId);
        dispatchIntent(intent);
    }

    @Override
    public void onFieldSelected(ProfileField profileField) {
        // Profile option and presence fields stay inside the profile view; every other field id
        // goes to the dispatcher when it exists.
        switch (profileField.getFieldId()) {
            case PROFILE_OPTION_FIELD_ID:
            case PRESENCE_STATUS_FIELD_ID:
                getProfileView().onFieldSelected(profileField);
                break;
            default:
                if (intentDispatcher != null) {
                    intentDispatcher.onFieldSelected(profileField);
                }
        }
    }

    @Override
    public void onFieldShown(ProfileField profileField) {
        if (intentDispatcher != null) {
            intentDispatcher.onFieldShown(profileField);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The profile view gets the first chance, and a true result ends handling here.
        if (getProfileView().onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            // Request codes 4 and 5 show the draft-saved snackbar only on RESULT_OK; any other
            // code goes to the base class and is logged as an error.
            case 4:
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    showSnackbarMessage(Snackbar.SnackbarType.SUCCESS, R.string.draft_saved);
                }
            break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                String content = "onActivityResult: Not get executed!";
                Logger.e(TAG, "(HomeActivity.java:590) onActivityResult " + content);

        }
    }

    public MyProfileView getProfileView() {
        // Requires the store to hold a PROFILE item of type ProfileNavigationItem; the view is
        // fetched from that item with this activity passed in.
        return ((ProfileNavigationItem) navigationItemStore
                        .findItem(NavigationItemId.PROFILE)).getProfileView(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onBottomNavigationItemClick(NavigationItem item) {
        Fragment fragment = getCurrentFragment();

        // Tapping the tab of the page already shown scrolls a ScrollableFragment to the top and
        // stops; if the fragment cannot scroll, the tap falls through to normal navigation.
        if (fragment != null && currentPage != null && currentPage.getItemId() == item.getItemId()) {
            String content = "Already in the current page, scroll to top";
            Logger.d(TAG, "(HomeActivity.java:607) onBottomNavigationItemClick " + content);

            if (fragment instanceof ScrollableFragment) {
                ((ScrollableFragment) fragment).scrollToTop();
                return true;
            }
        }

        return navigateToItem(item);
    }

    @Override
    public void onPageSelected(int position) {
        // The listener hears of the change first, the old page is told it is deselected before
        // currentPage moves, then the new page is told it is selected and the options menu is
        // rebuilt.
        if (homeDataListener != null) {
            homeDataListener.onPageChanged();
        }
        notifyPageVisibility(currentPage, false);
        currentPage = pagerAdapter.getPage(position);
        notifyPageVisibility(currentPage, true);
        invalidateOptionsMenu();
    }

    /**
     * Selection and started state are separate flags on VisibilityAwarePage: this one follows
     * pager selection, the next follows onStart and onStop. Fragments that don't implement it are
     * skipped.
     */
    private void notifyPageVisibility(HomePage page, boolean isVisible) {
        if (page == null) {
            return;
        }

        Fragment fragment = pagerAdapter.getFragment(page);

        if (fragment instanceof VisibilityAwarePage) {
            VisibilityAwarePage pageFragment = (VisibilityAwarePage) fragment;
            pageFragment.setPageSelected(isVisible);
        }
    }

    private void notifyPageScrollVisibility(HomePage page, boolean isVisible) {
        if (page == null) {
            return;
        }

        Fragment fragment = pagerAdapter.getFragment(page);

        if (fragment instanceof VisibilityAwarePage) {
            VisibilityAwarePage pageFragment = (VisibilityAwarePage) fragment;
            pageFragment.setPageStarted(isVisible);
        }
    }

    @Override
    public void registerHomeDataListener(HomeDataListener listener) {
        // Only one listener is kept, and the drawer stays locked closed while it is registered;
        // unregistering clears whichever listener is held, whatever the argument.
        homeDataListener = listener;
        lockDrawer();
    }

    @Override
    public void unregisterHomeDataListener(HomeDataListener listener) {
        unlockDrawer();
        homeDataListener = null;
    }

    @Override
    public boolean onItemClick(NavigationCheckListener item, boolean checked) {
        // Overrides the base default of true and returns false for drawer check changes.
        return false;
    }
}
