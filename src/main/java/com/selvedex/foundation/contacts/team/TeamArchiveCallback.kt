/*
 * Reports whether a request to change a team's archived status succeeded.
 */
package com.selvedex.foundation.contacts.team

interface TeamArchiveCallback {

    fun onRestoreTeamFailed(id: Long, isArchived: Boolean)

    fun onRestoreTeamSucceeded(id: Long, isArchived: Boolean)
}
