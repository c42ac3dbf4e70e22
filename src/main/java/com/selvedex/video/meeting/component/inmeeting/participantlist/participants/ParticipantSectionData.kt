/*
 * Immutable header model for one participant-list section, built in
 * ParticipantSectionAdapter.bindViewHolder. It overrides equals, hashCode and toString by hand
 * over all eight properties, like a data class would.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

class ParticipantSectionData(
    val sectionId: Long,
    val number: Int,
    val totalDeviceCount: Int,
    val isAdmitButtonVisible: Boolean,
    val breakoutRoomName: String,
    val shouldShowRaiseHandFilter: Boolean,
    val isRaiseHandFilter: Boolean,
    val raiseHandCount: Int
) {

    /**
     * Two headers are equal only when every displayed value matches, including the breakout room
     * name and the raise-hand fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParticipantSectionData) return false

        if (sectionId != other.sectionId) return false
        if (number != other.number) return false
        if (totalDeviceCount != other.totalDeviceCount) return false
        if (isAdmitButtonVisible != other.isAdmitButtonVisible) return false
        if (breakoutRoomName != other.breakoutRoomName) return false
        if (shouldShowRaiseHandFilter != other.shouldShowRaiseHandFilter) return false
        if (isRaiseHandFilter != other.isRaiseHandFilter) return false
        return raiseHandCount == other.raiseHandCount
    }

    /**
     * Folds the same eight fields used by equals, multiplying by 31 at each step and mapping each
     * Boolean to 1 or 0. Equal objects therefore always hash alike. Any new field must be added
     * here and in equals.
     */
    override fun hashCode(): Int {
        var result = sectionId.hashCode()
        result = 31 * result + number.hashCode()
        result = 31 * result + totalDeviceCount.hashCode()
        result = 31 * result + (if (isAdmitButtonVisible) 1 else 0)
        result = 31 * result + breakoutRoomName.hashCode()
        result = 31 * result + (if (shouldShowRaiseHandFilter) 1 else 0)
        result = 31 * result + (if (isRaiseHandFilter) 1 else 0)
        result = 31 * result + raiseHandCount.hashCode()
        return result
    }

    /**
     * Lists every field, for logging.
     */
    override fun toString(): String {
        return "ParticipantSectionData(sectionId=$sectionId, number=$number, totalDeviceCount=$totalDeviceCount, isAdmitButtonVisible=$isAdmitButtonVisible, breakoutRoomName=$breakoutRoomName, shouldShowRaiseHandFilter=$shouldShowRaiseHandFilter, isRaiseHandFilter=$isRaiseHandFilter, raiseHandCount=$raiseHandCount)"
    }
}
