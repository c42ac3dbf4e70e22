/*
 * Two actions, for starting and stopping video.
 */
package com.selvedex.foundation.fcm.video

enum class VideoAction2 {
    VIDEO_START,
    VIDEO_STOP,
}
