/*
 * States ActiveCallView.showTransferResult receives for transfers and transfers to voicemail.
 */
package com.selvedex.phone.telephony.activecall;

public enum TransferStatus {
    TRANSFER_IN_PROGRESS, TRANSFER_FAILED, TRANSFER_SUCCESS, TO_VOICE_MAIL_SUCCESS, TO_VOICE_MAIL_FAILED
}
