/*
 * Lets the user pick contacts as tokens in an autocomplete input, with matching people shown in a
 * list with sticky section headers. Typed text goes to the presenter, and its onViewModelUpdated
 * callback feeds the same view model to the row adapter and the header adapter. Tapping a row adds
 * or removes that person's token and flips their selected flag. Submitting returns the chosen
 * tokens in the result under SELECTED_CONTACTS_EXTRA. Because setupRecyclerViews passes
 * disabledContactIds to the list adapter, those ids must already be read from the intent when
 * onCreate calls it.
 */
package com.selvedex.video.settings.delegates

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.contacts.base.AbstractInputActivity
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.video.meeting.component.inmeeting.extensions.toContact
import com.selvedex.video.meeting.component.inmeeting.invite.InviteParticipantAdapter
import com.selvedex.video.meeting.component.inmeeting.invite.InviteSectionAdapter
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact

class RcvManageDelegatesContactSelectorActivity : AbstractInputActivity(), ContactSelectorView, ContactSelectorAdapter.OnItemClickListener {
    /**
     * Stays null when the intent has no disabled_contact_ids extra.
     */
    private var disabledContactIds: LongArray? = null
    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var selectorAdapter: InviteParticipantAdapter
    private lateinit var sectionAdapter: InviteSectionAdapter

    /**
     * Only the presenter is built here, with this activity as its view. Its controller waits until
     * the first filterPersons call.
     */
    private val presenter: RcvInviteParticipantPresenter = RcvInviteParticipantPresenter(this)

    override fun getLayoutResId(): Int {
        return R.layout.contacts_selector_content_view
    }

    override fun getHintRes(): Int {
        return R.string.enter_names
    }

    private fun removeContactToken(contact: IRcvContact) {
        autoCompleteView.removeObjectSync(contact.toContact())
    }

    private fun addContactToken(contact: IRcvContact) {
        // The text typed so far is turned into the contact's token.
        autoCompleteView.replaceTextWithToken(completionText, contact.toContact())
    }

    private fun setupRecyclerViews() {
        contactsRecyclerView = findViewById(R.id.itemsRecyclerView)
        selectorAdapter = InviteParticipantAdapter(disabledContactIds)
        val itemClickListener: ContactSelectorAdapter.OnItemClickListener = this
        selectorAdapter.setOnItemClickListener(itemClickListener)
        sectionAdapter = InviteSectionAdapter()
        // Section headers and person rows are joined into a single adapter for the list.
        val wrapperAdapter = StickyHeadersWrapperAdapter(selectorAdapter, sectionAdapter)
        contactsRecyclerView.adapter = wrapperAdapter
        attachKeyboardDismissListener(contactsRecyclerView)
        // Change animations are turned off, so the notifyItemChanged calls from selection toggles
        // redraw rows in place.
        RecyclerViewUtils.setChangeAnimationsEnabled(contactsRecyclerView, false)
        val decoration = StickyHeaderDecoration(wrapperAdapter)
        contactsRecyclerView.addItemDecoration(decoration)
        // Headers are invalidated only on full-change notifications, which the observer's
        // onChanged receives.
        selectorAdapter.registerAdapterDataObserver(StickyHeaderObserver(decoration))
    }

    private fun attachKeyboardDismissListener(view: View) {
        view.setOnTouchListener(View.OnTouchListener { view1: View, _: MotionEvent? ->
            KeyboardUtil.hideKeyboardFromWindow(
                view1.context,
                view1.windowToken
            )
            // Returning false leaves the touch unconsumed, so scrolling and row clicks still work
            // after the keyboard is hidden.
            return@OnTouchListener false
        })
    }

    override fun onContactAdded(token: Contact) {
        // The selected flag for the token's id is cleared here, not set, and then every row is
        // redrawn.
        selectorAdapter.setPersonSelected(token.id, false)
        selectorAdapter.notifyDataSetChanged()
    }

    override fun onViewModelUpdated(viewModel: IInviteParticipantViewModel) {
        // Both adapters get the same view model, so rows and headers come from one snapshot.
        selectorAdapter.viewModel = viewModel
        sectionAdapter.viewModel = viewModel
    }

    override fun onFilterText(newCompletionText: String) {
        // Trimming makes input such as "  " load with an empty pattern, the same as onCreate's
        // first load.
        presenter.filterPersons(newCompletionText.trim())
    }

    override fun onSubmit() {
        KeyboardUtil.hideKeyboardFromWindow(this, autoCompleteView.windowToken)
        // When hasContactItems is false, no result is set, so the caller gets the default canceled
        // result.
        if (hasContactItems()) {
            val selectedContacts: MutableList<Contact> = ArrayList()
            selectedContacts.addAll(autoCompleteView.objects)
            val data = Intent()
            data.putParcelableArrayListExtra(
                SELECTED_CONTACTS_EXTRA,
                ArrayList(selectedContacts)
            )
            setResult(Activity.RESULT_OK, data)
        }
        finish()
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        disabledContactIds = intent?.getLongArrayExtra(
            "disabled_contact_ids"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupRecyclerViews()
        // An empty pattern asks for the first unfiltered load, and this first call also creates
        // the presenter's controller.
        presenter.filterPersons("")
    }

    override fun onItemClick(view: View?, position: Int) {
        // Rows whose item is not an IRcvContact are ignored.
        val person = selectorAdapter.getItem(position) as? IRcvContact
        if (person != null) {
            // This is a toggle: a selected person loses their token and flag, and an unselected
            // one gains both.
            if (selectorAdapter.isPersonSelected(person.id)) {
                removeContactToken(person)
                selectorAdapter.setPersonSelected(person.id, false)
            } else {
                addContactToken(person)
                selectorAdapter.setPersonSelected(person.id, true)
            }
            // Only the tapped row is redrawn.
            selectorAdapter.notifyItemChanged(position)
        }
    }

    internal class StickyHeaderObserver(private val decoration: StickyHeaderDecoration) :
        RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            decoration.invalidateHeaders()
        }
    }

    companion object {
        /**
         * The key under which onSubmit stores the selected contacts.
         */
        const val SELECTED_CONTACTS_EXTRA = "selected_contacts"
    }
}
