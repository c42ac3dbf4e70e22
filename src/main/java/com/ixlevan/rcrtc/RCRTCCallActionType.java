package com.ixlevan.rcrtc;

/** Action on a call whose result the listener hears. */
public enum RCRTCCallActionType {
    RCRTCHold,
    RCRTCUnhold,
    RCRTCParkToLocation,
    RCRTCPauseAcr,
    RCRTCResumeAcr,
    RCRTCPromoteToVideo,
    RCRTCMute,
    RCRTCUnmute,
    RCRTCStopRecord,
    RCRTCTransfer,
    RCRTCPark,
    RCRTCWarmTransfer,
    RCRTCTransferToExtensionVm
}
