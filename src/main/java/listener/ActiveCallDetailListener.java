/*
 * Receives the active call's type, the call and its duration in seconds.
 */
package listener;

import com.ixlevan.rcrtc.RCRTCCall;
import com.selvedex.phone.telephony.activecall.CallType;

public interface ActiveCallDetailListener {
    void onActiveCallDetailChanged(CallType callType, RCRTCCall call, long durationSeconds);
}
