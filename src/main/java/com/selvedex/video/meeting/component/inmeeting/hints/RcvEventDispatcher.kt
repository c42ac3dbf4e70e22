/*
 * Registers itself as the delegate of the shared RCV event controller when constructed, and fans
 * each controller callback out to observers held by weak references. Before it is handed to the
 * controller, the delegate is wrapped by DelegateProxies together with a UI-ready checker.
 * Observers live in an immutable list that is replaced on every add or remove. Entries whose
 * observer has been garbage collected are skipped when notifying.
 */
package com.selvedex.video.meeting.component.inmeeting.hints

import com.selvedex.core.rcv.IRcvEventController
import com.selvedex.core.rcv.IRcvEventDelegate
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.foundation.app.platform.defaultUiReadyChecker
import java.lang.ref.WeakReference

/**
 * Receives the callbacks of [IRcvEventController] and forwards them to the
 * weakly referenced [RcvEventObserver]s.
 */
class RcvEventDispatcher : RcvEventObserverRegistry {

    /**
     * Replaced rather than mutated, so a notify loop keeps iterating the list it started with even
     * if a callback adds or removes observers.
     */
    private var observers: List<WeakReference<RcvEventObserver>> = emptyList()

    private val delegateLazy: Lazy<IRcvEventDelegate> = lazy {
        // Null events are dropped for alert and toast callbacks; hideBanner forwards null to
        // onToast.
        object : IRcvEventDelegate() {
            override fun hideBanner() {
                notifyToastObservers(null)
            }
            override fun showAlert(event: RcvEvent?) {
                if (event != null) notifyAlertObservers(event)
            }
            override fun showBanner(event: RcvEvent?) {
                notifyToastObservers(event)
            }
            override fun showToast(event: RcvEvent?) {
                if (event != null) notifyBannerObservers(event)
            }
            override fun hideToast() {}
            override fun showBannerList(eventList: ArrayList<RcvEvent>?) {}
        }
    }

    private val uiReadyChecker = defaultUiReadyChecker(true)
    private val controller: IRcvEventController = IRcvEventController.sharedInstance()

    private val delegate: IRcvEventDelegate
        get() = delegateLazy.value

    /**
     * The Kotlin compiler rejects reading a property before it is initialised. This block
     * therefore has to stay below the uiReadyChecker and controller declarations, which run in
     * order.
     */
    init {
        controller.setDelegate(
            DelegateProxies.guardRcvEventDelegate(delegate, uiReadyChecker)
        )
    }

    private fun notifyAlertObservers(event: RcvEvent) {
        observers.forEach { ref -> ref.get()?.onAlert(event) }
    }

    private fun notifyToastObservers(event: RcvEvent?) {
        observers.forEach { ref -> ref.get()?.onToast(event) }
    }

    private fun notifyBannerObservers(event: RcvEvent) {
        observers.forEach { ref -> ref.get()?.onBanner(event) }
    }

    override fun removeObserver(observer: RcvEventObserver) {
        // Also drops references whose observer has been collected, so the list shrinks over time.
        observers = observers.filter { val ref = it.get(); ref != null && ref != observer }
    }

    override fun addObserver(observer: RcvEventObserver) {
        // The check compares against live referents, so an observer that is already registered is
        // not added twice.
        if (observers.none { it.get() == observer }) {
            observers = observers + WeakReference(observer)
        }
    }
}
