/*
 * Lets the user pick contacts, from a filterable list or by typing in the token field, and starts
 * an instant meeting with the picked contact ids. The presenter loads and filters contacts and
 * passes each result back through onViewModelUpdated to the adapter. Selection is held in two
 * places: the tokens in contactsView and the selected flags in the adapter. onItemClick and
 * onContactRemoved keep the two in step. The Next menu item reads the token count to choose its
 * title, and submit reads the tokens to build the participant list.
 */
package com.selvedex.ui.meetings.rcv.start

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.IInviteParticipantViewModel
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.ui.contacts.person.select.AbstractInputActivity
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.MeetingChecks
import com.selvedex.ui.meetings.MeetingLauncher
import com.selvedex.ui.meetings.invite.SelectorAdapter
import com.selvedex.ui.meetings.rcv.model.MeetingSession
import com.selvedex.ui.meetings.rcv.model.RcvModel
import com.selvedex.ui.meetings.rcv.util.ContactConverter
import com.selvedex.ui.phone.PhoneUtils
import com.selvedex.widgets.tokenautocomplete.Contact

class StartMeetingWithContactActivity : AbstractInputActivity(), ContactSelectionHost.SelectionListener, InviteParticipantView {
    /**
     * The presenter gets this activity as its view, so its results come back through
     * onViewModelUpdated.
     */
    private val presenter = InviteParticipantPresenter(this)
    private val adapter = SelectorAdapter()

    override val hintResId get() = R.string.enter_names

    override val contentLayoutId get() = R.layout.contacts_selector_content_view

    override fun canComplete() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Loading here rather than in onCreate reloads the list every time the screen becomes
        // visible again.
        presenter.load()
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // With no tokens the title is "skip", and with one or more it is "meet now"; both go
        // through submit, so skipping starts a meeting with no participants.
        val title = if (contactsView.objects.isEmpty()) R.string.skip else R.string.meet_now
        menu?.findItem(R.id.menu_next)?.apply {
            setTitle(title)
            isEnabled = true
        }
        // Tinting wraps whatever title the item has now, so it must run after setTitle; setting
        // the title afterwards would drop the colour.
        tintNextMenuItem(menu)
        return true
    }

    override fun submit() {
        // If any check fails, submit returns without starting a meeting and the screen stays open.
        if (AppHelper.isMeetingAllowed(this).not()) {
            return
        }
        if (MeetingChecks.isEnabled(this, null).not() || PhoneUtils.isAvailable(this, null).not()) {
            return
        }
        // A null token list becomes empty; for example, tokens with ids 5 and 9 give participants
        // [5, 9].
        val contactIds = contactsView.objects?.map { it.id }.orEmpty()
        MeetingLauncher.start(
            this, RcvModel(
                MeetingSession.InstanceMeeting,
                participantIds = ArrayList(contactIds)
            )
        )
        MeetingAnalytics.trackParticipantCount(contactIds.size)
        MeetingAnalytics.trackEvent("Meeting tab start")
        finish()
    }

    override fun onViewModelUpdated(viewModel: IInviteParticipantViewModel) {
        adapter.update(viewModel)
    }

    /**
     * Toggles the tapped row: a selected contact is removed from the tokens and unflagged,
     * otherwise it is added and flagged. A row that is not an IContact changes nothing, but it is
     * still redrawn.
     */
    override fun onItemClick(view: View?, position: Int) {
        val item = adapter.getItem(position) as? IContact
        if (item != null) {
            if (adapter.isPersonSelected(item.id)) {
                deselectContact(item)
                adapter.setPersonSelectedStatus(item.id, false)
            } else {
                selectContact(item)
                adapter.setPersonSelectedStatus(item.id, true)
            }
        }
        adapter.notifyItemChanged(position)
    }

    override fun filterContacts(text: String?) {
        // A null query becomes "" and surrounding spaces are dropped, so "  ann " filters by
        // "ann".
        presenter.applyFilter(text?.trim()?.toString().orEmpty())
    }

    override fun onContactRemoved(contact: Contact?) {
        // Runs when a token is removed from the input field, so the adapter flag is cleared to
        // match. A null contact clears id 0. The whole list is redrawn because the row position is
        // not known here.
        adapter.setPersonSelectedStatus(contact?.id ?: 0L, false)
        adapter.notifyDataSetChanged()
    }

    /**
     * If the layout has no recycler view, nothing is set up, not even the selection listener.
     */
    private fun setupRecyclerView() = findViewById<RecyclerView>(R.id.items_recycler_view)?.also {
        adapter.setSelectionListener(this)
        it.adapter = adapter
    }

    private fun tintNextMenuItem(menu: Menu?) {
        val item = menu?.findItem(R.id.menu_next)
        val tintedTitleColor = ContextCompat.getColor(this, R.color.colorPaletteOnBgIV100)
        val tintedTitle = SpannableString(item?.title)
        val foregroundSpan = ForegroundColorSpan(tintedTitleColor)
        // The span covers the whole title, from 0 to its length.
        tintedTitle.setSpan(foregroundSpan, 0, tintedTitle.length, 0)
        item?.title = tintedTitle
    }

    private fun selectContact(contact: IContact) {
        contactsView.addObject(completionText, ContactConverter.toContact(contact))
    }

    private fun deselectContact(contact: IContact) {
        contactsView.removeObject(ContactConverter.toContact(contact))
    }
}
