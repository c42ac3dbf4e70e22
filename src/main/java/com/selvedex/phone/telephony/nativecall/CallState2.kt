package com.selvedex.phone.telephony.nativecall

/**
 * 统一通话状态
 */
enum class CallState2 {
    /**
     * 处于拨号过程中
     */
    OUT_GOING,
    /**
     * 正在响铃中
     */
    IN_COMING,
    /**
     * 通话中
     */
    ACTIVE,
    /**
     * 通话保持中
     */
    HOLDING,
    /**
     * 等待选择通话账户
     */
    WAITING_SELECT_ACCOUNT,
    /**
     * 通话终结 or 未知
     */
    DISCONNECTED
}
