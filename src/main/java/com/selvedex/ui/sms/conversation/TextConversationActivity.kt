/*
 * Runs a text-message screen in two modes: composing a new text, where recipients are picked in a
 * token field backed by a filterable contact list and a caller-id picker, and showing an existing
 * conversation with a title, presence and menu actions. All screen state is held in one PageItem,
 * conversationParams, built in onCreate from saved state or intent extras and written back in
 * onSaveInstanceState; it must exist before any view or fragment setup reads it. A message-list
 * fragment and a message-input fragment are created once by tag and kept in step through
 * updateFragments whenever the sender or recipients change. Presenters call back into the
 * activity: filter results arrive in onPhoneContactsLoaded, typed or initial numbers resolve
 * through onPhoneContactMatched into tokens, and the token callbacks edit the recipient list. The
 * first send in new-text mode switches the screen to conversation mode, and while resumed the
 * conversation id is registered with ActiveConversationTracker.
 */
package com.selvedex.ui.sms.conversation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.ICallerIdItem
import com.selvedex.core.IPhoneContact
import com.selvedex.core.IPhoneContactViewModel
import com.selvedex.core.IRcConversation
import com.selvedex.core.MyProfileInformation
import com.selvedex.ui.app.AppPermissions
import com.selvedex.ui.app.delegate.AppActivityDelegate
import com.selvedex.ui.common.DeviceUtil
import com.selvedex.ui.contacts.ContactsNavigator
import com.selvedex.ui.contacts.ContactsUtil
import com.selvedex.ui.contacts.common.ContactSelectionHost
import com.selvedex.ui.contacts.person.create.PhoneContactSectionAdapter
import com.selvedex.ui.contacts.person.create.PhoneContactSelectorAdapter
import com.selvedex.ui.fcm.ActiveConversationTracker
import com.selvedex.ui.phone.PhoneCallHelper
import com.selvedex.ui.phone.common.PhoneParser
import com.selvedex.ui.phone.dialpad.callerid.CallerIdsDialogFragment
import com.selvedex.ui.settings.storage.UserSettings
import com.selvedex.ui.sms.SmsUtils
import com.selvedex.ui.sms.analytics.SmsAnalytics
import com.selvedex.ui.utils.PhoneNumberUtil
import com.selvedex.ui.utils.ViewUtil
import com.selvedex.uikit.base.IconUtils
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.analytics.ScreenViewPageInfo
import com.selvedex.uikit.permission.PermissionUtil
import com.selvedex.uikit.util.AppSettingsUtil
import com.selvedex.uikit.util.Logger
import com.selvedex.widgets.accessibility.AccessibilityUtil
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.recyclerview.FullAdapter
import com.selvedex.widgets.recyclerview.sticky.StickyHeaderItemDecoration
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.TokenCompleteTextView
import kotlinx.android.synthetic.main.text_conversation_activity.*
import kotlinx.android.synthetic.main.text_conversation_app_bar.*
import java.util.ArrayList

class TextConversationActivity : AbstractBaseActivity(), CallerIdsDialogFragment.OnCallerIdSelectedListener,
    TextConversationView, PhoneMatchHost,
    MessageInputFragment.Listener, ConversationFragment.Listener, TokenCompleteTextView.TokenListener<Contact> {
    /**
     * Last contacts-permission result seen by checkContactsPermission; onRestart compares the
     * current permission against it to add or drop the permission header.
     */
    private var contactsPermissionGranted = false
    /**
     * Read by selectContact and onPhoneContactMatched; while false, the first existing token is
     * removed before a new one is added, so a new pick takes its place instead of joining it.
     */
    private var replaceSelectedContact = false
    /**
     * The lazy presenters below take this activity as their view, so their callbacks land in the
     * overrides further down.
     */
    private val contactPickerPresenter by lazy { ContactPickerPresenter(this) }
    private val contactDataAdapter by lazy { PhoneContactSelectorAdapter() }
    private val contactSectionAdapter by lazy { PhoneContactSectionAdapter() }
    /**
     * Joins the contact rows and their section headers into one list; it also holds the header
     * view for the contacts-permission card.
     */
    private val fullAdapter by lazy { FullAdapter(contactDataAdapter, contactSectionAdapter) }
    private val callerIdsPresenter by lazy { TextMsgCallerIdsPresenter(this) }
    private val phoneContactMatchPresenter by lazy { PhoneContactMatchPresenter(this) }
    private var conversationFragment: ConversationFragment? = null
    private var messageInputFragment: MessageInputFragment? = null
    /**
     * Assigned in initParams during onCreate, before every other reader; touching it earlier
     * throws because it is lateinit.
     */
    private lateinit var conversationParams: PageItem
    /**
     * Null until onConversationLoaded runs and reset to null whenever the recipients change, so
     * openContactDetails and the send analytics do nothing while it is unset.
     */
    private var conversation: IRcConversation? = null
    private fun isOverallCallingEnabled(): Boolean {
        return MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.OVERALL_CALLING)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initParams must run before initViews, and initViews before initMessageInputFragment:
        // initNewTextMode writes the default caller id into conversationParams, and the input
        // fragment is created from getFromNumber.
        setContentView(R.layout.text_conversation_activity)
        // Saved state wins over the launching intent, so a recreated screen keeps the recipients
        // and conversation id it had, not the ones it was started with.
        val params = savedInstanceState ?: intent?.extras
        initParams(params)
        initViews()
        initMessageInputFragment()
        initConversationFragment()
        addDelegate(AppActivityDelegate(499))
    }

    public override fun onRestart() {
        super.onRestart()
        // Track contacts permission if we have new text
        if (conversationParams.isNewText() && UserSettings.getInstance().isDeviceContactsHintEnabled()) {
            val currentPermission = PermissionUtil.hasPermissions(
                this,
                AppPermissions.CONTACTS
            )
            // A mismatch means the permission changed while the screen was stopped. If it had been
            // granted and is now revoked, checkContactsPermission adds the hint card again; if it
            // is now granted, the card is removed.
            if (currentPermission != contactsPermissionGranted) {
                if (contactsPermissionGranted) {
                    checkContactsPermission()
                } else {
                    fullAdapter.removeAllHeaderViews()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A zero id means no conversation exists yet, as in a fresh new text; the id is registered
        // later, in onConversationLoaded.
        if (conversationParams.getConversationId() != 0L) {
            subscribeToConversation(conversationParams.getConversationId())
        }
    }

    override fun onPause() {
        super.onPause()
        unsubscribeFromConversation()
        // Unregistering on pause means the tracker only names this conversation while it is in the
        // foreground. The draft falls back to an empty string when the input fragment is missing.
        conversationFragment?.saveDraft(messageInputFragment?.getMessageText() ?: "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // params is the same object as conversationParams, so these resets change the live state
        // as well as the saved copy.
        val params = conversationParams
        conversationParams.setFromExternal(false)
        params.setInitialText("")
        outState.putAll(params.toBundle())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.text_conversation_menu, menu)
        menu?.findItem(R.id.menu_clear)?.let {
            it.icon = IconUtils.getIcon(this, R.string.icon_remove)
            it.isVisible = !conversationParams.isNewText()
        }
        menu?.findItem(R.id.menu_voip)?.let {
            it.icon = IconUtils.getIcon(this, R.string.icon_phone)
            // The call action needs all three: an existing conversation, the overall-calling
            // permission, and exactly one recipient.
            it.isVisible = !conversationParams.isNewText() && isOverallCallingEnabled() && conversationParams.getToNumbers().size == 1
        }
        return true
    }

    /**
     * Repeats the visibility checks because invalidateOptionsMenu in onMessageSent sends the menu
     * through here again once new-text mode ends.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_clear)?.let {
            it.isVisible = !conversationParams.isNewText()
        }
        menu?.findItem(R.id.menu_voip)?.let {
            it.isVisible = !conversationParams.isNewText() && isOverallCallingEnabled() && conversationParams.getToNumbers().size == 1
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_voip) {
            // Calls the first recipient; the analytics flag records whether the conversation had
            // more than one.
            if (conversationParams.getToNumbers().size > 0) {
                PhoneCallHelper.startCall(this, conversationParams.getToNumbers()[0], "")
                SmsAnalytics.logCallFromConversation(conversationParams.getToNumbers().size > 1, DeviceUtil.getDeviceType(this))
                return true
            }
        } else if (item.itemId == R.id.menu_clear) {
            conversationFragment?.clearMessages()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initParams(params: Bundle?) {
        conversationParams = if (params != null) PageItem(params) else PageItem()
    }

    private fun initViews() {
        // Both lists start hidden; onPhoneContactsLoaded later decides which one to show while
        // composing.
        contactFilterView.visibility = View.GONE
        conversationView.visibility = View.GONE

        // Handle account of no previous messages, go into "new text" mode
        if (conversationParams.isNewText()) {
            // New-text mode is read from conversationParams, so a draft screen without a
            // conversation opens the recipient picker, while any other screen shows the
            // conversation title.
            initNewTextMode()
        } else {
            initConversationMode()
        }
        // Set in both modes because the delegate reads the recipient count and presence each time
        // accessibility asks for node info.
        setupTitleAccessibility()
    }

    private fun initConversationFragment() {
        val tag = "ConversationFragment"
        // After recreation the fragment manager already holds the fragment, so it is reused and
        // keeps its own state instead of being built again from conversationParams.
        conversationFragment = supportFragmentManager.findFragmentByTag(tag) as? ConversationFragment
        if (conversationFragment == null) {
            val listFragment = ConversationFragment.newInstance(conversationParams)
            supportFragmentManager.beginTransaction()
                .add(R.id.conversationFragmentContainer, listFragment, tag)
                .commit()
            conversationFragment = listFragment
        }
    }

    private fun initMessageInputFragment() {
        val tag = "MessageInputFragment"
        messageInputFragment = supportFragmentManager.findFragmentByTag(tag) as? MessageInputFragment
        if (messageInputFragment == null) {
            // The new-text flag and the initial text are only passed in here, when the fragment is
            // first created.
            val inputFragment = MessageInputFragment.newInstance(
                conversationParams.getFromNumber(),
                conversationParams.getToNumbers(),
                conversationParams.getInitialText(),
                conversationParams.isNewText(),
                conversationParams.getConversationId()
            )
            supportFragmentManager.beginTransaction()
                .add(R.id.inputFragmentContainer, inputFragment, tag)
                .commit()
            messageInputFragment = inputFragment
        }
    }

    private fun initNewTextMode() {
        Logger.d("TextConversationActivity", "initNewTextMode")
        
        // Default caller id
        val callerIdItem = callerIdsPresenter.getDefaultCallerId()
        // An empty string is stored when no default caller id exists, and setupCallerId then shows
        // that value.
        conversationParams.setFromNumber(callerIdItem?.phoneNumber() ?: "")
        userInfoContainer.visibility = View.GONE
        contactInputContainer.visibility = View.VISIBLE
        setupCallerId()
        setupContactInput()
        setupContactFilterList()
        addInitialRecipients()
        // The recipient field gets focus first, so the keyboard opens on picking recipients rather
        // than on the message body.
        contactInputView.requestFocus()
    }

    private fun setupTitleAccessibility() {
        AccessibilityUtil.setAccessibilityDelegate(titleView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View?,
                info: AccessibilityNodeInfoCompat?
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Example: with three recipients only the names are read out; with one recipient
                // and a presence description, the name and presence are read together.
                info?.contentDescription = if (conversationParams.getToNumbers().size > 1) {
                    titleView.getNamesContentDescription()
                } else {
                    if (presenceView.contentDescription.isNullOrEmpty()) {
                        getString(
                            R.string.accessibility_contact_name_profile,
                            titleView.getNamesContentDescription()
                        )
                    } else {
                        getString(
                            R.string.accessibility_contact_name_with_presence_profile,
                            titleView.getNamesContentDescription(),
                            presenceView.contentDescription
                        )
                    }
                }
            }
        })
    }

    private fun setupContactFilterList() {
        contactFilterView.apply {
            layoutManager = LinearLayoutManager(this@TextConversationActivity)
            adapter = fullAdapter
            addItemDecoration(StickyHeaderItemDecoration(fullAdapter))
            // Hides the keyboard as the list is touched; returning false lets the list still
            // scroll and handle clicks.
            setOnTouchListener { _, _ ->
                hideKeyboard()
                false
            }
        }
        // May add the permission card as a list header before any contacts load.
        checkContactsPermission()
        contactDataAdapter.setOnItemClickListener(object : ContactSelectionHost.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Turns the picked row into a token Contact, storing the normalized number next to
                // the raw one; selectContact then replaces the typed text with it and focus moves
                // to the message input.
                val phoneContact = contactDataAdapter.getItem(position) as IPhoneContact
                val contact = Contact()
                    .withType(ContactsUtil.convertType(phoneContact.getType()))
                    .withHeadshotUrl(ContactsUtil.getHeadshotUrl(phoneContact))
                    .withInitialsAvatarName(phoneContact.getInitialsAvatarName())
                    .withDisplayName(phoneContact.getDisplayName())
                    .withNormalizedNumber(PhoneNumberUtil.normalize(phoneContact.getPhoneNumber()))
                    .withPhoneNumber(phoneContact.getPhoneNumber())
                    .withHeadshotColor(phoneContact.getHeadshotColor())
                selectContact(contact)
                messageInputFragment?.requestFocus()
                messageInputFragment?.showKeyboard()
            }
        })
    }

    private fun addInitialRecipients() {
        // Empty entries are skipped; each number is resolved later in onPhoneContactMatched, which
        // turns it into a token.
        conversationParams.getToNumbers().forEach {
            if (it.isNotEmpty()) {
                phoneContactMatchPresenter.matchPhoneNumber(it)
            }
        }
    }

    private fun setupContactInput() {
        contactInputView.apply {
            hint = getString(R.string.search_a_contact_or_enter_a_number)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            // Duplicates are rejected by the field; onTokenAdded also skips numbers already in the
            // recipient list.
            allowDuplicates(false)
            performBestGuess(false)
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == R.integer.members_edit_ime_action_id) {
                    val input = contactInputView.currentCompletionText()
                    submitTypedNumber(input)
                    if (contactInputView.currentCompletionText().isNotEmpty()) {
                        messageInputFragment?.requestFocus()
                    }
                }
                true
            }
            addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(filter: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // The filter uses only the text being typed after the last token, not the
                    // whole field, so existing tokens do not narrow the list.
                    contactPickerPresenter.filterContacts(contactInputView.currentCompletionText())
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }
            })
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && conversationParams.isNewText()) {
                    val input = contactInputView.currentCompletionText()
                    submitTypedNumber(input)
                }
            }
            setOnTouchListener { _, _ ->
                getContentContainer().requestDisallowInterceptTouchEvent(true)
                false
            }

            setTokenListener(this@TextConversationActivity)
        }
    }

    private fun setupCallerId() {
        // The picker row is shown only when there is more than one caller id to choose from; the
        // choice comes back through onCallerIdSelected.
        callerIdContainer.visibility = if (callerIdsPresenter.hasMultipleCallerIds()) {
            callerIdContainer.setOnClickListener {
                CallerIdsDialogFragment.newInstance(false, R.string.send_from)
                    .show(supportFragmentManager, "CallerIdsDialogFragment")
            }
            View.VISIBLE
        } else {
            View.GONE
        }
        // Shows the sender number in local canonical form.
        defaultCallerIdText.text = PhoneParser.getInstance().getLocalCanonical(conversationParams.getFromNumber())
    }

    /**
     * displayName is passed only from onMessageSent; when null, the title is built from the
     * recipient numbers instead.
     */
    private fun initConversationMode(displayName: String? = null) {
        Logger.d("TextConversationActivity", "displayName:$displayName")
        userInfoContainer.visibility = View.VISIBLE
        contactInputContainer.visibility = View.GONE
        callerIdContainer.visibility = View.GONE
        contactFilterView.visibility = View.GONE
        conversationView.visibility = View.VISIBLE
        val toName = displayName ?: SmsUtils.getRecipientsName(conversationParams.getToNumbers())
        // Groups pass the name and a count suffix to titleView.am; a single recipient uses
        // setNames with the suffix_text format.
        if (conversationParams.getToNumbers().size > 1) {
            titleView.am(toName, getString(R.string.count_suffix, conversationParams.getToNumbers().size))
        } else {
            titleView.setNames(getString(R.string.suffix_text, toName))
        }
        titleView.text = getString(R.string.suffix_text, toName)
        // The text provider returns the plain name, without the suffix_text formatting.
        ViewUtil.setTextProvider(titleView) { toName }
        titleView.setOnClickListener { openContactDetails() }
        setupTitleArrow(titleView)
    }

    private fun openContactDetails() {
        conversation?.let { conversation ->
            if (conversation.otherNumbers().size == 1) {
                val number = conversation.otherNumbers()[0]
                ContactsNavigator.openContactDetails(
                    this,
                    conversation.getGlipContactId(),
                    conversation.contactType(),
                    conversation.callerId(),
                    number,
                    conversation.myNumber(),
                    number,
                    conversation.getMostRecentTextMessageTime()
                )
            } else {
                ContactsNavigator.openGroupDetails(
                    this,
                    conversation.getId(),
                    conversation.getDisplayName()
                )
            }
        }
    }

    // Shows an arrow icon at the end of the title
    private fun setupTitleArrow(view: TextView) {
        IconUtils.getSizedIcon(
            this,
            R.string.icon_play,
            R.dimen.posts_screen_title_arrow_size,
            R.color.colorPaletteOnBgI200
        )?.let {
            val bounds = it.bounds
            // Keeps the icon's horizontal bounds and moves its top to 0 at the same height.
            // Example: bounds (0, 10, 24, 34) become (0, 0, 24, 24), since setCompoundDrawables
            // uses the bounds exactly as given.
            it.setBounds(bounds.left, 0, bounds.right, bounds.height())
            view.setCompoundDrawables(null, null, it, null)
        }
    }

    override fun onTokenAdded(contact: Contact?) {
        contact?.let {
            messageInputFragment?.requestFocus()

            // This return leaves onTokenAdded, since let is inline, so a known number neither
            // updates the fragments nor clears the loaded conversation.
            if (conversationParams.getToNumbers().contains(contact.getPhoneNumber())) {
                return
            }
            // The number is added to the mutable list returned by getToNumbers, assumed to be the
            // one inside conversationParams.
            conversationParams.getToNumbers().add(contact.getPhoneNumber())

            updateFragments(conversationParams.getFromNumber(), conversationParams.getToNumbers())

            // Reset the retrieved conversation
            conversation = null
        }
    }

    override fun onTokenRemoved(contact: Contact?) {
        contact?.let {
            contactPickerPresenter.deselectContact(contact.getPhoneNumber())
            // Every entry equal to the removed number is dropped, and the remaining numbers are
            // copied into a new ArrayList.
            conversationParams.setToNumbers(ArrayList(conversationParams.getToNumbers().filter { it != contact.getPhoneNumber() }))
        }

        // Runs even when contact is null, pushing the unchanged recipients to both fragments.
        updateFragments(conversationParams.getFromNumber(), conversationParams.getToNumbers())

        // Reset the retrieved conversation
        conversation = null
    }

    private fun checkContactsPermission() {
        contactsPermissionGranted = PermissionUtil.hasPermissions(this, AppPermissions.CONTACTS)
        val showTipsEnabled = UserSettings.getInstance().isDeviceContactsHintEnabled()
        // The card appears only when contacts access is missing and the hint has not been
        // dismissed; dismissing turns the hint off in UserSettings, so it stays hidden on later
        // screens and in onRestart.
        if (!contactsPermissionGranted && showTipsEnabled) {
            // To inflate the view with RecyclerView as its parent
            val permissionView =
                LayoutInflater.from(this).inflate(R.layout.contacts_list_permission_view, contactFilterView, false)
            permissionView.findViewById<CardView>(R.id.contacts_list_permission_view).setOnClickListener {
                AppSettingsUtil.openAppSettings(this@TextConversationActivity)
            }
            permissionView.findViewById<FontIconButton>(R.id.btn_dismiss_device_contacts_hint).setOnClickListener {
                UserSettings.getInstance().setDeviceContactsHintEnabled(false)
                fullAdapter.removeAllHeaderViews()
            }
            fullAdapter.addHeaderView(permissionView)
        }
    }

    override fun onPhoneContactsLoaded(viewModel: IPhoneContactViewModel, show: Boolean) {
        // Both adapters share the same view model, so the rows and their section headers come from
        // one data set.
        contactDataAdapter.setViewModel(viewModel)
        contactSectionAdapter.setViewModel(viewModel)
        // show switches the space between the filter list and the conversation; the two are never
        // visible together.
        if (show) {
            contactFilterView.visibility = View.VISIBLE
            conversationView.visibility = View.GONE
            contactDataAdapter.notifyDataSetChanged()
        } else {
            contactFilterView.visibility = View.GONE
            conversationView.visibility = View.VISIBLE
        }
    }

    override fun onCallerIdSelected(callerIdItem: ICallerIdItem) {
        // Analytics fire only on a real change, but the number, the label and both fragments are
        // updated every time.
        if (conversationParams.getFromNumber() != callerIdItem.phoneNumber()) {
            SmsAnalytics.logCallerIdChanged()
        }
        conversationParams.setFromNumber(callerIdItem.phoneNumber())
        defaultCallerIdText.text = PhoneParser.getInstance().getLocalCanonical(callerIdItem.phoneNumber())
        updateFragments(conversationParams.getFromNumber(), conversationParams.getToNumbers())
    }

    override fun onConversationLoaded(conversation: IRcConversation) {
        this.conversation = conversation

        if (conversation.otherNumbers().size > 1) {
            titleView.am(
                conversation.getDisplayName(),
                getString(R.string.count_suffix, conversation.otherNumbers().size)
            )
        } else {
            titleView.setNames(getString(R.string.suffix_text, conversation.getDisplayName()))
        }
        ViewUtil.setTextProvider(titleView) {
            conversation.getDisplayName()
        }
        // Storing the id lets onResume register it again after a pause and keeps it in the saved
        // state.
        conversationParams.setConversationId(conversation.getId())
        subscribeToConversation(conversation.getId())
        // The loaded conversation's numbers replace whatever recipients the input fragment had.
        messageInputFragment?.updateRecipients(conversation.myNumber(), conversation.otherNumbers())

        // Presence is shown only for the contact type that ContactsUtil.isGlipContact accepts; all
        // other types have it cleared and hidden.
        if (ContactsUtil.isGlipContact(conversation.contactType())) {
            presenceView.showPresence(conversation.getContactRemoteId())
            presenceView.visibility = View.VISIBLE
        } else {
            presenceView.clearPresence()
            presenceView.visibility = View.GONE
        }
    }

    override fun onMessageSent(reloadMessages: Boolean) {
        // Analytics are logged only once a conversation has loaded.
        conversation?.let { conversation ->
            SmsAnalytics.logMessageSent(
                    conversation.otherNumbers().size > 1,
                    conversation.contactType(),
                    reloadMessages,
                    conversationParams.isNewText()
            )
        }

        // Runs once: the flag is cleared before initConversationMode and the menu refresh, so both
        // see the screen as an existing conversation.
        if (conversationParams.isNewText()) {
            conversationParams.setNewText(false)
            initConversationMode(conversation?.getDisplayName())
            invalidateOptionsMenu()
            conversationFragment?.exitNewTextMode()
            messageInputFragment?.exitNewTextMode()
        }

        conversationFragment?.scrollToBottom()
    }

    override fun onKeyboardStatusChanged(enter: Boolean) {
        Logger.d("TextConversationActivity", "enter $enter")
        if (enter) {
            conversationFragment?.scrollToBottom()
        }
    }

    override fun containerHeightChanged() {
        Logger.d("TextConversationActivity", "enter")
        conversationFragment?.scrollToBottom()
    }

    override fun hideKeyboard() {
        messageInputFragment?.hideKeyboard()
    }

    override fun enterBulkDeleteMode() {
        Logger.d("TextConversationActivity", "enter")
        messageInputFragment?.view?.visibility = View.GONE
    }

    override fun exitBulkDeleteMode() {
        Logger.d("TextConversationActivity", "enter")
        messageInputFragment?.view?.visibility = View.VISIBLE
    }

    override fun onConversationRemoved() {
        SmsUtils.openTextMessages(this)
        finish()
    }

    override fun onDraftLoaded() {
        // A draft is applied only to an existing conversation and only when the input is empty, so
        // text the user already typed is never overwritten.
        if (!conversationParams.isNewText()) {
            val isInputMessageBodyNull = messageInputFragment?.getMessageText()
            if (isInputMessageBodyNull.isNullOrEmpty()) {
                messageInputFragment?.setDraft(conversationFragment?.getDraft() ?: "")
            }
        }
    }

    override fun onPhoneContactMatched(phoneNumber: String, contact: IPhoneContact?) {
        // If replaceSelectedContact is true, it will just append new contact but not replace selected contact directly
        if (replaceSelectedContact.not() && contactInputView.objects.isNotEmpty()) {
            val selectedContact = contactInputView.objects[0] as Contact
            contactPickerPresenter.deselectContact(selectedContact.getPhoneNumber())
            contactInputView.removeObject(selectedContact)
        }

        // A known contact supplies name, picture and initials; otherwise the token shows the
        // formatted number, and both cases keep the raw number as the phone number.
        val contactObject = contact?.let {
            Contact().withPhoneNumber(phoneNumber)
                .withDisplayName(it.getDisplayName())
                .withHeadshotUrl(ContactsUtil.getHeadshotUrl(contact))
                .withInitialsAvatarName(contact.getInitialsAvatarName())
                .withNormalizedNumber(PhoneNumberUtil.normalize(contact.getPhoneNumber()))
                .withHeadshotColor(contact.getHeadshotColor())
        } ?: let {
            Contact().withDisplayName(formatPhoneNumber(phoneNumber))
                .withPhoneNumber(phoneNumber)
                .withNormalizedNumber(PhoneNumberUtil.normalize(phoneNumber))
        }
        contactPickerPresenter.selectContact(contactObject.getPhoneNumber())

        // With no typed text, as for numbers from addInitialRecipients, the token is appended;
        // otherwise it replaces the typed text.
        if (contactInputView.currentCompletionText().isNullOrEmpty()) {
            contactInputView.addObject(contactObject)
        } else {
            contactInputView.replaceCompletionText(contactInputView.currentCompletionText(), contactObject)
        }
    }

    private fun formatPhoneNumber(phoneNumber: String): String {
        // Falls back to the raw number when the parser returns an empty string.
        return PhoneParser.getInstance().getLocalCanonical(phoneNumber).ifEmpty {
            phoneNumber
        }
    }

    private fun subscribeToConversation(conversationId: Long) {
        // The tracker holds a single active id, so this replaces any earlier one.
        ActiveConversationTracker.getInstance().setActiveConversationId(conversationId)
    }

    private fun unsubscribeFromConversation() {
        ActiveConversationTracker.getInstance().clearActiveConversationId()
    }

    /**
     * The recipient list is passed to both fragments as is.
     */
    private fun updateFragments(fromNumber: String, toNumbers: List<String>) {
        conversationFragment?.updateRecipients(fromNumber, toNumbers)
        messageInputFragment?.updateRecipients(fromNumber, toNumbers)
    }

    private fun selectContact(contact: Contact) {
        // If replaceSelectedContact is true, it will just append new contact but not replace selected contact directly
        if (replaceSelectedContact.not() && contactInputView.objects.isNotEmpty()) {
            val selectedContact = contactInputView.objects[0] as Contact
            contactPickerPresenter.deselectContact(selectedContact.getPhoneNumber())
            contactInputView.removeObject(selectedContact)
        }
        // Same replace-first-token rule as onPhoneContactMatched, then the picked contact replaces
        // the typed text and the conversation view comes back.
        contactPickerPresenter.selectContact(contact.getPhoneNumber())
        contactInputView.replaceCompletionText(contactInputView.currentCompletionText(), contact)
        contactFilterView.visibility = View.GONE
        conversationView.visibility = View.VISIBLE
    }

    /**
     * Adds the typed number to the recipients of the message input and looks up a matching contact.
     *
     * @param inputString    text typed into the contact input
     */
    private fun submitTypedNumber(inputString: String) {
        val input = inputString.trim()
        if (input.isNotEmpty()) {
            // Only the input fragment gets the typed number at once, added after the existing
            // recipients. Example: recipients [A] and input " 555 " give [A, 555].
            // conversationParams changes later, when the match adds a token and onTokenAdded runs.
            messageInputFragment?.updateRecipients(conversationParams.getFromNumber(), mutableListOf(input).apply {
                addAll(0, conversationParams.getToNumbers())
            })
            phoneContactMatchPresenter.matchPhoneNumber(input)
        }
    }

    override fun getScreenViewPageInfo(): ScreenViewPageInfo {
        return ScreenViewPageInfo("Text", "SMS/MMS Conversation").apply {
            // Two or more recipients are reported as a group; zero or one as 1:1.
            if (conversationParams.getToNumbers().size > 1) {
                put("destination", "group")
            } else {
                put("destination", "1:1")
            }
        }
    }

    override fun getAppBarLayoutId() = R.layout.text_conversation_app_bar

    companion object
}
