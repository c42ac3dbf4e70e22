/*
 * Hosts a WebView in a fragment whose layout is built in code: a full-size WebView with a centred
 * progress bar over it. Options travel as fragment arguments that the builder writes. onCreateView
 * reads them and wires a WebViewClient and a WebChromeClient that update the loading flags and
 * pass each event to the listener found at that moment. It then lets the listener adjust the
 * WebView and loads the HTML, the restored state or the URL. The WebView's history is saved with
 * the fragment's state, and the WebView is destroyed with the fragment's view.
 */
package com.selvedex.uikit.base.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a URL, or given HTML, in a WebView. Page events go to the host's
 * {@link WebViewClientListener} (the callbacks set, else the parent fragment, else the activity);
 * a {@link WebViewFragmentListener} host may also configure the WebView before it loads.
 */
public class WebViewFragment extends Fragment {
    /**
     * Bundle keys shared by the builder, which writes them, and onCreateView, which reads them.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_HTML = "html";
    private static final String ARG_JAVASCRIPT = "javascript";
    private static final String ARG_MULTIPLE_WINDOWS = "multiple_windows";
    private static final String ARG_SHOW_PROGRESS = "show_progress";
    private static final String ARG_HEADERS = "headers";

    /**
     * Every method has a no-op default, so a host overrides only the events it needs. Returning
     * false from shouldOverrideUrlLoading lets the WebView load the URL itself, and false from
     * onCreateWindow declines the new window.
     */
    public interface WebViewClientListener {
        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        default void onPageFinished(WebView view, String url) {
        }

        default void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        default boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return false;
        }

        default void onConfigureWebView(WebViewHelper helper) {
        }
    }

    /**
     * onCreateView calls configureFragment only when the resolved listener is of this type, and
     * only after onConfigureWebView.
     */
    public interface WebViewFragmentListener extends WebViewClientListener {
        /** The screen's own hook comes first; what it leaves goes to the page's default handling. */
        @Override
        default boolean shouldOverrideUrlLoading(WebView view, String url) {
            return onOverrideUrlLoading(view, url) || shouldOverrideUrlLoading2(view, url);
        }

        default boolean shouldOverrideUrlLoading2(WebView view, String url) {
            return false;
        }

        default boolean onOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        default Fragment getWebViewFragment() {
            return null;
        }

        default void configureFragment(Configurator config) {
        }
    }

    public interface WebViewFragmentCallbacks extends WebViewClientListener {
    }

    /** What a host may set on the WebView before the page loads. */
    public static class WebViewHelper {
        /**
         * Protected so that Configurator and other subclasses can reach the WebView directly.
         */
        protected final WebView webView;

        /**
         * The constructor is package-private, so helpers come from this package; onCreateView
         * builds them around its WebView just before the first load.
         */
        WebViewHelper(WebView webView) {
            this.webView = webView;
        }

        @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
        public void addJavascriptInterface(Object bridge, String name) {
            webView.addJavascriptInterface(bridge, name);
        }

        public void setZoomEnabled(boolean enabled) {
            webView.getSettings().setSupportZoom(enabled);
            webView.getSettings().setBuiltInZoomControls(enabled);
        }

        /**
         * Takes a WebSettings mixed-content constant such as MIXED_CONTENT_ALWAYS_ALLOW.
         */
        public void setMixedContentMode(int mode) {
            webView.getSettings().setMixedContentMode(mode);
        }
    }

    public static class Configurator extends WebViewHelper {
        Configurator(WebView webView) {
            super(webView);
        }

        /**
         * Same as addJavascriptInterface. Because configuration runs before loading, a bridge
         * added here is visible to the first page.
         */
        public void addJavascriptBridge(Object bridge, String name) {
            addJavascriptInterface(bridge, name);
        }

        /** The page has no pull-to-refresh; nothing to turn off. */
        public void setPullToRefreshEnabled(boolean enabled) {
        }
    }

    public static class WebViewFragmentBuilder {
        private final Bundle args = new Bundle();

        /**
         * JavaScript starts enabled. Progress and multiple windows start off, because a boolean
         * that is absent from the Bundle reads as false.
         */
        public WebViewFragmentBuilder(String url) {
            args.putString(ARG_URL, url);
            args.putBoolean(ARG_JAVASCRIPT, true);
        }

        public WebViewFragmentBuilder javaScriptEnabled(boolean enabled) {
            args.putBoolean(ARG_JAVASCRIPT, enabled);
            return this;
        }

        public WebViewFragmentBuilder setJavaScriptEnabled(boolean enabled) {
            return javaScriptEnabled(enabled);
        }

        public WebViewFragmentBuilder showProgress(boolean show) {
            args.putBoolean(ARG_SHOW_PROGRESS, show);
            return this;
        }

        public WebViewFragmentBuilder setShowProgress(boolean show) {
            return showProgress(show);
        }

        public WebViewFragmentBuilder htmlData(String html) {
            args.putString(ARG_HTML, html);
            return this;
        }

        public WebViewFragmentBuilder setHtmlContent(String html) {
            return htmlData(html);
        }

        public WebViewFragmentBuilder headers(Map<String, String> headers) {
            // Copied into a HashMap so the Bundle holds a Serializable value whatever Map type the
            // caller passes. Later changes to the caller's map do not reach the fragment.
            args.putSerializable(ARG_HEADERS, new HashMap<>(headers));
            return this;
        }

        public WebViewFragmentBuilder setSupportMultipleWindows(boolean support) {
            args.putBoolean(ARG_MULTIPLE_WINDOWS, support);
            return this;
        }

        /** Page type, load mode, style, toolbar and back button are the host screen's to show. */
        public WebViewFragmentBuilder type(int type) {
            return this;
        }

        public WebViewFragmentBuilder setLoadMode(int mode) {
            return this;
        }

        public WebViewFragmentBuilder setStyle(int style) {
            return this;
        }

        public WebViewFragmentBuilder setShowToolbar(boolean show) {
            return this;
        }

        public WebViewFragmentBuilder setShowBackButton(boolean show) {
            return this;
        }

        public WebViewFragment build() {
            WebViewFragment fragment = new WebViewFragment();
            // Each build gets a new Bundle, so later builder calls do not change a fragment that
            // is already built.
            fragment.setArguments(new Bundle(args));
            return fragment;
        }
    }

    /**
     * Only a shorter name for WebViewFragmentBuilder.
     */
    public static class Builder extends WebViewFragmentBuilder {
        public Builder(String url) {
            super(url);
        }
    }

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Set by setCallbacks; when present, it wins over the parent fragment and the activity in
     * listener().
     */
    private WebViewClientListener callbacks;
    /**
     * These flags are written by the WebViewClient below. onPageStarted clears all three,
     * onPageFinished sets pageFinished, and a main-frame error sets loadFailed. WebView also
     * reports onPageFinished after a failed load, so pageFinished and loadFailed can both end up
     * true.
     */
    private boolean loading;
    private boolean pageFinished;
    private boolean loadFailed;

    public void setCallbacks(WebViewClientListener callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Resolved afresh on each call, so callbacks set later still receive the next event. Example:
     * with no callbacks and a parent fragment that does not implement the interface, an activity
     * that does implement it is used; otherwise the result is null.
     */
    @Nullable
    private WebViewClientListener listener() {
        if (callbacks != null) {
            return callbacks;
        }
        if (getParentFragment() instanceof WebViewClientListener) {
            return (WebViewClientListener) getParentFragment();
        }
        return getActivity() instanceof WebViewClientListener ? (WebViewClientListener) getActivity() : null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments act as an empty Bundle: JavaScript on, no progress bar, no HTML and no
        // headers, and the URL falls back to about:blank.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        // Read once here; the client below shows the bar on page start only when this was true.
        boolean showProgress = args.getBoolean(ARG_SHOW_PROGRESS);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(args.getBoolean(ARG_JAVASCRIPT, true));
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(args.getBoolean(ARG_MULTIPLE_WINDOWS));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewClientListener listener = listener();
                // With no listener the result is false, and the WebView loads the URL itself.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading = true;
                pageFinished = false;
                loadFailed = false;
                progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading = false;
                pageFinished = true;
                progressBar.setVisibility(View.GONE);
                WebViewClientListener listener = listener();
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed subresources such as images or scripts are ignored; only a failure of the
                // main document marks the page as failed and reaches the listener.
                if (!request.isForMainFrame()) {
                    return;
                }
                loading = false;
                loadFailed = true;
                progressBar.setVisibility(View.GONE);
                WebViewClientListener listener = listener();
                if (listener != null) {
                    // Turns the request-based callback into the older four-argument shape. The
                    // description is a CharSequence, hence String.valueOf.
                    listener.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebViewClientListener listener = listener();
                // True only when a listener takes the window; otherwise the WebView opens none.
                return listener != null && listener.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        });
        // Configuration uses the listener found at this moment and runs before any load, so
        // bridges and settings apply from the first page.
        WebViewClientListener listener = listener();
        if (listener != null) {
            listener.onConfigureWebView(new WebViewHelper(webView));
        }
        if (listener instanceof WebViewFragmentListener) {
            ((WebViewFragmentListener) listener).configureFragment(new Configurator(webView));
        }
        String html = args.getString(ARG_HTML);
        if (html != null) {
            // HTML takes precedence over the URL and is loaded with a null base URL, so
            // about:blank serves as its base. It is loaded again from scratch on recreation, and
            // any saved state is ignored.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            // Reached when there is no saved state, or when restoreState returns null because it
            // could not restore. When restoring succeeds, the restored history is shown and the
            // URL is not requested again.
            Map<String, String> headers = (Map<String, String>) args.getSerializable(ARG_HEADERS);
            webView.loadUrl(args.getString(ARG_URL, "about:blank"), headers != null ? headers : new HashMap<>());
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the back/forward list so that onCreateView can restore it instead of reloading
            // the URL.
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Once the reference is cleared, the null-checked methods below return false or do
            // nothing until a new view is created.
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Nullable
    public WebView getWebView() {
        return webView;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPageFinished() {
        return pageFinished;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /** A failed page can be loaded again. */
    public boolean isRetryable() {
        return loadFailed;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }
}
