/*
 * Lets the user pick contacts as tokens in an autocomplete field and returns them to the caller.
 * The presenter runs a search for the typed text, and the loaded view model comes back through
 * onViewModelLoaded into ContactSelectorAdapter. The adapter tracks selected ids and is built with
 * the disabled ids from the intent. Tapping a row toggles both its token and its selected mark,
 * and removing a token in the field clears the mark. submit returns the tokens as
 * EXTRA_SELECTED_CONTACTS.
 */
package com.selvedex.ui.settings.meetings.delegates

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.core.IInviteParticipantViewModel
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.ui.contacts.person.select.AbstractInputActivity
import com.selvedex.ui.meetings.rcv.utils.ParticipantConverter
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.tokenautocomplete.Contact

class RcvManageDelegatesContactSelectorActivity : AbstractInputActivity(), ContactSelectionHost.SelectionListener, ContactSelectorView {

    private val presenter = ContactSelectorPresenter(this)
    private lateinit var contactsRecyclerView: RecyclerView
    private lateinit var selectorAdapter: ContactSelectorAdapter
    private var disabledContactIds: List<Long>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setUpViews hands disabledContactIds to the adapter, so readIntentExtras must have filled
        // it by now. Otherwise the adapter gets null.
        setUpViews()
        presenter.search("")
    }

    override fun readIntentExtras(intent: Intent?) {
        super.readIntentExtras(intent)
        disabledContactIds = intent?.getLongArrayExtra(EXTRA_DISABLED_CONTACTS)?.toList()
    }

    override fun getHintResId() = R.string.enter_names
    override fun getContentLayoutId(): Int = R.layout.contacts_selector_content_view

    private fun setUpViews() {
        contactsRecyclerView = findViewById(R.id.items_recycler_view)
        selectorAdapter = ContactSelectorAdapter(disabledContactIds).also {
            it.setSelectionListener(this)
        }
        contactsRecyclerView.adapter = selectorAdapter
        hideKeyboardOnTouch(contactsRecyclerView)
        RecyclerViewUtils.setUp(contactsRecyclerView, false)
    }

    override fun onViewModelLoaded(viewModel: IInviteParticipantViewModel) {
        selectorAdapter.setViewModel(viewModel)
    }

    override fun onTokenRemoved(token: Contact) {
        selectorAdapter.setPersonSelectedStatus(token.id, false)
        // The removed token's row position is not known here, so the whole list is redrawn.
        selectorAdapter.notifyDataSetChanged()
    }

    override fun filterContacts(newCompletionText: String) {
        presenter.search(newCompletionText.trim().toString())
    }

    override fun submit() {
        KeyboardUtils.hideKeyboard(this, mContactsAutoCompleteView.windowToken)
        // With nothing selected no result is set, so the caller receives no OK result and ignores
        // the close.
        if (hasSelectedContacts()) {
            val selectedContacts = ArrayList(mContactsAutoCompleteView.objects)
            Intent().also { data ->
                data.putParcelableArrayListExtra(EXTRA_SELECTED_CONTACTS, selectedContacts)
            }.also {
                setResult(RESULT_OK, it)
            }
        }
        finish()
    }

    override fun onItemClick(view: View?, position: Int) {
        (selectorAdapter.getItem(position) as? IContact)?.let {
            if (selectorAdapter.isPersonSelected(it.id)) {
                deselectContact(it)
                selectorAdapter.setPersonSelectedStatus(it.id, false)
            } else {
                selectContact(it)
                selectorAdapter.setPersonSelectedStatus(it.id, true)
            }
            // Only the tapped row is redrawn, to show its new selected state.
            selectorAdapter.notifyItemChanged(position)
        }
    }

    private fun selectContact(contact: IContact) {
        mContactsAutoCompleteView.addToken(completionText, ParticipantConverter.toToken(contact))
    }

    private fun deselectContact(contact: IContact) {
        mContactsAutoCompleteView.removeToken(ParticipantConverter.toToken(contact))
    }

    /**
     * The shared listener returns false, so hiding the keyboard does not block scrolling or row
     * taps. The suppressed lint warning concerns performClick not being called from a touch
     * listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun hideKeyboardOnTouch(view: View) {
        view.setOnTouchListener(KeyboardDismissTouchListener)
    }

    companion object {
        /**
         * Both keys are shared with RcvManageDelegatesActivity, which writes the disabled ids and
         * reads the selected contacts back.
         */
        const val EXTRA_DISABLED_CONTACTS = "disabled_contacts"
        const val EXTRA_SELECTED_CONTACTS = "selected_contacts"
    }
}
