/*
 * Lets the user pick members of one group, either by tapping rows in a sectioned list or by typing
 * an e-mail address or phone number, and returns the chosen e-mails as the activity result.
 * onCreate wires the input, then the list, then the view model, so the adapter exists before the
 * first model arrives. List taps add or remove tokens in the input. Typed text is looked up
 * through the view model, whose personLiveData turns a found person into a token. Submitting
 * returns only tokens that have a valid e-mail.
 */
package com.selvedex.message.team

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemsListBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.ContactValidator
import com.selvedex.contacts.base.AbstractInputActivity
import com.selvedex.core.IMemberViewModel
import com.selvedex.core.IPerson
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact

class MemberSelectionActivity : AbstractInputActivity() {
    private var binding: ItemsListBinding? = null
    /**
     * Read from "group_id" in readIntentExtras, defaulting to 0, and passed to the view model
     * factory.
     */
    private var groupId = 0L
    private var viewModel: MemberSelectionViewModel? = null

    private var adapter: MemberSelectionAdapter? = null
    private var sectionSource: ContactSectionAdapter? = null
    private var wrappedAdapter: StickyHeadersWrapperAdapter? = null

    /**
     * ViewModelProvider keeps one MemberSelectionViewModel per activity across configuration
     * changes. initialize still runs on every onCreate, including when an existing instance is
     * handed back.
     */
    private fun observeViewModel() {
        val factory = MemberSelectionViewModel.Factory(groupId)
        val vm = ViewModelProvider(this, factory).get(MemberSelectionViewModel::class.java)
        this.viewModel = vm
        vm.memberViewModelLiveData.observe(this) {
            onMemberModelChanged(it)
        }
        vm.personLiveData.observe(this) { person ->
            person?.let { onPersonSelected(it) }
        }
        vm.initialize()
    }

    /**
     * A null model is ignored, so the list keeps showing the previous one. If the adapter does not
     * exist yet, the model is dropped.
     */
    private fun onMemberModelChanged(memberViewModel: IMemberViewModel?) {
        val vm = memberViewModel ?: return
        adapter?.setViewModel(vm)
    }

    override fun onContactAdded(contact: Contact?) {
        // clear the contact's selection in the list
        contact?.let { adapter?.removeSelection(it.id) }
    }

    private fun onPersonSelected(person: IPerson) {
        addPersonToken(person)
    }

    override fun onFilterText(query: String?) {
        viewModel?.searchInGroup(query)
    }

    /**
     * Trims the unfinished text in the input. An e-mail is searched by e-mail, a phone number by
     * phone, and anything else is ignored. Any match arrives later through personLiveData.
     */
    private fun submitTypedContact() {
        val text = mContactsAutoCompleteView?.currentCompletionText()?.trim()
        if (text.isNullOrEmpty()) {
            return
        }
        if (ContactValidator.isValidEmail(text)) {
            viewModel?.searchByEmail(text)
        } else if (ContactValidator.isValidPhone(text)) {
            viewModel?.searchByPhoneNumber(text)
        }
    }

    /**
     * When there is typed text, that text is swapped for the person's token, so a typed address
     * becomes the found person. Otherwise the token is appended.
     */
    private fun addPersonToken(person: IPerson) {
        val contact = ContactUtil.fromPerson(this, person)
        val typed = mContactsAutoCompleteView?.currentCompletionText()?.trim()
        if (typed.isNullOrEmpty()) {
            mContactsAutoCompleteView?.addObjectSync(contact)
        } else {
            mContactsAutoCompleteView?.replaceTextWithToken(typed, contact)
        }
    }

    /**
     * Tokens without a valid e-mail, such as people found only by phone, are left out of the
     * returned list.
     */
    private fun finishWithSelectedEmails() {
        val extras = arrayListOf<String>()
        mContactsAutoCompleteView.objects
            .filter { ContactValidator.isValidEmail(it.email) }
            .forEach {
                extras.add(it.email)
            }
        val intent = Intent()
        intent.putStringArrayListExtra("team_member_emails", extras)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        if (intent != null) {
            this.groupId = intent.getLongExtra("group_id", 0L)
        }
    }

    /**
     * super.onSubmit runs first. When the permission check reports false, touch is re-enabled and
     * the activity stays open; otherwise the e-mail list is returned.
     */
    override fun onSubmit() {
        super.onSubmit()
        if (AppUtil.checkAppPermissions(this) == false) {
            enableTouch()
            return
        }
        finishWithSelectedEmails()
    }

    override fun getLayoutResId() = R.layout.message_team_member_selection_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ItemsListBinding.bind(this.getContentView())
        setupInput()
        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Next, previous or the members action id hide the keyboard and look up the typed text.
     * Returning false keeps the event unconsumed.
     */
    private fun setupInput() {
        setHintText(getString(R.string.enter_names_or_numbers))
        mContactsAutoCompleteView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                actionId == R.integer.members_edit_ime_action_id
            ) {
                KeyboardUtil.hideKeyboardFromWindow(v.context, v.windowToken)
                submitTypedContact()
            }
            false
        }
    }

    /**
     * Shows the keyboard, then requests focus FOCUS_DELAY_MS later through the view's message
     * queue.
     */
    private fun focusInput() {
        mContactsAutoCompleteView?.let {
            KeyboardUtil.showKeyboard(this, it)
            it.postDelayed({ it.requestFocus() }, FOCUS_DELAY_MS)
        }
    }

    /**
     * Deselecting removes every token with the person's id, so duplicates go together. Focus
     * returns to the input in both cases.
     */
    private fun setPersonSelected(person: IPerson, isSelected: Boolean) {
        if (isSelected) {
            addPersonToken(person)
        } else {
            mContactsAutoCompleteView?.apply {
                objects
                    ?.filter { it.id == person.id }
                    ?.forEach { removeObjectSync(it) }
            }
        }
        focusInput()
    }

    private val recyclerView: RecyclerView?
        get() = binding?.itemsRecyclerView

    /**
     * The member adapter is wrapped together with the section adapter, so the sticky header
     * decoration reads its headers from the wrapper.
     */
    private fun setupRecyclerView() {
        val memberAdapter = MemberSelectionAdapter().apply {
            selectionListener = { _, person, isSelected ->
                setPersonSelected(person, isSelected)
            }
        }
        adapter = memberAdapter

        val sections = ContactSectionAdapter()
        sectionSource = sections
        val wrapper = StickyHeadersWrapperAdapter(memberAdapter, sections)
        wrappedAdapter = wrapper
        val decoration = StickyHeaderDecoration(wrapper)

        recyclerView?.apply {
            addItemDecoration(decoration)
            // Inside apply, adapter resolves to the RecyclerView's property rather than the
            // activity field, so this line attaches the wrapper to the list.
            adapter = wrappedAdapter
        }
    }

    companion object {
        /**
         * Delay in milliseconds between showing the keyboard and requesting focus.
         */
        private const val FOCUS_DELAY_MS = 100L
    }
}
