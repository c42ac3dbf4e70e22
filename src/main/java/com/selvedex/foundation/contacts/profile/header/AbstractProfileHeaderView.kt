package com.selvedex.foundation.contacts.profile.header

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.CallSuper

/**
 * This class provides define of some basic layout definition of the profile header
 */
abstract class AbstractProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val animators = ArrayList<ScrollOffsetListener>()

    /**
     * Add an animator to sync animation state to the scroll offset changes
     */
    protected fun addAnimator(animator: ScrollOffsetListener) {
        // Duplicates are ignored so one animator is not driven twice for a single offset.
        if (!animators.contains(animator)) {
            animators.add(animator)
        }
    }

    /**
     * When scroll offset changes, we should publish to all animators to make them sync with given
     * scroll offset
     */
    @CallSuper
    open fun onScrollChanged(offset: Int, fraction: Float) {
        // Animators receive each offset in the order they were added; overrides must call super or
        // they stop following the scroll.
        for (animator in animators) {
            animator.onOffsetChanged(offset, fraction)
        }
    }

    /**
     * Call this method to ask animators update base offset
     */
    abstract fun updateLayoutBounds(left: Int, top: Int, right: Int, bottom: Int)

    abstract fun isTitleCollapsed(): Boolean

    abstract fun toggleTitleCollapse()

}
