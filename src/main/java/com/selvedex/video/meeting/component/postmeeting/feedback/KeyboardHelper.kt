/*
 * Resizes a content view when the soft keyboard appears, and hides the keyboard when the user taps
 * outside the focused text field. A global layout listener compares the window's visible height
 * with the root view height. When the keyboard takes more than a quarter of the root height, the
 * content height shrinks to the visible area; otherwise it is restored. The touch methods expect
 * down events from the host. They clear focus and forward clicks to views registered through
 * addViews, which sorts them into text fields and clickable views. startListening and
 * stopListening attach and detach the single layout listener.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Simple helper class for handling keyboard interactions and layout adjustments.
 */
class KeyboardHelper(private val contentView: View) {

    private var lastVisibleHeight = 0
    /**
     * Captured at construction, so contentView must already carry FrameLayout.LayoutParams or
     * creating the helper throws.
     */
    private val contentLayoutParams = contentView.layoutParams as FrameLayout.LayoutParams
    /**
     * Does nothing until startListening supplies a callback. It then runs on every global layout,
     * even when the height is unchanged.
     */
    private var fullScreenCallback: () -> Unit = {}
    private var listening = false
    private val clickableViews = mutableListOf<View>()
    private val editTexts = mutableListOf<EditText>()

    // A single listener instance, so the one added can also be removed.
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustHeightForKeyboard() ; fullScreenCallback() }

    /**
     * Height of the window's visible frame, which shrinks by the keyboard's height while the
     * keyboard is shown.
     */
    private val visibleHeight: Int
        get() {
            val r = Rect()
            contentView.getWindowVisibleDisplayFrame(r)

            return r.bottom - r.top
        }

    private fun hideKeyboard(view: EditText) {
        val systemService = contentView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val imeManager: InputMethodManager = systemService as InputMethodManager
        imeManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        view.clearFocus()
    }

    /**
     * Also sets the field's cursor as a side effect: shown when the touch lands inside the field,
     * hidden when it lands outside.
     */
    private fun shouldClearFocusOn(v: View, x: Float, y: Float): Boolean {
        if (v is EditText) {
            val hasFocus = isPointInView(v, x, y)
            v.isCursorVisible = hasFocus
            return !hasFocus
        }

        return false
    }

    /**
     * Uses strict inequalities, so a point on an edge counts as outside. The view's window
     * location is compared with the event coordinates as given.
     */
    private fun isPointInView(v: View, x: Float, y: Float): Boolean {
        val location = intArrayOf(0, 0)
        v.getLocationInWindow(location)
        val left = location[0]
        val top = location[1]
        val right = left + v.width
        val bottom = top + v.height

        return (x > left && x < right) && (y > top && y < bottom)
    }

    /**
     * Example: root height 2000 and visible height 1200 give a difference of 800, which exceeds
     * 500, so the height becomes 1200. With a visible height of 1900 the difference of 100
     * restores the height to 2000.
     */
    private fun adjustHeightForKeyboard() {
        val visibleHeight = visibleHeight
        // Skipping unchanged heights matters because requestLayout triggers another global layout
        // pass, which would otherwise repeat this work.
        if (visibleHeight == lastVisibleHeight) {
            return
        }

        val contentViewRootHeight = contentView.rootView.height
        val heightDiff = contentViewRootHeight - visibleHeight

        if (heightDiff > (contentViewRootHeight / 4)) {
            contentLayoutParams.height = contentViewRootHeight - heightDiff
        } else {
            contentLayoutParams.height = contentViewRootHeight
        }

        contentView.requestLayout()
        lastVisibleHeight = visibleHeight
    }

    /**
     * Does nothing if the listener was never added.
     */
    fun stopListening() {
        if (!listening) {
            return
        }

        contentView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        listening = false
    }

    fun startListening(fullScreenCallback: () -> Unit) {
        this.fullScreenCallback = fullScreenCallback
        contentView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        listening = true
    }

    /**
     * Returns true only when a touch outside the focused text field also hit an enabled clickable
     * view, which then received performClick. The keyboard is hidden whether or not a view was
     * hit.
     */
    fun handleDownEvent(downMotionEvent: MotionEvent, focusView: View): Boolean {
        if (downMotionEvent.action != MotionEvent.ACTION_DOWN) {
            return false
        }

        val needIntercept = shouldClearFocusOn(focusView, downMotionEvent.x, downMotionEvent.y)
        if (needIntercept) {
            var intercepted = true
            // Every enabled registered view under the point is clicked, including overlapping
            // ones.
            clickableViews.forEach {
                if (isPointInView(it, downMotionEvent.x, downMotionEvent.y) && it.isEnabled) {
                    it.performClick()
                    intercepted = false
                }
            }

            if (focusView is EditText) {
                hideKeyboard(focusView)
            }

            return !intercepted
        }

        return false
    }

    /**
     * Only turns cursors on, for each registered text field under the touch; it never hides one.
     */
    fun showCursorOnTouch(downMotionEvent: MotionEvent) {
        if (downMotionEvent.action != MotionEvent.ACTION_DOWN) {
            return
        }

        editTexts.forEach {
            if (isPointInView(it, downMotionEvent.x, downMotionEvent.y)) {
                it.isCursorVisible = true
            }
        }
    }

    fun isListening(): Boolean {
        return listening
    }

    /**
     * Text fields go into the list used for cursor handling, and every other view becomes a click
     * target for handleDownEvent.
     */
    fun addViews(viewList: List<View>) {
        viewList.forEach {
            when (it) {
                is EditText -> editTexts.add(it)
                else -> clickableViews.add(it)
            }
        }
    }
}
