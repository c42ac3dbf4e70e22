/*
 * Sends room-controller analytics events, each with a fixed event name and string properties. The
 * error helpers share one error-message event, and trackDisconnectError translates a
 * DisconnectType into a message that it routes through trackErrorMessage.
 */
package com.selvedex.video.roomcontroller

import analytics.AnalyticsEvent

object RoomControllerAnalytics {

    fun trackErrorMessage(errorMessage: String) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalController_errorMessage")
                .put("type", errorMessage)
        )
    }

    fun trackHandoffError(errorMessage: String) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_handoffToRoom_errorMessage")
                .put("type", errorMessage)
        )
    }

    fun trackHandoffResult(result: String, screen: String) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_handoffToRoom_result")
                .put("result", result)
                .put("screen", screen)
        )
    }

    fun trackDisconnectError(errorType: DisconnectType) {
        // NONE reaches the else branch, which returns without sending any event.
        val type = when (errorType) {
            DisconnectType.BLE_DISTANCE -> "Disconnected from room - out of Bluetooth range"
            DisconnectType.BLUETOOTH_OFF,
            DisconnectType.CONNECTION -> "Disconnected from room - Bluetooth is off"

            else -> return
        }
        trackErrorMessage(type)
    }

    fun trackPairResult(success: Boolean) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalController_pairRoom").apply {
                // The boolean is sent as the string Success or Failure, not as true or false.
                put("result", if (success) "Success" else "Failure")
            }
        )
    }

    fun trackTappedButton(buttonName: String, screenName: String) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalController_TappedButton")
                .put("option", buttonName)
                .put("source", screenName)
        )
    }

    /**
     * The Bluetooth property is always the constant Irrelevant; only the location-permission value
     * varies, sent as Yes or No.
     */
    fun trackPermission(hasLocationPermission: Boolean) {
        analytics.Analytics.track(
            AnalyticsEvent("Glip_Mobile_rcv_personalController_Permission")
                .put("hasBluetoothPermission", "Irrelevant")
                .put("hasLocationPermission", if (hasLocationPermission) "Yes" else "No")
        )
    }
}
