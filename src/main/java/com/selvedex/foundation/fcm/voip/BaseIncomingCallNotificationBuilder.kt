/*
 * Helpers shared by incoming-call notification builders: posting the notification, choosing the
 * caller name to show, and making the pending intents for the call buttons. Answer actions open an
 * activity built by the call launcher. Reject, voicemail and ignore go to IncomingCallService,
 * which receives the action and the notify id in the extras. Every notification is posted under
 * one fixed id, so a new one replaces the last.
 */
package com.selvedex.foundation.fcm.voip

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import call.launcher.CallLauncher
import call.launcher.PhoneUtil
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.foundation.fcm.FcmNotificationManager
import com.selvedex.phone.telephony.voip.getCallQueueName
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.withImmutable
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallInfo

open class BaseIncomingCallNotificationBuilder(val context: Context, highPriority: Boolean = false) {

    var isHighPriority = highPriority
        set(value) {
            field = value
        }

    /**
     * Posts nothing when either argument is null; the call is only checked, not used.
     */
    fun notifyIncomingCall(call: RCRTCCall?, builder: NotificationCompat.Builder?) {
        if (call != null && builder != null) {
            FcmNotificationManager.getInstance().notificationManager.notify(
                R.id.incoming_call_notification_id,
                builder.build()
            )
        }
    }

    /**
     * Order of choice: a call-queue name, if this is a queue call and a name is found; else the
     * anonymous label for an anonymous number; else the given name; else the caller's from-name;
     * else the from-number in local canonical form. Example: the given name and the from-name are
     * both empty, so the formatted number is returned.
     */
    fun getCallerName(callInfo: RCRTCCallInfo, callerName: String): String {
        var name = callerName
        if (callInfo.isCallQueueCall) {
            val queueName = getCallQueueName(callInfo, context, name)
            if (queueName != null) {
                return queueName
            }
        }
        name = when {
            PhoneUtil.isAnonymousCaller(callInfo.fromNumber) -> {
                context.getString(R.string.anonymous)
            }
            TextUtils.isEmpty(name) -> callInfo.fromName
            else -> name
        }
        if (TextUtils.isEmpty(name)) {
            name = PhoneNumberUtil2.getInstance().toLocalCanonical(callInfo.fromNumber)
        }
        return name
    }

    /**
     * Returns null for any action type other than the five listed. Each action should get its own
     * request code, because PendingIntent matching ignores extras, and FLAG_UPDATE_CURRENT would
     * otherwise overwrite the extras of an existing intent.
     */
    fun createActionIntent(
        notifyId: Int,
        requestCode: Int,
        actionType: String
    ): PendingIntent? {
        val message = "requestCode: $requestCode actionType: $actionType"
        Logger2.a(TAG, message)
        when (actionType) {
            "ANSWER", "HOLD_AND_ANSWER" -> {
                val intent = CallLauncher.createIncomingCallIntent(context, actionType)
                intent.putExtra("notify_id", notifyId)
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
                )
            }
            "REJECT" -> {
                val intent = Intent(context, IncomingCallService::class.java)
                intent.putExtra("incoming_call_action", actionType)
                intent.putExtra("notify_id", notifyId)
                return PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
                )
            }
            "TO_VOICEMAIL" -> {
                val intent = Intent(context, IncomingCallService::class.java)
                intent.putExtra("incoming_call_action", actionType)
                intent.putExtra("notify_id", notifyId)
                return PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
                )
            }
            "IGNORE" -> {
                val intent = Intent(context, IncomingCallService::class.java)
                intent.putExtra("incoming_call_action", actionType)
                intent.putExtra("notify_id", notifyId)
                return PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT.withImmutable()
                )
            }
            else -> {
                // Do nothing
            }
        }
        return null
    }

    companion object {
        private const val TAG = "BaseIncomingCallNotificationBuilder"
    }
}
