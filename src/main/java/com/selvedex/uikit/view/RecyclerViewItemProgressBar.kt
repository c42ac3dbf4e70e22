package com.selvedex.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The small spinner a list row shows while its item loads. */
class RecyclerViewItemProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ProgressBar(context, attrs)
