/*
 * createView inflates and caches child views; bind fills only those cached views.
 */
package com.selvedex.uikit.view.bubble

import android.content.Context
import androidx.annotation.LayoutRes

interface BubbleViewBinder {
    fun createView(context: Context, @LayoutRes layoutId: Int): BubbleView?
    fun bind(data: BubbleViewData)
}
