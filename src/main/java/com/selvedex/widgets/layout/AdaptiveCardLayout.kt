/*
 * A plain LinearLayout subclass whose @JvmOverloads constructor serves both XML inflation and
 * code.
 */
package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class AdaptiveCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
