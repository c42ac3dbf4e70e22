/*
 * Shows a settings web page in a WebViewFragment, with a bottom bar in place of the toolbar.
 * onCreate reads the URL, title and URL type from the launch intent and URL-encodes the URL. It
 * then asks WebSettingsPresenter to resolve the URL, and the presenter calls back
 * showWebSettingsUri, which installs the fragment. Web view callbacks decide when to close: a
 * navigation to the starting URL acts as Back, and both page loads and load errors run an app
 * permission check whose callback finishes the activity.
 */
package com.selvedex.foundation.settings.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.attofficeathand.android.R;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.uikit.base.activity.AbstractBaseActivity;
import com.selvedex.uikit.base.fragment.WebViewArgs;
import com.selvedex.uikit.base.fragment.WebViewFragment;
import com.selvedex.uikit.utils.EnumExtras;
import com.selvedex.uikit.utils.Logger2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import analytics.TrackingEvent;
import analytics2.TrackingHelper;

import app.debug.ui.DebugNavigator;

public class WebSettingsActivity extends AbstractBaseActivity implements WebSettingsView,
        WebViewFragment.WebViewClientListener, View.OnClickListener {

    private static final String TAG = "ReportSettingsActivity";

    private static final String EXTRA_WEB_URL_TYPE = "WEB_URL_TYPE";

    /**
     * Null when there is no intent or the intent has no type extra; presenter.loadUri then skips
     * loading.
     */
    private EWebSettingsUri uriType;
    /**
     * URL-encoded form of the intent data; stays empty when there is no data or encoding fails.
     */
    private String encodedUrl = "";
    /**
     * Bottom bar label; stays empty unless the intent carries a non-empty TITLE extra.
     */
    private String title = "";

    private WebSettingsPresenter presenter;

    /**
     * Stores the URL as intent data and the title and type as extras, under the same keys that
     * parseIntent reads back.
     */
    public static Intent createIntent(Context context, WebViewArgs viewArgs, EWebSettingsUri uriType, String url) {
        Intent intent = new Intent(context, WebSettingsActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("TITLE", viewArgs.getTitle());
        EnumExtras.putEnumExtra(intent, EXTRA_WEB_URL_TYPE, uriType);
        return intent;
    }

    /**
     * Always returns true after starting the activity.
     */
    public static boolean start(Context context, WebViewArgs viewArgs, EWebSettingsUri uriType, String url) {
        context.startActivity(createIntent(context, viewArgs, uriType, url));
        return true;
    }

    @Override
    protected int getToolbarType() {
        return 0;
    }

    /**
     * Hides the toolbar and inflates the bottom bar stub. A ViewStub can be inflated only once, so
     * this runs once per onCreate, after parseIntent has set title.
     */
    private void inflateBottomBar() {
        getToolbarLayout().setVisibility(View.GONE);
        ViewStub webWrapperStub = findViewById(R.id.stub_bottom_bar);
        View bottomBar = webWrapperStub.inflate();
        TextView bottomBarTextView = bottomBar.findViewById(R.id.tv_action_back);
        bottomBarTextView.setText(title);
        bottomBar.setOnClickListener(this);
    }

    /**
     * Continue finishes the activity; cancel only closes the dialog.
     */
    public void showSaveDialog() {
        String brandName = getString(R.string.dynamic_brand_name);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.save_cloud_settings, brandName))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.continue_action, this::onExitConfirmed)
                .show();
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * When isActive reports true, runs the app permission check, passing a callback that finishes
     * the activity.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (isActive()) {
            AppUtil.checkAppPermissionsWithListener(this, this::finishOnErrorDialog);
        }
    }

    private void finishOnErrorDialog(DialogInterface dialog) {
        finish();
    }

    /**
     * Runs the same check as onReceivedError, after each page finishes loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (isActive()) {
            AppUtil.checkAppPermissionsWithListener(this, this::finishOnDialog);
        }
    }

    private void finishOnDialog(DialogInterface dialog) {
        finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Decodes the stored URL so that a request for the URL the activity opened with is treated
        // as Back. For example, a space is stored as '+' and decoded back to a space before the
        // comparison. If decoding fails, the encoded form is compared instead.
        String decodedUrl = encodedUrl;
        try {
            decodedUrl = URLDecoder.decode(decodedUrl, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            Logger2.error(TAG, new StringBuffer().append("(WebSettingsActivity.java:176) shouldOverrideUrlLoading ")
                    .append("UnsupportedEncodingException: ").toString(), exception);
        }

        // Returning true stops the WebView from loading this URL; returning false lets the load go
        // ahead.
        if (url != null && url.equals(decodedUrl)) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    /**
     * The local title shadows the field, so the field is replaced only by a non-empty extra.
     */
    protected void parseIntent() {
        String title = null;

        Uri uri = null;
        Intent intent = getIntent();
        if (intent != null) {
            uri = intent.getData();
            title = intent.getStringExtra("TITLE");
            uriType = EnumExtras.getEnumExtra(intent, EWebSettingsUri.class, EXTRA_WEB_URL_TYPE);
        }

        if (uri != null) {
            encodedUrl = uri.toString();
            try {
                encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
            } catch (UnsupportedEncodingException exception) {
                Logger2.error(TAG, new StringBuffer().append("(WebSettingsActivity.java:130) parseIntent ")
                        .append("UnsupportedEncodingException: ").toString(), exception);
                encodedUrl = "";
            }
        }

        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
    }

    @Override
    public void onClick(View view) {
        // With no back or forward history in the web view, asks for confirmation before leaving.
        // Otherwise, or when no WebViewFragment is found, finishes at once.
        Fragment fragment = findWebViewFragment();
        if (fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            if (!webViewFragment.canGoBack() && !webViewFragment.canGoForward()) {
                showSaveDialog();
                return;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new WebSettingsPresenter(this);
        // parseIntent must run before inflateBottomBar, which needs title, and before loadUri,
        // which needs uriType and encodedUrl.
        setContentView(R.layout.extension_settings_browser_screen_activity);
        parseIntent();
        inflateBottomBar();

        // For billing pages, FLAG_SECURE keeps the window out of screenshots and screen
        // recordings, unless DebugNavigator asserts are enabled.
        if (!DebugNavigator.isAssertEnabled() && uriType == EWebSettingsUri.BILLING_URI) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        // On recreation the fragment manager restores the tagged WebViewFragment, so the URL is
        // loaded only on first creation.
        if (null == savedInstanceState) {
            presenter.loadUri(uriType, encodedUrl);
        }
    }

    @Override
    public TrackingEvent getAuthInfo() {
        // Tracking parameters are built from the encoded URL.
        return new TrackingEvent("Authentication", TrackingHelper.getTrackingParams(this, encodedUrl));
    }

    /**
     * Looks up the fragment by the tag that showWebSettingsUri gives it; returns null before the
     * fragment is added.
     */
    public Fragment findWebViewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        return fragmentManager.findFragmentByTag(WebViewFragment.class.getSimpleName());
    }

    @Override
    public void showWebSettingsUri(EWebSettingsUri uriType, String uri) {
        WebViewFragment.WebViewFragmentBuilder builder =
                new WebViewFragment.WebViewFragmentBuilder(uri).setShowBackButton(true);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.web_view_fragment_container,
                builder.build(),
                WebViewFragment.class.getSimpleName()
        ).commit();
    }
}
