package com.selvedex.common.utils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selvedex.uikit.utils.Logger2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 * <p>
 * This avoids a common problem with events: on configuration change (like rotation) an update
 * can be emitted if the observer is active. This LiveData only calls the observable if there's an
 * explicit call to setValue().
 * <p>
 * Note that only one observer is going to be notified of changes.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * Set by each setValue and cleared by the first wrapped observer that runs. With several
     * observers, only that first one receives the value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        // Only logs. The extra observer is still registered.
        if (hasActiveObservers()) {
            Logger2.log(
                TAG, "(LiveData.kt:68) observe " + "Multiple observers registered " +
                    "but only one will be notified of changes."
            )
        }

        // Only forward the value when it is still pending
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Must be set before super.setValue, which dispatches synchronously to active observers.
        // In the reverse order they would find pending false and drop the value.
        pending.set(true)
        super.setValue(value)
    }

}
