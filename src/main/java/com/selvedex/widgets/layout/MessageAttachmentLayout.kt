package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds a post's attachment fields.
 */
class MessageAttachmentLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
