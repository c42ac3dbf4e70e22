/*
 * An ImageButton that picks its size from a horizontal position and swaps its icon to match
 * whether it can be clicked. updateSizeForPosition sets a start margin and chooses one of four
 * width and height pairs, by screen class and by which side of the screen the position falls on.
 * updateVisibilityAndClickable shows or hides the button, and the setClickable override keeps the
 * icon in step with each clickability change made through it.
 */
package com.selvedex.video.meeting.rcv.inmeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ScreenUtils

class RcvRaiseHandView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageButton(context, attrs, defStyleAttr) {
    fun updateSizeForPosition(position: Int) {
        val layoutParams = layoutParams as? ConstraintLayout.LayoutParams
        if (layoutParams != null) {
            layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.dimen_10dp)
            // The threshold is a third of the screen width, using integer division: on a 1080 px
            // wide screen it is 360, so a position of 400 picks the larger size pair and 300 picks
            // the smaller one.
            val isNearRightSide = position > ScreenUtils.getScreenWidth(context) / 3
            if (ResourceUtils.isLargeScreen()) {
                if (isNearRightSide) {
                    layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_48dp)
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_36dp)
                } else {
                    layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_32dp)
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_24dp)
                }
            } else {
                if (isNearRightSide) {
                    layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_40dp)
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_32dp)
                } else {
                    layoutParams.width = resources.getDimensionPixelSize(R.dimen.dimen_28dp)
                    layoutParams.height = resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                }
            }
        }
        // Reassigning the params makes the view lay out again, so the new margin and size take
        // effect.
        setLayoutParams(layoutParams)
    }

    fun updateVisibilityAndClickable(isSelfRaisingHand: Boolean, isClickable: Boolean, isVisible: Boolean) {
        if (isVisible) {
            visibility = VISIBLE
            // The button stays clickable for the user's own raised hand even when isClickable is
            // false; hiding it leaves clickability unchanged.
            setClickable(isSelfRaisingHand || isClickable)
        } else {
            visibility = GONE
        }
    }

    /**
     * Clickability and icon change together here, so callers never set the drawable themselves.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        setImageResource(if (clickable) R.drawable.ic_raised_hand_clickable else R.drawable.ic_raised_hand)
    }
}
