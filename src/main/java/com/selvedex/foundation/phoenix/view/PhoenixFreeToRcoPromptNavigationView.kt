/*
 * Shows a fixed RCO prompt layout. It sets 14dp top and bottom padding, keeps whatever side
 * padding is already set, and makes the whole view focusable.
 */
package com.selvedex.foundation.phoenix.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.attofficeathand.android.R

class PhoenixFreeToRcoPromptNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val padding = resources.getDimension(R.dimen.dimen_14dp).toInt()
        setPadding(paddingLeft, padding, paddingRight, padding)
        inflate(context, R.layout.phoenix_rco_prompt_navigation_view, this)
        isFocusable = true
    }
}
