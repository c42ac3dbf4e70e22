/*
 * Text view that reports the extra dim-appearance state while its flag is set, so state-list
 * drawables and colors can show a dimmed look. setDimAppearanceEnabled changes the flag and
 * refreshes the state.
 */
package com.selvedex.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.resources6.AttrIds

class DisableAppearanceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var dimAppearanceEnabled = false
    private val dimAppearanceStates = intArrayOf(AttrIds.state_dim_appearance_enabled)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (dimAppearanceEnabled) {
            mergeDrawableStates(drawableState, dimAppearanceStates)
        }
        return drawableState
    }

    fun setDimAppearanceEnabled(enabled: Boolean) {
        // Refreshes only on a real change; refreshDrawableState re-runs onCreateDrawableState,
        // which adds or leaves out the state.
        if (enabled != dimAppearanceEnabled) {
            dimAppearanceEnabled = enabled
            refreshDrawableState()
        }
    }
}
