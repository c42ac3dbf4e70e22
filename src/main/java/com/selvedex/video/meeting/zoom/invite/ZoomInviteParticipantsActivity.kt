/*
 * Runs the screen where a user picks people to invite into the current meeting and sends the
 * invitations. onCreate builds the list, wrapping the attendee adapter with a section adapter for
 * sticky headers, then either starts the presenter's load or, when logged out, shows a dialog
 * whose OK button closes the screen. Typed text goes to the presenter's filter, and
 * updateViewModel hands any new view model to both adapters. Row taps keep the token input and the
 * view model's selection in step, and submitting hands the tokens to the presenter, with the
 * result arriving in onInviteFinished.
 */
package com.selvedex.video.meeting.zoom.invite

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactsSelectorBinding
import com.attofficeathand.android.R
import com.selvedex.contacts.base.AbstractInputActivity
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.video.IAttendee
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.component.inmeeting.extensions.toAttendeeContact
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import app.meeting.util.MeetingShareHelper

class ZoomInviteParticipantsActivity : AbstractInputActivity(), InviteParticipantsView, ContactSelectorAdapter.OnItemClickListener {
    /**
     * Built with this activity as its view when the activity is constructed, before onCreate runs.
     */
    private val presenter = ZoomInvitePresenter(this)

    private lateinit var selectorAdapter: InviteAttendeeAdapter
    private lateinit var sectionAdapter: InviteParticipantsAdapter
    private lateinit var contactsRecyclerView: RecyclerView

    /**
     * Holds the share text built in readMeetingIntent, not the raw topic; stays empty when no
     * session topic is found.
     */
    private var meetingTopic: String = ""
    /**
     * String form of the meeting id extra, so a missing extra yields "0"; empty if
     * readMeetingIntent never ran.
     */
    private var meetingIdText: String = ""

    private var binding: ContactsSelectorBinding? = null

    private var sendMessageOnly: Boolean = false

    override fun getLayoutResId(): Int = R.layout.contacts_selector_content_view

    fun isReplaceAbleSearch(): Boolean {
        return true
    }

    override fun getHintRes(): Int {
        return R.string.enter_names
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setUpRecyclerView() {
        contactsRecyclerView = findViewById(R.id.itemsRecyclerView)

        selectorAdapter = createSelectorAdapter().also {
            // The names are stored now and used on the first bind that has a view model; this
            // refresh alone draws nothing.
            it.setUserNames(getInviteeNames())
            it.setOnItemClickListener(this)
        }
        contactsRecyclerView.adapter = selectorAdapter

        sectionAdapter = InviteParticipantsAdapter()
        val wrapAdapter = StickyHeadersWrapperAdapter(selectorAdapter, sectionAdapter)

        contactsRecyclerView.apply {
            adapter = wrapAdapter
            // Returning false lets the touch go on to scrolling and row taps; the listener only
            // hides the keyboard.
            setOnTouchListener { view, _ ->
                KeyboardUtil.hideKeyboardFromWindow(view.context, view.windowToken)
                false
            }
            val decoration = StickyHeaderDecoration(wrapAdapter)
            addItemDecoration(decoration)
            // The observer handles only onChanged, so full refreshes recompute headers while
            // notifyItemChanged from a row tap does not.
            selectorAdapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))
        }

        RecyclerViewUtils.setChangeAnimationsEnabled(contactsRecyclerView, false)
    }

    private class StickyHeaderObserver(private val decoration: StickyHeaderDecoration) : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    private fun showNotLoggedInDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.not_login_in)
            .setMessage(
                getString(
                    R.string.invite_participants_not_login_message,
                    getString(R.string.full_app_name),
                    getString(R.string.dynamic_brand_name)
                )
            )
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .show()
    }

    /**
     * Creates the adapter that displays the list of contacts.
     */
    private fun createSelectorAdapter(): InviteAttendeeAdapter {
        return InviteAttendeeAdapter()
    }

    private fun getEmptyView(): EmptyView? {
        return binding?.emptyView
    }

    private fun getInviteeNames(): List<String> {
        val names = ArrayList<String>()
        val metDetailsList = ZoomMeetingManager.getMeetingSession()?.g()
        // With no session the list is empty; entries whose lookup returns null are dropped, and
        // the session is fetched again for each entry.
        metDetailsList?.mapNotNull {
            ZoomMeetingManager.getMeetingSession()?.c(it)
        }?.forEach {
            names.add(it.d())
        }
        return names
    }

    private fun readMeetingIntent(intent: Intent) {
        meetingIdText = intent.getLongExtra(MEETING_ID_EXTRA, 0).toString()
        // Without a session or topic, meetingTopic keeps its current value, empty by default.
        meetingTopic = ZoomMeetingManager.getMeetingSession()?.f()?.let { topic ->
            MeetingShareHelper.getShareMeetingText(this@ZoomInviteParticipantsActivity, topic)
        } ?: meetingTopic
    }

    private fun deselectAttendee(attendee: IAttendee) {
        mContactsAutoCompleteView.removeObjectSync(attendee.toAttendeeContact())
    }

    private fun selectAttendee(attendee: IAttendee) {
        replaceCompletionWithContact(attendee.toAttendeeContact())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onContactAdded(token: Contact) {
        // A full refresh is used because only the token's id is known here, not its row position.
        selectorAdapter.setPersonSelected(token.id, false)
        selectorAdapter.notifyDataSetChanged()
    }

    override fun onFilterText(newCompletionText: String) {
        // Trimming means surrounding spaces never change the filter; initData sends the empty
        // string for the first load.
        presenter.filterPersons(newCompletionText.trim())
    }

    override fun onSubmit() {
        // When the check fails nothing happens: the keyboard stays up and no invite is sent.
        if (!AppUtil.checkAppPermissions(this)) {
            return
        }
        KeyboardUtil.hideKeyboardFromWindow(this, mContactsAutoCompleteView.windowToken)
        // Without tokens nothing is sent; otherwise the result comes back through
        // onInviteFinished, which calls enableTouch.
        if (hasContactItems()) {
            startSubmitting()
            presenter.sendInvitation(
                mContactsAutoCompleteView.objects,
                ZoomMeetingManager.getMeetingSession()?.f() ?: "",
                meetingTopic,
                sendMessageOnly
            )
        }
    }

    override fun updateViewModel(viewModel: IInviteParticipantWithZoomViewModel) {
        // Both adapters get the same view model so row lookup and section headers agree; each
        // redraws its whole list.
        selectorAdapter.setViewModel(viewModel)
        sectionAdapter.setViewModel(viewModel)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Id and share text are read only when the password extra is present; otherwise both keep
        // their defaults and initData passes the empty id on.
        if (intent?.hasExtra(MEETING_RAW_PASSWORD_EXTRA) == true) {
            readMeetingIntent(intent)
        }
    }

    override fun onBackPressed() {
        KeyboardUtil.hideKeyboardFromWindow(this, mContactsAutoCompleteView.windowToken)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendMessageOnly = intent.getBooleanExtra(INVITE_WITH_SEND_MESSAGE_ONLY_KEY, false)
        // Order matters: the adapters are built before anything can call updateViewModel, the
        // binding exists before getEmptyView is used, and initData runs last.
        setUpRecyclerView()
        binding = ContactsSelectorBinding.bind(getContentRootView())
        getEmptyView()?.setTitle(getString(R.string.contact_permission_required_hint, getString(R.string.full_app_name)))
        initData()
    }

    /**
     * Adds or removes the token and flips the view-model flag together so the chips and checkmarks
     * agree; any other item is ignored, yet its row is still redrawn.
     */
    override fun onItemClick(view: View, position: Int) {
        (selectorAdapter.getItem(position) as? IAttendee)?.let { attendee ->
            if (selectorAdapter.isPersonSelected(attendee.id)) {
                deselectAttendee(attendee)
                selectorAdapter.setPersonSelected(attendee.id, false)
            } else {
                selectAttendee(attendee)
                selectorAdapter.setPersonSelected(attendee.id, true)
            }
        }
        selectorAdapter.notifyItemChanged(position)
    }

    override fun onInviteFinished(success: Boolean) {
        enableTouch()
        if (success) {
            // The caller's text wins; otherwise the singular invitations-sent string is used,
            // whatever the number of invitees.
            val message = intent?.getStringExtra(EXTRA_INVITE_SUCCESSFUL_INFO_TEXT) ?: resources.getQuantityString(R.plurals.invitations_sent, 1)
            ToastUtils.makeToast(
                this,
                ToastUtils.ToastPosition.CENTER,
                ToastUtils.ToastType.COMMON,
                message
            ).show()
            finish()
        } else {
            val count = mContactsAutoCompleteView.objects.size
            // The token count picks the plural form, so one token reads singular and three read
            // plural.
            val title = resources.getQuantityString(R.plurals.cannot_invite_participant, count)
            val message = resources.getQuantityString(R.plurals.cannot_invite_participant_message, count)
            DialogUtils.showDialogWithText(this@ZoomInviteParticipantsActivity, title, message)
        }
    }

    private fun initData() {
        if (CommonProfileInformation.isLoggedIn()) {
            val loadPhones = intent.getBooleanExtra(LOAD_PHONES_KEY, false)
            val loadRcOnlyPerson = intent.getBooleanExtra(LOAD_RC_ONLY_PERSON_KEY, false)
            presenter.initControllers(meetingIdText, loadPhones, loadRcOnlyPerson)
            presenter.filterPersons("")
        } else {
            showNotLoggedInDialog()
        }
    }

    override fun close() {
        finish()
    }

    companion object {
        const val MEETING_ID_KEY = "meeting_id"
        const val LOAD_PHONES_KEY = "load_phones"
        const val LOAD_RC_ONLY_PERSON_KEY = "load_rc_only_person"
        const val EXTRA_INVITE_SUCCESSFUL_INFO_TEXT = "invite_successful_info_text"
        const val INVITE_WITH_SEND_MESSAGE_ONLY_KEY = "invite_with_send_message_only"
        /**
         * Private extras read in readMeetingIntent; the id arrives as a long.
         */
        private const val MEETING_ID_EXTRA = "meetingId"
        private const val MEETING_RAW_PASSWORD_EXTRA = "meetingRawPassword"
    }
}
