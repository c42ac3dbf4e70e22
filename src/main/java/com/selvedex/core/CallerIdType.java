package com.selvedex.core;

/**
 * NONE is a separate constant from BLOCK. Append new constants to keep the existing ordinals.
 */
public enum CallerIdType {
    /**
     * 直拨号码
     */
    DID_NUMBER,
    /**
     * 主号码
     */
    MAIN_COMPANY_NUMBER,
    /**
     * 不显示
     */
    BLOCK,
    /**
     * 转发号码
     */
    FORWARDED_NUMBER,
    /**
     * 企业传真
     */
    COMPANY_FAX_NUMBER,
    /**
     * 总机
     */
    COMPANY_NUMBER,
    /**
     * 附加公司号码
     */
    ADDITIONAL_COMPANY_NUMBER,
    /**
     * none
     */
    NONE;
}
