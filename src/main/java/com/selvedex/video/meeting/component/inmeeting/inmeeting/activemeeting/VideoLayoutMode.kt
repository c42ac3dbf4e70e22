/*
 * Enumerates the video layout modes, with a NOT_CHANGE value alongside the three layouts.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

enum class VideoLayoutMode {
    ACTIVE_SPEAKER,

    FILM_STRIP,

    GALLERY,

    NOT_CHANGE
}
