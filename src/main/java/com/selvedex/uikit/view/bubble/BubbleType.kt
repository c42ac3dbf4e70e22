/*
 * Picks the binder, and through it the default layout, that createBinder returns.
 */
package com.selvedex.uikit.view.bubble

enum class BubbleType {
    TIP,
    TIP_WITH_CONTENT,
    TIP_WITH_BUTTON
}
