/*
 * Cancels a press once the finger slides out of the button, so lifting it outside triggers no
 * click. onTouchEvent rewrites a move past the bounds as a cancel before the button's own touch
 * handling sees it.
 */
package com.selvedex.widgets.fab

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** A floating action button whose press is dropped when the touch moves out of it before release. */
class TouchOutSideCancelableFAB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.floatingActionButtonStyle
) : FloatingActionButton(context, attrs, defStyleAttr) {

    fun setOnFabClickListener(listener: View.OnClickListener?) = setOnClickListener(listener)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With a width of 56, a move to x = 60 lies outside and becomes a cancel.
        if (event.action == MotionEvent.ACTION_MOVE &&
            (event.x < 0 || event.y < 0 || event.x > width || event.y > height)) {
            isPressed = false
            event.action = MotionEvent.ACTION_CANCEL
        }
        return super.onTouchEvent(event)
    }
}
