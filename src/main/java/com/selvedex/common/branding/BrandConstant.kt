/*
 * Fixed brand strings kept as enum entries, each carrying one String value: a version code,
 * support and download addresses, feedback recipients, and theme names.
 */
package com.selvedex.common.branding

enum class BrandConstant(val value: String) {
    VERSION("1210"),
    LEARN_MORE_LINK("https://www.company.example/office/how-it-works.html"),
    MEETING_FEEDBACK_RECIPIENT("meeting_feedback@company.example"),
    RCV_FEEDBACK_RECIPIENT("video.mobile.feedback@company.example"),
    GET_SUPPORT_URL(""),
    DESKTOP_APP_DOWNLOAD_LINK("app.company.example"),
    SMB_THEME("rcBlue"),
    WHAT_S_NEW_HISTORY_FROM("21.1.10"),
    THEMENAME("rcBlue");
}
