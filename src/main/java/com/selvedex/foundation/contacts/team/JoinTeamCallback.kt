/*
 * Reports how a team join ended: joined, team now private, or failed.
 */
package com.selvedex.foundation.contacts.team

import com.selvedex.core.IGroup

interface JoinTeamCallback {

    fun onJoinTeamSucceeded(team: IGroup?)

    fun onTeamChangedToPrivate()

    fun onJoinTeamFailed()
}
