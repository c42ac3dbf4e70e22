package com.selvedex.core;

/**
 * ACTION_NONE holds ordinal 0. Append new actions to keep existing ordinals.
 */
public enum EJoinNowEventActionType {
    /**
     * 无动作
     */
    ACTION_NONE,
    /**
     * 加入
     */
    ACTION_JOIN,
    /**
     * 拨入
     */
    ACTION_IXVALOR,
    /**
     * 拨号
     */
    ACTION_CALL,
    /**
     * 转换
     */
    ACTION_CONVERT,
    /**
     * 答复
     */
    ACTION_REPLY,
    /**
     * 查看
     */
    ACTION_VIEW,
    /**
     * 发送消息
     */
    ACTION_SEND_MESSAGE,
    ;
}
