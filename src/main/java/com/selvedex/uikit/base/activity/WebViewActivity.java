/*
 * Hosts a single web view fragment in a fixed container, loading the URL passed as the intent
 * data. The static helpers pack URL, title and screen name into an intent, and onCreate unpacks
 * them through parseIntent before adding the fragment on a fresh start. The screen name backs an
 * authentication tracking event when the base class supplies none. The fragment listener callbacks
 * either do nothing or return false.
 */
package com.selvedex.uikit.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.selvedex.uikit.base.fragment.WebViewArgs;
import com.selvedex.uikit.base.fragment.WebViewFragment;

import app.resources6.AppResourceIds;
import app.resources6.ResourceIds6;
import analytics.TrackingEvent;

/**
 * Activity which shows only one fragment to display webview content associated with it.
 */
public class WebViewActivity extends AbstractBaseActivity implements WebViewFragment.WebViewFragmentListener {
    private static final String EXTRA_SCREEN_NAME = "SCREEN_NAME";

    /**
     * Starts empty so showFragment adds nothing until a URL arrives, and keeps this value when the
     * intent has no data.
     */
    private String url = "";
    private String screenName;

    /**
     * Reads the URL from the intent data and the title and screen name from extras, all null for a
     * null intent. Only a non-null URL replaces the field, screenName is overwritten even with
     * null, and an empty title keeps the current one.
     */
    protected void parseIntent() {
        Intent intent = getIntent();

        String url = null;
        String title = null;
        String screenName = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                url = data.toString();
            }
            title = intent.getStringExtra("TITLE");
            screenName = intent.getStringExtra(EXTRA_SCREEN_NAME);
        }

        if (url != null) {
            this.url = url;
        }
        this.screenName = screenName;

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public TrackingEvent getAuthInfo() {
        TrackingEvent trackingEvent = super.getAuthInfo();
        // Falls back to an Authentication event only when the base returns null and a screen name
        // is present.
        if (trackingEvent == null && !TextUtils.isEmpty(screenName)) {
            trackingEvent = new TrackingEvent("Authentication", screenName);
        }
        return trackingEvent;
    }

    /**
     * Start WebViewActivity to display the default web view.
     *
     * @param context          Context
     * @param url              Link to open
     * @param title            WebView title
     * @param screenNameForTag Screen name for authentication page tag
     */
    public static void startWebView(Context context, Uri url, String title, String screenNameForTag) {
        // Wraps title and screen name in WebViewArgs so this path shares the intent building of
        // startWebViewWithParams.
        WebViewArgs params = new WebViewArgs();
        params.setTitle(title);
        params.setScreenName(screenNameForTag);
        startWebViewWithParams(context, url, params);
    }

    /**
     * Builds the same intent as startWebViewWithParams but leaves starting it to the caller.
     */
    public static Intent createIntent(Context context, Uri url, String title, String screenNameForTag) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(url);
        intent.putExtra("TITLE", title);
        intent.putExtra(EXTRA_SCREEN_NAME, screenNameForTag);
        return intent;
    }

    /**
     * Always returns true; the TITLE key must match the one parseIntent reads.
     */
    public static boolean startWebViewWithParams(Context context, Uri url, WebViewArgs params) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(url);
        intent.putExtra("TITLE", params.getTitle());
        intent.putExtra(EXTRA_SCREEN_NAME, params.getScreenName());
        context.startActivity(intent);
        return true;
    }

    /**
     * Clear the saved session cookies.
     */
    protected void clearSessionCookies() {
        // With a null callback the removal runs without reporting when it completes.
        CookieManager.getInstance().removeSessionCookies(null);
    }

    protected final void showFragment() {
        String url = this.url;
        // A null or empty URL adds no fragment, so the container stays blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        // replace drops any fragment already in the container, so a later setUrl swaps in a new
        // page instead of stacking one.
        fm.beginTransaction().replace(ResourceIds6.fragmentContainer, createFragment()).commit();
    }

    @Override
    public Fragment getCurrentFragment() {
        // May be null before showFragment has committed a fragment.
        return getSupportFragmentManager().findFragmentById(ResourceIds6.fragmentContainer);
    }

    /**
     * Swaps the URL and rebuilds the fragment at once; an empty URL leaves the current fragment in
     * place.
     */
    public void setUrl(String url) {
        this.url = url;
        showFragment();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDisplayHomeAsUp(true);

        // The layout must exist before showFragment, because its transaction targets a container
        // inside it.
        setContentView(AppResourceIds.webViewActivity);
        parseIntent();
        // After recreation the restored fragment already fills the container, and a new one would
        // replace it.
        if (savedInstanceState == null) {
            showFragment();
        }
    }

    protected Fragment createFragment() {
        // Built from the current url field, so the URL must be set before showFragment calls this.
        return new WebViewFragment.WebViewFragmentBuilder(url).build();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // do nothing
    }

    @Override
    public boolean shouldOverrideUrlLoading2(WebView webView, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // do nothing
    }
}
