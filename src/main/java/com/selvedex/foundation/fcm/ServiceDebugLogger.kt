/*
 * Records diagnostic breadcrumbs to Crashlytics about foreground notification services and call or
 * video events, each method first checking isLogEnabled. Service-level logging acts only on the
 * classes keyed in notificationIds and keeps the last ServiceState per class, so a failed start in
 * startServiceSafely can log that state with whether the service's notification is posted. Call
 * and video callbacks pair each appear or start with its disappear or stop by uuid or meeting id,
 * using twin HashSets, and report an out-of-order entry when the disappearance is seen first.
 */
package com.selvedex.foundation.fcm

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.notification.StatusBarNotification
import androidx.annotation.RequiresApi
import com.attofficeathand.android.R
import com.selvedex.foundation.app.thirdparty.FirebaseCrashlyticsSdk
import com.selvedex.foundation.fcm.video.IncomingVideoCallService
import com.selvedex.foundation.fcm.video.IncomingVideoMessage
import com.selvedex.foundation.fcm.video.OngoingRcMeetingNotificationService
import com.selvedex.foundation.fcm.video.OngoingRcVideoNotificationService
import com.selvedex.foundation.fcm.video.VideoAction2
import com.selvedex.foundation.fcm.voip.IncomingCallService
import com.selvedex.foundation.fcm.voip.OngoingCallService
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCall

object ServiceDebugLogger {

    enum class ServiceState {
        StartForegroundService,
        OnCreate,
        OnDestroy
    }

    private const val TAG = "FcmServiceLog"
    /**
     * Checked first by every method here; while it is false they return without logging or
     * touching any set or map.
     */
    private var isLogEnabled = false
    /**
     * Holds the last state set through makeServiceState per tracked class; a class with no entry
     * is logged as "null" by logServiceState.
     */
    private val serviceStates = hashMapOf<Class<*>, ServiceState>()

    /**
     * A class counts as tracked only if it is a key of notificationIds; untracked classes are
     * ignored by all service-level logging.
     */
    private fun isTrackedService(cls: Class<*>): Boolean {
        return cls in notificationIds.keys
    }

    private fun getNotificationId(cls: Class<*>): Int {
        // -1 marks an untracked class, and isNotificationShowing treats it as not showing.
        return notificationIds[cls] ?: -1
    }

    // Appear/disappear bookkeeping used to detect events arriving out of order.
    private val incomingCallUuids = HashSet<String>()
    private val disappearedIncomingCalls = HashSet<String>()

    private val managedCallUuids = HashSet<String>()
    private val disappearedManagedCalls = HashSet<String>()

    private val incomingVideoIds = HashSet<String>()
    private val disappearedVideoIds = HashSet<String>()

    /**
     * The keys define the tracked services, and the values are the ids searched for among the
     * active notifications.
     */
    private val notificationIds = mapOf(
        IncomingCallService::class.java to R.id.incoming_call_notification_id,
        IncomingVideoCallService::class.java to R.id.incoming_video_notification_id,
        OngoingCallService::class.java to R.id.ongoing_call_notification_id,
        OngoingRcVideoNotificationService::class.java to R.id.ongoing_video_notification_id,
        OngoingRcMeetingNotificationService::class.java to 4
    )

    /**
     * Any exception from startService is caught: the class's last recorded state is logged, the
     * exception is recorded, and false is returned in place of the throw.
     */
    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.O)
    fun Context.startServiceSafely(cls: Class<*>, intent: Intent): Boolean {
        return try {
            startService(intent)
            true
        } catch (exception: Exception) {
            logServiceState(cls)
            reportException(exception)
            false
        }
    }

    /**
     * Looks for an active notification whose id equals the class's mapped id and returns false
     * when the manager is unavailable or the class is unmapped; the return inside the inner let
     * exits the whole function with the search result.
     */
    private fun isNotificationShowing(cls: Class<*>): Boolean {
        val nm = BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        return nm?.let {
            val activeNotifications: Array<StatusBarNotification> = it.activeNotifications
            getNotificationId(cls).takeIf { id -> id != -1 }?.let { id ->
                return activeNotifications.find { notification ->
                    notification.id == id
                } != null
            }
        } ?: false
    }

    /**
     * Logs the action and whether a call is present; callState and uuid are added only for a
     * non-null call.
     */
    private fun logCallState(action: String, call: RCRTCCall?) {
        if (!isLogEnabled) return

        val map: MutableMap<String, String> = hashMapOf()
        map["action"] = action
        map["rcrtcCall"] = if (call == null) "Null" else "Not Null"
        call?.let {
            map["callState"] = it.callState.toString()
            map["uuid"] = it.uuid
        }
        FirebaseCrashlyticsSdk.log(map.toString())
    }

    /**
     * Adds the uuid, and if its disappear was already seen clears both entries and reports out of
     * order; for example, disappear(A) then appear(A) reports, whereas appear(A) then disappear(A)
     * clears silently. A null call is only logged.
     */
    @JvmStatic
    fun onIncomingCallAppear(call: RCRTCCall?) {
        if (!isLogEnabled) return

        logCallState("onIncomingCallAppear", call)

        call?.let {
            incomingCallUuids.add(it.uuid)

            if (disappearedIncomingCalls.contains(call.uuid)) {
                incomingCallUuids.remove(call.uuid)
                disappearedIncomingCalls.remove(call.uuid)
                reportOutOfOrder("incomingCall out of order")
            }
        }
    }

    /**
     * A disappear that follows its appear removes the uuid from both sets with no report; one that
     * comes first waits in disappearedIncomingCalls until the appear arrives.
     */
    @JvmStatic
    fun onIncomingCallDisappear(call: RCRTCCall?) {
        if (!isLogEnabled) return

        logCallState("onIncomingCallDisappear", call)

        call?.let {
            disappearedIncomingCalls.add(it.uuid)

            if (incomingCallUuids.contains(it.uuid)) {
                incomingCallUuids.remove(it.uuid)
                disappearedIncomingCalls.remove(it.uuid)
            }
        }
    }

    /**
     * Uses the same pairing as the call callbacks, keyed by meetingId, with VIDEO_START as appear
     * and VIDEO_STOP as disappear; other actions leave both sets untouched. Messages with a null
     * meetingId all share one key.
     */
    @JvmStatic
    fun onIncomingVideoMessage(inComingVideoMessage: IncomingVideoMessage) {
        if (!isLogEnabled) return

        val key = inComingVideoMessage.meetingId ?: ""
        val type = inComingVideoMessage.meetingType.toString()

        if (inComingVideoMessage.videoAction == VideoAction2.VIDEO_START) {
            logVideoAction("onInComingVideoStart", inComingVideoMessage)
            incomingVideoIds.add(key)

            if (disappearedVideoIds.contains(key)) {
                incomingVideoIds.remove(key)
                disappearedVideoIds.remove(key)
                reportOutOfOrder("incomingVideoCall of $type out of order")
            }
        }

        if (inComingVideoMessage.videoAction == VideoAction2.VIDEO_STOP) {
            logVideoAction("onInComingVideoStop", inComingVideoMessage)
            disappearedVideoIds.add(key)

            if (incomingVideoIds.contains(key)) {
                incomingVideoIds.remove(key)
                disappearedVideoIds.remove(key)
            }
        }
    }

    /**
     * Applies the same pairing as onIncomingCallAppear to managedCallUuids and
     * disappearedManagedCalls.
     */
    @JvmStatic
    fun onManagedCallAppear(call: RCRTCCall?) {
        if (!isLogEnabled) return

        logCallState("onManagedCallAppear", call)

        call?.let {
            managedCallUuids.add(it.uuid)

            if (disappearedManagedCalls.contains(call.uuid)) {
                managedCallUuids.remove(call.uuid)
                disappearedManagedCalls.remove(call.uuid)
                reportOutOfOrder("managedCall out of order")
            }
        }
    }

    /**
     * Mirrors onIncomingCallDisappear for managed calls.
     */
    @JvmStatic
    fun onManagedCallDisappear(call: RCRTCCall?) {
        if (!isLogEnabled) return

        logCallState("onManagedCallDisappear", call)

        call?.let {
            disappearedManagedCalls.add(it.uuid)

            if (managedCallUuids.contains(it.uuid)) {
                managedCallUuids.remove(it.uuid)
                disappearedManagedCalls.remove(it.uuid)
            }
        }
    }

    /**
     * Called only from startServiceSafely's failure path, so the notification check reflects the
     * moment the start failed.
     */
    private fun logServiceState(cls: Class<*>) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            val map: MutableMap<String, String> = hashMapOf(
                "action" to "logServiceState",
                "state" to serviceStates[cls].toString(),
                "cls" to cls.simpleName,
                "isNotificationShow" to isNotificationShowing(cls).toString()
            )
            FirebaseCrashlyticsSdk.log(map.toString())
        }
    }

    @JvmStatic
    fun logStartForeground(cls: Class<*>, msg: String) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            val map = hashMapOf("action" to "logStartForeground", "cls" to cls.simpleName, "msg" to msg)
            FirebaseCrashlyticsSdk.log(map.toString())
        }
    }

    /**
     * Stores StartForegroundService as the class's state before logging, so a later failed start
     * logs that state.
     */
    @JvmStatic
    fun logStartNotificationService(cls: Class<*>, msg: String) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            makeServiceState(ServiceState.StartForegroundService, cls)
            logServiceAction(cls, "startNotificationService", msg)
        }
    }

    private fun logServiceAction(cls: Class<*>, action: String, msg: String) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            val map: MutableMap<String, String> = hashMapOf()
            map["cls"] = cls.simpleName
            map["action"] = action
            map["msg"] = msg
            FirebaseCrashlyticsSdk.log(map.toString())
        }
    }

    /**
     * Logs only and leaves the stored state for the class unchanged.
     */
    @JvmStatic
    fun logStopService(cls: Class<*>, msg: String) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            logServiceAction(cls, "stopNotificationService", msg)
        }
    }

    private fun logVideoAction(action: String, message: IncomingVideoMessage) {
        if (!isLogEnabled) return

        val map: MutableMap<String, String> = hashMapOf()
        map["action"] = action
        map["meetingType"] = message.meetingType.toString()
        map["meetingId"] = message.meetingId ?: ""
        FirebaseCrashlyticsSdk.log(map.toString())
    }

    /**
     * Every state is stored for a tracked class, but only OnCreate and OnDestroy get an entry
     * here; StartForegroundService is logged by logStartNotificationService instead.
     */
    @JvmStatic
    fun makeServiceState(state: ServiceState, cls: Class<*>) {
        if (!isLogEnabled) return

        if (isTrackedService(cls)) {
            serviceStates[cls] = state
            if (state == ServiceState.OnCreate || state == ServiceState.OnDestroy) {
                val map: MutableMap<String, String> = hashMapOf()
                map["action"] = "makeServiceState"
                map["state"] = state.toString()
                map["cls"] = cls.simpleName
                FirebaseCrashlyticsSdk.log(map.toString())
            }
        }
    }

    private fun reportException(e: Exception) {
        if (!isLogEnabled) return

        FirebaseCrashlyticsSdk.recordException(e)
    }

    /**
     * Writes the message both to the local warning log and to Crashlytics.
     */
    private fun reportOutOfOrder(msg: String) {
        if (!isLogEnabled) return

        Logger2.w(TAG, "Out of order: msg = $msg")
        val map: MutableMap<String, String> = hashMapOf()
        map["action"] = "Out of order"
        map["msg"] = msg
        FirebaseCrashlyticsSdk.log(map.toString())
    }
}
