/*
 * Activity for picking contacts and sending them meeting invitations. Its presenter searches
 * contacts and reports back through the InviteParticipantsView callbacks. Each result becomes the
 * shared view model of the item and section adapters, which a sticky-header wrapper joins into one
 * RecyclerView. Tapping a row toggles its selection in the adapter and adds or removes a token in
 * the inherited autocomplete field, whose objects are what submit sends. onCreate starts the
 * invite after the intent is read, and the presenter listener is dropped in onDestroy.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import app.meeting.util.MeetingAnalytics
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.utils.DelayedProgressDelegate
import com.selvedex.contacts.base.AbstractInputActivity
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.ERcvContactSectionType
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.video.meeting.component.inmeeting.extensions.toContact
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import app.binding.ContactsSelectorBinding

open class InviteParticipantsActivity : AbstractInputActivity(), InviteParticipantsView,
    ContactSelectorAdapter.OnItemClickListener {

    /**
     * Set in onCreate and used only to title the empty view.
     */
    private var _binding: ContactsSelectorBinding? = null

    /**
     * Built with this activity as its view; its callbacks touch lateinit fields that exist only
     * after onCreate runs setupRecyclerView.
     */
    private val presenter: MeetingInvitePresenter = MeetingInvitePresenter(this)
    private var meetingId: String = ""
    private var inviteText: String = ""
    /**
     * When true, the title becomes a plain invite label, and the flag is passed through to
     * sendInvites.
     */
    private var sendMessageOnly: Boolean = false
    /**
     * Reaches the adapter only when the adapter is built in setupRecyclerView, so later changes
     * don't reach it.
     */
    private var disabledContactIds: LongArray? = null
    /**
     * Changed only by list taps through updateSectionCount and sent with the submit analytics
     * event.
     */
    private var directoryCount: Int = 0
    private var guestCount: Int = 0

    protected lateinit var selectorAdapter: InviteParticipantAdapter

    private lateinit var sectionAdapter: InviteSectionAdapter
    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var delayedProgressDelegate: DelayedProgressDelegate

    override fun getLayoutResId(): Int = R.layout.contacts_selector_content_view

    @SuppressLint("ClickableViewAccessibility")
    private fun setupRecyclerView() {
        contactsRecyclerView = findViewById(R.id.itemsRecyclerView)
        // createSelectorAdapter is open, so a subclass can supply its own adapter here.
        selectorAdapter = createSelectorAdapter().apply { setOnItemClickListener(this@InviteParticipantsActivity) }
        sectionAdapter = InviteSectionAdapter()
        val adapter = StickyHeadersWrapperAdapter(selectorAdapter, sectionAdapter)
        contactsRecyclerView.adapter = adapter
        // The listener returns false, so after the keyboard is hidden the list still scrolls and
        // handles clicks.
        contactsRecyclerView.setOnTouchListener { v, _ -> hideKeyboardOnTouch(v) }
        val stickyHeaderDecoration = StickyHeaderDecoration(adapter)
        contactsRecyclerView.addItemDecoration(stickyHeaderDecoration)
        // Each full dataset change invalidates the sticky headers so they are redrawn for the new
        // sections.
        selectorAdapter.registerAdapterDataObserver(AdapterChangeObserver(stickyHeaderDecoration))
        RecyclerViewUtils.setChangeAnimationsEnabled(contactsRecyclerView, false)
    }

    override fun getHintRes(): Int = R.string.enter_names

    private fun showNotLoggedInDialog() {
        AlertDialog.Builder(this).setTitle(R.string.not_login_in)
            .setMessage(
                getString(
                    R.string.invite_participants_not_login_message,
                    getString(R.string.full_app_name),
                    getString(R.string.dynamic_brand_name)
                )
            ).setPositiveButton(R.string.ok) { _, _ -> finish() }.show()
    }

    /**
     * Missing string extras become empty strings; a missing id array stays null.
     */
    override fun readIntentExtras(intent: Intent) {
        meetingId = intent.getStringExtra(EXTRA_MEETING_ID) ?: ""
        inviteText = intent.getStringExtra(EXTRA_INVITE_TEXT) ?: ""
        disabledContactIds = intent.getLongArrayExtra(EXTRA_DISABLED_CONTACT_IDS)
    }

    /**
     * Maps the list position to its section and changes that section's counter by one, down when
     * deselect is true. Rows in any other section type change nothing.
     */
    private fun updateSectionCount(sectionPosition: Int, deselect: Boolean) {
        val sectionAtIndex =
            sectionAdapter.viewModel?.sectionAtIndex(sectionAdapter.getSectionIndex(sectionPosition))
        if (sectionAtIndex == ERcvContactSectionType.DIRECTORY) {
            directoryCount = if (deselect) directoryCount - 1 else directoryCount + 1
        } else if (sectionAtIndex == ERcvContactSectionType.GUEST) {
            guestCount = if (deselect) guestCount - 1 else guestCount + 1
        }
    }

    private fun removeParticipant(participant: IRcvContact) {
        mContactsAutoCompleteView.removeObjectSync(participant.toContact())
    }

    /**
     * Replaces the text typed so far with the contact's token, so the search text is used up by
     * the selection.
     */
    private fun addParticipant(participant: IRcvContact) {
        mContactsAutoCompleteView.replaceTextWithToken(getCompletionText(), participant.toContact())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onContactAdded(contact: Contact) {
        selectorAdapter.setPersonSelected(contact.id, selected = false)
        selectorAdapter.notifyDataSetChanged()
    }

    /**
     * Both adapters share one view model so rows and section headers stay aligned; the spinner
     * started by a search is hidden here.
     */
    override fun onParticipantsUpdated(viewModel: IInviteParticipantViewModel) {
        selectorAdapter.viewModel = viewModel
        sectionAdapter.viewModel = viewModel
        delayedProgressDelegate.hide()
    }

    /**
     * Shows the delayed spinner, then searches with the trimmed text; onParticipantsUpdated hides
     * the spinner again.
     */
    override fun onFilterText(filterText: String) {
        delayedProgressDelegate.showDelayed()
        presenter.searchPersons(filterText.trim())
    }

    /**
     * Without permissions nothing happens; with no tokens nothing is sent and no analytics event
     * fires.
     */
    override fun onSubmit() {
        if (!AppUtil.checkAppPermissions(this)) return
        KeyboardUtil.hideKeyboardFromWindow(this, mContactsAutoCompleteView.windowToken)
        if (hasContactItems()) {
            showProgressDialog()
            presenter.sendInvites(mContactsAutoCompleteView.objects, inviteText, sendMessageOnly)
            MeetingAnalytics.trackInviteVideoCall(directoryCount, guestCount)
        }
    }

    protected open fun createSelectorAdapter(): InviteParticipantAdapter = InviteParticipantAdapter(disabledContactIds)

    /**
     * On success, the caller's extra text takes priority over the plural count message, and the
     * screen closes. On failure, the dialog's plural follows the number of tokens still in the
     * field, so 3 tokens picks the plural form, and the screen stays open.
     */
    override fun onInviteResult(result: Boolean, invitedContactIds: List<Long>) {
        hideProgressDialog()
        if (result) {
            val infoText = intent?.getStringExtra(EXTRA_INVITE_SUCCESSFUL_INFO_TEXT)
                ?: resources.getQuantityString(R.plurals.invitations_sent, invitedContactIds.size)
            ToastUtils.makeToast(this, ToastUtils.ToastPosition.CENTER, ToastUtils.ToastType.COMMON, infoText).show()
            finish()
        } else {
            val size = mContactsAutoCompleteView.objects.size
            val title = resources.getQuantityString(R.plurals.cannot_invite_participant, size)
            val message = resources.getQuantityString(R.plurals.cannot_invite_participant_message, size)
            DialogUtils.showDialogWithText(this, title, message)
        }
    }

    /**
     * Re-reads the extras for every delivered intent, so a new intent replaces the meeting id,
     * invite text and disabled ids.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.let { readIntentExtras(it) }
    }

    override fun onBackPressed() {
        KeyboardUtil.hideKeyboardFromWindow(this, mContactsAutoCompleteView.windowToken)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ContactsSelectorBinding.bind(getContentRootView())
        delayedProgressDelegate = DelayedProgressDelegate(findViewById<View>(R.id.contactSearchLoading), this)
        // Read here rather than in readIntentExtras, so only the launching intent sets it.
        sendMessageOnly = intent.getBooleanExtra(EXTRA_INVITE_WITH_SEND_MESSAGE_ONLY, false)
        title = if (sendMessageOnly) {
            getString(R.string.invite)
        } else {
            InviteCopyController().getCopyString(this, R.string.invite_via_video_call)
        }
        // Must run before the presenter starts, because its callbacks use the adapters created
        // here.
        setupRecyclerView()
        _binding?.emptyView?.setTitle(
            getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name))
        )
        // When logged out, no search starts, and the dialog's OK button finishes the activity.
        if (CommonProfileInformation.isLoggedIn()) {
            val loadPhones = intent.getBooleanExtra(EXTRA_LOAD_PHONES, false)
            val loadPersonalContacts = intent.getBooleanExtra(EXTRA_LOAD_BRAND_ONLY_PERSON, false)
            delayedProgressDelegate.showDelayed()
            presenter.startInvite(meetingId, loadPhones, loadPersonalContacts)
            // Searches with an empty query right away, so the list fills before the user types.
            presenter.searchPersons("")
        } else {
            showNotLoggedInDialog()
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so later presenter results are no longer delivered
        // to this activity.
        presenter.unregisterListener()
        super.onDestroy()
    }

    /**
     * The selection state before the tap decides whether the token is removed or added. That same
     * value is passed as deselect, so the section count moves the matching way. Rows that are not
     * contacts are only redrawn.
     */
    override fun onItemClick(itemView: View, position: Int) {
        val item = selectorAdapter.getItem(position) as? IRcvContact
        item?.let { participant ->
            val selected = selectorAdapter.isPersonSelected(participant.id)
            if (selected) {
                removeParticipant(participant)
                selectorAdapter.setPersonSelected(participant.id, selected = false)
            } else {
                addParticipant(participant)
                selectorAdapter.setPersonSelected(participant.id, selected = true)
            }
            updateSectionCount(position, selected)
        }
        selectorAdapter.notifyItemChanged(position)
    }

    override fun onCloseRequested() {
        finish()
    }

    class AdapterChangeObserver(private val stickyHeaderDecoration: StickyHeaderDecoration) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            stickyHeaderDecoration.invalidateHeaders()
        }
    }

    companion object {
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_INVITE_TEXT = "invite_text"
        const val EXTRA_LOAD_PHONES = "load_phones"
        const val EXTRA_DISABLED_CONTACT_IDS = "disabled_contact_ids"
        const val EXTRA_SELECTED_CONTACTS = "selected_contacts"
        const val EXTRA_LOAD_BRAND_ONLY_PERSON = "load_rc_only_person"
        const val EXTRA_INVITE_SUCCESSFUL_INFO_TEXT = "invite_successful_info_text"
        const val EXTRA_INVITE_WITH_SEND_MESSAGE_ONLY = "invite_with_send_message_only"

        @SuppressLint("ClickableViewAccessibility")
        private fun hideKeyboardOnTouch(view: View): Boolean {
            KeyboardUtil.hideKeyboardFromWindow(view.context, view.windowToken)
            return false
        }
    }
}
