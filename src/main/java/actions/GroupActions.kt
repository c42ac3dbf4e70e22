/*
 * Builds explicit Intents and calls Context.startActivity to open group screens, and shows short
 * toasts or dialogs after a group change. Each screen function writes the group id, and the group
 * type through putEnumExtra, under extra keys that the target activity declares. The target
 * therefore reads them back with the same constants. The remove-member and make-admin entries
 * share startMemberOperation, which fills the AbstractTeamMemberOperateActivity keys for either
 * subclass. Each feedback function takes a nullable Activity and shows nothing when it is null.
 */
package actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.attofficeathand.android.R
import com.selvedex.core.EGroupType
import com.selvedex.foundation.contacts.group.profile.GroupProfileActivity
import com.selvedex.foundation.contacts.group.settings.GroupSettingsActivity
import com.selvedex.foundation.contacts.group.settings.membersettings.AbstractTeamMemberOperateActivity
import com.selvedex.foundation.contacts.group.settings.membersettings.RemoveTeamMembersActivity
import com.selvedex.foundation.contacts.group.settings.membersettings.UpdateTeamAdminsActivity
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.utils.putEnumExtra

/** Opens the screens of a group: its conversation, profile, settings and member management. */
object GroupActions {
    /**
     * Source label passed to MessageNavigator.openConversation for each conversation opened
     * through openGroup.
     */
    private const val SOURCE_CONTACTS = "Contacts"

    @JvmStatic
    fun openGroup(context: Context, groupId: Long, groupType: EGroupType?) {
        MessageNavigator.openConversation(groupId, context, SOURCE_CONTACTS, false)
    }

    @JvmStatic
    fun showGroupProfile(context: Context, groupId: Long, groupType: EGroupType?) {
        // apply fills the Intent before startActivity sees it, so the id and type extras are in
        // place when GroupProfileActivity starts.
        context.startActivity(Intent(context, GroupProfileActivity::class.java).apply {
            putExtra(GroupProfileActivity.EXTRA_GROUP_ID, groupId)
            putEnumExtra(GroupProfileActivity.EXTRA_GROUP_TYPE, groupType)
        })
    }

    @JvmStatic
    fun openGroupSettings(context: Context, groupId: Long, groupType: EGroupType?, isCompanyTeam: Boolean) {
        context.startActivity(Intent(context, GroupSettingsActivity::class.java).apply {
            putExtra(GroupSettingsActivity.GROUP_ID_EXTRA, groupId)
            putEnumExtra(GroupSettingsActivity.GROUP_TYPE_EXTRA, groupType)
            // The company-team flag travels as a boolean extra beside the id and type, under
            // GroupSettingsActivity's own key.
            putExtra(GroupSettingsActivity.COMPANY_TEAM_EXTRA, isCompanyTeam)
        })
    }

    @JvmStatic
    fun startRemoveMember(context: Context, groupId: Long, groupType: EGroupType?) {
        startMemberOperation(context, RemoveTeamMembersActivity::class.java, groupId, groupType)
    }

    @JvmStatic
    fun startMakeAdmin(context: Context, groupId: Long, groupType: EGroupType?) {
        startMemberOperation(context, UpdateTeamAdminsActivity::class.java, groupId, groupType)
    }

    /** A favorite change that failed: titleResId names the error. */
    @JvmStatic
    fun showFavoriteStatus(activity: Activity?, favorite: Boolean, titleResId: Int) {
        // Only the error toast is shown, titled by titleResId.
        activity?.let { ToastUtils.showErrorToast(it, titleResId) }
    }

    /** A member could not be removed; a sole admin must first make another admin. */
    @JvmStatic
    fun showRemoveMemberError(activity: Activity?, noAnotherAdmin: Boolean, errorMessageResId: Int) {
        // The dialog title is always cannot_remove_member and only the body changes:
        // noAnotherAdmin true gives the make-someone-else-an-admin text in place of
        // errorMessageResId.
        val message = if (noAnotherAdmin) R.string.you_must_first_make_someone_else_an_admin else errorMessageResId
        activity?.let { DialogUtils.showDialogWithResIds(it, R.string.cannot_remove_member, message) }
    }

    @JvmStatic
    fun showAllowMentionsChanged(activity: Activity?, allowed: Boolean) {
        // true shows team_mentions_allowed and false shows team_mentions_not_allowed, as an info
        // toast.
        activity?.let { ToastUtils.showInfoToast(it, if (allowed) R.string.team_mentions_allowed else R.string.team_mentions_not_allowed) }
    }

    @JvmStatic
    fun notifyMuteUpdated(activity: Activity?, muted: Boolean) {
        activity?.let { ToastUtils.showInfoToast(it, if (muted) R.string.conversation_muted else R.string.conversation_unmuted) }
    }

    /**
     * Here activity is the Class of the screen to launch, not an Activity instance.
     * RemoveTeamMembersActivity and UpdateTeamAdminsActivity both come through here, so both read
     * the same GROUP_ID_KEY and GROUP_TYPE_KEY extras.
     */
    private fun startMemberOperation(context: Context, activity: Class<*>, groupId: Long, groupType: EGroupType?) {
        context.startActivity(Intent(context, activity).apply {
            putExtra(AbstractTeamMemberOperateActivity.GROUP_ID_KEY, groupId)
            putEnumExtra(AbstractTeamMemberOperateActivity.GROUP_TYPE_KEY, groupType)
        })
    }
}
