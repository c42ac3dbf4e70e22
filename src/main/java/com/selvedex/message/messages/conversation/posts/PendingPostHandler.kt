package com.selvedex.message.messages.conversation.posts

import android.os.Handler
import android.os.Looper

/**
 * Keeps the names of the people typing in a conversation and reports the list on every change.
 * A scheduled name leaves the list once its delay has passed.
 */
class PendingPostHandler(private val listener: PendingListener) : Handler(Looper.getMainLooper()) {

    interface PendingListener {
        fun onUpdated(typingList: List<String>)
    }

    private val typingNames = ArrayList<String>()
    private val expiries = HashMap<String, Runnable>()

    fun addPending(name: String?) {
        name ?: return
        expiries.remove(name)?.let { removeCallbacks(it) }
        if (!typingNames.contains(name)) {
            typingNames.add(name)
            listener.onUpdated(ArrayList(typingNames))
        }
    }

    fun removePending(name: String?) {
        name ?: return
        expiries.remove(name)?.let { removeCallbacks(it) }
        if (typingNames.remove(name)) {
            listener.onUpdated(ArrayList(typingNames))
        }
    }

    fun schedulePending(name: String?, delayMillis: Long) {
        name ?: return
        val expiry = Runnable { removePending(name) }
        expiries.put(name, expiry)?.let { removeCallbacks(it) }
        postDelayed(expiry, delayMillis)
    }
}
