/*
 * Intercepts touches on the transcript screen to hide the keyboard and clear search focus. It
 * forwards taps on moveToLatestFab to that button and reports taps that should toggle the
 * controls. All child views come from the binding created in onFinishInflate, so before that every
 * lookup is null and events fall through to the default handling. A DOWN that hides the keyboard
 * clears touchEnabled, so the matching release does not toggle. handleTouchRelease restores the
 * flag after every release. hasKeyBoard is only read here and must be set from outside.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LiveTranscriptBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.search.CleanableSearchView
import com.google.android.material.floatingactionbutton.FloatingActionButton

class TranscriptContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Invoked when a tap released outside the search indicator should toggle the controls.
     */
    var onDispatchToggleActionListener: (() -> Unit)? = null

    @Suppress("PropertyName")
    var hasKeyBoard = false

    private var binding: LiveTranscriptBinding? = null

    private val moveToLatestFab: FloatingActionButton?
        get() = binding?.moveToLatestFab

    private val searchView: CleanableSearchView?
        get() = binding?.searchView

    /**
     * This is false only from a keyboard-hiding ACTION_DOWN until the next handled ACTION_UP.
     */
    private var touchEnabled = true

    /**
     * Toggles the controls only if the touch was not suppressed, the list is idle, and the release
     * lands outside garteVoLayout. A release that ends a scroll or fling therefore never
     * toggles.
     */
    private fun handleTouchRelease(event: MotionEvent) {
        // If the binding or the list is null, the comparison is true, so the release counts as
        // scrolling and never toggles.
        val isScrolling = binding?.transcriptList?.scrollState != RecyclerView.SCROLL_STATE_IDLE
        if (touchEnabled && !isScrolling) {
            binding?.garteVoLayout?.also { view ->
                if (!isTouchInside(view, event)) {
                    onDispatchToggleActionListener?.invoke()
                }
            }
        }
        // The flag is reset on every release, so the suppression covers only the one gesture that
        // dismissed the keyboard.
        touchEnabled = true
    }

    private fun hideKeyboard() {
        if (hasKeyBoard) {
            KeyboardUtil.hideKeyboardFromWindow(context, this.windowToken)
            touchEnabled = false
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = LiveTranscriptBinding.bind(this)
    }

    /**
     * Keyboard and toggle handling runs only when searchView and moveToLatestFab are both non-null
     * and the event lands outside both. Search focus is cleared for every action in that region,
     * including moves.
     */
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            searchView?.also {
                if (!isTouchInside(it, event)) {
                    moveToLatestFab?.also {
                        if (!isTouchInside(it, event)) {
                            val searchView = this.searchView?.findViewById<View>(R.id.search_view)
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> hideKeyboard()
                                MotionEvent.ACTION_UP -> handleTouchRelease(event)
                            }
                            searchView?.clearFocus()
                        }
                    }
                }
            }
            // Returning true steals the gesture from the children, and later events of that
            // gesture skip this method. The click therefore fires once, on the first event inside
            // the visible button, which is usually ACTION_DOWN.
            moveToLatestFab?.also {
                if (isTouchInside(it, event)) {
                    if (it.visibility == View.VISIBLE) {
                        it.performClick()
                        return true
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    /**
     * getHitRect gives the view's bounds in its parent's coordinates, while the event is in this
     * container's coordinates, so the test lines up only for direct children of this container.
     */
    private fun isTouchInside(view: View, event: MotionEvent): Boolean =
        Rect().also { view.getHitRect(it) }.contains(event.x.toInt(), event.y.toInt())
}
