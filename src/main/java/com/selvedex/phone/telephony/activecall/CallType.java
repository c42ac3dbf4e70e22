/*
 * ActiveCallView's updateButtonState and showCallType take these call kinds.
 */
package com.selvedex.phone.telephony.activecall;

/**
 * 通话类型
 * NONE：空状态
 */
public enum CallType {
    SINGLE, MULTI_CALL, MULTI_CONFERENCE, WARM_TRANSFER, PAGING_GROUP, NONE
}
