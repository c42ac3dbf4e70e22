/*
 * Lets the user pick contacts and groups to share a PMI meeting link with, then shares it and
 * closes. onCreate binds the layout, reads the link from the intent, and wires the list, empty
 * view and view model in that order. Each model from the view model's LiveData goes to both
 * adapters and decides whether the list or the empty view shows. onStart and onFilterText reload
 * contacts. Tapping a row toggles its selection flag in the adapter together with a token in the
 * autocomplete view, and the Share menu item is enabled only while tokens exist.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.ContactsSelectorBinding
import com.attofficeathand.android.R
import com.selvedex.contacts.base.AbstractInputActivity
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IRcvGroup
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.EmptyView
import com.selvedex.video.meeting.component.inmeeting.extensions.toContact
import com.selvedex.video.meeting.component.inmeeting.extensions.toGroupContact
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact

class ShareMeetingLinkWithContactsActivity :
    AbstractInputActivity(),
    ContactSelectorAdapter.OnItemClickListener {

    /**
     * Stays null until onCreate binds the content view, so the emptyView and recyclerView getters
     * return null before then.
     */
    private var binding: ContactsSelectorBinding? = null
    private val emptyView: EmptyView?
        get() = binding?.emptyView
    private val recyclerView: RecyclerView?
        get() = binding?.itemsRecyclerView

    /**
     * Both adapters receive the same model in updateEmptyState and are combined by the
     * sticky-headers wrapper in setupRecyclerView.
     */
    private val contactsAdapter = PmiInviteParticipantsAdapter(null)
    private val selectionHelper = PmiInviteSectionAdapter()

    private var viewModel: PmiShareMeetingLinkViewModel? = null

    /**
     * Comes from the PMI_LINK_KEY extra; if it is missing, onSubmit shares nothing, shows no toast
     * and leaves the activity open.
     */
    private var pmiLink: String? = null

    @SuppressLint("InflateParams")
    override fun onSubmit() {
        var displayName: CharSequence? = CommonProfileInformation.getFirstName()
        if (displayName.isNullOrEmpty()) {
            // Fall back to the display name when the first name is empty
            displayName = CommonProfileInformation.getUserDisplayName()
        }
        pmiLink?.let { link ->
            val serviceName = BrandUtil.getBrandNameForRCVScheduleMeeting(link)
            // The service name falls back to an empty string when the brand lookup returns null,
            // and the last format argument is always empty.
            val initText = getString(
                R.string.share_meeting_link_text,
                displayName,
                serviceName ?: "",
                ""
            )
            viewModel?.shareMeetingLink(link, initText)

            // Inflated with no parent because it becomes a toast view, hence the InflateParams
            // suppression.
            val toastView = layoutInflater.inflate(R.layout.pmi_share_meeting_link_toast_view, null)
            toastView.findViewById<TextView>(R.id.toastTextView)?.text = getString(R.string.meeting_link_shared)
            // show toast and close current activity
            ToastUtils.makeViewToast(this@ShareMeetingLinkWithContactsActivity, toastView, Gravity.CENTER).show()
            // The screen closes right after the share call is made; the call's outcome is not
            // waited on here.
            finish()
        }
    }

    override fun isInputValid(): Boolean {
        // Always true, so submission never depends on the typed text in this screen.
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.contacts_selector_content_view
    }

    override fun getHintRes(): Int {
        return R.string.enter_names
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run after super.onCreate, which provides the content view, and before the setup
        // calls that read emptyView and recyclerView.
        binding = ContactsSelectorBinding.bind(getContentView())

        pmiLink = intent.getStringExtra(PMI_LINK_KEY)

        // The list and empty view are set up before the view model is observed, so the first model
        // update finds the adapters attached.
        setupRecyclerView()
        initEmptyView()
        setupViewModel()
    }

    // region observe view model
    private fun setupViewModel() {
        // Scoped to this activity, so the same view model is returned across configuration
        // changes.
        viewModel = ViewModelProvider(this)[PmiShareMeetingLinkViewModel::class.java]
        // Null emissions are ignored and the previous list state stays on screen.
        viewModel?.viewModel?.observe(this) {
            it?.let { model -> updateEmptyState(model) }
        }
    }

    /**
     * Update view visibility by empty status
     */
    private fun updateEmptyState(model: IInviteParticipantPmiMeetingViewModel) {
        contactsAdapter.setViewModel(model)
        selectionHelper.setViewModel(model)

        // A count of zero, such as a filter with no matches, hides the list and shows the empty
        // view with a no-matches description.
        if (model.count > 0) {
            emptyView?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        } else {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            emptyView?.contentDescription = getString(R.string.no_matches_found)
        }
    }
    // endregion

    // region onItemClick
    override fun onItemClick(view: View?, position: Int) {
        // Items that are neither a contact nor a group change no selection, but their row is still
        // refreshed.
        val item = contactsAdapter.getItem(position)
        if (item is IRcvContact) {
            val personId = item.id
            // The adapter's selection flag and the token in the autocomplete view are changed
            // together so they stay in step.
            if (contactsAdapter.isPersonSelected(personId)) {
                deselectContact(item)
                contactsAdapter.setPersonSelected(personId, false)
            } else {
                selectContact(item)
                contactsAdapter.setPersonSelected(personId, true)
            }
        } else if (item is IRcvGroup) {
            val groupId = item.id
            if (contactsAdapter.isGroupSelected(groupId)) {
                deselectGroup(item)
                contactsAdapter.setGroupSelected(groupId, false)
            } else {
                selectGroup(item)
                contactsAdapter.setGroupSelected(groupId, true)
            }
        }
        contactsAdapter.notifyItemChanged(position)
    }

    /**
     * Select contact
     * This method adds the contact to the selected items
     */
    private fun selectContact(contact: IRcvContact) {
        // Replaces the currently typed completion text with a token for the contact.
        autoCompleteView.replaceTextWithToken(completionText, contact.toContact())
    }

    /**
     * Select group of contact
     * This method adds the group to the selected items
     */
    private fun selectGroup(group: IRcvGroup) {
        autoCompleteView.replaceTextWithToken(completionText, group.toGroupContact())
    }

    /**
     * Deselect contact
     * This method removes the contact from the selected items
     */
    private fun deselectContact(contact: IRcvContact) {
        // A new Contact is built from the item to name the token to remove.
        autoCompleteView.removeObjectSync(contact.toContact())
    }

    /**
     * Deselect group of contact
     * This method removes the group from the selected items
     */
    private fun deselectGroup(group: IRcvGroup) {
        autoCompleteView.removeObjectSync(group.toGroupContact())
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onContactAdded(contact: Contact?) {
        // Clear the list selection state for this contact's id
        contactsAdapter.setPersonSelected(contact?.id ?: 0L, false)
        contactsAdapter.setGroupSelected(contact?.id ?: 0L, false)
        contactsAdapter.notifyDataSetChanged()
    }
    // endregion

    override fun onStart() {
        super.onStart()
        // Reloads with no filter each time the activity starts.
        viewModel?.loadContacts()
    }

    override fun onFilterText(text: String?) {
        // The filter is trimmed before loading, so "  Ann " loads "Ann", and null loads with an
        // empty filter.
        viewModel?.loadContacts(text?.trim()?.toString() ?: "")
    }

    // region menu options
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The current tokens decide the menu state: Share is enabled only when at least one is
        // present.
        val selectedItems = autoCompleteView.objects
        menu?.run {
            findItem(R.id.menu_next)?.let {
                it.setTitle(R.string.share)
                it.isEnabled = !selectedItems.isEmpty()
            }
        }

        // Runs after setTitle so the colour span wraps the Share title: the interactive colour
        // when enabled, the neutral colour otherwise.
        updateNextMenuColor(menu, !selectedItems.isEmpty())
        return true
    }

    private fun updateNextMenuColor(menu: Menu?, enabled: Boolean) {
        val nextMenu = menu?.findItem(R.id.menu_next)
        val color = if (enabled) ContextCompat.getColor(this, R.color.colorInteractiveF01)
        else getColor(R.color.colorNeutralF05)
        val spandedNextItemText = SpannableString(nextMenu?.title)
        spandedNextItemText.setSpan(ForegroundColorSpan(color), 0, spandedNextItemText.length, 0)
        nextMenu?.title = spandedNextItemText
    }
    // endregion // region initialize view

    private fun initEmptyView() {
        emptyView?.let {
            it.setTitle(0)
            it.setButton(0)
            it.setContent(getString(R.string.no_matches_found))
            it.setImageResource(R.drawable.empty_search_contacts)
        }
    }

    // region Recycler view
    private fun setupRecyclerView() {
        contactsAdapter.setOnItemClickListener(this)
        // The wrapper merges contact rows with the section helper's headers; the decoration draws
        // its headers from this wrapper.
        val wrapperAdapter = StickyHeadersWrapperAdapter(contactsAdapter, selectionHelper)
        recyclerView?.adapter = wrapperAdapter
        recyclerView?.layoutManager = WrapLinearLayoutManager(this)
        val decorator = StickyHeaderDecoration(wrapperAdapter)
        recyclerView?.addItemDecoration(decorator)
        // When contactsAdapter reports a full data change, for example from onContactAdded, the
        // decoration's headers are invalidated.
        contactsAdapter.registerAdapterDataObserver(StickyHeaderDataObserver(decorator))
    }
    // endregion

    companion object {
        /**
         * Intent extra key under which callers must pass the link to share.
         */
        const val PMI_LINK_KEY = "pmi_link"
    }
}
