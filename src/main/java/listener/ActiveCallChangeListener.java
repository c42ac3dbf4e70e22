package listener;

import com.ixlevan.rcrtc.RCRTCCall;

public interface ActiveCallChangeListener {
    // activeCall is null when the last call has gone.
    void onActiveCallChanged(RCRTCCall activeCall);
}
