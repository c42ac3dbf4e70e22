/*
 * Turns HUD active-call records into incoming VoIP call requests. handleCallInfoList feeds each
 * record to handleCallInfo, which runs shouldIgnoreCall first and only then builds a string map
 * with action StartRing for VoipServiceManager. A record is dropped when a tag is missing, its
 * status is not one of the three handled values, another incoming call is already present, or
 * calls are restricted for the current extension. NoCall and CallConnected records never start a
 * ring; they only end the current incoming call when it matches by session and party.
 */
package app.hud

import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.utils.Logger2
import call.launcher.PhoneUtil

object HudIncomingCallHandler {
    private const val LOG_TAG = "HudIncomingCallHandler"

    private const val RINGING_STATUS = "Ringing"

    private const val NO_CALL_STATUS = "NoCall"

    private const val CALL_CONNECTED_STATUS = "CallConnected"

    /**
     * Any status outside this set is logged and dropped.
     */
    private val HANDLED_STATUSES = setOf(RINGING_STATUS, NO_CALL_STATUS, CALL_CONNECTED_STATUS)

    private fun shouldIgnoreCall(callInfoModel: IActiveCallInfoModel): Boolean {
        if (callInfoModel.fromTag.isNullOrEmpty() || callInfoModel.toTag.isNullOrEmpty()) {
            Logger2.e(
                LOG_TAG,
                "parse HUD tag is empty, fromName: ${callInfoModel.fromName}, need to ignore"
            )
            return true
        }
        val status = callInfoModel.telephonyStatus
        if (!HANDLED_STATUSES.contains(status)) {
            Logger2.e(
                LOG_TAG,
                "parse HUD status: $status does not need to be handle, fromName: ${callInfoModel.fromName}, need to ignore"
            )
            return true
        }
        // The checks run in this order, so a Ringing record that arrives while VoIP already has an
        // incoming call is dropped before the restriction check is reached.
        if (status == RINGING_STATUS && VoipCallsManager.getInstance().hasIncomingCall()) {
            Logger2.e(
                LOG_TAG,
                "parse HUD has other incoming call, fromName: ${callInfoModel.fromName}, need to ignore"
            )
            return true
        }
        // For example, a CallConnected record whose telephonySessionId and partyId match the
        // current VoIP incoming call ignores that call and ends the active call in the
        // notification hub; a record that doesn't match is only logged.
        if (status == NO_CALL_STATUS || status == CALL_CONNECTED_STATUS) {
            if (isSameAsCurrentCall(callInfoModel)) {
                VoipCallsManager.getInstance().getIncomingCall()?.ignore()
                GlipNotificationHub.instance.endActiveCall()
            }
            Logger2.e(
                LOG_TAG,
                "parse HUD call status: $status, fromName: ${callInfoModel.fromName}, need to ignore"
            )
            return true
        }
        if (PhoneUtil.isCallRestricted(CommonProfileInformation.getRcExtensionId().toString())) {
            Logger2.e(
                LOG_TAG,
                "parse HUD call shouldIgnoreIncomingCall is true, need to ignore"
            )
            return true
        }
        return false
    }

    /**
     * Both telephonySessionId and partyId must equal the current incoming call's values; with no
     * incoming call the result is false.
     */
    private fun isSameAsCurrentCall(callInfoModel: IActiveCallInfoModel): Boolean {
        val currentCall = VoipCallsManager.getInstance().getIncomingCall() ?: return false
        if (currentCall.telephonySessionId == callInfoModel.telephonySessionId
            && currentCall.partyId == callInfoModel.partyId
        ) {
            Logger2.e(LOG_TAG, "parse HUD is the same call, fromName: ${callInfoModel.fromName}")
            return true
        }
        return false
    }

    @JvmStatic
    fun handleCallInfoList(callInfoList: List<IActiveCallInfoModel>?) {
        // A null list is skipped; each record is checked and handled separately, in list order.
        callInfoList?.forEach { callInfoModel ->
            handleCallInfo(callInfoModel)
        }
    }

    fun handleCallInfo(callInfoModel: IActiveCallInfoModel) {
        if (shouldIgnoreCall(callInfoModel)) {
            return
        }
        // Every value in the map is a string, including isPickUpCall, and action is always
        // StartRing.
        val callInfo = mapOf(
            "to" to callInfoModel.toNumber,
            "sessionId" to callInfoModel.sessionId,
            "action" to "StartRing",
            "telephonySessionId" to callInfoModel.telephonySessionId,
            "partyId" to callInfoModel.partyId,
            "toName" to callInfoModel.toName,
            "_from" to callInfoModel.fromNumber,
            "fromName" to callInfoModel.fromName,
            "isPickUpCall" to true.toString(),
            "fromTag" to callInfoModel.toTag, // to and from tag is reverse
            "toTag" to callInfoModel.fromTag // to and from tag is reverse
        )
        VoipServiceManager.getInstance().handleIncomingCall(callInfo)
        Logger2.e(
            LOG_TAG,
            "parse HUD call fromName: ${callInfoModel.fromName} status: ${callInfoModel.telephonyStatus}, transfer to voip"
        )
    }
}
