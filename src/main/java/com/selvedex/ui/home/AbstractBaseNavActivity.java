/*
 * Wires a DrawerLayout, a drawer navigation view and a bottom navigation view, all looked up by
 * id, and registers this activity as the listener for drawer events and for clicks in both views.
 * Subclasses hand in item lists through the two setters and route badge or selection updates
 * through handleNavigationItem and updateNavigationItem, which look in the drawer list first and
 * the bottom list second. Drawer open, close and lock state is managed here, while the listener
 * callbacks are empty or fixed defaults for subclasses to override.
 */
package com.selvedex.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.attofficeathand.android.R;
import com.selvedex.ui.home.navigation.BottomBadgeNavigationView;
import com.selvedex.ui.home.navigation.DrawerNavigationView;
import com.selvedex.ui.home.navigation.model.BottomNavigationItem;
import com.selvedex.ui.home.navigation.model.NavigationCheckListener;
import com.selvedex.ui.home.navigation.model.NavigationItem;
import com.selvedex.ui.home.navigation.model.NavigationItemId;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;

import java.util.List;

public abstract class AbstractBaseNavActivity extends AbstractBaseActivity
        implements DrawerLayout.DrawerListener,
        BottomBadgeNavigationView.BottomNavigationItemClickListener,
        DrawerNavigationView.DrawerNavigationItemClickListener {
    private DrawerLayout drawerLayout;
    private DrawerNavigationView drawerNavigationView;
    private BottomBadgeNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The setup steps look views up by id, so they come after super.onCreate; a view absent
        // from the content view leaves its field null and any later call on it throws.
        super.onCreate(savedInstanceState);
        setupDrawer();
        setupDrawerNavigation();
        setupBottomNavigation();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_navigation_activity;
    }

    @Override
    protected int getMenuResId() {
        // Zero is handed back as the menu resource id; a subclass that needs a menu has to
        // override this.
        return 0;
    }

    @SuppressWarnings("ConstantConditions")
    public void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);

        drawerLayout.setScrimColor(ContextCompat.getColor(this, R.color.color_drawer_scrim));

        // Registering this activity lets subclasses react to drawer events by overriding the empty
        // DrawerListener methods below.
        drawerLayout.addDrawerListener(this);
    }

    private void setupDrawerNavigation() {
        drawerNavigationView = findViewById(R.id.navigation_view);
        drawerNavigationView.setNavigationItemClickListener(this);
    }

    private void setupBottomNavigation() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setBottomNavigationItemClickListener(this);
    }

    protected void setDrawerNavigationItems(List<NavigationItem> navigationItems) {
        drawerNavigationView.setNavigationItems(navigationItems);
    }

    protected void setBottomNavigationItems(List<NavigationItem> navigationItems) {
        bottomNavigationView.setNavigationItems(navigationItems);
    }

    @SuppressWarnings("ConstantConditions")
    protected void handleNavigationItem(NavigationItem navigationItem) {
        if (hasDrawerItem(navigationItem.getItemId())) {
            updateDrawerItem(navigationItem);
        } else if (hasBottomItem(navigationItem.getItemId())) {
            updateBottomItem(navigationItem);
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void updateNavigationItem(NavigationItem navigationItem) {
        // Selection goes to whichever list holds the item, drawer first, and an open drawer is
        // then closed.
        if (hasDrawerItem(navigationItem.getItemId())) {
            drawerNavigationView.selectItem(navigationItem);
        } else if (hasBottomItem(navigationItem.getItemId())) {
            bottomNavigationView.selectItem(navigationItem);
        }

        if (drawerLayout.isDrawerOpen(drawerNavigationView)) {
            drawerLayout.closeDrawer(drawerNavigationView);
        }
    }

    public boolean hasDrawerItem(NavigationItemId itemId) {
        return drawerNavigationView.containsItem(itemId);
    }

    public boolean hasBottomItem(NavigationItemId itemId) {
        return bottomNavigationView.hasItem(itemId);
    }

    private void updateDrawerItem(NavigationItem navigationItem) {
        drawerNavigationView.refreshItem(navigationItem.getItemId());
    }

    @SuppressWarnings("ConstantConditions")
    private void updateBottomItem(NavigationItem navigationItem) {
        // Badge updates run only for BottomNavigationItem instances; other items in the bottom
        // list are left as they are.
        if (navigationItem instanceof BottomNavigationItem) {
            bottomNavigationView.updateBadge(navigationItem.getItemId());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Unlocking before the base class saves view state means a restored drawer comes back
        // unlocked rather than locked closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does the press reach the
        // default handling.
        if (drawerLayout.isDrawerOpen(drawerNavigationView)) {
            drawerLayout.closeDrawer(drawerNavigationView);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("ConstantConditions")
    public void closeDrawer() {
        drawerLayout.closeDrawer(drawerNavigationView);
    }

    @SuppressWarnings("ConstantConditions")
    protected boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(drawerNavigationView);
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onItemSelected(NavigationItem navigationItem) {

    }

    @Override
    public boolean onItemClick(NavigationCheckListener item, boolean checked) {
        // Defaults to true; HomeActivity overrides this to return false.
        return true;
    }

    @Override
    public boolean onBottomNavigationItemClick(NavigationItem navigationItem) {
        // Defaults to false; HomeActivity replaces this with its own reselect and navigation
        // handling.
        return false;
    }
}
