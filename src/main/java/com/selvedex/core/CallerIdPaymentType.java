/*
 * Lists caller ID payment kinds: undefined, external, toll-free, local.
 */
package com.selvedex.core;

public enum CallerIdPaymentType {
    /**
     * 未定义
     */
    UNDEFINED,
    /**
     * 外部
     */
    EXTERNAL,
    /**
     * 免费电话
     */
    TOLLFREE,
    /**
     * 当地的
     */
    LOCAL;
}
