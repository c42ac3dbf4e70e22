/*
 * Receives the outcome of an action on a call: success brings extra data keyed by
 * CallActionDataKey, failure an error code and message, both with the call's state.
 */
package listener;

import com.ixlevan.rcrtc.RCRTCCall;
import com.ixlevan.rcrtc.RCRTCCallActionType;
import com.ixlevan.rtc.CallActionDataKey;
import com.selvedex.core.phone.telephony.CallState;
import java.util.HashMap;

public interface CallActionListener {
    void onCallActionSuccess(RCRTCCall call, RCRTCCallActionType type, HashMap<CallActionDataKey, String> extraInfo,
            CallState callState);

    void onCallActionError(RCRTCCall call, RCRTCCallActionType type, CallState callState, int errorCode,
            String errorMessage);
}
