/*
 * A plain LinearLayout subclass; attrs has no default, so every generated constructor requires it.
 */
package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class FileDeactivatedLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr)
