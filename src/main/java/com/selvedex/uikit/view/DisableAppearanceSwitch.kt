/*
 * Switch that can add the dim-appearance state to its drawable state, so state-list drawables can
 * show a dimmed look separately from enabled or disabled. setDimAppearanceEnabled sets the flag
 * and rebuilds the state through onCreateDrawableState.
 */
package com.selvedex.uikit.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.Switch
import app.resources6.AttrIds

@SuppressLint("AppCompatCustomView")
class DisableAppearanceSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Switch(context, attrs) {

    private var dimAppearanceEnabled = false
    private val dimAppearanceStates = intArrayOf(AttrIds.state_dim_appearance_enabled)

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot, which mergeDrawableStates fills when the flag is set; without
        // it the extra state would not fit.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (dimAppearanceEnabled) {
            mergeDrawableStates(drawableState, dimAppearanceStates)
        }
        return drawableState
    }

    fun setDimAppearanceEnabled(enabled: Boolean) {
        if (enabled != dimAppearanceEnabled) {
            dimAppearanceEnabled = enabled
            refreshDrawableState()
        }
    }
}
