/*
 * Wraps the platform team-actions controller and translates its raw results into the app's
 * callback interfaces. Join results are mapped from an EAddMemberStatus, and archive results from
 * an integer error code.
 */
package com.selvedex.foundation.contacts.team

import com.selvedex.core.EAddMemberStatus
import com.selvedex.core.IGroup
import com.selvedex.core.IJoinTeamCallback
import com.selvedex.core.ISetArchivedStatusCallback
import com.selvedex.core.ITeamActionsUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class TeamActionsHelper {

    /**
     * Created once per helper from ControllerFacade; every request this helper makes goes through
     * it.
     */
    private val teamActionsUiController: ITeamActionsUiController =
        ControllerFacade.createTeamActionsUi()
    private var teamId: Long = 0L

    fun joinTeam(teamId: Long, callback: JoinTeamCallback) {
        this.teamId = teamId
        teamActionsUiController.joinTeam(teamId, object : IJoinTeamCallback() {
            override fun onJoinTeamFinished(status: EAddMemberStatus?, group: IGroup?) {
                // A null status falls to the else branch, so it counts as a failure.
                when (status) {
                    EAddMemberStatus.SUCCESS -> callback.onJoinTeamSucceeded(group)
                    EAddMemberStatus.NOT_AUTHRIZED -> callback.onTeamChangedToPrivate()
                    else -> callback.onJoinTeamFailed()
                }
            }
        })
    }

    fun setTeamArchivedStatus(
        teamId: Long,
        isArchived: Boolean,
        archiveTeamCallback: TeamArchiveCallback
    ) {
        this.teamId = teamId
        teamActionsUiController.setTeamArchivedStatus(
            teamId, isArchived,
            object : ISetArchivedStatusCallback() {
                // These teamId and isArchived parameters shadow the method's arguments, so the
                // callback forwards the values the controller reports.
                override fun onTeamArchivedStatusUpdated(
                    teamId: Long,
                    isArchived: Boolean,
                    error: Int
                ) {
                    // Zero means success; any other code, such as 1 or -1, goes to the failure
                    // callback. Both outcomes use the restore callbacks whatever isArchived was.
                    if (error == 0) {
                        archiveTeamCallback.onRestoreTeamSucceeded(teamId, isArchived)
                    } else {
                        archiveTeamCallback.onRestoreTeamFailed(teamId, isArchived)
                    }
                }
            }
        )
    }
}
