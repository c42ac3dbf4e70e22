package com.selvedex.foundation.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.attofficeathand.android.R;
import com.selvedex.core.common.CommonProfileInformation;
import com.selvedex.foundation.home.navigation.HomeBottomNavigationMoreLayout;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout;

import java.util.List;

import app.badge.Badge;
import tabs.NavigationItem;

/**
 * This class is used to switch different contents by the navigation bar.
 */
public abstract class AbstractBaseNavActivity extends AbstractBaseActivity implements HomeBottomNavigationMoreLayout.OnBottomNavigationItemClickListener, HomeBottomNavigationMoreLayout.OnBottomCustomizeClickListener, BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener {
    /**
     * Assigned in onCreateContent. Only onKeyDown and onMultiWindowModeChanged null-check it, so
     * the other methods must be called after content creation.
     */
    private HomeBottomNavigationMoreLayout navigationLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.base_navigation_activity;
    }

    @Override
    protected boolean isCustomLayout() {
        return true;
    }

    @Override
    protected int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // Runs after the base content setup so that findViewById can resolve
        // R.id.bottom_navigation.
        setUpBottomNavigation();
    }

    private void setUpBottomNavigation() {
        navigationLayout = findViewById(R.id.bottom_navigation);
        navigationLayout.setOnBottomNavigationItemClickListener(this);
        navigationLayout.setOnBottomCustomizeClickListener(this);
        navigationLayout.setOnBottomNavigationMoreStateChangeListener(this);
        // The reorder control is hidden whenever isLoggedInRcOnlyMode() is true.
        navigationLayout.setReorderVisible(!CommonProfileInformation.isLoggedInRcOnlyMode());
    }

    @Override
    public abstract void onBottomNavigationExpanded(View view);

    @Override
    public abstract void onBottomNavigationCollapsed(View view);

    @Override
    public abstract void onBottomCustomizeClick(View view);

    /**
     * Update navigation bar
     *
     * @param itemList the list of navigation item models who will be set in the navigation bar
     * @param itemMoreList the list of navigation item models who will be displayed only after
     *                     more menu is expanded
     */
    protected void updateNavigationItems(List<NavigationItem> itemList, List<NavigationItem> itemMoreList) {
        navigationLayout.setMenuItems(itemList, itemMoreList);
    }

    /**
     * Only NavigationItem models carry a badge. Any other model is ignored, so refreshing
     * it changes nothing.
     */
    private void bindNavigationItem(NavigationItem model) {
        if (model instanceof NavigationItem) {
            navigationLayout.setItemBadge(model.getTab(), ((NavigationItem) model).getBadge());
        }
    }

    /**
     * Select navigation item
     *
     * @param model The navigation item model which will be selected.
     */
    public void selectNavigationItem(NavigationItem model) {
        navigationLayout.selectItem(model);
    }

    /**
     * Set badge to more item
     *
     * @param defaultBadge The badge which will be set to more item
     */
    public void updateMoreItem(Badge defaultBadge) {
        navigationLayout.setDefaultBadge(defaultBadge);
    }

    /**
     * Refresh specific navigation item
     *
     * @param model The navigation item model which will be refreshed
     */
    protected void refreshNavigationItem(NavigationItem model) {
        // A refresh only rebinds the badge. Titles and selection are left as they are.
        bindNavigationItem(model);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the navigation layout handles the key, the activity's default handling is skipped.
        // The null check covers keys that arrive before the content is created.
        if (navigationLayout != null && navigationLayout.handleBackKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        // This uses the same guard, because the callback can arrive before setUpBottomNavigation
        // has run.
        if (navigationLayout != null) {
            navigationLayout.onWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }

    /**
     * Collapse bottom more menu
     */
    public void collapseMoreMenu() {
        navigationLayout.expandSheet();
    }
}
