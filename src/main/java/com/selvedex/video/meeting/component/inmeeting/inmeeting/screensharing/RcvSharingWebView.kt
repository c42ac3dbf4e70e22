/*
 * Hosts a shared web page during a meeting inside a WebView with JavaScript, DOM storage, zoom and
 * cookies enabled. loadSharedUrl shows the view, loads the URL and registers it with
 * WebViewCapturerAndroid. resetSharing hides it, clears the stored meeting URL and unregisters it,
 * and release unregisters it before destroying it. A white cover added on reset is removed once a
 * load reaches full progress, and taps on the page or on the cover go to one click listener. The
 * top margin follows the display cutout's safe inset and is recomputed on load and on
 * configuration change.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.selvedex.pal.rcv.capture.WebViewCapturerAndroid
import com.selvedex.uikit.utils.DisplayCutoutUtils
import app.joinstate.MeetingJoinState
import kotlin.math.abs

@SuppressLint("SetJavaScriptEnabled")
class RcvSharingWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(
    context,
    attrs,
    defStyleAttr
) {
    private var clickListener: (() -> Unit)? = null
    private var pageLoadDoneListener: (() -> Unit)? = null

    /**
     * Read from ViewConfiguration on first use and reused for every tap check.
     */
    private val touchSlop by lazy(TouchSlopProvider(context))

    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Whether page load completion is reported to the listener; cleared when sharing is reset.
     */
    private var isPageLoading = true

    /**
     * Kept as a single instance so onDetachedFromWindow can cancel the call posted by
     * onConfigurationChanged.
     */
    private val topMarginRunnable: Runnable = Runnable { updateTopMargin() }

    // White cover shown while no shared page is displayed; a tap on it counts as a click.
    private val emptyView by lazy {
        View(context).apply {
            setBackgroundColor(Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            isClickable = true
            setOnClickListener {
                clickListener?.invoke()
            }
        }
    }

    /**
     * Progress 100 removes the cover added by resetSharing; the load-done listener fires only
     * while isPageLoading is set, so after a reset completions go unreported until loadSharedUrl
     * sets it again.
     */
    init {
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    removeView(emptyView)
                    if (isPageLoading) {
                        pageLoadDoneListener?.invoke()
                    }
                }
            }
        }
        webViewClient = RcvSharingWebViewClient()
        settings.apply {
            javaScriptEnabled = true
            setDisplayZoomControls(false)
            builtInZoomControls = true
            loadWithOverviewMode = true
            domStorageEnabled = true
        }
        // Both first-party and third-party cookies are accepted for this view through one flag.
        CookieManager.getInstance().apply {
            val thirdPartyCookieEnabled = true
            setAcceptCookie(thirdPartyCookieEnabled)
            setAcceptThirdPartyCookies(this@RcvSharingWebView, thirdPartyCookieEnabled)
        }
    }

    /**
     * Clears the capturer's reference first so it no longer points at this view once destroy runs;
     * the view must not be used afterwards.
     */
    fun release() {
        WebViewCapturerAndroid.mWebView = null

        destroy()
    }

    /**
     * Arms load-done reporting before loading, then makes the view visible and hands it to
     * WebViewCapturerAndroid.
     */
    fun loadSharedUrl(url: String) {
        isPageLoading = true
        updateTopMargin()
        loadUrl(url)
        visibility = VISIBLE
        WebViewCapturerAndroid.mWebView = this
    }

    fun resetSharing() {
        val url = MeetingJoinState.meetingUrl
        // Nothing to reset when no meeting URL is stored, so a second call right after a reset
        // returns here.
        if (url.isNullOrEmpty()) {
            return
        }
        isPageLoading = false
        MeetingJoinState.meetingUrl = null
        addView(emptyView)
        visibility = GONE
        WebViewCapturerAndroid.mWebView = null
    }

    /**
     * Posted so the inset is read after the new configuration has been applied to the view.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        post(topMarginRunnable)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(topMarginRunnable)

        super.onDetachedFromWindow()
    }

    /**
     * A tap is an up event within touchSlop of the down position on both axes: with a slop of 16,
     * down at (100, 100) and up at (110, 95) gives offsets 10 and 5 and counts as a click, while
     * up at (130, 100) does not. The event still reaches super, so page scrolling and zoom keep
     * working.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }

                MotionEvent.ACTION_UP -> {
                    val offsetX = abs(event.x - downX)
                    val offsetY = abs(event.y - downY)

                    if (offsetX <= touchSlop && offsetY <= touchSlop) {
                        clickListener?.invoke()
                        performClick()
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    /**
     * Posted so the safe inset is read once the view is laid out; reassigning layoutParams applies
     * the new margin.
     */
    private fun updateTopMargin() {
        post {
            val topMargin = DisplayCutoutUtils.getSafeInsetTop(this).toInt()
            val params = layoutParams as? ViewGroup.MarginLayoutParams
            params?.topMargin = topMargin
            layoutParams = params
        }
    }

    /**
     * Separate overload taking a Kotlin lambda; it serves both the page tap in onTouchEvent and a
     * tap on the cover.
     */
    fun setOnClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    fun setOnPageLoadDoneListener(listener: () -> Unit) {
        pageLoadDoneListener = listener
    }
}
