/*
 * Styles a banner can take: error, warning, success or normal.
 */
package com.selvedex.video.roomcontroller.controller

enum class BannerType {
    ERROR,
    WARNING,
    SUCCESS,
    NORMAL
}
