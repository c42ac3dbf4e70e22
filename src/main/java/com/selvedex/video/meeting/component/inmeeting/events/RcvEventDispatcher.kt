/*
 * Receives events from the shared IRcvEventSource through one listener and passes each non-null
 * event to observers held by weak references. The observer list is replaced on every change rather
 * than mutated. References to collected observers are pruned during delivery or removal.
 */
package com.selvedex.video.meeting.component.inmeeting.events

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IRcvEventListener
import com.selvedex.core.rcv.IRcvEventSource
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.foundation.app.platform.RcvListeners
import com.selvedex.foundation.app.platform.defaultUiReadyChecker
import base.BaseView
import java.lang.ref.WeakReference

class RcvEventDispatcher : RcvEventObserverRegistry {

    /**
     * Replaced wholesale on each change, so a delivery loop keeps the list it started with even if
     * a callback adds or removes observers.
     */
    private var observers: List<WeakReference<RcvEventObserver>> = emptyList()

    private val listenerHolder = lazy {
        object : IRcvEventListener() {
            override fun onRcvEvent(event: RcvEvent?, participant: IParticipant?) {
                val e = event ?: return
                notifyObservers(e)
            }
        }
    }

    private fun getListener(): IRcvEventListener {
        return listenerHolder.value
    }

    private val uiReadyChecker: BaseView = defaultUiReadyChecker(true)

    private fun notifyObservers(event: RcvEvent) {
        var shouldCompact = false
        for (ref in observers) {
            val observer = ref.get()
            if (observer == null) {
                shouldCompact = true
            } else {
                observer.onRcvEvent(event)
            }
        }
        // Drop references whose observers have been garbage collected.
        if (shouldCompact) {
            observers = observers.filter { it.get() != null }
        }
    }

    override fun removeObserver(observer: RcvEventObserver) {
        // A reference whose observer was already collected also fails this check, so removal
        // prunes it as well.
        observers = observers.filter { it.get()?.let { current -> current != observer } ?: false }
    }

    override fun addObserver(observer: RcvEventObserver) {
        // Duplicates are detected by equality, so an equal observer is kept once.
        val alreadyRegistered = observers.any { it.get() == observer }
        if (!alreadyRegistered) {
            observers = observers + WeakReference(observer)
        }
    }

    /**
     * Runs after the property initializers above it, so uiReadyChecker is already set when passed;
     * getListener() creates the lazy listener here.
     */
    init {
        IRcvEventSource.sharedInstance().addListener(RcvListeners.guard(getListener(), uiReadyChecker))
    }
}
