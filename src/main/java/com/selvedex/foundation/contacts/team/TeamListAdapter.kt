/*
 * Binds team rows in the contacts list. Each row shows the team's name and, where the team allows
 * it, a Join or Restore action button.
 */
package com.selvedex.foundation.contacts.team

import android.content.Context
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.common.AbstractContactsListAdapter
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.image.AvatarType
import app.ui.helpers.isArchivedAdminGroup
import app.ui.helpers.isJoinablePublicTeam

class TeamListAdapter(context: Context, teamListViewModel: TeamListData) :
    AbstractContactsListAdapter(context, teamListViewModel) {

    companion object {
        private const val TAG = "TeamListAdapter"
    }

    override fun bindItem(viewHolder: AbstractContactsListAdapter.ContactViewHolder, position: Int) {
        // Items that are null or not an IGroup are logged, and the row is left unbound.
        val group = getItem(position) as? IGroup
        if (group == null) {
            Logger.e(TAG, "Group is null")
            return
        }
        // Every row gets the generic team avatar; no team-specific values are passed.
        viewHolder.avatarView.setAvatarImage(AvatarType.TEAM_AVATAR, "", "", 0)

        viewHolder.mainTextView.text = group.displayName
        viewHolder.summaryTextView.visibility = View.GONE

        // Join is checked first, so a team that is both joinable and an archived admin group shows
        // Join.
        if (group.isJoinablePublicTeam()) {
            viewHolder.actionButton.apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.join)
                // Stores the row position on the button for the click listener attached next.
                tag = position
                attachClickListener(this)
            }
        } else if (group.isArchivedAdminGroup()) {
            viewHolder.actionButton.apply {
                visibility = View.VISIBLE
                text = context.getString(R.string.restore)
                tag = position
                attachClickListener(this)
            }
        } else {
            // Any other team gets no action button.
            viewHolder.actionButton.visibility = View.GONE
        }
    }
}
