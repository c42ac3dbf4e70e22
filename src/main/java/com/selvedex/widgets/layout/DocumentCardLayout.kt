package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds a post's document cards, one child per file.
 */
class DocumentCardLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
