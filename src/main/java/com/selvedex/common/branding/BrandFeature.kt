/*
 * Feature switches that loaded JSON can override, each with a default used when no value is
 * loaded.
 */
package com.selvedex.common.branding

/**
 * AppConfigValues reads these by constant name, so renaming one changes its JSON key.
 */
enum class BrandFeature(private val enabledByDefault: Boolean) {
    SHOULD_SHOW_ANSWER_CALLING(true),
    SHOULD_HIDE_INVITE_LINK(false),
    SHOW_EMERGENCY_SERVICE_POLICY(true),
    RESOURCE_CENTER_SHOW_REPORT_ISSUE(true),
    RESOURCE_CENTER_SHOW_SHARE_IDEAS(true),
    RESOURCE_CENTER_SHOW_GET_SUPPORT(false),
    RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK(true),
    RESOURCE_CENTER_LEGAL_SHOW_ACCEPTABLE_USE_POLICY(true),
    SHOULD_TRACK_USER_INFO_FOR_BUG_REPORTER(true),
    USE_ENGAGE(true),
    USE_HELP_SHIFT(true),
    USE_PENDO(true),
    SHOULD_SHOW_WHAT_S_NEW(true);
    val defaultValue: Boolean
        get() = enabledByDefault
}
