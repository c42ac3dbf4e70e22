package rtc.listener

import com.ixlevan.rcrtc.RCRTCCall

/**
 * Only onIncomingCallAppear is required. Disappearance is ignored unless overridden.
 */
interface IncomingCallListener {
    /**
     * callback triggered while there is coming a call
     * @param rcrtcCall instance of RCRTCCall
     */
    fun onIncomingCallAppear(rcrtcCall: RCRTCCall)

    /**
     * callback triggered while an incoming call disappears, ignored by default
     * @param rcrtcCall instance of RCRTCCall
     */
    fun onIncomingCallDisappear(rcrtcCall: RCRTCCall) {}
}
