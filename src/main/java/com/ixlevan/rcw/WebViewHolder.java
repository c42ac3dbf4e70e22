/*
 * Singleton that keeps at most one RCWebinarWebView, created on demand from a context and dropped
 * by releaseWebView.
 */
package com.ixlevan.rcw;

import android.content.Context;

public class WebViewHolder
{
    /**
     * Static, so the same view stays set until releaseWebView clears it.
     */
    private static RCWebinarWebView webView;
    
    private WebViewHolder() {
    }
    
    public static WebViewHolder getInstance() {
        return WebViewSingletonHolder.instance;
    }
    
    public void createWebView(final Context context) {
        // Does nothing for a null context or when a view already exists, so repeated joins reuse
        // the first view.
        if (context != null && WebViewHolder.webView == null) {
            WebViewHolder.webView = new RCWebinarWebView(context);
        }
    }
    
    public RCWebinarWebView getWebView() {
        return WebViewHolder.webView;
    }
    
    public void releaseWebView() {
        WebViewHolder.webView = null;
    }
    
    private static class WebViewSingletonHolder
    {
        private static final WebViewHolder instance;
        
        static {
            instance = new WebViewHolder();
        }
    }
}
