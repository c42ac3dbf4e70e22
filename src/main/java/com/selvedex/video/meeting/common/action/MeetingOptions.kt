/*
 * Holds a bit set of meeting options, queried with hasFlag.
 */
package com.selvedex.video.meeting.common.action

import com.selvedex.core.common.MeetingCommonUtils

class MeetingOptions {
    // Bit set of FLAG_* values.
    private var mFlag = FLAG_NONE

    constructor(flag: Int) {
        mFlag = mFlag or flag
    }

    /**
     * Without arguments, sets FLAG_VIDEO_MUTE when video is currently muted.
     */
    constructor() {
        if (MeetingCommonUtils.isVideoMute()) {
            mFlag = mFlag or FLAG_VIDEO_MUTE
        }
    }

    /**
     * True only when every bit of flag is set, so hasFlag(FLAG_NONE) is always true.
     */
    fun hasFlag(flag: Int): Boolean {
        return flag and mFlag == flag
    }

    companion object {
        const val FLAG_NONE = 0x00
        const val FLAG_VIDEO_MUTE = 0x01
        const val FLAG_EXTRA = 0x02
    }
}
