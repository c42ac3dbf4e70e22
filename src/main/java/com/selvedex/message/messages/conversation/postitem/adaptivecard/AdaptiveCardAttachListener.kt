/*
 * Queues actions keyed by a view's hash code and runs them all once the list's scroll state
 * becomes idle. A ScrollStateListener stores each new scroll state here and then triggers the run.
 * When the watched RecyclerView leaves the window, it unregisters both the scroll listener and
 * this listener.
 */
package com.selvedex.message.messages.conversation.postitem.adaptivecard

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AdaptiveCardAttachListener : View.OnAttachStateChangeListener {
    companion object

    private lateinit var recyclerView: RecyclerView
    private lateinit var pendingActions: SparseArray<Runnable>
    internal var scrollState: Int? = null
    private lateinit var scrollListener: ScrollStateListener

    // Runs the queued actions once scrolling is idle.
    fun runPendingActions() {
        // 0 is RecyclerView.SCROLL_STATE_IDLE. A null state or any moving state leaves the queue
        // untouched until a later idle callback.
        if (scrollState == 0) {
            val actions = pendingActions
            val size = actions.size()
            for (i in 0 until size) {
                actions.keyAt(i)
                actions.valueAt(i).run()
            }
            pendingActions.clear()
        }
    }

    fun removePendingAction(ownerView: View) {
        // Uses the same hashCode key, so this drops any action still queued for that view.
        pendingActions.remove(ownerView.hashCode())
    }

    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnAttachStateChangeListener(this)
    }
}
