/*
 * Places outbound calls for a MakeCallView and reports each stage back to it. process() stores the
 * MakeCallParams and picks one path. If a call is active and not on hold, that call is held first.
 * Otherwise it either forces a VoIP attempt, treats a switch call as already succeeded, or tries a
 * normal call when calling permission is on. Results of those attempts arrive in
 * MakeCallResultCallback. Results of a hold arrive in CallActionListener and HoldingCallListener,
 * and each of those removes both listeners once the hold settles. retryMakeCall() and
 * handleMakeCallError() reuse the stored params, so process() has to run first or they use the
 * empty defaults.
 */
package com.selvedex.phone.telephony.makecall

import android.content.Context
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.ECallSettingType
import com.selvedex.core.ECallingModeType
import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.core.IProfileNumberUiController
import com.selvedex.core.common.IConnectionNotificationUiController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.CallState
import com.selvedex.core.phone.telephony.ConflictCallModel
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType
import com.selvedex.core.phone.telephony.IMakeCallCallback
import com.selvedex.core.phone.telephony.IVoIPCallUiController
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate
import com.selvedex.foundation.app.platform.AbstractXplatformWrapper
import com.selvedex.foundation.app.platform.createConnectionNotificationUiController
import com.selvedex.foundation.app.platform.createPhoneSettingsUiController
import com.selvedex.foundation.app.platform.createProfileNumberUiController
import com.selvedex.foundation.app.platform.createVoipUiController
import com.selvedex.foundation.app.platform.wrapMakeCall
import com.selvedex.phone.telephony.common.TelephonyCheckHelper
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.impl.utils.NetworkUtil
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallActionType
import com.ixlevan.rcrtc.RCRTCCallState
import com.ixlevan.rtc.CallActionDataKey
import call.launcher.CallAnalyticsTracker
import call.launcher.PhoneUtil
import listener.CallActionListener as RtcCallActionListener
import rtc.listener.RtcCallStateListener

/**
 * Keeps one set of params and at most one holding-call listener at a time, so a later process() or
 * hold replaces the earlier state.
 */
class MakeCallPresenter(private val makeCallView: MakeCallView) {

    /**
     * The same callback instance is wrapped for every tryMake call, so every attempt reports
     * through onTryMakeCallSuccess or showMakeCallError.
     */
    private val makeCallCallback = MakeCallResultCallback()
    private val callActionListener = CallActionListener()
    /**
     * Stays null until the first hold and is replaced on each hold, so unregisterCallListeners
     * only removes the latest one.
     */
    private var holdingCallListener: HoldingCallListener? = null
    /**
     * Holds empty defaults until process() runs; the retry paths read these fields.
     */
    private var params: MakeCallParams = MakeCallParams()

    private val voipCallDelegate: IVoIPCallUiControllerDelegate = VoipCallDelegate()

    private val voipCallUiController: IVoIPCallUiController =
        createVoipUiController(voipCallDelegate, makeCallView)

    private val phoneSettingsUiController: IPhoneSettingsUiController =
        createPhoneSettingsUiController(null, makeCallView)

    private val connectionNotificationUiController: IConnectionNotificationUiController =
        createConnectionNotificationUiController(null, makeCallView)

    private val profileNumberUiController: IProfileNumberUiController =
        createProfileNumberUiController(null, AbstractXplatformWrapper.defaultUiReadyChecker(true))

    /**
     * True only when an active call exists and is neither held nor holding. A call that is already
     * held gives false, so process() places the new call without trying to hold it again.
     */
    private fun hasActiveCall(): Boolean = VoipCallsManager.getInstance().activeCall?.let {
        !(it.isHolded || it.isHolding)
    } ?: false

    /**
     * Puts the current active call on hold so that another call can be made.
     */
    private fun holdActiveCall(context: Context) {
        // With no network the hold is not tried and the error carries empty number and access
        // code; the new call is not placed either.
        if (!NetworkUtil.hasNetwork(context)) {
            makeCallView.showMakeCallError(EMakeCallErrorCodeType.NO_INTERNET_CONNECTION, "", "")
            return
        }

        VoipCallsManager.getInstance().activeCall.let { call ->
            Logger2.i(TAG, "CallInfo: ${call.callInfo}")

            // Listeners are registered before hold() so that the hold's success or error callback
            // cannot arrive unobserved.
            registerCallListeners(call)
            call.hold()
        }
    }

    /**
     * Parameters are built from the raw number, while makeCall receives the converted one. For
     * example, an N11 number that is a relay UK service gets the extended dialable form, another
     * N11 number gets the plain dialable form, and any other number is converted to E.164.
     */
    private fun placeCall(phoneNumber: String, accessCode: String, outboundCallerId: String, callType: ECallType) {
        val params = voipCallUiController.createCallParameter(phoneNumber, outboundCallerId, accessCode, callType)
        // Pick the dialable form of the number before handing it to the call service
        val properNumber: String = when {
            TelephonyCheckHelper.getInstance().isN11Number(phoneNumber) -> {
                if (PhoneNumberUtil2.getInstance().isRelayUkService(phoneNumber)) {
                    PhoneNumberUtil2.getInstance().toDialableExtended(phoneNumber, true)
                } else {
                    PhoneNumberUtil2.getInstance().toDialableNumber(phoneNumber)
                }
            }
            else -> {
                PhoneNumberUtil2.getInstance().toE164(phoneNumber, true)
            }
        }
        // The crisis-line check runs on the raw number, not on the converted one.
        if (PhoneUtil.isCrisisLineNumber(phoneNumber)) {
            CallAnalyticsTracker.trackIs988OutgoingCall()
        }
        VoipServiceManager.getInstance().makeCall(properNumber, params)
        // The view is told the call was placed as soon as it is handed to the service; the call
        // outcome is not awaited.
        makeCallView.onCallPlaced()
    }

    /**
     * The number is passed as stored, with no dialable or E.164 conversion.
     */
    private fun placeCallWithParams(phoneNumber: String, params: HashMap<String, String>) {
        VoipServiceManager.getInstance().makeCall(phoneNumber, params)
        makeCallView.onCallPlaced()
    }

    /**
     * A successful try still depends on SIP provision being valid before the view shows
     * connecting.
     */
    private fun onTryMakeCallSuccess() {
        Logger2.i(TAG, "Enter")

        when {
            !voipCallUiController.isSipProvisionValid() -> {
                makeCallView.showSipProvisionInvalid()
            }
            else -> {
                makeCallView.showCallConnecting()
            }
        }
    }

    private fun registerCallListeners(call: RCRTCCall) {
        // A new state listener is bound to the call being held, so its disconnect can be matched
        // by identity later.
        holdingCallListener = HoldingCallListener(call)
        VoipCallsManager.getInstance().addCallStateListener(holdingCallListener)
        VoipCallsManager.getInstance().addCallActionListener(callActionListener)
    }

    private fun tryMakeCall() {
        // The dial-pad path sends only type and number. The other path also records the outbound
        // caller id under "last_outbound_id" before trying, and passes the access code and call
        // params.
        if (params.fromDialPad) {
            voipCallUiController.tryMakeCallFromDialPad(
                params.callType,
                params.phoneNumber,
                wrapMakeCall(makeCallCallback, makeCallView)
            )
        } else {
            SettingsRegistry.getInstance().put("last_outbound_id", params.outboundCallerId)
            voipCallUiController.tryMakeCall(
                params.callType,
                params.phoneNumber,
                params.accessCode,
                params.callParams,
                wrapMakeCall(makeCallCallback, makeCallView)
            )
        }
    }

    /**
     * Used when forceVoipCall is set, so process() reaches it without checking the overall calling
     * permission.
     */
    private fun tryMakeVoipCall() {
        voipCallUiController.tryMakeVoipCall(
            params.callType,
            params.phoneNumber,
            params.accessCode,
            params.callParams,
            wrapMakeCall(makeCallCallback, makeCallView)
        )
    }

    /**
     * A switch call skips every tryMake call and goes straight to the SIP provision check.
     */
    private fun onSwitchCallSuccess() {
        onTryMakeCallSuccess()
    }

    private fun unregisterCallListeners() {
        VoipCallsManager.getInstance().removeCallActionListener(callActionListener)
        VoipCallsManager.getInstance().removeCallStateListener(holdingCallListener)
    }

    /**
     * True when the business mobile number is not empty.
     */
    fun hasBusinessMobileNumber() = profileNumberUiController.businessMobileNumber().isNotEmpty()

    fun handleMakeCallError(errorCodeType: EMakeCallErrorCodeType) {
        // One-leg ValdaRix errors switch the call setting to Wi-Fi or mobile data.
        if (errorCodeType == EMakeCallErrorCodeType.RING_OUT_ONE_LEG) {
            phoneSettingsUiController.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA)
        }
        else if (errorCodeType == EMakeCallErrorCodeType.RING_OUT_TWO_LEG) {
            // Two-leg ValdaRix errors switch to direct dial and pick the setting from the current
            // network. If neither Wi-Fi nor cellular is detected, the setting is left unchanged.
            phoneSettingsUiController.setCallingModeType(ECallingModeType.DIRECT_DIAL)
            // Wi-Fi is checked before cellular, so a device that reports both gets
            // WIFI_OR_CARRIER_MINUTES.
            when {
                connectionNotificationUiController.isWifiNetwork -> {
                    phoneSettingsUiController.setCallSettingType(ECallSettingType.WIFI_OR_CARRIER_MINUTES)
                }

                connectionNotificationUiController.isCellularNetwork -> {
                    phoneSettingsUiController.setCallSettingType(ECallSettingType.WIFI_OR_MOBILE_DATA)
                }
            }
        }
        // The retry runs for every error code, including codes that changed no setting.
        retryMakeCall()
    }

    /**
     * Hands off to VoipServiceManager directly, without the controller's tryMake methods. For
     * example, a SINGLE_CALL with an empty callParams map goes through placeCall and number
     * conversion. A SWITCH_CALL, or any call with a non-empty map, sends the raw number with the
     * stored map.
     */
    fun retryMakeCall() {
        when {
            params.callType != ECallType.SWITCH_CALL && params.callParams.isEmpty() -> {
                placeCall(params.phoneNumber, params.accessCode, params.outboundCallerId, params.callType)
            }
            else -> {
                placeCallWithParams(params.phoneNumber, params.callParams)
            }
        }
    }

    fun getCallSettingType(): ECallSettingType = phoneSettingsUiController.callSettingType

    /**
     * The controller is notified before the analytics event is recorded.
     */
    fun onEmergencyCall() {
        voipCallUiController.notifyEmergencyCall()
        CallAnalyticsTracker.trackE911NotificationRequested()
    }

    fun process(params: MakeCallParams, context: Context) {
        Logger2.i(TAG, "Params:$params")
        this.params = params
        // Branch order matters: the active-call check comes first and returns, so a hold records
        // no analytics. Every other branch falls through to tracking, which includes the
        // permission-denied case.
        when {
            hasActiveCall() -> {
                holdActiveCall(context)
                return
            }
            params.forceVoipCall -> {
                tryMakeVoipCall()
            }
            params.callType == ECallType.SWITCH_CALL -> onSwitchCallSuccess()
            RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.OVERALL_CALLING
            ) -> {
                tryMakeCall()
            }
            else -> makeCallView.showPermissionDenied(params.phoneNumber, params.accessCode)
        }

        // Paging calls are tracked in addition to the general initiated event below.
        if (params.callType == ECallType.PAGING_CALL) {
            CallAnalyticsTracker.trackPagingCall()
        }
        CallAnalyticsTracker.trackOutgoingCallInitiated(params.source, params.callType)
        // Both conditions must hold: the number is a relay UK service and it begins with
        // SUPPORT_SHORT_CODE.
        if (PhoneNumberUtil2.getInstance().isRelayUkService(params.phoneNumber) &&
            params.phoneNumber.startsWith(SUPPORT_SHORT_CODE)
        ) {
            CallAnalyticsTracker.trackRelayUkDialed()
        }
    }

    private inner class VoipCallDelegate : IVoIPCallUiControllerDelegate() {
        /**
         * Loading is hidden first; the result then chooses between connecting and provision
         * failure.
         */
        override fun onFinishRequestSipProvision(result: Boolean) {
            Logger2.i(TAG, "Result: $result")
            makeCallView.hideLoading()

            when {
                result -> {
                    makeCallView.showCallConnecting()
                }
                else -> {
                    makeCallView.showSipProvisionFailed()
                }
            }
        }

        /**
         * The conflicting calls are shown; callType is not used.
         */
        override fun onConflictCallCallback(conflictCallModels: ArrayList<ConflictCallModel>, callType: ECallType) {
            makeCallView.showConflictCalls(conflictCallModels)
        }

        override fun onSipProvisionUpdate(sipProvision: String) {
            // No need to implement currently
        }

        override fun onVoipFeaturePermissionChanged(voipFeature: Boolean) {
            // No need to implement currently
        }

        override fun onVoipSubscriptionUpdate(subscribed: Boolean) {
            // No need to implement currently
        }
    }

    /**
     * Routes controller outcomes: success goes to the SIP provision check, and failure reports the
     * number and access code given by the callback, not the stored params.
     */
    private inner class MakeCallResultCallback : IMakeCallCallback() {
        override fun onSuccess(
            callType: ECallType,
            phoneNumber: String,
            accessCode: String,
            params: HashMap<String, String>
        ) {
            Logger2.i(TAG, "Enter")
            onTryMakeCallSuccess()
        }

        override fun onFailed(
            callType: ECallType,
            phoneNumber: String,
            accessCode: String,
            params: HashMap<String, String>,
            eMakeCallErrorCodeType: EMakeCallErrorCodeType
        ) {
            Logger2.i(TAG, "EMakeCallErrorCodeType: $eMakeCallErrorCodeType")
            makeCallView.showMakeCallError(eMakeCallErrorCodeType, phoneNumber, accessCode)
        }
    }

    /**
     * Acts only on a hold of the call that is currently active, compared by identity. Other
     * actions and other calls leave the listeners registered.
     */
    private inner class CallActionListener : RtcCallActionListener {
        override fun onCallActionSuccess(
            call: RCRTCCall,
            callAction: RCRTCCallActionType,
            data: HashMap<CallActionDataKey, String>,
            callState: CallState
        ) {
            Logger2.i(TAG, "CallAction: $callAction makeCallView.isUiReady:${makeCallView.isUiReady()}")

            VoipCallsManager.getInstance().activeCall.let {
                if (call === it && callAction == RCRTCCallActionType.RCRTCHold) {
                    Logger2.i(TAG, "showHoldCallSuccess")

                    // If the UI is not ready the success is deferred, but the listeners are still
                    // removed.
                    when {
                        makeCallView.isUiReady() -> {
                            makeCallView.showHoldingCallDisconnected()
                        }
                        else -> {
                            makeCallView.showHoldCallDeferred()
                        }
                    }

                    unregisterCallListeners()
                }
            }
        }

        /**
         * Handles a failure only when the UI is ready, the call is the active one and the action
         * is a hold. In every other case nothing is shown and the listeners stay registered.
         */
        override fun onCallActionError(
            call: RCRTCCall,
            callAction: RCRTCCallActionType,
            callState: CallState,
            code: Int,
            errorMessage: String
        ) {
            Logger2.i(TAG, "CallAction: $callAction")

            when {
                makeCallView.isUiReady() -> {
                    when {
                        call === VoipCallsManager.getInstance().activeCall -> {
                            when (callAction) {
                                RCRTCCallActionType.RCRTCHold -> {
                                    Logger2.i(TAG, "CallAction: $callAction finish")

                                    unregisterCallListeners()
                                    makeCallView.showHoldCallFailed()
                                }
                                else -> {
                                    // No need to implement currently
                                }
                            }
                        }
                        else -> {
                            // No need to implement currently
                        }
                    }
                }
                else -> {
                    // No need to implement currently
                }
            }
        }
    }

    /**
     * Watches the call that was put on hold and finishes the hold flow when that call disconnects.
     */
    private inner class HoldingCallListener(private val mHoldingCall: RCRTCCall) : RtcCallStateListener {
        override fun onCallStateChanged(
            callUUID: String?,
            callState: RCRTCCallState?,
            dataMap: HashMap<String, String>?
        ) {
            // The UUID is resolved through the service and compared by identity, so events from
            // other calls are ignored.
            val theCall = VoipServiceManager.getInstance().findCallByUuid(callUUID)
            // A disconnect that arrives while the UI is not ready is dropped, and the listeners
            // stay registered.
            if (makeCallView.isUiReady() && theCall === mHoldingCall && callState == RCRTCCallState.RCRTCCallStateDisconnected) {
                Logger2.i(TAG, "Holding call is disconnected")

                makeCallView.showHoldingCallDisconnected()
                unregisterCallListeners()
            }
        }

        override fun onCallEvent(callUUID: String?, eventID: Int, eventDescription: String?) {
            // No need to implement currently
        }
    }

    companion object {
        private const val TAG = "MakeCallPresenter"
        /**
         * Prefix checked in process() together with the relay UK test.
         */
        private const val SUPPORT_SHORT_CODE = "18002"
    }
}
