/*
 * Decides, when a VoIP call disconnects, whether to open the call-quality survey. It registers
 * itself as a call-state listener on construction. For each disconnect of a known call, it checks
 * in order that the call connected and lasted at least ten seconds. It also requires the
 * active-call screen on top, no other active call, the app in the foreground, an endCase that
 * allows it, and the UI controller's consent. Any failed check logs the reason and stops. It
 * removes itself as listener once a disconnect leaves no active call, or when
 * unregisterCallStateListener is called.
 */
package com.selvedex.phone.telephony.callsurvey

import android.app.Activity
import com.selvedex.core.phone.telephony.IActiveCallUiController
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.phone.telephony.activecall.ActiveCallActivity
import com.selvedex.phone.telephony.activecall.CallTransferView
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.utils.Logger
import com.ixlevan.rcrtc.RCRTCCallState
import rtc.listener.RtcCallStateListener
import java.util.HashMap

class ShowCallSurveyManager(
        private val activeCallUiController: IActiveCallUiController,
        private val showCallSurveyView: CallTransferView
) : RtcCallStateListener {
    companion object {
        private const val TAG = "ShowCallSurveyManager"
        /**
         * Ten seconds expressed in milliseconds, compared against the computed call duration.
         */
        private const val MIN_SURVEY_DURATION_MS = 10 * 1000L
        private const val CALL_QUALITY_KEY = "callQuality"

        const val END_CASE_NONE = 0
        const val END_CASE_FIRST = 1
        const val END_CASE_SECOND = 2
    }

    /**
     * Kept until resetEndCase or setEndCase changes it; a disconnect never clears it, so a
     * blocking case also blocks later calls.
     */
    private var endCase = END_CASE_NONE

    /**
     * END_CASE_FIRST and END_CASE_SECOND block the survey; END_CASE_NONE, or any other value
     * passed to setEndCase, allows it.
     */
    private fun shouldShowSurveyByEndCase(): Boolean {
        return when (endCase) {
            END_CASE_FIRST, END_CASE_SECOND -> false
            else -> true
        }
    }

    override fun onCallStateChanged(callId: String?, rtcCallState: RCRTCCallState?, extraInfo: HashMap<String, String>?) {
        // Call IDs not found by UUID and states other than disconnected are ignored.
        VoipServiceManager.getInstance().findCallByUuid(callId)?.also { voipCall ->
            if (rtcCallState == RCRTCCallState.RCRTCCallStateDisconnected) {
                // Runs before the survey checks, so the listener is removed whether or not the
                // survey is then shown.
                if (!VoipCallsManager.getInstance().hasActiveCall()) {
                    Logger.d(
                            TAG,
                            "Not exist active call, remove CallStateChangeListener"
                    )
                    VoipCallsManager.getInstance().removeCallStateListener(this)
                }

                // Connected timestamp is in seconds.
                val callDuration = System.currentTimeMillis() - voipCall.getConnectedTimestamp() * 1000

                // A zero connected timestamp is rejected outright, since the subtraction would
                // otherwise yield the whole current epoch time; a call connected 8 s ago gives
                // 8000 ms, below 10000, so no survey.
                if (voipCall.getConnectedTimestamp() == 0L ||
                        callDuration < MIN_SURVEY_DURATION_MS
                ) {
                    Logger.d(TAG, "Can no show survey because callDuration = $callDuration, < 10s")
                    return
                }

                // isInstance also accepts subclasses of ActiveCallActivity.
                val topActivity: Activity? = ApplicationState.getInstance().topActivity
                val isActiveCallActivityOnTop = topActivity != null &&
                        ActiveCallActivity::class.java.isInstance(topActivity)
                if (!isActiveCallActivityOnTop) {
                    Logger.d(
                            TAG,
                            "Can no show survey because isActiveCallActivityOnTop = $isActiveCallActivityOnTop"
                    )
                    return
                }

                // Another call still in progress blocks the survey, so it only appears after the
                // last call ends.
                val hasCall = VoipCallsManager.getInstance().hasActiveCall()
                if (hasCall) {
                    Logger.d(
                            TAG,
                            "Can no show survey because hasActiveCall = $hasCall"
                    )
                    return
                }

                val isInForeground = ApplicationState.getInstance().isInForeground()
                if (!isInForeground) {
                    Logger.d(TAG, "Can no show survey because isForeground = $isInForeground")
                    return
                }

                val shouldByEndCase = shouldShowSurveyByEndCase()
                if (!shouldByEndCase) {
                    Logger.d(
                            TAG,
                            "Can no show survey because shouldShowSurveyByEndCase = $shouldByEndCase"
                    )
                    return
                }

                val shouldShowServey = activeCallUiController.shouldShowCallQualitySurvey()
                if (!shouldShowServey) {
                    Logger.d(
                            TAG,
                            "Can no show survey because shouldShowCallQualitySurvey = $shouldShowServey"
                    )
                    return
                }

                // The quality string comes from the extras under "callQuality" and is empty when
                // the extras or the key are missing.
                if (callId != null) {
                    showSurveyPage(extraInfo?.get(CALL_QUALITY_KEY) ?: "", callId)
                }

                // Reached even when callId is null and no page was shown.
                activeCallUiController.updateCallQualitySurveyShow()
            }
        }
    }

    /**
     * Lets owners detach before a disconnect with no remaining call does it automatically.
     */
    fun unregisterCallStateListener() {
        VoipCallsManager.getInstance().removeCallStateListener(this)
    }

    private fun showSurveyPage(
        callQuality: String,
        callId: String
    ) {
        Logger.d(TAG,  "")
        showCallSurveyView.showTransferTarget(callQuality, callId)
    }

    fun resetEndCase() {
        endCase = END_CASE_NONE
    }

    fun setEndCase(endCase: Int) {
        this.endCase = endCase
    }

    /**
     * Registration at construction means each instance listens immediately; only the disconnect
     * path or unregisterCallStateListener removes it.
     */
    init {
        VoipCallsManager.getInstance().addCallStateListener(this)
    }

}
