/*
 * Couples a chip-style autocomplete text view with a searchable contact list, so the user can pick
 * contacts from the list or type phone numbers and emails straight into the field. Typing starts
 * searches through ContactSelectionViewModel. Each delivered IContactSelectionListViewModel
 * becomes the shared record of which phone numbers and emails are selected, and the list adapter
 * reads selection state from it too. List clicks, chip removals, typed separators and IME actions
 * each update both that record and the chips. Typed input and chips are only handled after
 * bindAutoCompleteView has been called, and the config read from the arguments in onCreate steers
 * most branches.
 */
package com.selvedex.foundation.contacts.selection

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.DelayedProgressDelegate
import com.selvedex.common.utils.ContactValidator
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.core.IMergedContact
import com.selvedex.core.ISelectedContact
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.view.EmptyView
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.tokenautocomplete.TokenCompleteTextView
import app.binding.ContactsSelectorBinding as ContactsSelectorContentViewBinding
import java.util.ArrayList

/**
 * Fragment for searching contacts and/or entering email directly.
 *
 * Displays list of contacts, and contacts from input will be added to multi-complete text view as chips.
 *
 * Use with [com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView]
 *
 */
class ContactSelectionFragment : AbstractBaseListFragment(), ContactSelectionListener {
    /**
     * Obtained in setupViewModel. It loads search results and resolves the pre-entered emails into
     * selected contacts.
     */
    private var viewModel: ContactSelectionViewModel? = null
    /**
     * Read from the arguments in onCreate. While it is null, every flag check falls to its
     * null-safe default and onViewCreated stops after setting up progress.
     */
    private var config: ContactSelectionConfig? = null
    /**
     * Wrapper adapter handed to the list by createAdapter. It also holds the banner header views
     * that the promotion delegate adds and removes.
     */
    private var headerAdapter: StickyHeadersWrapperAdapter? = null
    private var contactAdapter: ContactSelectionDataAdapter? = null
    /**
     * Set only when config.showSection is true, so it stays null when the list has no sections.
     */
    private var headerController: ContactSectionAdapter? = null
    /**
     * Set only by bindAutoCompleteView. Until then every chip operation in this fragment is
     * skipped through the null-safe calls.
     */
    private var autoCompleteView: ContactsAutoCompleteView? = null
    private var selectionListener: SelectedContactListener? = null
    private var clickListener: ContactIdListener? = null
    private var queryType = EContactQueryType.ALL_CONTACT
    private var selectorFeature = EUnifiedContactSelectorFeature.NEW_TEXT
    /**
     * True when the current completion text is null or empty. It decides whether delivered results
     * are applied, whether the hint is updated and whether no-result analytics are logged.
     */
    private var emptyQuery = true
    private var emptyStateShown = false
    /**
     * Taken only from results for an empty query, so it counts all contacts rather than matches.
     */
    private var contactCount = 0
    /**
     * Holds a query that searchContacts did not run, either because the fragment was inactive or
     * because the query repeated the current one. setupViewModel and onPromotionRequested replay
     * it.
     */
    private var pendingQuery: String? = null
    /**
     * Latest result delivered by the view model. It is null until the first delivery, and in that
     * state every selection check reads as false and every selection call is skipped.
     */
    private var listViewModel: IContactSelectionListViewModel? = null
    /**
     * Last query that searchContacts actually sent. It is compared against new queries to skip
     * repeats.
     */
    private var currentQuery: String? = null
    private var progressDelegate: DelayedProgressDelegate? = null
    private var promotionDelegate: ContactSelectionPromotionViewDelegate? = null

    /**
     * Callbacks for the promotion delegate. Loading changes are ignored while the fragment is
     * inactive, and banners are kept as header views in headerAdapter.
     */
    private val promotionListener = object : ContactSelectionPromotionViewDelegate.PromotionHost {
        override fun setLoading(visible: Boolean) {
            if (isActive()) {
                if (visible) {
                    showContentView()
                } else {
                    showEmptyView()
                }
            }
        }

        override fun addBannerView(view: View) {
            headerAdapter?.addHeaderView(view)
        }

        // Text in the field is cleared instead of searching directly. With no text, a forced
        // search reruns currentQuery, falling back to pendingQuery and then to an empty string.
        override fun onPromotionRequested() {
            val editable = autoCompleteView?.text
            if (editable != null && editable.isNotEmpty()) {
                editable.clear()
            } else {
                val query = currentQuery ?: pendingQuery ?: ""
                performSearch(query, true, queryType, selectorFeature)
            }
        }

        override fun removeBannerView(view: View) {
            view?.let {
                headerAdapter?.removeHeaderView(it)
            }
        }

        override fun clearBanners() {
            headerAdapter?.removeAllHeaderViews()
        }
    }

    /**
     * Selects the phone or email channel of a contact that was matched from typed text. It selects
     * only when that channel is not already selected and listViewModel allows it. With a null
     * listViewModel both checks read false, so nothing changes.
     */
    private fun selectContactChannel(selectedContact: ISelectedContact, isPhone: Boolean) {
        val listViewModel = this.listViewModel
        if (isPhone) {
            val selected = listViewModel?.isPhoneNumberSelected(
                selectedContact.contactId,
                selectedContact.phoneNumber
            ) ?: false
            val canSelect = listViewModel?.canSelectPhoneNumber(
                selectedContact.contactId,
                selectedContact.phoneNumber
            ) ?: false
            if (!selected && canSelect) {
                this.listViewModel?.selectPhoneNumber(
                    selectedContact.contactId,
                    selectedContact.phoneNumber
                )
            }
        } else {
            val selected = listViewModel?.isEmailSelected(
                selectedContact.contactId,
                selectedContact.email
            ) ?: false
            val canSelect = listViewModel?.canSelectEmail(
                selectedContact.contactId,
                selectedContact.email
            ) ?: false
            if (!selected && canSelect) {
                this.listViewModel?.selectEmail(
                    selectedContact.contactId,
                    selectedContact.email
                )
            }
        }
    }

    /**
     * Adds a phone chip for a list item and records the selection. SINGLE mode first deselects
     * every chip's phone and clears all chips, so only one remains. MULTIPLE mode just adds. A
     * null config or any other mode does nothing. The chip is selectable only when
     * config.validation matches the item; without a validation it is not selectable.
     */
    private fun selectPhoneChild(item: ContactSelectionItem) {
        val listViewModel = this.listViewModel ?: return
        when (config?.chooseType) {
            SelectionMode.SINGLE -> {
                // Single: Deselect existing, select current
                autoCompleteView?.let { view ->
                    val objects = view.objects
                    objects?.forEach { contact ->
                        listViewModel.deselectPhoneNumber(contact.id, contact.phone)
                    }
                    // All chips are dropped in a single call here, while the email path below
                    // removes them one at a time.
                    view.clearAsync()

                    val selectable =
                        config?.validation?.matches(item.contactData, item.phoneNumber) ?: false
                    view.replaceTextWithToken(
                        view.currentCompletionText().trim(),
                        item.toContact(config?.shouldUseActualCallbackNumber).setSelectable(selectable)
                    )
                }

                // The view model is updated even when no autoCompleteView is bound.
                listViewModel.selectPhoneNumber(item.contactId, item.contactData)
            }
            SelectionMode.MULTIPLE -> {
                // Multiple: Add to selected
                autoCompleteView?.let { view ->
                    val selectable =
                        config?.validation?.matches(item.contactData, item.phoneNumber) ?: false
                    view.replaceTextWithToken(
                        view.currentCompletionText().trim(),
                        item.toContact(config?.shouldUseActualCallbackNumber).setSelectable(selectable)
                    )
                }

                listViewModel.selectPhoneNumber(item.contactId, item.contactData)
            }
            else -> {}
        }
    }

    /**
     * Email counterpart of selectPhoneChild. Validation is checked against the item's email
     * address, and the chip is built without the callback-number flag.
     */
    private fun selectEmailChild(item: ContactSelectionItem) {
        val listViewModel = this.listViewModel ?: return
        when (config?.chooseType) {
            SelectionMode.SINGLE -> {
                autoCompleteView?.let { view ->
                    val objects = view.objects
                    objects?.forEach { contact ->
                        listViewModel.deselectEmail(contact.id, contact.email)
                        view.removeObjectSync(contact)
                    }

                    val selectable =
                        config?.validation?.matches(item.contactData, item.emailAddress) ?: false
                    view.replaceTextWithToken(
                        view.currentCompletionText().trim(),
                        item.toContact().setSelectable(selectable)
                    )
                }

                listViewModel.selectEmail(item.contactId, item.contactData)
            }
            SelectionMode.MULTIPLE -> {
                autoCompleteView?.let { view ->
                    val selectable =
                        config?.validation?.matches(item.contactData, item.emailAddress) ?: false
                    view.replaceTextWithToken(
                        view.currentCompletionText().trim(),
                        item.toContact().setSelectable(selectable)
                    )
                }
                listViewModel.selectEmail(item.contactId, item.contactData)
            }
            else -> {}
        }
    }

    /**
     * Toggles an email item. A selected item is deselected and its chip removed. An item that
     * listViewModel refuses to select shows the duplicate-email dialog. Anything else is selected.
     */
    private fun handleEmailItem(item: ContactSelectionItem) {
        val listViewModel = this.listViewModel ?: return
        if (item.isSelected) {
            listViewModel.deselectEmail(item.contactId, item.contactData)
            autoCompleteView?.removeObjectSync(item.toContact())
        } else if (!listViewModel.canSelectEmail(item.contactId, item.contactData)) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.a_same_email_already_selected)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            selectEmailChild(item)
        }
    }

    /**
     * Phone counterpart of handleEmailItem. A number the view model refuses to select shows the
     * duplicate-number dialog instead of being selected.
     */
    private fun handlePhoneItem(item: ContactSelectionItem) {
        val listViewModel = this.listViewModel ?: return
        if (item.isSelected) {
            listViewModel.deselectPhoneNumber(item.contactId, item.contactData)
            autoCompleteView?.removeObjectSync(item.toContact())
        } else if (!listViewModel.canSelectPhoneNumber(item.contactId, item.contactData)) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.a_same_number_already_selected)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            selectPhoneChild(item)
        }
    }

    /**
     * Routes on isPhoneOnly, so an item that is not phone-only is always treated as an email.
     * Focus returns to the field afterwards only when the config asks for it.
     */
    private fun handleChildSelection(item: ContactSelectionItem) {
        if (item.isPhoneOnly) {
            handlePhoneItem(item)
        } else {
            handleEmailItem(item)
        }

        if (config?.focusOnAutoCompleteViewAfterClickItem == true) {
            focusAutoCompleteView()
        }
    }

    private val inputFilter = InputFilter { source, _, _, _, _, dend ->
        if (source == null || source.length != 1) null else {
            val currentText = autoCompleteView?.text.toString()
            // check if separator was entered at the end of input
            if (currentText.length == dend && separators.contains(source[0])) {
                // a valid email is added as a contact and the separator is dropped.
                if (config?.validEmailToSplit == true &&
                    ContactValidator.isValidEmail(autoCompleteView?.currentCompletionText() ?: "")
                ) {
                    onSelectionChanged()
                    return@InputFilter ""
                }
            }
            null
        }
    }

    /**
     * Only removals matter here. removeChip keeps the view model's selection in step when the user
     * deletes a chip in the text view.
     */
    private val tokenListener = object : TokenCompleteTextView.TokenListener<Contact> {
        override fun onTokenRemoved(token: Contact?) {
            token?.let { removeChip(it) }
        }

        override fun onTokenAdded(token: Contact?) {}
        override fun onTokenIgnored(token: Contact?) {}
    }

    /**
     * Receives the result of selectContactsByEmail, called from setupViewModel with
     * config.preEnterEmails. Phone-number contacts always become chips. Email contacts become
     * chips only under the condition described below.
     */
    private val contactsSelectedListener: ContactSelectionViewModel.SelectionCallback =
        object : ContactSelectionViewModel.SelectionCallback {
            override fun onContactsSelected(
                phoneNumbers: ArrayList<ISelectedContact>,
                emails: ArrayList<ISelectedContact>?
            ) {
                val contacts = ArrayList<Contact>()
                phoneNumbers?.let { list -> contacts.addAll(list.map { it.toContact() }) }
                // Emails become chips only if employees may invite people or the config sets
                // removePreEnterEmailWhenNoInvitePermission to false. A null config keeps emails out.
                if (MyProfileInformation.isAllowEmployeesToInvitePeople() ||
                    config?.removePreEnterEmailWhenNoInvitePermission == false
                ) {
                    emails?.let { list ->
                        contacts.addAll(list.map { it.toContact() })
                    }
                }
                contacts.forEach { contact ->
                    autoCompleteView?.addObjectSync(contact)
                }
            }
        }

    /**
     * Wraps the list adapter in a StickyHeadersWrapperAdapter and stores both adapters in fields.
     * With showSection, a ContactSectionAdapter becomes the header provider and a sticky
     * decoration is attached to the list. The wrapper is marked as having stable ids.
     */
    override fun createAdapter(): RecyclerView.Adapter<out RecyclerView.ViewHolder> {
        val listAdapter = createListAdapter()
        val headerAdapter = StickyHeadersWrapperAdapter(listAdapter, null)
        if (config?.showSection == true) {
            val controller = ContactSectionAdapter { listAdapter.E(it).first }
            headerController = controller
            headerAdapter.setHeaderProvider(controller)
            val decoration = StickyHeaderDecoration(headerAdapter)
            recyclerView?.addItemDecoration(decoration)

            // Only onChanged is overridden. The notifyDataSetChanged calls throughout this
            // fragment trigger it, so sticky headers are rebuilt after each full refresh.
            listAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    decoration.invalidateHeaders()
                }
            })
        }
        headerAdapter.setHasStableIds(true)
        contactAdapter = listAdapter
        this.headerAdapter = headerAdapter
        return headerAdapter
    }

    /**
     * Builds the data adapter with two delegates: group rows for ContactSelectionGroupData and
     * child rows for ContactSelectionItem. The extension number is shown by default and presence
     * is hidden by default when config is null.
     */
    private fun createListAdapter(): ContactSelectionDataAdapter {
        val listAdapter = ContactSelectionDataAdapter()
        val groupAdapterDelegate = ContactSelectionGroupAdapter().apply {
            setShowExtension(config?.shouldShowExtensionNumber ?: true)
            listAdapter.keptContactIds = config?.keptContactIds
            setSelectable(true)
            setShowPresence(config?.showPresence ?: false)
            selectListener = (object : ContactSelectionGroupAdapter.GroupItemListener {
                // A contact whose id is in keptContactIds is not selected but reported to
                // clickListener. Otherwise a contact that is already selected is deselected as a
                // whole through removeMergedContact. An unselected contact gets the same per-item
                // handling as a child click, using the ContactSelectionItem taken from the list
                // adapter.
                override fun onItemClick(position: Int, contact: IMergedContact) {
                    if (config?.keptContactIds?.contains(contact.contactId) == true) {
                        clickListener?.onContactIdSelected(contact.contactId)
                    } else {
                        val child = listAdapter.z(position, 0) as ContactSelectionItem
                        val viewModel = listAdapter.viewModel
                        if (viewModel?.isContactSelected(contact.contactId) == true) {
                            removeMergedContact(contact)
                        } else {
                            handleChildSelection(child)
                        }
                        // selectionListener is called after both selecting and deselecting. A
                        // phone-only item needs a phone number and any other item needs an email;
                        // when that is missing, no callback is made.
                        selectionListener?.let {
                            val phoneNumber = child.phoneNumber
                            val email = child.emailAddress
                            if (child.isPhoneOnly && phoneNumber != null) {
                                it.onContactSelected(
                                    child.mergedContact
                                        .getSelectedContactWithPhoneNumber(phoneNumber)
                                )
                            } else if (!child.isPhoneOnly && email != null) {
                                it.onContactSelected(
                                    child.mergedContact
                                        .getSelectedContactWithEmail(email.data)
                                )
                            }
                        }
                        // Full refresh, so rows redraw their selection state and the section
                        // observer invalidates headers.
                        listAdapter.notifyDataSetChanged()
                    }
                }
            })
            // Arrow clicks only call the list adapter's group methods and change no selection
            // state.
            setArrowClickListener(object :
                ContactSelectionGroupAdapter.GroupItemListener {
                override fun onItemClick(groupPosition: Int, contact: IMergedContact) {
                    if (listAdapter.F(groupPosition)) {
                        listAdapter.v(groupPosition)
                    } else {
                        listAdapter.w(groupPosition)
                    }
                }
            })
        }
        listAdapter.register(ContactSelectionGroupData::class.java, groupAdapterDelegate)

        val child = ContactSelectionChildEmailDelegate()
        // Child clicks follow the same kept-id rule as group clicks. They have no whole-contact
        // deselect path, because handleChildSelection toggles the single item.
        child.onItemClickListener = (object : ContactSelectionChildEmailDelegate.OnItemClickListener {
            override fun onItemClick(
                groupPosition: Int,
                childPosition: Int,
                item: ContactSelectionItem
            ) {
                if (config?.keptContactIds?.contains(item.contactId) == true) {
                    clickListener?.onContactIdSelected(item.contactId)
                } else {
                    handleChildSelection(item)
                    selectionListener?.let {
                        val phoneNumber = item.phoneNumber
                        val email = item.emailAddress
                        if (item.isPhoneOnly && phoneNumber != null) {
                            it.onContactSelected(
                                item.mergedContact.getSelectedContactWithPhoneNumber(phoneNumber)
                            )
                        } else if (!item.isPhoneOnly && email != null) {
                            it.onContactSelected(
                                item.mergedContact.getSelectedContactWithEmail(email.data)
                            )
                        }
                    }
                    listAdapter.notifyDataSetChanged()
                }
            }
        })
        listAdapter.register(ContactSelectionItem::class.java, child)
        return listAdapter
    }

    /**
     * Deselects every channel of the contact in listViewModel and removes each chip whose id
     * matches. For example, a contact with id 42 shown as both a phone chip and an email chip
     * loses both chips.
     */
    private fun removeMergedContact(mergedContact: IMergedContact) {
        listViewModel?.deselectContact(mergedContact.contactId)
        autoCompleteView?.run {
            objects?.filter { (it as Contact).id == mergedContact.contactId }
                ?.forEach {
                    removeObjectSync(it as Contact)
                }
        }

        if (config?.focusOnAutoCompleteViewAfterClickItem == true) {
            focusAutoCompleteView()
        }
    }

    /**
     * Shows the keyboard at once but requests focus 100 ms later through a delayed post on the
     * view itself.
     */
    private fun focusAutoCompleteView() {
        autoCompleteView?.let { view ->
            KeyboardUtil.showKeyboard(requireContext(), view)
            view.postDelayed({ view.requestFocus() }, 100L)
        }
    }

    /**
     * Called on every text change. When empty searches are disabled and the text is empty, the
     * list is hidden, no search runs, and currentQuery is reset so that the next typed query is
     * never treated as a repeat. The no-result analytics are re-armed as well. With a null config
     * this branch is never taken, so every change searches.
     */
    private fun updateSearchFromInput() {
        val query = autoCompleteView?.currentCompletionText()
        emptyQuery = query.isNullOrEmpty()
        if (config?.shouldSearchEmptyText == false && emptyQuery) {
            currentQuery = null
            recyclerView?.visibility = View.GONE
            emptyStateShown = false
        } else {
            searchContacts(query)
        }
    }

    /**
     * A chip with no phone is treated as an email chip. A chip with both a phone and an email is
     * deselected by its phone only.
     */
    private fun removeChip(contact: Contact) {
        if (contact.phone.isNullOrEmpty()) {
            listViewModel?.deselectEmail(contact.id, contact.email)
        } else {
            listViewModel?.deselectPhoneNumber(contact.id, contact.phone)
        }
        contactAdapter?.notifyDataSetChanged()
    }

    /**
     * The delayed progress indicator started here is hidden by the results observer in
     * setupViewModel. The query and flags are passed through unchanged.
     */
    private fun performSearch(
        query: String?,
        forceRequery: Boolean,
        queryType: EContactQueryType,
        selectorFeature: EUnifiedContactSelectorFeature
    ) {
        progressDelegate?.showDelayed()
        viewModel?.loadContacts(query, forceRequery, queryType, selectorFeature)
    }

    /**
     * The view model is scoped to this fragment. Results are observed with the view's lifecycle,
     * so none arrive after onDestroyView. After the observer is registered, the pre-entered emails
     * are resolved and any pending query is replayed.
     */
    private fun setupViewModel() {
        viewModel = ViewModelProvider(this).get(ContactSelectionViewModel::class.java)
        viewModel?.let {
            it.contacts.observe(viewLifecycleOwner, Observer<IContactSelectionListViewModel> { r ->
                if (config?.shouldSearchEmptyText == true || !emptyQuery) {
                    listViewModel = r
                    contactAdapter?.viewModel = r
                    headerController?.setViewModel(r)
                    recyclerView?.visibility = View.VISIBLE

                    // For example, with changeHintAccordingToContacts and a count of 0, the hint
                    // asks only for an email.
                    if (emptyQuery) {
                        contactCount = r.getCount()
                        if (config?.changeHintAccordingToContacts == true) {
                            autoCompleteView?.setHint(
                                if (contactCount > 0) R.string.search_contacts_or_enter_email
                                else R.string.enter_an_email
                            )
                        }
                    }
                }
                // These steps run on every delivery, even when the results were not applied. They
                // write chip selections into listViewModel, add any preselected contacts and hide
                // the progress indicator.
                syncSelectedFromChips()
                addPreselectedContacts()
                contactAdapter?.notifyDataSetChanged()
                progressDelegate?.hide()
            })
        }
        config?.preEnterEmails?.let {
            viewModel?.selectContactsByEmail(it, contactsSelectedListener)
        }
        pendingQuery?.let {
            performSearch(it, true, queryType, selectorFeature)
        }
    }

    /**
     * Chips with id 0L are skipped, so they never become selections in listViewModel.
     */
    private fun syncSelectedFromChips() {
        autoCompleteView?.objects?.forEach { contact ->
            if (contact.id != 0L) {
                if (contact.phone.isNullOrEmpty()) {
                    listViewModel?.selectEmail(contact.id, contact.email)
                } else {
                    listViewModel?.selectPhoneNumber(contact.id, contact.phone)
                }
            }
        }
    }

    /**
     * Called from onCreate. Each string is used as both the name and the phone of a new chip. The
     * chip is selectable only when config.validation matches the string.
     */
    private fun addPreselectedStrings() {
        config?.preEnterPhoneNumbers?.forEach {
            autoCompleteView?.addObjectSync(Contact().apply {
                setName(it)
                setPhone(it)
                setSelectable(config?.validation?.matches(it, null) == true)
            })
        }
    }

    /**
     * Runs on every results delivery. Clearing the config's list at the end means each preselected
     * contact is added as a chip and selected only once.
     */
    private fun addPreselectedContacts() {
        val preselectedContacts = config?.preSelectedContacts ?: return
        preselectedContacts.forEach {
            autoCompleteView?.addObjectSync(it)
            if (it.phone.isNullOrEmpty()) {
                listViewModel?.selectEmail(it.id, it.email)
            } else {
                listViewModel?.selectPhoneNumber(it.id, it.phone)
            }
        }
        preselectedContacts.clear()
    }

    override fun getLayoutResId() = R.layout.contacts_selector_content_view

    override fun getRecyclerViewId() = R.id.itemsRecyclerView

    /**
     * Only usable while the view exists, because requireViewBinding is used.
     */
    private val contentBinding: ContactsSelectorContentViewBinding
        get() = requireViewBinding()

    private val emptyView: EmptyView
        get() = contentBinding.emptyView

    fun setSelectionListener(listener: SelectedContactListener) {
        this.selectionListener = listener
    }

    /**
     * Also re-arms the no-result analytics in showEmptyView.
     */
    override fun showContentView() {
        emptyView.visibility = View.GONE
        emptyStateShown = false
    }

    fun setContactIdListener(listener: ContactIdListener) {
        this.clickListener = listener
    }

    /**
     * Sets the title the empty view shows whenever showEmptyView makes it visible.
     */
    override fun setupViews() {
        emptyView.setTitle(R.string.no_matches_found)
        emptyView.setContent(0)
        emptyView.setButton(0)
    }

    fun setSelectorFeature(feature: EUnifiedContactSelectorFeature) {
        selectorFeature = feature
    }

    /**
     * Typed text drives searches. The input filter turns an email followed by a separator into a
     * chip. NEXT, PREVIOUS or the members action hide the keyboard and turn the current text into
     * a chip. setFilters replaces any filters the view already had with inputFilter alone.
     */
    fun bindAutoCompleteView(autoCompleteView: ContactsAutoCompleteView) {
        autoCompleteView.addAfterTextChangedListener {
            updateSearchFromInput()
        }
        autoCompleteView.setFilters(arrayOf(inputFilter))
        autoCompleteView.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT ||
                actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                actionId == R.integer.members_edit_ime_action_id
            ) {
                KeyboardUtil.hideKeyboardFromWindow(v.context, v.windowToken)
                onSelectionChanged()
            }
            // Returning false leaves the action unconsumed, so the view's default editor handling
            // still runs.
            false
        }
        autoCompleteView.setTokenListener(tokenListener)
        this.autoCompleteView = autoCompleteView
    }

    override fun showEmptyView() {
        // The empty view needs both the config flag and a list view model. Analytics is logged
        // once per no-result state for a non-empty query, and showContentView or an empty query
        // re-arms it.
        if (config?.shouldShowNoResultEmptyView == true && listViewModel != null) {
            emptyView.visibility = View.VISIBLE
        }
        if (!emptyQuery && !emptyStateShown) {
            ContactAnalytics.logNoSearchResultScreen(config?.sourceType ?: SelectionAction.NONE)
            emptyStateShown = true
        }
    }

    /**
     * Turns the typed completion text into a chip. Null or blank text does nothing. Text that
     * fails config.validation, or any text when there is no validation, becomes a chip that cannot
     * be selected. It is a phone chip when the text is a valid phone and an email chip otherwise,
     * even if the email is invalid. Text that matches validation is looked up in listViewModel by
     * phone first, then by email, and createContact builds the chip.
     */
    override fun onSelectionChanged() {
        if (config?.enableAutoComplete == false) {
            // Selected contacts only. Don't add the contact from text view.
            return
        }
        val inputText = autoCompleteView?.currentCompletionText()?.trim() ?: return
        if (inputText.isEmpty()) return
        val isPhone = ContactValidator.isValidPhone(inputText)
        val isEmail = ContactValidator.isValidEmail(inputText)
        val isNumber = config?.validation?.matches(inputText, null) == true
        if (!isNumber) {
            val contact = Contact()
            contact.setName(inputText)
            contact.setSelectable(false)
            if (isPhone) {
                contact.setPhone(inputText)
            } else {
                contact.setEmail(inputText)
            }
            autoCompleteView?.replaceTextWithToken(inputText, contact)
            return
        }

        var contact: ISelectedContact? = null
        if (isPhone) {
            contact = listViewModel?.getContactInViewModelByPhoneNumber(inputText)
        } else if (isEmail) {
            contact = listViewModel?.getContactInViewModelByEmail(inputText)
        }
        val chip = createContact(contact, isPhone, inputText)
        autoCompleteView?.replaceTextWithToken(inputText, chip)
    }

    /**
     * A contact found in the list has its channel selected and its own chip reused. Otherwise a
     * new chip is built: a phone chip is always selectable and is named with the formatted number
     * when formatPhoneNumber is set. An email chip is selectable only when the email it was just
     * given is valid.
     */
    private fun createContact(
        selectedContact: ISelectedContact?,
        isPhone: Boolean,
        inputText: String
    ): Contact {
        return if (selectedContact != null) {
            selectContactChannel(selectedContact, isPhone)
            selectedContact.toContact()
        } else {
            Contact().apply {
                if (isPhone) {
                    setName(
                        if (config?.formatPhoneNumber == true) {
                            PhoneNumberUtil2.getInstance().formatNumber(inputText)
                        } else {
                            inputText
                        }
                    )
                    setPhone(inputText)
                    setSelectable(true)
                } else {
                    setName(inputText)
                    setEmail(inputText)
                    setSelectable(ContactValidator.isValidEmail(email))
                }
            }
        }
    }

    /**
     * Searches only while active and only for a new query. For example, typing "ann" and then
     * changing the text back to "ann" sends no second search; the query is stored in pendingQuery
     * instead. An inactive fragment also stores the query there.
     */
    fun searchContacts(query: String?) {
        if (isActive() && currentQuery != query) {
            currentQuery = query
            performSearch(query, true, queryType, selectorFeature)
        } else {
            pendingQuery = query
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = ContactsSelectorContentViewBinding.inflate(inflater, container, false)

    /**
     * Reads the config that newInstance put in the arguments. The query type and selector feature
     * start from it, and the preset phone numbers are turned into chips.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            val it = args.getSerializable(CONFIG_KEY) as ContactSelectionConfig
            queryType = it.contactType
            selectorFeature = it.feature
            config = it
            addPreselectedStrings()
        }
    }

    /**
     * The promotion delegate is released before the base class tears down the view.
     */
    override fun onDestroyView() {
        promotionDelegate?.release()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        contactAdapter?.H(outState)
    }

    override fun onStart() {
        super.onStart()
        promotionDelegate?.scheduleUpdate()
    }

    /**
     * Progress is set up before the config check, so progressDelegate exists even without a
     * config. A touch on the list hides the keyboard but returns false, so scrolling still works.
     * The promotion delegate is created only when the config asks for the enable-contact header.
     * It is told whether this is a fresh view rather than a restored one.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupProgress(view)
        val config = this.config ?: return

        recyclerView?.run {
            setOnTouchListener { v, _ ->
                KeyboardUtil.hideKeyboardFromWindow(
                    v.context,
                    v.windowToken
                )
                false
            }
            // Item animations are disabled, so the frequent full refreshes redraw without
            // animating.
            itemAnimator = null
        }
        setupViewModel()

        if (config.shouldShowEnableContactHeader) {
            promotionDelegate = ContactSelectionPromotionViewDelegate(
                promotionListener,
                this,
                config,
                recyclerView,
                savedInstanceState == null
            )
        }

        // This default search calls performSearch directly, so currentQuery stays unchanged and a
        // later empty query from searchContacts is not treated as a repeat.
        config.takeIf { it.startSearchByDefault }?.let {
            performSearch(
                "",
                true,
                queryType,
                selectorFeature
            )
        }
        // The list stays hidden until the results observer makes it visible for a non-empty query.
        config.takeUnless { it.shouldSearchEmptyText }?.run {
            recyclerView?.visibility = View.GONE
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            contactAdapter?.G(it)
        }
    }

    companion object {
        private const val TAG = "ContactSelectionFragment"

        private const val CONFIG_KEY = "config"

        /**
         * The config travels in the arguments bundle, so onCreate reads it again when the fragment
         * is recreated.
         */
        fun newInstance(config: ContactSelectionConfig): ContactSelectionFragment {
            val fragment = ContactSelectionFragment()
            val args = Bundle()
            args.putSerializable(CONFIG_KEY, config)
            fragment.arguments = args
            return fragment
        }

        /**
         * List of separators in chips input.
         */
        private val separators = charArrayOf(' ', ',', ';')

    }

    /**
     * The top margin is applied only when the configured value is positive. A null config yields
     * -1, so the margin is left as it is.
     */
    private fun setupProgress(view: View) {
        val progress = view.findViewById<View>(R.id.contactSearchLoading)
        progressDelegate = DelayedProgressDelegate(progress, viewLifecycleOwner)
        if ((config?.loadingProgressBarMarginTop ?: -1) > 0) {
            val progressBar = view.findViewById<View?>(R.id.contact_search_loading_progress_bar)
            (progressBar?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                config?.loadingProgressBarMarginTop ?: 0
        }
    }
}
