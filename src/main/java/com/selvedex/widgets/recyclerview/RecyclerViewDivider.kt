/*
 * Adds a divider decoration to the RecyclerView, built from a size resource and a color resource
 * with zero margins.
 */
package com.selvedex.widgets.recyclerview

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.widgets.recyclerview.divider.DividerCallbacks
import com.selvedex.widgets.recyclerview.divider.DividerDecoration

fun RecyclerView.addDivider(
    @DimenRes dimensionId: Int,
    @ColorRes color: Int,
    dividerListener: DividerCallbacks.DividerListener?,
    skipLastBottom: Boolean,
) {
    val builder = DividerDecoration.Builder(context)
        .colorResId(color)
        .sizeResId(dimensionId)
        .margin(0, 0)
    // The listener and skipLastBottom are applied only when given; otherwise the builder keeps its
    // defaults.
    dividerListener?.also { builder.dividerListener(it) }
    if (skipLastBottom) {
        builder.skipLastBottom()
    }
    addItemDecoration(builder.build())
}
