/*
 * Wraps an EmptyView placed as the first child. When that view becomes visible while
 * isLoggedInRcOnlyMode() is true, it overlays a server-unavailable EmptyView as the second child,
 * inflated the first time it is needed. The decorated view's visibility listener drives all of
 * this, showing or hiding the overlay and copying the decorated view's visibility onto this
 * layout.
 */
package com.selvedex.foundation.app

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.view.EmptyView

/**
 * Decorator for EmptyView, it will show a server unavailable EmptyView content
 * when the decorated EmptyView becomes visible and the user is logged in rc only mode.
 * The first child must be the decorated EmptyView.
 */
class ServerUnavailableEmptyViewDecorator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Starts hidden until the decorated view reports its first visibility change.
     */
    init {
        visibility = View.GONE
    }

    private var emptyView: EmptyView? = null

    private val visibilityListener = object : EmptyView.OnVisibilityChangedListener {
        override fun onVisibilityChanged(view: EmptyView, oldVisibility: Int, visibility: Int) {
            if (visibility == View.VISIBLE) {
                if (CommonProfileInformation.isLoggedInRcOnlyMode()) {
                    showEmptyView(this@ServerUnavailableEmptyViewDecorator)
                } else {
                    hideEmptyView(this@ServerUnavailableEmptyViewDecorator)
                }
            } else {
                hideEmptyView(this@ServerUnavailableEmptyViewDecorator)
            }
            // Runs after the overlay update, so this layout mirrors the decorated view; e.g. a
            // decorated view set to GONE hides the whole decorator.
            this@ServerUnavailableEmptyViewDecorator.visibility = visibility
        }
    }

    private fun hideEmptyViewContent() {
        if (childCount > 1) {
            (getChildAt(1) as? EmptyView)?.visibility = View.GONE
        }
        emptyView?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    private fun showEmptyViewContent() {
        // Inflating attaches the layout to this FrameLayout, so the new view lands at index 1 only
        // while the decorated EmptyView is the sole child. Nested scrolling is copied so both
        // views scroll alike.
        val realEmptyView = (getChildAt(1) as? EmptyView) ?: run {
            inflate(context, R.layout.server_unavailable_empty_view, this)
            val inflatedView = getChildAt(1) as? EmptyView
            val decoratedView: NestedScrollView = getChildAt(0) as EmptyView
            inflatedView?.isNestedScrollingEnabled = decoratedView.isNestedScrollingEnabled
            inflatedView
        }
        realEmptyView?.visibility = View.VISIBLE
        // While the overlay shows, the decorated view underneath is hidden from accessibility
        // services; hideEmptyViewContent sets it back to AUTO.
        emptyView?.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Only the view at index 0 is adopted and listened to; later children, such as the
        // inflated overlay, are ignored.
        if (child != null
            && child == getChildAt(0)
        ) {
            emptyView = child as? EmptyView
            emptyView?.setOnVisibilityChangedListener(visibilityListener)
        }
    }

    companion object {
        @JvmStatic
        fun hideEmptyView(target: ServerUnavailableEmptyViewDecorator) {
            target.hideEmptyViewContent()
        }

        @JvmStatic
        fun showEmptyView(target: ServerUnavailableEmptyViewDecorator) {
            target.showEmptyViewContent()
        }
    }
}
