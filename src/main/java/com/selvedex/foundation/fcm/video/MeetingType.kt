/*
 * Names the two kinds of meeting an incoming video push carries.
 */
package com.selvedex.foundation.fcm.video

enum class MeetingType {
    RCV,
    RCM
}
