@file:JvmName("ViewExtensions")

package com.selvedex.common.utils

import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ToastUtils

/**
 * Get top margin for current view.
 */
fun View.getTopMargin(): Int {
    // Returns 0 when the layout params carry no margins.
    return (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
}

/**
 * Get bottom margin for current view.
 */
fun View.getBottomMargin(): Int {
    return (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
}

/**
 * Get left margin for current view.
 */
fun View.getLeftMargin(): Int {
    return (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
}

/**
 * Get real height including margins for current view.
 */
fun View.getOuterHeight(): Int {
    val margin = layoutParams as? ViewGroup.MarginLayoutParams
    // Based on the measured height, so it is only meaningful after measure. For example, measured
    // 100 with margins 8 and 4 gives 112.
    val realSize = measuredHeight + (margin?.run { topMargin + bottomMargin } ?: 0)

    return realSize
}

/**
 * Set view's height.
 */
fun View.setHeight(height: Int) {
    // Reassigning layoutParams requests a new layout. A view without params is left unchanged.
    layoutParams = layoutParams?.also {
        it.height = height
    }
}

/**
 * Runs action once, on the next detach. The listener removes itself first, so later detaches do
 * nothing.
 */
fun View.runOnDetach(action: () -> Unit) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            action()
        }
    })
}

/**
 * Set a context menu listener that offers copying the given text to clipboard.
 */
fun View.setCopyContextMenu(sequence: CharSequence?) {
    // Null input, or text that is empty after trimming, installs no listener and leaves any
    // existing one in place.
    val finalSequence = sequence?.trim() ?: return
    if (finalSequence.isEmpty()) {
        return
    }

    // The text is captured now, so later changes to the source are not reflected in the menu.
    setOnCreateContextMenuListener { menu, v, _ ->
        menu.setHeaderTitle(finalSequence)
        menu.add(v.context.getString(R.string.copy))
            .setOnMenuItemClickListener {
                IntentUtils.copyToClipboard(this@setCopyContextMenu.context, finalSequence.toString())
                ToastUtils.showToast(this@setCopyContextMenu.context, R.string.text_copied)
                return@setOnMenuItemClickListener true
            }
    }
}

/**
 * Set a context menu listener that offers copying the supplied text to clipboard.
 */
fun View.setCopyContextMenuLazy(textSupplier: () -> CharSequence?) {
    // The text is fetched each time the menu opens. Null or empty text adds no header or copy
    // item.
    setOnCreateContextMenuListener { menu, v, _ ->
        val sequence = textSupplier()?.trim() ?: return@setOnCreateContextMenuListener
        if (sequence.isEmpty()) {
            return@setOnCreateContextMenuListener
        }

        menu.setHeaderTitle(sequence)
        menu.add(v.context.getString(R.string.copy))
            .setOnMenuItemClickListener {
                IntentUtils.copyToClipboard(this@setCopyContextMenuLazy.context, sequence.toString())
                ToastUtils.showToast(this@setCopyContextMenuLazy.context, R.string.text_copied)
                return@setOnMenuItemClickListener true
            }
    }
}

fun View.createTranslationYAnimator(startValue: Float, endValue: Float): ObjectAnimator {
    // Animates through the property name. The returned animator is not started.
    return ObjectAnimator.ofFloat(this, "translationY", startValue, endValue)
}

fun View.createTranslationXAnimator(startValue: Float, endValue: Float): ObjectAnimator {
    return ObjectAnimator.ofFloat(this, "translationX", startValue, endValue)
}
