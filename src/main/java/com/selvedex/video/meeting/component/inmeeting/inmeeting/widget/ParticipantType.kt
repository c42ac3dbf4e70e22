/*
 * Two fixed states a participant tile uses to choose how it renders.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

sealed class ParticipantType {
    object ActiveType : ParticipantType()
    object PassiveType : ParticipantType()
}
