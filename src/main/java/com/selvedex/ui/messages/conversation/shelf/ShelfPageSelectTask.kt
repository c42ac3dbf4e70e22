/*
 * Hands the pager's current position to ShelfActivity's page listener when run later from the
 * pager's queue.
 */
package com.selvedex.ui.messages.conversation.shelf

import androidx.viewpager.widget.ViewPager

internal class ShelfPageSelectTask(
    private val pager: ViewPager,
    private val activity: ShelfActivity
) : Runnable {
    override fun run() {
        activity.pageChangeListener
            .onPageSelected(pager.currentItem)
    }
}
