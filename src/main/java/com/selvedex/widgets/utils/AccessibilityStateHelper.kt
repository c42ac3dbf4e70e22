/*
 * Keeps an app bar expanded and its content from scrolling it away while touch exploration is on.
 * Construction registers for touch exploration changes, applies the current state at once and ties
 * unregistering to the owner's destroy event. On each change, enabling expands the app bar and
 * saves then clears the content view's scroll flags, and disabling restores the saved flags. The
 * state is then passed to an optional listener.
 */
package com.selvedex.widgets.utils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.appbar.AppBarLayout

class AccessibilityStateHelper(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val appBarLayout: AppBarLayout?,
    private val view: View?
) : AccessibilityManager.TouchExplorationStateChangeListener, LifecycleObserver {

    private var listener: AccessibilityStateListener? = null

    /**
     * Starts negative because the no-scroll flag is zero, so the restore branch skips until real
     * flags have been saved.
     */
    private var savedScrollFlags: Int = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL.inv()

    private val manager by lazy {
        AccessibilityUtils.getAccessibilityManager(context)
    }

    interface AccessibilityStateListener {
        fun onAccessibilityStateChanged(isAccessibilityEnable: Boolean)
    }

    init {
        manager?.addTouchExplorationStateChangeListener(this)
        // The listener is still null here, so this first pass only adjusts the app bar; call
        // refreshTouchExplorationState after setListener to notify it.
        refreshTouchExplorationState()
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun updateAppBarScrollFlags(isAccessibilityEnable: Boolean) {
        appBarLayout?.let { appBar ->
            view?.let { content ->
                if (isAccessibilityEnable) {
                    appBar.setExpanded(true, true)
                    val params = content.layoutParams as? AppBarLayout.LayoutParams
                    // Only nonzero flags are saved, so a second enable event, finding the flags
                    // already zero, keeps the earlier saved value.
                    if (params != null && params.scrollFlags > 0) {
                        savedScrollFlags = params.scrollFlags
                        params.scrollFlags = 0
                    }
                } else {
                    if (savedScrollFlags >= 0) {
                        val params = content.layoutParams as? AppBarLayout.LayoutParams
                        if (params != null) {
                            params.scrollFlags = savedScrollFlags
                            appBar.requestLayout()
                        }
                    }
                }
            }
        }
    }

    fun refreshTouchExplorationState() {
        // With no accessibility manager, touch exploration is treated as off.
        onTouchExplorationStateChanged(manager?.isTouchExplorationEnabled ?: false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destory() {
        manager?.removeTouchExplorationStateChangeListener(this)
    }

    fun setListener(listener: AccessibilityStateListener?) {
        this.listener = listener
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        updateAppBarScrollFlags(enabled)
        listener?.onAccessibilityStateChanged(enabled)
    }
}
