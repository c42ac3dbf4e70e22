/*
 * Extension functions on View that find the Fragment owning a view, find a LifecycleOwner, read
 * margins and margin-inclusive measured sizes, attach an accessibility delegate, play an inflated
 * animator with a completion callback, and clip to rounded corners. findFragment only finds what
 * setFragment stored under the same tag id, on this view or one of its ancestors.
 * findLifecycleOwner tries that fragment's view lifecycle first and falls back to unwrapping the
 * view's context.
 */
package com.selvedex.widgets.utils

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AnimatorRes
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import kotlin.Unit as s_2
import app.resources4.ViewIds
import kotlin.Function0 as a_2

/**
 * Checks this view, then each parent in turn while the parent is a ViewGroup. It returns null once
 * it reaches a parent that is not a ViewGroup, such as the root of the window.
 */
fun View.findFragment(): Fragment? {
    var view: View? = this
    do {
        val fragment: Any? = view?.getTag(ViewIds.fragment_tag)
        if (fragment is Fragment) {
            return fragment
        }
        val parent = view?.parent
        view = parent as? ViewGroup
    } while (view != null)
    return null
}

val View.leftMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun View.findLifecycleOwner(): LifecycleOwner? {
    // If a fragment is found, its view lifecycle is used, and the context path is never tried.
    return findFragment()?.viewLifecycleOwner ?: findLifecycleOwnerFromContext()
}

fun View.findLifecycleOwnerFromContext(): LifecycleOwner? {
    var context: Context? = this.context
    // Unwraps at most 20 levels of context wrappers.
    var iterations = 20
    // A context that is not a ContextWrapper becomes null. Null never matches LifecycleOwner, so
    // the loop spins out its remaining iterations and the cast returns null.
    while (iterations-- > 0 && context !is LifecycleOwner) {
        context = (context as? ContextWrapper)?.baseContext
    }
    return context as? LifecycleOwner
}

val View.outerHeight: Int
    get() {
        val lp = layoutParams as? ViewGroup.MarginLayoutParams
        // Example: measuredHeight 100 with top margin 8 and bottom margin 4 gives 112. Without
        // margin params the result is measuredHeight alone. Both values are only meaningful after
        // a measure pass.
        return measuredHeight + (lp?.let { it.topMargin + it.bottomMargin } ?: 0)
    }

val View.outerWidth: Int
    get() {
        val lp = layoutParams as? ViewGroup.MarginLayoutParams
        // Uses the start and end margins rather than left and right, so the sum is the same in
        // left-to-right and right-to-left layouts.
        return measuredWidth + (lp?.let { it.marginStart + it.marginEnd } ?: 0)
    }

val View.topMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

fun View.setAccessibilityDelegate(accessibilityDelegateCompat: AccessibilityDelegateCompat) {
    ViewCompat.setAccessibilityDelegate(this, accessibilityDelegateCompat)
}

fun View.setFragment(fragment: Fragment) {
    this.setTag(ViewIds.fragment_tag, fragment)
}

fun View.playAnimation(@AnimatorRes animatorRes: Int, action: a_2<s_2>) {
    val animator = AnimatorInflater.loadAnimator(context, animatorRes)
    animator.setTarget(this)
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // Animator.cancel() also calls onAnimationEnd, so the action runs after a cancel too.
            // It is skipped only when the view is no longer attached.
            if (this@playAnimation.isAttachedToWindow) {
                action.invoke()
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    })
    animator.start()
}

/** Clips the view to rounded corners; an outline takes one radius, so the largest one is used. */
fun View.addCornerRadius(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
    // Example: radii 4, 8, 0 and 0 round all four corners with radius 8.
    val radius = maxOf(topLeft, topRight, bottomRight, bottomLeft)
    outlineProvider = object : android.view.ViewOutlineProvider() {
        override fun getOutline(view: View, outline: android.graphics.Outline) {
            // Width and height are read each time the outline is requested, so the shape follows
            // later size changes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}
