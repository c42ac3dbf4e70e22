package com.ixlevan.rcrtc;

/**
 * Action on a call whose result the listener hears. ActiveCallPresenter.onCallActionError switches on
 * the ordinal: 1 hold, 2 unhold, 6 start record, 7 stop record, 8 transfer, 9 to extension voicemail,
 * 10 warm transfer, 11 flip, 12 park, 18 promote to video; the other places hold the engine's other
 * call actions. CallActionType keeps the same order.
 */
public enum RCRTCCallActionType {
    RCRTCAccept,
    RCRTCHold,
    RCRTCUnhold,
    RCRTCMute,
    RCRTCUnmute,
    RCRTCSendDigits,
    RCRTCStartRecord,
    RCRTCStopRecord,
    RCRTCTransfer,
    RCRTCTransferToExtensionVm,
    RCRTCWarmTransfer,
    RCRTCFlip,
    RCRTCPark,
    RCRTCParkToLocation,
    RCRTCPauseAcr,
    RCRTCResumeAcr,
    RCRTCBarge,
    RCRTCWhisper,
    RCRTCPromoteToVideo
}
