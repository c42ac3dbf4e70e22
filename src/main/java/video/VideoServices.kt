package video

import com.selvedex.core.common.EVideoService

fun EVideoService?.isMeetingsEmbedded(): Boolean = this == EVideoService.IXLEVAN_MEETINGS_EMBEDED

fun EVideoService?.isMeetings(): Boolean = this == EVideoService.IXLEVAN_MEETINGS

fun EVideoService?.isVideoEmbedded(): Boolean = this == EVideoService.IXLEVAN_VIDEO_EMBEDED

fun EVideoService?.isVideoOrEmbedded(): Boolean =
    this == EVideoService.IXLEVAN_VIDEO || this == EVideoService.IXLEVAN_VIDEO_EMBEDED

// Any service but none is one the app can start meetings with.
fun isSupportedVideoService(service: EVideoService?): Boolean = service != null && service != EVideoService.IXLEVAN_NONE

// Meetings can be scheduled from the calendar with any service the app can start meetings with.
fun EVideoService?.isCalendarSchedulingSupported(): Boolean = isSupportedVideoService(this)
