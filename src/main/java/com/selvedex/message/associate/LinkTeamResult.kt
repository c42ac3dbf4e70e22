/*
 * Holds the outcome of linking an event to a group. Equality and hashing are by value over
 * eventId, groupId and result, so equal outcomes compare and hash alike.
 */
package com.selvedex.message.associate

class LinkTeamResult(private val eventId: String, val groupId: Long, val result: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LinkTeamResult) {
            return false
        }
        if (eventId != other.eventId) {
            return false
        }
        if (groupId != other.groupId) {
            return false
        }
        return result == other.result
    }

    override fun hashCode(): Int {
        // Combines the three fields with the multiply-by-31 scheme. Result adds 1 for true and 0
        // for false, which matches the fields that equals compares.
        var res = eventId.hashCode()
        res = res * 31 + groupId.hashCode()
        res = res * 31 + if (result) 1 else 0
        return res
    }

    override fun toString(): String {
        return "LinkTeamResult(eventId=$eventId, groupId=$groupId, result=$result)"
    }

}
