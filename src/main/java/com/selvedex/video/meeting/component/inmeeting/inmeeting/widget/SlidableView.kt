/*
 * Lets the user drag this layout downward with a finger and reports a slide-out when the release
 * point is more than 16dp below the touch-down point. onTouchEvent consumes every event: it
 * records the down position, moves the view on each move and decides on release or cancel.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R

open class SlidableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface SlideOutListener {
        fun onSlideOut()
    }

    private var slideOutListener: SlideOutListener? = null

    private var downY: Float = 0f
    private var downRawY: Float = 0f

    fun setSlideOutListener(slideOutListener: SlideOutListener) {
        this.slideOutListener = slideOutListener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downRawY = event.rawY
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                handleRelease(event.rawY)
            }
            MotionEvent.ACTION_MOVE -> {
                handleDrag(event.y, event.rawY)
            }
        }
        return true
    }

    /**
     * Below the threshold, a downward drag is undone by offsetting the view back; an upward
     * release needs nothing because the view never moves above its start.
     */
    private fun handleRelease(currentRawY: Float) {
        val translationY = currentRawY - downRawY
        val threshold = context.resources.getDimension(R.dimen.dimen_16dp)
        when {
            translationY > threshold -> {
                slideOutListener?.onSlideOut()
            }
            downRawY <= currentRawY -> {
                offsetTopAndBottom(-translationY.toInt())
            }
        }
    }

    private fun handleDrag(y: Float, rawY: Float) {
        // Keeps the total offset equal to the raw downward distance, and zero above the start:
        // with touch-down at raw 500, a move to 530 offsets the view 30px, and a move to 480
        // returns it to where it started.
        val translationY = y - downY
        if (rawY >= downRawY) {
            offsetTopAndBottom(translationY.toInt())
        } else {
            offsetTopAndBottom((translationY - (rawY - downRawY)).toInt())
        }
    }
}
