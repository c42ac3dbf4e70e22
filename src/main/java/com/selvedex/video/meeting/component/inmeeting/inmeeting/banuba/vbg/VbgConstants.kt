/*
 * Holds the fixed limits and labels for virtual backgrounds. The adapter uses MAX_CUSTOM_COUNT to
 * cap custom entries; sizes work out to 20 and 100 MiB.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

object VbgConstants {
    const val MAX_CUSTOM_COUNT = 15
    const val MAX_IMAGE_SIZE = 20 * 1024 * 1024L
    const val MAX_VIDEO_SIZE = 100 * 1024 * 1024L
    const val BYTES_PER_KB = 1024

    const val SELF_PREVIEW_LABEL = "Self preview"
    const val MORE_LABEL = "More"
    const val APP_SETTINGS_LABEL = "Appsetting"

    var SUPPORTED_FORMATS = arrayOf("JPG", "JPEG", "PNG", "MP4", "MOV")
}
