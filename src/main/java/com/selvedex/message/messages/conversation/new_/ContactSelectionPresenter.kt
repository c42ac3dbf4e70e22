/*
 * Lets the user turn a picked set of contacts into a new group, a team or invitations, and shows
 * the matching dialogs. Contacts go to a view model that is shared across the activity. Its
 * LiveData results come back through the observers set up at construction, and each observer moves
 * the flow to the next step: checking person types, the invite dialog, group or team creation, or
 * an error dialog. Every step shares one loading flag, which shows the progress dialog only after
 * a delay.
 */
package com.selvedex.message.messages.conversation.new_

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.IContactItem
import com.selvedex.core.IGroup
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.tokenautocomplete.Contact

class ContactSelectionPresenter(
    private val activity: AbstractBaseActivity,
    private val callback: SelectionCallback?,
    private val teamMode: Boolean,
    private val contacts: ArrayList<Contact>?
) {

    /**
     * Receives the results that this presenter does not handle with its own dialogs or navigation.
     */
    interface SelectionCallback {
        fun onCountChanged(count: Long)
        fun onContactsInvited(contacts: ArrayList<IContactItem>)
        fun onGroupCreated(group: IGroup)
        fun onEmpty()
    }

    private var loading = false
    /**
     * Posts to the main thread, so the delayed runnable runs on the same thread as the LiveData
     * observers and touches the same flag.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var viewModel: CreateTeamViewModel? = null

    /**
     * The lazy delegate yields one Runnable instance, so removeCallbacks in setLoading cancels
     * exactly the instance that postDelayed queued.
     */
    private val hideRunnable: Runnable by lazy(HideRunnableFactory(this))

    /**
     * Observers are attached here, so viewModel is set before any public call can reach it.
     */
    init {
        observeViewModel()
    }

    /**
     * A silent load leaves the loading flag untouched and passes the same flag on to the view
     * model.
     */
    fun loadContacts(list: List<Contact>, silent: Boolean = false) {
        if (!silent) {
            setLoading(true)
        }
        viewModel?.setContactsAndValidate(list, silent)
    }

    /**
     * Runs after the view model has checked person types. In team mode every contact is invited
     * directly. Otherwise, any non-registered contact triggers a confirmation dialog whose Invite
     * button invites the whole list, not only the non-registered ones.
     */
    private fun onContactsReady(list: ArrayList<IContactItem>) {
        if (teamMode) {
            viewModel?.inviteToGroup(list)
            return
        }
        val nonRegisteredContacts = ContactUtil.filterNonRegisteredContacts(list)
        when {
            nonRegisteredContacts.isNotEmpty() -> {
                setLoading(false)
                showInviteDialog(nonRegisteredContacts) { _, _ ->
                    setLoading(true)
                    viewModel?.inviteToGroup(list)
                }
            }

            // This case is reached only when every contact is registered. Someone registered but
            // not yet existing still needs an invite instead of group creation.
            list.any { !it.isExist && it.registered } -> {
                viewModel?.inviteToGroup(list)
            }

            else -> {
                val contactList = ContactUtil.toContacts(list)
                startGroupCreation(contactList)
            }
        }
    }

    /**
     * The message joins the contacts' names or emails with the brand string. Cancel only dismisses
     * the dialog, which leaves loading off.
     */
    private fun showInviteDialog(list: ArrayList<IContactItem>, listener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.invite)
            .setMessage(
                activity.getString(
                    R.string.would_you_like_to_invite_contacts_to_ixlevan,
                    ContactUtil.joinNamesOrEmails(list),
                    activity.getString(R.string.dynamic_brand_name)
                )
            )
            .setPositiveButton(R.string.invite, listener)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun stopLoading() {
        setLoading(false)
    }

    private fun showErrorDialog() {
        setLoading(false)
        ContactNavigator.showCannotInviteDialog(activity)
    }

    private fun navigateToGroup() {
        setLoading(false)
        ContactNavigator.showInvalidEmailDialog(activity)
    }

    private fun showUnknownError() {
        setLoading(false)
        ContactNavigator.showInviteErrorDialog(activity)
    }

    private fun openConversation() {
        setLoading(false)
        ContactNavigator.showCannotInviteGuestsDialog(activity)
    }

    /**
     * Loading was already cleared by handleContacts, so this hands off without touching the flag.
     */
    private fun startTeamCreation(list: ArrayList<Contact>) {
        ContactNavigator.startCreateTeam(activity, list)
    }

    private fun startGroupCreation(list: List<Contact>) {
        setLoading(true)
        viewModel?.createGroupForMembers(ContactUtils.getContactIds(list))
    }

    private fun sendTeamInvites(list: ArrayList<IContactItem>) {
        setLoading(false)
        callback?.onContactsInvited(list)
        ContactNavigator.showBlockedInviteAggregationDialog(activity, list)
    }

    /**
     * The callback is notified before the dialog, so it sees the contacts even if the dialog is
     * dismissed right away.
     */
    private fun sendGroupInvites(list: ArrayList<IContactItem>) {
        setLoading(false)
        callback?.onContactsInvited(list)
        ContactNavigator.showBlockedInviteEmailsDialog(activity, list)
    }

    private fun showNotice() {
        setLoading(false)
        ContactNavigator.showOpenGroupFailedDialog(activity)
    }

    private fun observeViewModel() {
        // Scoped to the activity, so any other code that uses the same activity gets this same
        // view model instance.
        viewModel = ViewModelProvider(activity).get(CreateTeamViewModel::class.java)
        viewModel?.apply {
            getGroup().observe(activity) { group ->
                setLoading(false)
                // A null group still hides the loading state but skips the callback.
                callback?.onGroupCreated(group ?: return@observe)
            }
            getPendingConfirmation().observe(activity) { list ->
                if (list == null) {
                    callback?.onEmpty()
                } else {
                    queryGroupByContacts2(list)
                }
            }
            // Only the first component of the result, the group id, goes to the callback.
            getQueryResult().observe(activity) { (groupId, _) -> callback?.onCountChanged(groupId) }
            getTeamCreated().observe(activity) { flag -> if (flag) showNotice() }
            getGroupId().observe(activity) { stopLoading() }

            getContacts().observe(activity) { list -> handleContacts(list) }
            getInviteCount().observe(activity) { showErrorDialog() }
            getExistingMembers().observe(activity) { list -> forwardContactItems(list) }
            getNotAllowedToInvite().observe(activity) { navigateToGroup() }
            getNoPermission().observe(activity) { flag -> if (flag) openConversation() }
            getUnsupportedMembers().observe(activity) { list -> sendGroupInvites(list) }
            getPendingMembers().observe(activity) { list -> sendTeamInvites(list) }
            getInvalidInput().observe(activity) { showUnknownError() }
            getTypeCheckedPersons().observe(activity) { list -> onContactsReady(list) }
        }
    }

    /**
     * In team mode the user chooses between a group and a team. Otherwise a group is created at
     * once.
     */
    private fun handleContacts(list: ArrayList<Contact>) {
        if (teamMode) {
            setLoading(false)
            showCreateOrTeamDialog(list)
        } else {
            startGroupCreation(list)
        }
    }

    private fun forwardContactItems(list: ArrayList<IContactItem>) {
        viewModel?.checkPersonTypes(list)
    }

    private fun showCreateOrTeamDialog(list: ArrayList<Contact>) {
        // The plural form is chosen by how many contacts were newly picked, not by the merged
        // total.
        val message = activity.resources.getQuantityString(R.plurals.add_new_member_for_person_message, list.size)
        AlertDialog.Builder(activity)
            .setTitle(R.string.create_group)
            .setMessage(message)
            .setNegativeButton(R.string.create_group) { dialog, which ->
                startGroupCreation(mergeWithExisting(list))
            }
            .setPositiveButton(R.string.create_team) { dialog, which ->
                startTeamCreation(mergeWithExisting(list))
            }
            .show()
    }

    // The progress indicator only appears if loading lasts longer than 500 ms.
    private fun setLoading(isLoading: Boolean) {
        // Repeated calls with the same value do nothing, so an extra postDelayed is never queued.
        // For example, if setLoading(true) runs at 0 ms and setLoading(false) runs at 300 ms, the
        // runnable is removed and no dialog appears. If the false call comes at 600 ms, the dialog
        // was shown at 500 ms and is then hidden.
        if (loading == isLoading) {
            return
        }
        loading = isLoading
        if (!loading) {
            handler.removeCallbacks(hideRunnable)
            activity.hideProgressDialog()
        } else {
            handler.postDelayed(hideRunnable, 500L)
        }
    }

    /**
     * Returns a copy with the new picks first, followed by the contacts given to the constructor.
     * Duplicates are kept, and a null constructor list yields just the copy.
     */
    private fun mergeWithExisting(list: ArrayList<Contact>): ArrayList<Contact> {
        return ArrayList(list).apply {
            contacts?.let { addAll(it) }
        }
    }

    private class HideRunnableFactory(
        private val presenter: ContactSelectionPresenter
    ) : () -> Runnable {
        override fun invoke(): Runnable {
            return Runnable {
                // This rechecks the flag at run time, since loading may have ended between posting
                // and running. A finishing activity is skipped so that no dialog is shown on it.
                if (presenter.loading && !presenter.activity.isFinishing) {
                    presenter.activity.showProgressDialog()
                }
            }
        }
    }
}
