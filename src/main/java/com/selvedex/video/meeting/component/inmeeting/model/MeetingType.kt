/*
 * Lists meeting kinds and maps ordinals back to them.
 */
package com.selvedex.video.meeting.component.inmeeting.model

enum class MeetingType {
    InstanceMeeting,
    SoloMeeting,
    GroupMeeting,
    JoinMeeting,
    JoinV2VMeeting,
    JoinGroupMeeting,
    IsJoiningMeeting,
    AlreadyJoinedMeeting;

    companion object {
        /**
         * Linear search over all constants: 0 gives InstanceMeeting, while 8 or -1 give null.
         */
        fun fromOrdinal(ordinal: Int): MeetingType? {
            return values().find { it.ordinal == ordinal }
        }
    }
}
