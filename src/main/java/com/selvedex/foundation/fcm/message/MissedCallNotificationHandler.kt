/*
 * Turns push messages whose "event" field matches "/missed-calls" into missed-call notifications.
 * `handleNotification` rewrites the payload as JSON and passes it to the platform's missed-call
 * UI, which calls back with a call record. The record's avatar is then loaded, or generated,
 * before `MissedCallNotifier` shows it. Cancelling and blocking are forwarded to that same
 * notifier instance.
 */
package com.selvedex.foundation.fcm.message

import android.graphics.Bitmap
import android.text.TextUtils
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarBitmapFactory
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.ICallRecord
import com.selvedex.core.IHandleMissedCallNotificationCallBack
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.fcm.AbstractNotifier
import com.selvedex.foundation.fcm.NotificationHeadshotLoader
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.AvatarType
import com.google.firebase.messaging.RemoteMessage
import text.StringUtils
import org.json.JSONObject

class MissedCallNotificationHandler : AbstractNotifier() {

    /**
     * One notifier instance serves showing, cancelling and blocking, so the blocked flag set here
     * applies to later missed-call notifications.
     */
    private val missedCallNotifier = MissedCallNotifier()

    override fun shouldNotify(payload: Any): Boolean {
        if (payload is RemoteMessage) {
            val data = payload.data
            val event = data["event"]
            if (!TextUtils.isEmpty(event)) {
                // A null or empty event never matches; any non-empty event matches when
                // `StringUtils.contains` finds the "/missed-calls" path in it.
                return event?.let { StringUtils.contains(it, "/missed-calls", false) } == true
            }
        }
        return false
    }

    override fun handleNotification(payload: Any) {
        Logger2.i(TAG, "(MissedCallNotificationHandler.kt:39) handleReceivedMessage " + "Enter")
        if (payload is RemoteMessage) {
            val data = payload.data
            // Every push data value arrives as a string, so "extensionId" is parsed to a Long
            // before the JSON is handed on, e.g. "12345" becomes the number 12345.
            val jsonObject =
                JSONObject(data as Map<*, *>?)
            val extensionId = jsonObject.get("extensionId")
            val extensionIdStr = if (extensionId is String) extensionId else null
            extensionIdStr?.let {
                jsonObject.put("extensionId", extensionIdStr.toLong())
            }

            ControllerFacade.createMissedCallNotificationUi()
                .onMissedCallNotificationReceived(
                    jsonObject.toString(),
                    object : IHandleMissedCallNotificationCallBack {
                        override fun onShowMissedCallNotification(record: ICallRecord?) {
                            // A null record means there is nothing to show, so the callback
                            // returns without posting.
                            if (record == null) {
                                return
                            }
                            showMissedCallNotification(record)
                        }

                        override fun onHandleMissedCallNotificationComplete() {
                        }
                    }
                )
        }
    }

    override fun cancel2(notificationId: Int) {
        missedCallNotifier.cancelNotification(notificationId)
    }

    private fun showMissedCallNotification(record: ICallRecord) {
        // The avatar URL is resolved from the contact type, a 192-pixel photo URI and the raw
        // contact id; an empty result skips loading.
        val headshotUri = ContactUtils.resolveAvatarUrl(
            record.contactType,
            record.fromCallerContactInfo.photoUriWithSize(192),
            record.fromCallerContactInfo.contactRawId()
        )
        val dimenPixel = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
        if (headshotUri.isNotEmpty()) {
            // Loading is asynchronous, and both outcomes show the notification: a loaded bitmap on
            // success, or a generated individual avatar on error.
            NotificationHeadshotLoader.loadHeadshot(
                headshotUri,
                dimenPixel,
                object : NotificationHeadshotLoader.AvatarLoadListener {
                    override fun onLoaded(bitmap: Bitmap) {
                        missedCallNotifier.showMissedCall(record, bitmap)
                    }

                    override fun onError() {
                        missedCallNotifier.showMissedCall(
                            record,
                            AvatarBitmapFactory.createAvatarBitmap(
                                context,
                                AvatarType.INDIVIDUAL_AVATAR,
                                R.dimen.normal_avatar_width
                            )
                        )
                    }
                }
            )
        } else {
            // Without a URL, the same generated individual avatar is used straight away, so each
            // record gets exactly one `showMissedCall` call.
            missedCallNotifier.showMissedCall(
                record,
                AvatarBitmapFactory.createAvatarBitmap(
                    context,
                    AvatarType.INDIVIDUAL_AVATAR,
                    R.dimen.normal_avatar_width
                )
            )
        }
    }

    fun blockNotification(blocked: Boolean) {
        Logger2.i(
            TAG,
            "(MissedCallNotificationHandler.kt:104) blockNotification " + "Blocked: " + blocked
        )
        missedCallNotifier.setBlocked(blocked)
    }

    override fun isEnabled(): Boolean {
        return false
    }

    companion object {
        private val TAG = "MissedCallNotificationHandler"
    }
}
