package com.selvedex.phone.telephony.makecall

import android.os.Bundle
import com.selvedex.common.utils.MaskingUtil
import com.selvedex.core.phone.telephony.ECallType

class MakeCallParams {

    enum class MakeCallEntry {
        DialPad,
        VoiceMail,
        Conversation,
        CallLog,
        Hud,
        Profile,
        Notification,
        Others
    }

    /**
     * The flag that indicates that this call is initiated from dialpad.
     */
    var fromDialPad = false

    /**
     * The phone number of the outbound call.
     */
    var phoneNumber = ""

    /**
     * The access code of the outbound call.
     */
    var accessCode = ""

    /**
     * The type of the outbound call.
     */
    var callType = ECallType.SINGLE_CALL

    /**
     * The flag that if this call will be alerted to user hold call failed.
     */
    var alertHoldFailed = false

    /**
     * The parameters of the outbound call.
     */
    var callParams = hashMapOf<String, String>()

    /**
     * The event that if user trigger this call.
     */
    var event = ""

    /**
     * The source that triggers this call.
     */
    var source = ""

    var notificationId = 0

    var forceVoipCall = false

    var outboundCallerId = ""

    var lastUsedNumber = ""

    /**
     * The constructors
     */
    constructor()

    /**
     * Counterpart of toBundle(); the two must read and write the same keys.
     */
    constructor(bundle: Bundle) {
        fromDialPad = bundle.getBoolean(KEY_IS_FROM_DIALPAD, false)
        phoneNumber = bundle.getString(KEY_PHONE_NUMBER, "")
        accessCode = bundle.getString(KEY_ACCESS_CODE, "")
        // callType travels as an ordinal, so reordering ECallType changes the meaning of stored
        // bundles. A missing key reads as 0, the first constant. An out-of-range value throws.
        callType = ECallType.values()[bundle.getInt(KEY_VOIP_CALL_TYPE)]
        alertHoldFailed = bundle.getBoolean(KEY_IS_ALERT_HOLD_FAILED, false)
        // Unchecked cast to a non-null map: a bundle without this key throws here instead of
        // falling back to an empty map.
        callParams = bundle.getSerializable(KEY_CALL_PARAMS) as HashMap<String, String>
        event = bundle.getString(KEY_EVENT, "")
        source = bundle.getString(KEY_SOURCE, "")
        notificationId = bundle.getInt(KEY_NOTIFICATION_ID, 0)
        forceVoipCall = bundle.getBoolean(KEY_IS_FORCE_VOIP_CALL, false)
        outboundCallerId = bundle.getString(KEY_OUTBOUND_CALLER_ID, "")
        lastUsedNumber = bundle.getString(KEY_LAST_USED_NUMBER, "")
    }

    /**
     * The phone number is masked unless the call is a conference call. The access code goes
     * through getSafeText, and the last used number is masked. forceVoipCall is not printed.
     */
    override fun toString() = "MakeCallParams(isFromDialPad=$fromDialPad,phoneNumber='${if (callType == ECallType.CONFERENCE_CALL) phoneNumber else MaskingUtil.maskSensitiveText(phoneNumber)}',accessCode='${MaskingUtil.getSafeText(accessCode)}',callType=$callType,isAlertHoldFailed=$alertHoldFailed,callParams=$callParams,event='$event',source='$source',notificationId=$notificationId,outboundCallerId=$outboundCallerId,lastUsedNumber=${MaskingUtil.maskSensitiveText(lastUsedNumber)})"

    /**
     * The companion that define the parameters key.
     */
    companion object {
        private const val KEY_IS_FROM_DIALPAD = "is_from_dialpad"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_VOIP_CALL_TYPE = "voip_call_type"
        private const val KEY_ACCESS_CODE = "access_code"
        private const val KEY_IS_ALERT_HOLD_FAILED = "is_alert_hold_failed"
        private const val KEY_CALL_PARAMS = "call_params"
        private const val KEY_EVENT = "event"
        private const val KEY_NOTIFICATION_ID = "notification_id"
        private const val KEY_SOURCE = "source"
        private const val KEY_IS_FORCE_VOIP_CALL = "is_force_voip_call"
        private const val KEY_OUTBOUND_CALLER_ID = "outbound_caller_id"
        private const val KEY_LAST_USED_NUMBER = "last_used_number"
    }

    /**
     * The function to convert this object to bundle.
     */
    fun toBundle() = Bundle().apply {
        putBoolean(KEY_IS_FROM_DIALPAD, fromDialPad)
        putString(KEY_PHONE_NUMBER, phoneNumber)
        putString(KEY_ACCESS_CODE, accessCode)
        // Written as an ordinal to match the index lookup in the Bundle constructor.
        putInt(KEY_VOIP_CALL_TYPE, callType.ordinal)
        putBoolean(KEY_IS_ALERT_HOLD_FAILED, alertHoldFailed)
        putSerializable(KEY_CALL_PARAMS, callParams)
        putString(KEY_EVENT, event)
        putString(KEY_SOURCE, source)
        putInt(KEY_NOTIFICATION_ID, notificationId)
        putBoolean(KEY_IS_FORCE_VOIP_CALL, forceVoipCall)
        putString(KEY_OUTBOUND_CALLER_ID, outboundCallerId)
        putString(KEY_LAST_USED_NUMBER, lastUsedNumber)
    }
}
