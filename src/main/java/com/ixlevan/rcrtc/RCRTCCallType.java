package com.ixlevan.rcrtc;

/** Direction of an RCRTCCall. */
public enum RCRTCCallType {
    SipIncomingCall,
    SipOutgoingCall
}
