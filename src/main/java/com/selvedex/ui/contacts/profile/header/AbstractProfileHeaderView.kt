/*
 * Abstract FrameLayout base for profile headers that fans each updateAnimators(position, offset)
 * call out to its HeaderAnimator list in the order they were registered. Subclasses register
 * animators through addAnimator and supply the bounds and title hooks.
 */
package com.selvedex.ui.contacts.profile.header

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class AbstractProfileHeaderView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
{
    abstract fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int)
    abstract fun isTitleCollapsed(): Boolean
    abstract fun refreshTitle()

    private val animators = ArrayList<HeaderAnimator>()

    open fun updateAnimators(position: Int, offset: Float)
    {
        animators.forEach { it.update(position, offset) }
    }

    protected fun addAnimator(animator: HeaderAnimator)
    {
        // A repeated animator is ignored, so no animator is updated twice per call.
        if (!animators.contains(animator))
        {
            animators.add(animator)
        }
    }
}
