/*
 * Stacks two FrameLayout slots vertically, centered. Each slot holds one piece of content at a
 * time: the first takes a view the caller builds, and the second takes a layout inflated from a
 * resource. Each setter clears its slot before filling it.
 */
package com.selvedex.uikit.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes

/** Two slots stacked vertically: a first view (an image) above a second, inflated layout. */
class PairLayout(context: Context) : LinearLayout(context) {

    /**
     * Its size follows its content, so the vertical layout's center gravity centers the first view
     * horizontally. The second slot spans the full width.
     */
    private val firstContainer = FrameLayout(context)
    private val secondContainer = FrameLayout(context)

    init {
        orientation = VERTICAL
        gravity = android.view.Gravity.CENTER
        addView(firstContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(secondContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Views added through this container directly skip the clearing that setFirstView does, so
     * they pile up next to whatever is already there.
     */
    fun getFirstContainer(): ViewGroup = firstContainer

    fun setFirstView(view: View) {
        firstContainer.removeAllViews()
        firstContainer.addView(view)
    }

    fun removeFirstView() = firstContainer.removeAllViews()

    fun setSecondLayout(@LayoutRes layoutRes: Int) {
        secondContainer.removeAllViews()
        // With attachToRoot true the inflated views go straight into the slot, so the returned
        // root is not needed.
        LayoutInflater.from(context).inflate(layoutRes, secondContainer, true)
    }
}
