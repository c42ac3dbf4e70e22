/*
 * Forwards screen-on and screen-off broadcasts to registered ScreenStateObservers. One receiver
 * listens for both actions; it is registered when an observer is added and unregistered when the
 * last observer leaves or unregisterAll runs. The receiverRegistered flag prevents registering the
 * receiver twice or unregistering it when it is not registered.
 */
package com.selvedex.uikit.os

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Observable

internal class ScreenOnOffObservable(private val context: Context) :
    Observable<ScreenOnOffObservable.ScreenStateObserver>() {

    interface ScreenStateObserver {
        fun onScreenOn()
        fun onScreenOff()
    }

    private var receiverRegistered = false

    private val broadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    Intent.ACTION_SCREEN_ON -> notifyScreenOn()
                    Intent.ACTION_SCREEN_OFF -> notifyScreenOff()
                }
            }
        }
    }

    private fun notifyScreenOff() {
        // Iterates over a copy, so an observer can unregister itself or others from inside the
        // callback without disturbing the loop.
        mObservers.toMutableList().forEach { observer ->
            observer.onScreenOff()
        }
    }

    private fun notifyScreenOn() {
        mObservers.toMutableList().forEach { observer ->
            observer.onScreenOn()
        }
    }

    private fun registerScreenReceiver() {
        if (!receiverRegistered) {
            val filter = IntentFilter(Intent.ACTION_SCREEN_OFF).apply {
                addAction(Intent.ACTION_SCREEN_ON)
            }
            context.registerReceiver(broadcastReceiver, filter)
            receiverRegistered = true
        }
    }

    private fun unregisterScreenReceiver() {
        // Returns early when the receiver is not registered, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (!receiverRegistered) return
        context.unregisterReceiver(broadcastReceiver)
        receiverRegistered = false
    }

    override fun registerObserver(observer: ScreenStateObserver?) {
        if (observer == null || mObservers.contains(observer)) return
        super.registerObserver(observer)
        if (mObservers.size > 0) {
            registerScreenReceiver()
        }
    }

    override fun unregisterObserver(observer: ScreenStateObserver?) {
        if (observer == null || !mObservers.contains(observer)) return
        super.unregisterObserver(observer)
        if (mObservers.size == 0) {
            unregisterScreenReceiver()
        }
    }

    /**
     * Clears every observer and drops the receiver in one step, without calling unregisterObserver
     * for each observer.
     */
    override fun unregisterAll() {
        super.unregisterAll()
        unregisterScreenReceiver()
    }
}
