/*
 * Keeps recording state per call, keyed by call uuid, and tracks which call is active.
 * addRecordingStatus matches a telephony session and party first against VoipCallsManager's calls
 * and then against the given current call. The read methods use the entry for the stored active
 * call, and setAcrRecordedFlag updates that entry or creates one.
 */
package call.launcher

import com.selvedex.phone.telephony.activecall.CallControlState2
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.rcrtc.RCRTCCall

class CallRecordStatusManager {
    private var activeCall: RCRTCCall? = null

    private val recordingStatusMap: HashMap<String, CallControlState2> by lazy {
        HashMap()
    }

    /**
     * Logs the unmatched ids next to the active call's ids and the ids of each call
     * VoipServiceManager reports, or logs one line when that list is null.
     */
    private fun printNotCallFoundLog(telephonySessionId: String, partyId: String) {
        Logger2.info(logTag, "can not find call, telephonySessionId: $telephonySessionId ,partyId: $partyId ,activeCall telephonySessionId: ${activeCall?.telephonySessionId} ,partyId: ${activeCall?.partyId}")
        val incomingCalls = VoipServiceManager.getInstance().calls
        incomingCalls?.let {
            for (call in it) {
                Logger2.info(logTag, "current incoming call telephonySessionId: ${call.telephonySessionId} ,partyId: ${call.partyId}")
            }
        } ?: Logger2.info(logTag, "The current incoming calls is empty")
    }

    /**
     * Reuses the entry for callId or creates and stores one. A null label becomes an empty string,
     * and onPaused sets the locked flag.
     */
    private fun updateRecordingStatus(callId: String, label: String?, onPaused: Boolean) {
        val controlState = recordingStatusMap[callId] ?: let {
            CallControlState2().also { recordingStatusMap[callId] = it }
        }
        controlState.label = label ?: ""
        controlState.setLocked(onPaused)
    }

    /**
     * activeCall is replaced even when nothing matches, so later reads use the new call's uuid.
     * For example, if VoipCallsManager finds no call for session S and party P, state is stored
     * only if currentCall has exactly S and P.
     */
    fun addRecordingStatus(telephonySessionId: String, partyId: String, recordingId: String, onPaused: Boolean, currentCall: RCRTCCall?) {
        activeCall = currentCall

        val callFromRtcAccount = VoipCallsManager.getInstance().findCallByTelephonySession(telephonySessionId, partyId)
        if (callFromRtcAccount != null) {
            updateRecordingStatus(callFromRtcAccount.uuid, recordingId, onPaused)
            Logger2.info(logTag, "Match to call from RtcAccount.calls()")
        } else {
            val matchingCall = currentCall?.takeIf {
                it.telephonySessionId == telephonySessionId && it.partyId == partyId
            }
            if (matchingCall != null) {
                updateRecordingStatus(matchingCall.uuid, recordingId, onPaused)
                Logger2.info(logTag, "Match to call from current active call")
            } else {
                printNotCallFoundLog(telephonySessionId, partyId)
            }
        }

        Logger2.info(logTag, "addRecordingStatus done, isAcr: ${isAcrRecorded()}")
    }

    fun getRecordingStatus(): CallControlState2? {
        // Null when no active call is set or when its uuid has no entry.
        val currentCall = activeCall ?: return null
        return recordingStatusMap[currentCall.uuid]
    }

    fun isAcrRecorded(): Boolean {
        return getRecordingStatus()?.isVisible() ?: false
    }

    /**
     * If the active call already has an entry, only its hidden flag changes and the argument is
     * ignored. Otherwise the argument becomes the active call and a fresh entry replaces any
     * earlier one under its uuid.
     */
    fun setAcrRecordedFlag(isRecorded: Boolean, activeCall: RCRTCCall) {
        getRecordingStatus()?.let {
            it.setHidden(isRecorded)
            Logger2.info(logTag, "set acr recorded flag is: $isRecorded")
        } ?: run {
            this.activeCall = activeCall
            recordingStatusMap[activeCall.uuid] = CallControlState2().also { it.setHidden(isRecorded) }
            Logger2.info(logTag, "set activeCall recorded flag is: $isRecorded")
        }
    }

    companion object {
        private const val logTag = "CallRecordStatusManager"
    }
}
