/*
 * Carries the outcome of an assign-moderator request: whether it succeeded and how many
 * participants were checked when the callback arrived, as built in
 * AssignModeratorViewModel.onAssignModerator.
 */
package com.selvedex.video.meeting.component.inmeeting.assign

class AssignModeratorResult(
    val isSuccess: Boolean,
    val assignCount: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AssignModeratorResult) return false

        if (isSuccess != other.isSuccess) return false
        if (assignCount != other.assignCount) return false

        return true
    }

    override fun hashCode(): Int {
        // Success maps to 1 and is then combined with the count, so (true, 3) hashes to 31 * 1 + 3
        // = 34.
        var result = if (isSuccess) 1 else 0
        result = 31 * result + assignCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "AssignModeratorResult(isSuccess=$isSuccess, assignCount=$assignCount)"
    }
}
