package com.selvedex.uikit.base.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.attofficeathand.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selvedex.common.banner.BannerController;
import com.selvedex.crumb.model.CrumbModel;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;
import analytics.TrackingEvent;
import app.crumb.ModelProvider;
import base.FragmentCallbacks;

/**
 * Base of the app's screens. Unless isCustomLayout(), the window is an app bar (holding the
 * toolbar), a banner strip and a content area; setContentView fills the content area, so
 * getContentView() is the screen's own layout. Hooks, in the order onCreate runs them:
 * readIntentExtras, parseIntent, the layouts (getAppBarLayoutId, getContentLayoutId),
 * onCreateContent, handleIntent.
 */
public abstract class AbstractBaseActivity extends ThemeWrapBaseActivity implements ActivityHost, FragmentCallbacks {
    private ViewGroup rootView;
    private LinearLayout appBarContainer;
    private View appBarView;
    private Toolbar toolbar;
    private FrameLayout bannerContainer;
    private FrameLayout contentContainer;
    private View contentView;
    private View progressView;
    private ProgressDialog progressDialog;
    private FloatingActionButton fab;
    private boolean fixedOrientation;
    private boolean featureEnabled;
    private final List<BannerController> bannerControllers = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getStatusBarColor());
        Intent intent = getIntent();
        readIntentExtras(intent);
        parseIntent(intent);
        if (isCustomLayout()) {
            int layout = getContentLayoutId();
            if (layout != 0) {
                super.setContentView(layout);
                contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                // A custom layout with a content area (the navigation frame) takes later setContentView calls there.
                contentContainer = findViewById(R.id.content_container_view);
            }
        } else {
            createFrame();
        }
        onCreateContent(savedInstanceState);
        handleIntent(intent);
        onAsyncCreate(savedInstanceState);
    }

    /**
     * Called at the end of onCreate, once the layout is in place and the intent is handled.
     */
    public void onAsyncCreate(@Nullable Bundle savedInstanceState) {
    }

    private void createFrame() {
        super.setContentView(getBaseLayoutId());
        rootView = findViewById(R.id.root_layout);
        appBarContainer = findViewById(R.id.app_bar_container);
        bannerContainer = findViewById(R.id.banner_container);
        contentContainer = findViewById(R.id.content_container_view);
        int appBar = getToolbarType() == 0 ? 0 : getAppBarLayoutId();
        if (appBar != 0) {
            appBarView = LayoutInflater.from(this).inflate(appBar, appBarContainer, false);
            appBarContainer.addView(appBarView);
            toolbar = appBarView.findViewById(R.id.toolbar);
            if (toolbar == null && appBarView instanceof Toolbar) {
                toolbar = (Toolbar) appBarView;
            }
            // A theme that has its own action bar keeps it; the toolbar then stays a plain view.
            if (toolbar != null && getSupportActionBar() == null) {
                setSupportActionBar(toolbar);
            }
            if (getHomeBackType() == 1) {
                setDisplayHomeAsUp(true);
            }
        }
        int content = getContentLayoutId();
        if (content != 0) {
            setContentView(content);
        }
    }

    protected int getBaseLayoutId() {
        return R.layout.abstract_base_activity;
    }

    /**
     * Called once the layout is in place; subclasses find their views here.
     */
    public void onCreateContent(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if (contentContainer == null) {
            super.setContentView(layoutResID);
            contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            return;
        }
        // A screen's own content layout with a content area (a document preview's frame) takes a later layout there.
        View area = contentView == null ? null : contentView.findViewById(R.id.content_container_view);
        if (area instanceof FrameLayout) {
            contentContainer = (FrameLayout) area;
        }
        contentContainer.removeAllViews();
        contentView = LayoutInflater.from(this).inflate(layoutResID, contentContainer, false);
        contentContainer.addView(contentView);
        // A content layout with a content area of its own (a conversation's posts, above its composer) holds the screen's fragments there.
        if (contentView.findViewById(R.id.content_container_view) != null) contentContainer.setId(View.NO_ID);
        progressView = null;
    }

    @Override
    public void setContentView(View view) {
        if (contentContainer == null) {
            super.setContentView(view);
        } else {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
            progressView = null;
        }
        contentView = view;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void readIntentExtras(Intent intent) {
    }

    protected void parseIntent(Intent intent) {
    }

    protected void handleIntent(Intent intent) {
    }

    /**
     * True when getContentLayoutId() is the whole window, with no app bar or banner frame.
     */
    protected boolean isCustomLayout() {
        return false;
    }

    /**
     * The screen's own layout, set into the content area in onCreate; 0 leaves the area empty.
     */
    protected int getContentLayoutId() {
        return getDefaultContentView();
    }

    protected int getDefaultContentView() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayoutResourceId();
    }

    protected int getLayoutResourceId() {
        return 0;
    }

    /**
     * 0: the screen has no app bar.
     */
    protected int getToolbarType() {
        return 1;
    }

    /**
     * 1: the app bar shows the back arrow.
     */
    protected int getHomeBackType() {
        return 0;
    }

    /**
     * Room to keep free above the content, besides the system bars.
     */
    protected int getExtraTopInset() {
        return 0;
    }

    /**
     * The crumb this screen reports; null for none.
     */
    public CrumbModel getCrumbModel() {
        return null;
    }

    /**
     * The view above the content that holds the toolbar; 0 shows none.
     */
    protected int getAppBarLayoutId() {
        return getAppBarLayout();
    }

    protected int getAppBarLayout() {
        return getToolbarLayoutId();
    }

    protected int getToolbarLayoutId() {
        return toolbarLayoutRes();
    }

    protected int toolbarLayoutRes() {
        return R.layout.base_app_bar_view;
    }

    public View getContentView() {
        return contentView;
    }

    public ViewGroup getContentRootView() {
        return contentContainer;
    }

    public ViewGroup getRootContainer() {
        return rootView;
    }

    public ViewGroup getRootLayout() {
        return rootView;
    }

    public View getAppBarView() {
        return appBarView;
    }

    public LinearLayout getToolbarLayout() {
        return appBarContainer;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public View getAppBar() {
        return appBarView;
    }

    public View getToolbarView() {
        return appBarView;
    }

    public LinearLayout getToolbarContentView() {
        return appBarContainer;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /** The screen sets its own requested orientation. */
    public void setFixedOrientation(boolean fixed) {
        fixedOrientation = fixed;
    }

    /** The app bar carries tabs, so it keeps no elevation of its own. */
    public void setShowTabs(boolean show) {
        if (appBarView != null) {
            appBarView.setElevation(show ? 0 : appBarView.getElevation());
        }
    }

    /** The screen's fragment goes into the content container (R.id.content_container_view). */
    public void setUseFragmentContainer(boolean use) {
        if (use && contentContainer != null) {
            contentContainer.removeAllViews();
            contentView = contentContainer;
        }
    }

    public void setFeatureEnabled(boolean enabled) {
        featureEnabled = enabled;
    }

    public void setBackNavigationEnabled(boolean enabled) {
        setDisplayHomeAsUp(enabled);
    }

    protected int getStatusBarColor() {
        return getWindow().getStatusBarColor();
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Puts the layout's floating action button over the content area; a tap calls onFabClick.
     */
    public void inflateFab(@LayoutRes int layout, Drawable icon) {
        ViewGroup parent = contentContainer != null ? contentContainer : (ViewGroup) findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(layout, parent, false);
        parent.addView(view);
        fab = view instanceof FloatingActionButton ? (FloatingActionButton) view : view.findViewById(R.id.fab);
        if (fab != null) {
            fab.setImageDrawable(icon);
            fab.setOnClickListener(v -> onFabClick());
        }
    }

    public void setFabLayout(@LayoutRes int layout, Drawable icon) {
        inflateFab(layout, icon);
    }

    public void setFabVisibility(boolean visible) {
        if (fab != null) {
            if (visible) {
                fab.show();
            } else {
                fab.hide();
            }
        }
    }

    /** While a fragment searches, the screen's FAB steps aside. */
    public void setSearchMode(boolean isSearchMode) {
        setFabVisibility(!isSearchMode);
    }

    @Nullable
    /**
     * True for screens that show a bottom navigation bar.
     */
    public boolean hasBottomNavigation() {
        return false;
    }

    public FloatingActionButton getFab() {
        return fab;
    }

    protected void onFabClick() {
    }

    public void setDisplayHomeAsUp(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void showBackButton(boolean show) {
        setDisplayHomeAsUp(show);
    }

    public void setTitleVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment shown in the content area.
     */
    @Nullable
    public Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_container_view);
    }

    @Nullable
    public Fragment getFragment() {
        return getContentFragment();
    }

    /** Space left below the content for a bottom bar; none by default. */
    public int getBottomEmptyViewMargin() {
        return 0;
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return getContentFragment();
    }

    // Banners: each controller shows its visible item in the strip between app bar and content.

    public void setBannerController(BannerController controller) {
        for (BannerController old : bannerControllers) {
            old.onStop();
        }
        bannerControllers.clear();
        addBannerController(controller);
    }

    public void showBanner(BannerController controller) {
        setBannerController(controller);
    }

    public void addBanner(BannerController controller) {
        addBannerController(controller);
    }

    public void addBannerController(BannerController controller) {
        if (bannerContainer == null) {
            return;
        }
        bannerControllers.add(controller);
        controller.attach(this, bannerContainer);
        if (getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            controller.onStart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BannerController controller : bannerControllers) {
            controller.onStart();
        }
    }

    @Override
    protected void onStop() {
        for (BannerController controller : bannerControllers) {
            controller.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackingEvent event = getAuthInfo();
        if (event != null) {
            Analytics.track(event);
        }
    }

    /**
     * The page event of this screen, from its crumb model; null when it has none.
     */
    public TrackingEvent getAuthInfo() {
        CrumbModel model = this instanceof ModelProvider ? ((ModelProvider) this).getModel() : getCrumbModel();
        if (model != null) {
            return new TrackingEvent(model.getName(), model.getCategory());
        }
        return null;
    }

    @Override
    public void refreshState() {
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public boolean isAlive() {
        return isActive();
    }

    public boolean isActivityAlive() {
        return isActive();
    }

    private boolean contentReady;

    /** Whether the screen's content has loaded: a detail screen sets it once its item shows. */
    public void setContentReady(boolean ready) {
        contentReady = ready;
    }

    @Override
    public boolean isUiReady() {
        return isActive();
    }

    /** Hides or shows the status bar over this window. */
    public void enableFullScreen(boolean enable) {
        if (enable) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // Progress: an indicator over the content area, or a blocking dialog.

    @Override
    public void showProgress() {
        if (progressView == null) {
            ViewGroup parent = contentContainer != null ? contentContainer : (ViewGroup) findViewById(android.R.id.content);
            progressView = LayoutInflater.from(this).inflate(R.layout.progress_layout, parent, false);
            parent.addView(progressView);
        }
        progressView.setVisibility(View.VISIBLE);
        progressView.announceForAccessibility(getString(R.string.loading_text));
    }

    @Override
    public void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    public void showProgressBar() {
        showProgress();
    }

    public void hideProgressBar() {
        hideProgress();
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_text));
            progressDialog.setCancelable(false);
        }
        if (isActive() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(int messageResId) {
        showProgressDialog();
        progressDialog.setMessage(getString(messageResId));
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void dismissProgressDialog() {
        hideProgressDialog();
    }

    public void dismissProgress() {
        hideProgressDialog();
    }

    public void showLockSpinner() {
        showProgressDialog();
    }

    public void hideLockSpinner() {
        hideProgressDialog();
    }

    public void showCustomizeProgress() {
        showProgressDialog();
    }

    public void hideCustomizeProgress() {
        hideProgressDialog();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showLoading3() {
        showProgressDialog();
    }

    @Override
    public void hideLoading3() {
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        hideProgressDialog();
        super.onDestroy();
    }
}
