package rtc.listener

import com.ixlevan.rcrtc.RCRTCCallState
import java.util.HashMap

/**
 * Only onCallStateChanged must be implemented. Call events are dropped unless onCallEvent is
 * overridden.
 */
interface RtcCallStateListener {
    /**
     * callback triggered when call state changed
     * @param callId  id of call
     * @param state the state of the call
     * @param callParam extra info of the call
     */
    fun onCallStateChanged(
        callId: String?,
        state: RCRTCCallState?,
        callParam: HashMap<String, String>?
    )

    /**
     * callback triggered for an event of a call, ignored by default
     * @param callId id of call
     * @param eventCode code of the event
     * @param additionalExtra extra info of the event
     */
    fun onCallEvent(callId: String?, eventCode: Int, additionalExtra: String?) {}
}
