/*
 * Passes every RecyclerView scroll-state change to its owner by storing the new state, then asking
 * the owner to run its queued actions.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener : RecyclerView.OnScrollListener() {
    lateinit var owner: AdaptiveCardAttachListener

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        owner.scrollState = newState
        owner.runPendingActions()
    }
}
