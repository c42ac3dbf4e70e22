/*
 * Tracks, for each service class, how far a service started with startForegroundService() has got.
 * A stop request that arrives before the service calls startForeground() is held back until then,
 * and background start requests in that window are queued. Callers use startService, and the
 * service calls handleServiceStateAfterStartForeground once startForeground() has run; that
 * replays queued intents and performs any held-back stop. Below Android O no state is kept and
 * every call goes straight to the application Context.
 */
package com.selvedex.foundation.fcm

import android.content.ContextWrapper
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2

/**
 * 跟踪前台服务的状态：在调用 startForeground() 之前延迟停止服务，并在此期间缓存后台启动服务的请求
 */
object FcmServiceProcessor {
    private const val TAG = "FcmServiceProcessor"

    /**
     * Lifecycle tracked only on Android O and above. A class with no entry yet is stopped at once
     * by stopService and started directly by startServiceSafeInBackground.
     */
    enum class ServiceState {
        // 表示调用了 startForegroundService()
        StartForegroundService,

        // 表示在调用 service.startForeground() 之前请求了停止服务，需要等到 startForeground() 之后再停止
        WaitToStop,

        // 表示已调用 service.startForeground()，允许停止服务
        AllowToStop,

        // 表示服务已被停止
        Stop,

        // 表示服务被销毁
        Destroy
    }

    /**
     * Entries are overwritten but never removed, so a class stays in Stop or Destroy until
     * startService marks it StartForegroundService again.
     */
    private val serviceStates = HashMap<Class<*>, ServiceState>()
    /**
     * Intents queued while a foreground start is outstanding; the list is dropped when replayed,
     * on Stop and on Destroy.
     */
    private val pendingIntents = HashMap<Class<*>, ArrayList<Intent>>()

    fun stopService(clazz: Class<*>) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:32) stopService " + "cls = " + clazz.simpleName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceDebugLogger.logStopService(clazz, "state = ${serviceStates[clazz]}")
            val state = serviceStates[clazz]
            // A stop before startForeground() only records WaitToStop; in any other state the
            // service is stopped now. Example: startService then stopService leaves WaitToStop,
            // and the real stop happens in handleServiceStateAfterStartForeground.
            if (state == ServiceState.StartForegroundService || state == ServiceState.WaitToStop) {
                handleServiceState(clazz, ServiceState.WaitToStop)
            } else {
                handleServiceState(clazz, ServiceState.Stop)
            }
        } else {
            stopServiceInternal(clazz)
        }
    }

    fun handleServiceStateAfterStartForeground(clazz: Class<*>) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:48) handleServiceStateAfterStartForeground " + "cls = ${clazz.simpleName}, state = ${serviceStates[clazz]}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceDebugLogger.logStartForeground(
                clazz,
                "Call startForeground: state = ${serviceStates[clazz]}, pendingIntentSize = ${pendingIntents[clazz]?.size}"
            )
            val oldState = serviceStates[clazz]
            // Queued intents are started first, so with a held-back stop they are delivered before
            // stopService is issued.
            handlePendingIntents(clazz)
            if (oldState == ServiceState.WaitToStop) {
                handleServiceState(clazz, ServiceState.Stop)
            } else {
                // AllowToStop only takes effect from StartForegroundService; after Stop or Destroy
                // the state is left unchanged.
                handleServiceState(clazz, ServiceState.AllowToStop)
            }
        }
    }

    private fun handlePendingIntents(clazz: Class<*>) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:136) handlePendingIntent " + "cls = ${clazz.simpleName}, pendingIntentSize = ${pendingIntents[clazz]?.size}")
        pendingIntents[clazz]?.forEach { intent ->
            startServiceInternal(clazz, intent)
        }
        pendingIntents.remove(clazz)
    }

    fun destroy(clazz: Class<*>) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:81) destroy " + "cls = ${clazz.simpleName}")
        ServiceDebugLogger.makeServiceState(ServiceDebugLogger.ServiceState.OnDestroy, clazz)
        handleServiceState(clazz, ServiceState.Destroy)
    }

    /**
     * WaitToStop and AllowToStop advance only from StartForegroundService, while the other three
     * states overwrite any entry. Stop also drops queued intents and stops the service; Destroy
     * drops them without stopping.
     */
    private fun handleServiceState(clazz: Class<*>, serviceState: ServiceState) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:87) handleServiceState " + "state = $serviceState, cls = ${clazz.simpleName}")
        when (serviceState) {
            ServiceState.StartForegroundService -> {
                serviceStates[clazz] = ServiceState.StartForegroundService
            }
            ServiceState.WaitToStop -> {
                if (serviceStates[clazz] == ServiceState.StartForegroundService) {
                    serviceStates[clazz] = ServiceState.WaitToStop
                }
            }
            ServiceState.AllowToStop -> {
                if (serviceStates[clazz] == ServiceState.StartForegroundService) {
                    serviceStates[clazz] = ServiceState.AllowToStop
                }
            }
            ServiceState.Stop -> {
                serviceStates[clazz] = ServiceState.Stop
                pendingIntents.remove(clazz)
                stopServiceInternal(clazz)
            }
            ServiceState.Destroy -> {
                serviceStates[clazz] = ServiceState.Destroy
                pendingIntents.remove(clazz)
            }
        }
    }

    private fun stopServiceInternal(clazz: Class<*>) {
        BaseApplication.getInstance().apply {
            stopService(Intent(this, clazz))
        }
    }

    /**
     * clazz is only the state key; the intent is started as given.
     */
    fun startService(clazz: Class<*>, intent: Intent) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:21) startService " + "cls = ${clazz.simpleName}, intent = {${intent.action}, extras = ${intent.extras}}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceDebugLogger.logStartNotificationService(clazz, "state = ${serviceStates[clazz]}")
            handleServiceState(clazz, ServiceState.StartForegroundService)
            startForegroundServiceCompat(intent)
        } else {
            startServiceInternal(clazz, intent)
        }
    }

    fun startServiceSafeInBackground(clazz: Class<*>, intent: Intent) {
        Logger2.log(TAG, "(FcmServiceProcessor.kt:63) startServiceSafeInBackground " + "cls = ${clazz.simpleName}, intent = {${intent.action}, extras = ${intent.extras}}")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val state = serviceStates[clazz]
            // Starts directly in the foreground or after startForeground() has run, queues while a
            // foreground start is outstanding, starts directly when the class has no state, and
            // silently drops the intent after Stop or Destroy. Example: app in background, state
            // WaitToStop → the intent is queued and later replayed just before the stop.
            if (ApplicationState.getInstance().isInForeground() || state == ServiceState.AllowToStop) {
                startServiceInternal(clazz, intent)
            } else if (state == ServiceState.StartForegroundService || serviceStates[clazz] == ServiceState.WaitToStop) {
                val list = pendingIntents[clazz] ?: ArrayList()
                list.add(intent)
                pendingIntents[clazz] = list
            } else if (serviceStates[clazz] != ServiceState.Stop && serviceStates[clazz] != ServiceState.Destroy) {
                startServiceInternal(clazz, intent)
            }
        } else {
            startServiceInternal(clazz, intent)
        }
    }

    private fun startServiceInternal(clazz: Class<*>, intent: Intent): Boolean {
        // On O and above the start goes through ServiceDebugLogger.startServiceSafely, used as an
        // extension on the application, and its result is returned; below O the result is always
        // true.
        return BaseApplication.getInstance().run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                with(ServiceDebugLogger) { startServiceSafely(clazz, intent) }
            } else {
                startService(intent)
                true
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun startForegroundServiceCompat(intent: Intent) {
        BaseApplication.getInstance().startForegroundService(intent)
    }
}
