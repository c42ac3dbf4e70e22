/*
 * Runs join and restore actions for a team from a UI context and reacts to their outcomes. Each
 * action shows a blocking progress dialog and hands the request to TeamActionsHelper with this
 * object as the callback. Every callback dismisses that dialog before it opens a conversation or
 * shows an error alert. fromSource is passed only to analytics, on success.
 */
package com.selvedex.foundation.contacts.team

import actions.GroupActions
import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.EGroupType
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.uikit.utils.Logger
import app.dialog3.IndeterminateProgressDialog

class TeamActionDelegate(private val context: Context, private val fromSource: String) :
    JoinTeamCallback, TeamArchiveCallback {

    companion object {
        private const val TAG = "TeamActionDelegate"
        const val SOURCE_TEAM_LIST = "Team list"
        const val SOURCE_PROFILE = "Profile"
    }

    /**
     * Created on first show and then reused; it cannot be cancelled, so it stays up until one of
     * the callbacks below dismisses it.
     */
    private val dialog: Dialog by lazy {
        IndeterminateProgressDialog(context).apply {
            applyMessage(this.context.getString(R.string.please_wait))
            applyIndeterminate(true)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }
    private val teamActions = TeamActionsHelper()

    /**
     * Starts the join at once with no confirmation prompt; only the progress dialog is shown.
     */
    fun joinTeamWithoutDialog(teamId: Long) {
        Logger.d(TAG, "joinTeamWithoutDialog enter")
        dialog.show()
        teamActions.joinTeam(teamId, this)
    }

    /**
     * Asks first. Join starts the request, View team profile opens the team's profile instead, and
     * Cancel only logs. teamName fills the message placeholder.
     */
    fun joinTeam(teamId: Long, teamName: String?) {
        Logger.d(TAG, "joinTeam enter")
        AlertDialog.Builder(context)
            .setTitle(R.string.join_team)
            .setMessage(context.getString(R.string.join_public_team_message, teamName))
            .setPositiveButton(R.string.join_team) { _, _ ->
                dialog.show()
                teamActions.joinTeam(teamId, this)
            }
            .setNegativeButton(R.string.view_team_profile) { _, _ ->
                GroupActions.showGroupProfile(
                    context,
                    teamId,
                    EGroupType.TEAM_GROUP
                )
            }
            .setNeutralButton(R.string.cancel) { _, _ ->
                Logger.d(TAG, "Cancel join public team dialog")
            }
            .show()
    }

    fun restoreTeam(teamId: Long) {
        dialog.show()
        // Passing false clears the archived flag; the result comes back through
        // onRestoreTeamSucceeded or onRestoreTeamFailed.
        teamActions.setTeamArchivedStatus(teamId, false, this)
    }

    override fun onJoinTeamSucceeded(group: IGroup?) {
        dialog.dismiss()
        // group may be null here, because the helper forwards whatever group the controller
        // reported.
        MessageNavigator.openGroupConversation(group, context, "Join Public Team", false)
        ContactAnalytics.logJoinedTeam(fromSource)
    }

    /**
     * Reached when the join reports NOT_AUTHRIZED; only an alert is shown, with no navigation.
     */
    override fun onTeamChangedToPrivate() {
        dialog.dismiss()
        AlertDialog.Builder(context)
            .setTitle(R.string.public_team_changed_to_private)
            .setMessage(R.string.public_team_changed_to_private_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onJoinTeamFailed() {
        dialog.dismiss()
        AlertDialog.Builder(context)
            .setTitle(R.string.join_team_failure)
            .setMessage(R.string.join_or_open_team_failure_content)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onRestoreTeamFailed(id: Long, isArchived: Boolean) {
        dialog.dismiss()
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_restore_team)
            .setMessage(R.string.cannot_restoring_this_team)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onRestoreTeamSucceeded(id: Long, isArchived: Boolean) {
        dialog.dismiss()
        // Opens the conversation by the id the controller reported rather than by a group object.
        MessageNavigator.openConversation(id, context, "Restore Team", false)
        ContactAnalytics.logRestoreTeam(fromSource)
    }
}
