/*
 * Sizes a toolbar to the full available width and a fixed action-bar height taken from resources,
 * then vertically centers its ConstraintLayout and ImageButton children. onMeasure measures the
 * children first so that onLayout can use their measured heights. onLayout lets the base Toolbar
 * place everything before it re-places those two kinds of child.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.appsflyer.R

class ActiveMeetingToolbar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attr, defStyleAttr) {
    private fun calculateBottom(child: View, centerY: Int): Int {
        return centerY + child.measuredHeight / 2
    }

    private fun calculateTop(child: View, centerY: Int): Int {
        return centerY - child.measuredHeight / 2
    }

    /**
     * The dimension is converted with toInt(), so a fractional pixel value is truncated.
     */
    private fun getToolbarHeight(): Int {
        return context.resources
            .getDimension(R.dimen.abc_action_bar_default_height_material).toInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The center is in the toolbar's own coordinates: with a height of 56 and a child 40 tall,
        // calculateTop gives 8 and calculateBottom gives 48.
        val centerY = (bottom - top) / 2

        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // Children of any other type keep the position that super.onLayout gave them.
                if (child is ConstraintLayout) {
                    child.layout(left, calculateTop(child, centerY), right,
                        calculateBottom(child, centerY))
                } else if (child is ImageButton) {
                    child.layout(left, calculateTop(child, centerY), child.measuredWidth,
                        calculateBottom(child, centerY))
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)

        val width = MeasureSpec.getSize(widthMeasureSpec)
        // A toolbar with no children collapses to zero size instead of reserving the toolbar
        // height.
        if (childCount == 0) {
            setMeasuredDimension(0, 0)
        } else {
            setMeasuredDimension(width, getToolbarHeight())
        }
    }
}
