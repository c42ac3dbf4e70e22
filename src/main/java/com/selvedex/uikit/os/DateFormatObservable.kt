/*
 * Tracks whether the device uses 24-hour time and tells registered DateFormatListeners when that
 * setting changes. A receiver for ACTION_TIME_CHANGED is registered when an observer is added and
 * unregistered when the last one is removed or all are cleared. Each broadcast re-reads the
 * setting and notifies only if the cached value differs.
 */
package com.selvedex.uikit.os

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Observable

internal class DateFormatObservable(private val context: Context) :
    Observable<DateFormatObservable.DateFormatListener>() {

    interface DateFormatListener {
        fun onFormatChanged(is24HourFormat: Boolean)
    }

    private var receiverRegistered = false
    private var is24HourFormat = false

    private val broadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action.equals(Intent.ACTION_TIME_CHANGED)) {
                    if (refreshIs24HourFormat()) {
                        notifyObservers()
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the fresh value differs from the cache, updating the cache as it
     * does. For example, with the cache false and the system on 24-hour time it returns true, and
     * a second call returns false.
     */
    private fun refreshIs24HourFormat(): Boolean {
        val latestFormat = android.text.format.DateFormat.is24HourFormat(context)
        var result = false
        if (latestFormat != is24HourFormat) {
            is24HourFormat = latestFormat
            result = true
        }
        return result
    }

    private fun notifyObservers() {
        mObservers.forEach { observer ->
            observer.onFormatChanged(is24HourFormat)
        }
    }

    private fun registerTimeReceiver() {
        if (!receiverRegistered) {
            val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
            context.registerReceiver(broadcastReceiver, filter)
            receiverRegistered = true

            // Seeds the cache at registration, so a later broadcast notifies only on a real change
            // from this baseline.
            refreshIs24HourFormat()
        }
    }

    private fun unregisterTimeReceiver() {
        if (!receiverRegistered) return
        context.unregisterReceiver(broadcastReceiver)
        receiverRegistered = false
    }

    override fun registerObserver(observer: DateFormatListener?) {
        // Null and duplicate observers are skipped, so each listener is notified once per change.
        if (observer == null || mObservers.contains(observer)) return
        super.registerObserver(observer)
        if (mObservers.size > 0) {
            registerTimeReceiver()
        }
    }

    override fun unregisterObserver(observer: DateFormatListener?) {
        if (observer == null || !mObservers.contains(observer)) return
        super.unregisterObserver(observer)
        if (mObservers.size == 0) {
            unregisterTimeReceiver()
        }
    }

    override fun unregisterAll() {
        super.unregisterAll()
        unregisterTimeReceiver()
    }
}
