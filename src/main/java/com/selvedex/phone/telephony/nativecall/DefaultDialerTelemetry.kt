/*
 * Builds analytics events under one shared event name and sends them through Analytics.track. Call
 * actions and new-call records are told apart by which parameters each event carries.
 */
package com.selvedex.phone.telephony.nativecall

import analytics.Analytics
import analytics.AnalyticsEvent

/**
 * These are the actions that need to be tracked when
 * user is on the default dialer experience:
 * Glip_Android_phone_defaultDialer
 */

internal object DefaultDialerTelemetry {
    private const val EVENT_NAME = "Glip_Android_phone_defaultDialer"

    private const val KEY_TYPE = "type"
    private const val KEY_DIRECTION = "direction"
    private const val KEY_METHOD = "method"
    private const val KEY_ACTION = "action"

    fun logCallAction(
        callAction: CallAction
    ) {
        // Only the action parameter is set, so these events carry no type, direction or method.
        val event = AnalyticsEvent(EVENT_NAME)
            .addParam(KEY_ACTION, callAction.value)

        Analytics.track(event)
    }

    fun logNewCall(
        direction: CallDirection,
        method: CallType
    ) {
        // The type is fixed to New, which marks the event as a new call rather than an action.
        val event = AnalyticsEvent(EVENT_NAME)
            .addParam(KEY_TYPE, "New")
            .addParam(KEY_DIRECTION, direction.value)
            .addParam(KEY_METHOD, method.label)

        Analytics.track(event)
    }
}
