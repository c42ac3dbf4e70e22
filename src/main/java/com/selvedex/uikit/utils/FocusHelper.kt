/*
 * Tracks attached views and a focus flag for one activity. Clearing the flag passes each tracked
 * view's window token to KeyboardUtil.hideKeyboardFromWindow. Release drops the views and the
 * activity reference.
 */
package com.selvedex.uikit.utils

import android.app.Activity
import android.view.View

/**
 * Keeps the attached input views' focus state: focused views hold the soft keyboard, unfocused
 * ones hide it.
 */
class FocusHelper(private var activity: Activity?) {
    private val views = mutableListOf<View>()

    var isFocused = false
        private set

    fun attach(view: View?) {
        // Duplicates are skipped, so each view is handled once per call.
        if (view != null && view !in views) views.add(view)
    }

    fun detach(view: View?) {
        views.remove(view)
    }

    fun setFocused(focused: Boolean) {
        isFocused = focused
        if (!focused) views.forEach { KeyboardUtil.hideKeyboardFromWindow(activity, it.windowToken) }
    }

    fun setFocusable(view: View?, focusable: Boolean) {
        view ?: return
        view.isFocusable = focusable
        view.isFocusableInTouchMode = focusable
        if (!focusable) view.clearFocus()
    }

    fun release() {
        views.clear()
        activity = null
    }
}
