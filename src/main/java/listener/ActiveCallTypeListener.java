/*
 * Receives the new CallType of the active call.
 */
package listener;

import com.selvedex.phone.telephony.activecall.CallType;

public interface ActiveCallTypeListener {
    void onActiveCallTypeChanged(CallType callType);
}
