/*
 * Lists two URL kinds: a feedback link and a privacy link.
 */
package com.selvedex.core;

public enum EUrlType {
    /*
     * 反馈
     */
    FEEDBACK,
    /*
     * 隐私
     */
    PRIVACY_LINK;
}
