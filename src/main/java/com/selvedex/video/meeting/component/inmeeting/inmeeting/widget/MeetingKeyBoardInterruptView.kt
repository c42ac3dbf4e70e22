/*
 * Hides the soft keyboard when the user touches this layout outside its transcript panel while the
 * keyboard is showing. The keyboard height arrives through KeyboardUtil's height listener, which
 * is registered at construction when the context is an Activity and removed on detach.
 * onInterceptTouchEvent checks it on each touch-down. When ResourceUtils.getBoolean2(context) is
 * true, it hides the keyboard and takes the gesture.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils

class MeetingKeyBoardInterruptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), KeyboardUtil.HeightListener {

    /**
     * Current height of the soft keyboard.
     */
    private var keyboardHeight: Int = 0

    /**
     * Looked up on each access, so the layout must contain a FrameLayout with this id.
     */
    private val transcriptPanelContainer: FrameLayout
        get() = findViewById(R.id.transcriptPanelContainer)

    init {
        if (context is Activity) {
            KeyboardUtil.addHeightListener(context, this)
        }
    }

    /**
     * getHitRect gives the child's bounds in this view's coordinates, which match the event
     * coordinates here when the container is a direct child.
     */
    private fun isTouchInside(view: View, event: MotionEvent): Boolean {
        val rect = Rect()
        view.getHitRect(rect)
        return rect.contains(event.x.toInt(), event.y.toInt())
    }

    override fun onHeightChanged(height: Int) {
        Logger2.log(
            TAG,
            StringBuffer().append("(MeetingKeyBoardInterruptView.kt:52) onSoftKeyboardHeightChanged ")
                .append("currentKeyBoardHeight = $keyboardHeight").toString()
        )
        keyboardHeight = height
    }

    override fun onDetachedFromWindow() {
        KeyboardUtil.removeHeightListener(this)
        // Reset so that a stale height cannot trigger interception after the view is detached.
        keyboardHeight = 0
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && keyboardHeight > 0) {
            if (!isTouchInside(transcriptPanelContainer, ev) && ResourceUtils.getBoolean2(context)) {
                KeyboardUtil.hideKeyboardFromWindow(context, windowToken)
                // Returning true on the down event takes the whole gesture from the children, so
                // the touch that hides the keyboard does nothing else.
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        private const val TAG = "MeetingKeyBoardInterruptView"
    }
}
