/*
 * Base screen for profile pages: a collapsing app bar holding an avatar and a subclass-supplied
 * header, placed inside a bottom sheet. onCreate wires the toolbar, then the header, then expands
 * the sheet. That order is required because setupHeader registers a listener on appBarController,
 * which setupToolbar creates. App bar scrolling becomes a 0 to 1 scale passed to the header and
 * avatar. Touches on the toolbar are passed to the avatar.
 */
package com.selvedex.ui.contacts.profile;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.attofficeathand.android.R;
import com.selvedex.core.ECallResultType;
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView;
import com.selvedex.ui.contacts.widget.ProfileAvatarView;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.widgets.accessibility.AccessibilityStateHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public abstract class AbstractProfileActivity extends AbstractBaseActivity implements AppBarLayout.OnOffsetChangedListener {

    private ProfileToolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ViewGroup headerContainer;
    private ProfileAvatarView avatarView;

    private AbstractProfileHeaderView headerView;
    /**
     * Created in setupToolbar, refreshed on every resume, and reports collapse changes to the
     * header.
     */
    private AccessibilityStateHelper appBarController;

    @Override
    protected final int getLayoutResId() {
        return R.layout.profile_activity;
    }

    @Override
    protected final int getAppBarLayoutResId() {
        return R.layout.profile_app_bar_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupHeader, which uses appBarController.
        setupToolbar();
        setupHeader();
        // Expanding also makes the sheet non-hideable (see setState).
        setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupToolbar() {
        AppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        toolbar = (ProfileToolbar) findViewById(R.id.toolbar);
        toolbar.setTitleSizeChangedListener(this::onToolbarSizeChanged);
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        // Toolbar touches go to the avatar, and the toolbar reports them as handled whenever the
        // avatar does.
        toolbar.setOnTouchListener(this::onToolbarTouch);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        appBarController = new AccessibilityStateHelper(this, appBarLayout, collapsingToolbarLayout);
    }

    private void onToolbarSizeChanged(ProfileToolbar toolbar, int l, int t, int r, int b) {
        // Passes the toolbar title bounds to the header so it can lay itself out against them.
        headerView.onTitleSizeChanged(l, t, r, b);
    }

    private boolean onToolbarTouch(View view, MotionEvent motionEvent) {
        return avatarView.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the case where setup has not created the controller.
        if (appBarController != null) {
            appBarController.updateState();
        }
    }

    private void setupHeader() {
        avatarView = (ProfileAvatarView) findViewById(R.id.profile_avatar);
        headerContainer = (ViewGroup) findViewById(R.id.profile_header_container);
        headerView = createHeaderView();
        // The header is optional. Index 0 puts it first among the container's children.
        if (headerView != null) {
            headerContainer.addView(headerView, 0);
        }
        appBarController.setOnStateChangedListener(this::onHeaderCollapseChanged);
    }

    private void onHeaderCollapseChanged(boolean isCollapsed) {
        // Only collapsing is forwarded to the header; expanding is ignored.
        if (isCollapsed) headerView.onCollapsed();
    }

    /**
     * May return null, in which case no header is added.
     */
    protected abstract AbstractProfileHeaderView createHeaderView();

    public void setAvatarImage(ProfileAvatarView.ProfilePhoto photo) {
        avatarView.setAvatarImage(photo);
    }

    public void setAvatarImage(ECallResultType result) {
        avatarView.setAvatarImage(result);
    }

    public void setAvatarClickListener(View.OnClickListener listener) {
        com.appdynamics.eumagent.runtime.c_2.a(avatarView, listener);
        // A null listener turns avatar clicks off entirely.
        avatarView.setClickable(listener != null);
    }

    public void setState(@BottomSheetBehavior.State int state) {
        CoordinatorLayout coordinatorLayout = findViewById(R.id.root_view);
        if (coordinatorLayout != null) {
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(coordinatorLayout);
            bottomSheetBehavior.setState(state);
            // The sheet can be hidden in every state except expanded.
            bottomSheetBehavior.setHideable(!(state == BottomSheetBehavior.STATE_EXPANDED));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the app bar is expanded unless the header asks to stay
        // collapsed.
        getAppBarLayout().setExpanded(!headerView.shouldCollapse());
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Scale stays 0 when the scroll range is 0, avoiding a division by zero. For example,
        // offset -150 over range 300 gives scale 0.5.
        float scale = 0;
        final int scrollRange = appBarLayout.getTotalScrollRange();
        if (scrollRange > 0) {
            scale = Math.abs((float) verticalOffset / (float) scrollRange);
        }
        if (headerView != null) {
            headerView.onAppBarOffsetChanged(verticalOffset, scale);
        }
        // Maps the scale to 0..20. For example, scale 0.5 gives the avatar an offset of 10.
        avatarView.onScrollOffsetChanged((int) (scale * 20));
    }
}
