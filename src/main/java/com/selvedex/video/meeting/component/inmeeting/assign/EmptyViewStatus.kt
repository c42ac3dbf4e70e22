/*
 * Holds the two flags the list's empty view depends on, built in onListUpdate: whether the model
 * has any participant and whether PSTN users are present.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

class EmptyViewStatus(
    val hasParticipant: Boolean,
    val hasPstnUsers: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmptyViewStatus) return false

        if (hasParticipant != other.hasParticipant) return false
        if (hasPstnUsers != other.hasPstnUsers) return false

        return true
    }

    override fun hashCode(): Int {
        // (true, false) hashes to 31, (false, true) to 1, and (true, true) to 32.
        var result = if (hasParticipant) 1 else 0
        result = 31 * result + if (hasPstnUsers) 1 else 0
        return result
    }

    override fun toString(): String {
        return "EmptyViewStatus(hasParticipant=$hasParticipant, hasPstnUsers=$hasPstnUsers)"
    }
}
