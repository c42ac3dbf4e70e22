package com.selvedex.phone.telephony.incomingcall;

import com.selvedex.core.IContact;
import com.ixlevan.rcrtc.RCRTCCall;

import base.BaseView;

/**
 * Screen contract for the incoming call UI. In IncomingCallActivity, onCallReceived must come
 * before updateContact and the answer actions, because it sets the call info they read.
 */
public interface IncomingCallView extends BaseView {

    /**
     * Show active call screen and close {@code IncomingCallActivity}.
     */
    void showActiveCallScreen();

    /**
     * Show dialog to prompt user whether to answer call and end current native call.
     */
    void showNativeCallConflictDialog();

    /**
     * Notify {@code IncomingCallActivity} to close when the call could not be initialized.
     */
    void notifyInitCallFailed();

    /**
     * Update caller info with the matched contact, or with the number if there is none.
     */
    void updateContact(IContact contact);

    /**
     * Report duration of reply with message.
     */
    void reportCallDuration();

    /**
     * Close the {@code IncomingCallActivity}.
     */
    void closeScreen();

    /**
     * Notifies the incoming rcrtc call.
     *
     * @param call the RCRTCCall object
     */
    void onCallReceived(RCRTCCall call);

    /**
     * Close the {@code IncomingCallActivity}.
     */
    void close();
}
