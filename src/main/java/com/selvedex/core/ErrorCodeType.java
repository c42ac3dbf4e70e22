package com.selvedex.core;

public enum ErrorCodeType {
    /*
     * 没有错误
     */
    NO_ERROR_CODE,
    /*
     * 已登录
     */
    ALREADY_LOGIN,
    /*
     * 注销
     */
    LOG_OUT,
    /*
     * 强制注销
     */
    FORCE_LOGOUT,
    /*
     * 没有网络
     */
    NETWORK_NOT_AVAILABLE,
    /*
     * 登录无效
     */
    INVALID_LOGIN,
    /*
     * 帐号锁定
     */
    ACCOUNT_LOCKED,
    /*
     * 请求超时
     */
    REQUEST_TIMEOUT,
    /*
     * 电子邮件地址已经使用
     */
    DUPLICATE_EMAIL,
    /*
     * 凭据无效
     */
    INVALID_CREDENTIALS,
    /*
     * 邮箱地址未验证
     */
    EMAIL_CONFIRM_REQUIRED,
    /*
     * 管理员未验证邮箱地址
     */
    EMAIL_ADMIN_CONFIRM_REQUIRED,
    /*
     * 未授权
     */
    NOT_AUTHORIZED,
    /*
     * 需要重新授权
     */
    RC_RE_AUTHORIZE,
    /*
     * 需要重新授权
     */
    ATT_RE_AUTHORIZE,
    /*
     * 需要重新授权
     */
    TELUS_RE_AUTHORIZE,
    /*
     * 需要重新授权
     */
    AVAYA_RE_AUTHORIZE,
    /*
     * 需要重新授权
     */
    BT_RE_AUTHORIZE,
    /*
     * 登录时需要重新授权
     */
    RC_LOGIN_RE_AUTHORIZE,
    /*
     * 登录时需要重新授权
     */
    ATT_LOGIN_RE_AUTHORIZE,
    /*
     * 登录时需要重新授权
     */
    TELUS_LOGIN_RE_AUTHORIZE,
    /*
     * 登录时需要重新授权
     */
    AVAYA_LOGIN_RE_AUTHORIZE,
    /*
     * 登录时需要重新授权
     */
    BT_LOGIN_RE_AUTHORIZE,
    /*
     * 当前用户无 glip 权限
     */
    RC_NO_GLIP_PERMISSION,
    /*
     * 服务离线
     */
    SERVICE_OFFLINE,

    /*
     * 当前用户无RCV的权限
     * */
    ATT_RCV_NO_PERMISSION,
    /*
     * Account extension and sub account extension mismatch
     */
    RC_ACCOUNT_EXTENSION_MISMATCH,
    /*
     * force logout and try login again
     */
    FORCE_LOGOUT_AND_LOGIN,
    /*
     * Unknown error
     */
    UNKNOWN_ERROR;
}
