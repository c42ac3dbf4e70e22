/*
 * Pairs a banner style with the text the banner shows.
 */
package com.selvedex.video.roomcontroller.controller

data class BannerMessage(
    val type: BannerType,
    val message: String
)
