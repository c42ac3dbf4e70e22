/*
 * Extension predicates that classify an EVideoService value; isVideoService is the only one
 * matching two constants, the plain and the embedded video entries.
 */
package app.resources

import com.selvedex.core.common.EVideoService

fun EVideoService.isEmbeddedMeetingsService(): Boolean =
    this == EVideoService.IXLEVAN_MEETINGS_EMBEDED

fun EVideoService.isMeetingsService(): Boolean =
    this == EVideoService.IXLEVAN_MEETINGS

fun EVideoService.isEmbeddedVideoService(): Boolean =
    this == EVideoService.IXLEVAN_VIDEO_EMBEDED

fun EVideoService.isVideoService(): Boolean =
    this == EVideoService.IXLEVAN_VIDEO ||
            this == EVideoService.IXLEVAN_VIDEO_EMBEDED
