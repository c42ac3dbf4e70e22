/*
 * Content for one bubble: tip text, optional title, two optional click actions.
 */
package com.selvedex.uikit.view.bubble

data class BubbleViewData(
    val tip: CharSequence?,
    val title: String? = null,
    val firstAction: (() -> Unit)? = null,
    val secondAction: (() -> Unit)? = null
)
