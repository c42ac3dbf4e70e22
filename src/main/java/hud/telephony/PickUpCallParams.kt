/*
 * Writes and reads the per-call parameters that mark a call as a HUD pickup. buildPickUpParams
 * makes the string map that MakeCallParams carries, and IS_HUD_PICKUP_KEY acts as the marker. The
 * readers check that marker through hasCallParam; when it is missing they fall back to the call's
 * callInfo. This lets HUD pickups and other pickup calls be told apart.
 */
package hud.telephony

import com.selvedex.phone.telephony.voip.getCallParam
import com.selvedex.phone.telephony.voip.hasCallParam
import com.ixlevan.rcrtc.RCRTCCall

object PickUpCallParams {
    private const val PICKUP_SESSION_ID_KEY = "CallParamKeyPickUpSessionId"
    private const val PICKUP_FROM_TAG_KEY = "CallParamKeyPickUpFromTag"
    private const val PICKUP_TO_TAG_KEY = "CallParamKeyPickUpToTag"
    private const val ON_BEHALF_NUMBER_KEY = "onBehalfNumber"
    private const val ON_BEHALF_NAME_KEY = "onBehalfName"
    private const val IS_HUD_PICKUP_KEY = "isHudPickUpCall"

    /**
     * The marker value is "1", but the readers only check that the key is present, never what it
     * holds.
     */
    fun buildPickUpParams(sessionId: String,
                          fromTag: String,
                          toTag: String,
                          onBehalfNumber: String,
                          onBehalfName: String)
            = hashMapOf<String, String>(
        PICKUP_SESSION_ID_KEY to sessionId,
        PICKUP_FROM_TAG_KEY to toTag,
        PICKUP_TO_TAG_KEY to fromTag,
        IS_HUD_PICKUP_KEY to "1",
        ON_BEHALF_NUMBER_KEY to onBehalfNumber,
        ON_BEHALF_NAME_KEY to onBehalfName
    )

    @JvmStatic
    fun isPickUpCall(call: RCRTCCall): Boolean {
        // A call counts as a pickup if it carries the HUD marker or if its callInfo reports
        // isPickupCall; with no marker and a null callInfo the result is false.
        var isPickUp = hasCallParam(call, IS_HUD_PICKUP_KEY)
        if (!isPickUp) {
            val callInfo = call.callInfo
            isPickUp = callInfo != null && callInfo.isPickupCall
        }
        return isPickUp
    }

    @JvmStatic
    fun getCallerName(call: RCRTCCall): String? {
        var callerName: String? = null
        // For HUD pickups the name comes from the on-behalf parameter; otherwise it is
        // callInfo.toName, and null when callInfo is null.
        if (hasCallParam(call, IS_HUD_PICKUP_KEY)) {
            callerName = getCallParam(call, ON_BEHALF_NAME_KEY)
        } else {
            val callInfo = call.callInfo
            if (callInfo != null) {
                callerName = callInfo.toName
            }
        }

        return callerName
    }

    @JvmStatic
    fun getCallerNumber(call: RCRTCCall): String? {
        var callerNumber: String? = null
        // The number follows the same rule as getCallerName: the on-behalf parameter for HUD
        // pickups, otherwise callInfo.toNumber, or null.
        if (hasCallParam(call, IS_HUD_PICKUP_KEY)) {
            callerNumber = getCallParam(call, ON_BEHALF_NUMBER_KEY)
        } else {
            val callInfo = call.callInfo
            if (callInfo != null) {
                callerNumber = callInfo.toNumber
            }
        }
        return callerNumber
    }
}
