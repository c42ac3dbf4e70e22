/*
 * Listens for local PERMISSION_CHANGED broadcasts and tells the ActionView when READ_CALENDAR has
 * been granted. The receiver's lifetime is tied to the given Lifecycle: it is registered on
 * ON_CREATE and unregistered on ON_DESTROY. Failures in either step are logged rather than thrown.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.uikit.utils.Logger2

/**
 * Performs actions after a PERMISSION_CHANGED broadcast is received.
 */
class DeviceCalendarActionHandler(
    view: ActionView,
    context: Context,
    lifecycle: Lifecycle
) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // All three must hold. The action matches, the PERMISSION extra is READ_CALENDAR, and
            // GRANTED is true. A missing GRANTED extra counts as false.
            if (TextUtils.equals(intent.action, "PERMISSION_CHANGED") &&
                TextUtils.equals(
                    intent.getStringExtra("PERMISSION"),
                    Manifest.permission.READ_CALENDAR
                ) && intent.getBooleanExtra("GRANTED", false)
            ) {
                view.onCalendarPermissionGranted()
            }
        }
    }

    init {
        // Lifecycle brings a newly added observer up to the current state. ON_CREATE therefore
        // still fires if the owner is already created when this handler is built.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            fun onCreate() {
                try {
                    val filter = IntentFilter()
                    filter.addAction("PERMISSION_CHANGED")
                    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
                } catch (e: Throwable) {
                    Logger2.error(TAG, "Register contact receiver error:", e)
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestory() {
                try {
                    // Unregistering on destroy stops the view from being called after its owner is
                    // gone.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
                } catch (e: Throwable) {
                    Logger2.error(TAG, "UnregisterReceiver contact receiver error:", e)
                }
            }
        })
    }

    companion object {
        private const val TAG = "DeviceCalendarActionHandler"
    }

    interface ActionView {

        fun onCalendarPermissionGranted()
    }
}
