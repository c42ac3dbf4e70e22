package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Holds the voicemail player row of a post.
 */
class VoicemailLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
