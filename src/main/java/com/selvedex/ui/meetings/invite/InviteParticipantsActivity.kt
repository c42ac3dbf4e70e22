/*
 * Lets the user pick contacts from a searchable list and invite them to a Zoom or RCV meeting. The
 * meeting type depends on the launching intent. The presenter is set up with the meeting type and
 * id that handleIntent stores, then asked for an unfiltered search. If the user is not logged in,
 * a dialog is shown instead. Tapping a row or removing a token from the autocomplete field keeps
 * the adapter's selected flags and the field's tokens in step. submit hands the field's tokens to
 * the presenter, and the presenter reports the outcome back through onInviteCompleted.
 */
package com.selvedex.ui.meetings.invite

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EMeetingType
import com.selvedex.core.IContact
import com.selvedex.core.IInviteParticipantViewModel
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.UiResources
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.ui.contacts.person.select.AbstractInputActivity
import com.selvedex.ui.meetings.rcv.participants.SelectorViewHolder
import com.selvedex.ui.meetings.zoom.ZoomMeetingHelper
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.tokenautocomplete.Contact
import us.zoom.androidlib.util.AndroidAppUtil

open class InviteParticipantsActivity : AbstractInputActivity(), ContactSelectionHost.SelectionListener, InviteParticipantsView {
    /**
     * These fields start empty. On the Zoom path, inviteText stays empty when there is no active
     * meeting or no schedule key.
     */
    private var meetingId = ""
    private var meetingType = EMeetingType.ZOOM
    private var inviteText = ""
    private var sendMessageOnly = false
    private lateinit var contactsRecyclerView: RecyclerView

    protected lateinit var selectorAdapter: SelectorAdapter

    private val presenter: InviteParticipantsPresenter =
        InviteParticipantsPresenter(this)

    /**
     * Any intent carrying the AndroidAppUtil.fTa extra is treated as Zoom, and every other
     * non-null intent is treated as RCV. A null intent leaves all fields unchanged.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.apply {
            if (hasExtra(AndroidAppUtil.fTa)) {
                parseZoomIntent(this)
            } else {
                parseRcvIntent(this)
            }
        }
    }

    private fun parseZoomIntent(intent: Intent) {
        meetingType = EMeetingType.ZOOM
        // A missing id extra falls back to 0, so meetingId becomes "0" rather than empty.
        meetingId = intent.getLongExtra(AndroidAppUtil.fSY, 0).toString()
        val activeCall = ZoomMeetingHelper.getActiveMeeting()
        val officialScheduleKey = activeCall?.cmz()
        // If either value is null, the previous inviteText is kept, so the invitation carries no
        // join text.
        inviteText = if (activeCall == null || officialScheduleKey == null) {
            inviteText
        } else {
            getString(
                R.string.join_ixlevan_meeting,
                getString(R.string.brand_name),
                officialScheduleKey
            )
        }
    }

    private fun parseRcvIntent(intent: Intent) {
        meetingType = EMeetingType.RCV
        // orEmpty turns missing extras into "", so neither field is ever null.
        meetingId = intent.getStringExtra("meeting_id").orEmpty()
        inviteText = intent.getStringExtra("invite_text").orEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is read once here and later passed unchanged to every presenter.invite call from
        // submit.
        sendMessageOnly = intent.getBooleanExtra("invite_with_send_message_only", false)
        initViews()
        findViewById<EmptyView>(UiResources.Ids.empty_view).setTitle(
            getString(
                R.string.contact_permission_required_hint,
                getString(R.string.full_app_name)
            )
        )

        // Logged-out users never reach the presenter, so the list stays unfilled, and the dialog's
        // OK button closes the screen.
        if (CommonProfileInformation.isLoggedIn()) {
            val loadPhones =
                intent.getBooleanExtra("load_phones", false)
            val loadRcOnlyPerson = intent.getBooleanExtra("load_rc_only_person", false)

            presenter.initialize(meetingType, meetingId, loadPhones, loadRcOnlyPerson)
            // An empty keyword loads the full contact list before the user has typed anything.
            presenter.searchContacts("")
        } else {
            showNotLoggedInDialog()
        }
    }

    /**
     * Subclasses can override this to supply their own adapter. It is called once, from initViews,
     * before the adapter is used.
     */
    protected open fun createSelectorAdapter(): SelectorAdapter {
        return SelectorAdapter()
    }

    private fun initViews() {
        contactsRecyclerView = findViewById(R.id.items_recycler_view)
        selectorAdapter = createSelectorAdapter()
        // The emails are computed once, from whatever meetingType holds at this point. For RCV
        // this passes an empty list.
        selectorAdapter.setInviteeEmails(getZoomInviteeEmails())
        selectorAdapter.setOnItemClickListener(this)

        contactsRecyclerView.adapter = selectorAdapter
        contactsRecyclerView.setOnTouchListener(TouchHideKeyboardListener)
        RecyclerViewUtils.setup(contactsRecyclerView, false)
    }

    /**
     * Hides the keyboard on any touch of the list. It returns false so the RecyclerView still
     * receives the event for scrolling and clicks.
     */
    private object TouchHideKeyboardListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            KeyboardUtils.hideSoftInput(v.context, v.windowToken)
            return false
        }
    }

    private fun showNotLoggedInDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.not_login_in)
            .setMessage(
                getString(
                    R.string.invite_participants_not_login_message,
                    getString(R.string.full_app_name), getString(R.string.brand_name)
                )
            )
            .setPositiveButton(R.string.ok) { _, _ ->
                finish()
            }
            .show()
    }

    /**
     * Returns an empty list unless the type is Zoom and an active meeting exists. Ids for which gC
     * returns null are dropped by mapNotNull, so the result can be shorter than the id list.
     */
    private fun getZoomInviteeEmails(): List<String> {
        val emails: MutableList<String> = ArrayList()

        if (meetingType == EMeetingType.ZOOM) {
            val activeCall = ZoomMeetingHelper.getActiveMeeting()
            val userIds = activeCall?.cmx()

            if (userIds != null) {
                val users =
                    userIds.mapNotNull { ZoomMeetingHelper.getActiveMeeting()?.gC(it) }

                for (user in users) {
                    emails.add(user.email)
                }
            }
        }

        return emails
    }

    override fun bindViewModel(viewModel: IInviteParticipantViewModel) {
        selectorAdapter.setViewModel(viewModel)
    }

    /**
     * Toggles a contact. The token in the field and the adapter's selected flag are changed
     * together so they never disagree. Rows that are not an IContact are only redrawn.
     */
    override fun onItemClick(view: View, position: Int) {
        val item = selectorAdapter.getItem(position)
        val contact = item as? IContact
        if (contact != null) {
            val isPersonSelected = selectorAdapter.isPersonSelected(contact.id)
            if (isPersonSelected) {
                removeSelectedContact(contact)
                selectorAdapter.setPersonSelectedStatus(contact.id, false)
            } else {
                addSelectedContact(contact)
                selectorAdapter.setPersonSelectedStatus(contact.id, true)
            }
        }
        selectorAdapter.notifyItemChanged(position)
    }

    /**
     * Runs when a token is removed from the field. Only the id is known, not the row position, so
     * the whole list is redrawn.
     */
    override fun deselectContact(token: Contact) {
        selectorAdapter.setPersonSelectedStatus(token.id, false)
        selectorAdapter.notifyDataSetChanged()
    }

    override fun filterContacts(newCompletionText: String) {
        // Trimming means " ann " and "ann" trigger the same search.
        val keyword = newCompletionText.trim()
        presenter.searchContacts(keyword)
    }

    override fun submit() {
        // When canProceed refuses, nothing is hidden or sent.
        if (!AppHelper.canProceed(this)) return

        KeyboardUtils.hideSoftInput(this, mContactsAutoCompleteView.windowToken)

        // With no tokens selected, submit only hides the keyboard and sends nothing.
        if (hasSelectedContacts()) {
            hideKeyboard()
            presenter.invite(mContactsAutoCompleteView.objects, inviteText, sendMessageOnly)
        }
    }

    override fun onInviteCompleted(success: Boolean) {
        // allowTouch runs for both outcomes, before the toast or the error dialog.
        allowTouch()

        if (success) {
            // The caller can supply its own success text through this extra. Without it, the
            // invitation_sent string is used.
            val resultInfo = intent?.getStringExtra("invite_successful_info_text")
                ?: getString(R.string.invitation_sent)

            ToastUtils.makeToast(this, ToastUtils.Position.CENTER, ToastUtils.Style.COMMON, resultInfo).show()

            finish()
        } else {
            // The plural count is the number of tokens still in the field. For example, 1 picks
            // the singular form and 3 picks the plural.
            val count = mContactsAutoCompleteView.objects.size
            val title = resources.getQuantityString(R.plurals.cannot_invite_participant, count)
            val message = resources.getQuantityString(R.plurals.cannot_invite_participant_message, count)

            AlertDialogs.showMessage(this, title, message)
        }
    }

    override fun onCloseRequested() {
        finish()
    }

    override fun getHintResId(): Int {
        return R.string.enter_names
    }

    override fun getContentLayoutId(): Int {
        return R.layout.contacts_selector_content_view
    }

    private fun addSelectedContact(contact: IContact) {
        // Adding and removing both build the token through SelectorViewHolder.toContact, so a
        // token is removed in the same form it was added.
        mContactsAutoCompleteView.addToken(completionText, SelectorViewHolder.toContact(contact))
    }

    private fun removeSelectedContact(contact: IContact) {
        mContactsAutoCompleteView.removeToken(SelectorViewHolder.toContact(contact))
    }

    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this, mContactsAutoCompleteView.windowToken)
        super.onBackPressed()
    }

    companion object
}
