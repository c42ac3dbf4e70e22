package com.selvedex.core;

/**
 * NOT_READY, not AVAILABLE, holds ordinal 0.
 */
public enum EPrensenceState {
    /**
     * 未就绪
     */
    NOT_READY,
    /**
     * 可用
     */
    AVAILABLE,
    /**
     * 会议中
     */
    IN_MEETING,
    /**
     * 通话中
     */
    ON_CALL,
    /**
     * 不可用
     */
    UNAVAILABLE,
    /**
     * 勿扰
     */
    DND,
    /**
     * 隐身
     */
    INVISIBLE,
    /**
     * 忙碌
     */
    BUSY,
    ;
}
