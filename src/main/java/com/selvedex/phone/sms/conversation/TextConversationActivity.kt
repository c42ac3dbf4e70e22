/*
 * Runs the screen for writing and reading SMS/MMS, in one of two modes. New-text mode shows a
 * recipient token field, a send-from caller-ID picker, a group switch and a contact selection
 * fragment. Conversation mode shows a title, presence and a link to the contact's details.
 * Recipient numbers live in conversationParams.toNums, which the token listener callbacks keep in
 * step with the token field. refreshFragments pushes that state to the conversation and
 * message-input fragments. Numbers that are typed in or passed in are resolved through
 * ContactMatchPresenter, and the results come back in onPhoneContactsMatched as tokens. The first
 * message sent switches new-text mode over to conversation mode.
 */
package com.selvedex.phone.sms.conversation

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.account.RcUtils
import app.meeting.BannerPriorities
import app.meeting.VideoFeatureAccess
import com.attofficeathand.android.R.id as ViewIds
import analytics.TrackingEvent
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ActivityDisplayUtils
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.common.utils.BubbleDisplayTracker
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.core.CallbackNumberHelper
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContact
import com.selvedex.core.IPhoneContact
import com.selvedex.core.IPhoneContactMatchedModel
import com.selvedex.core.IPhoneNumber
import com.selvedex.core.IRcConversation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.ICallerIdItem
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.ContactSelectionFragment
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.selection.SelectionMode
import com.selvedex.foundation.contacts.widget.PresenceView
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.message.messages.compose.attachment.AttachmentItem
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.sms.list.SmsEventTracker
import com.selvedex.phone.telephony.common.TelephonyCheckHelper
import com.selvedex.phone.telephony.dialpad.callerId.CallerIdsDialogFragment
import com.selvedex.phone.telephony.makecall.CallbackCallerIdPresenter
import com.selvedex.phone.telephony.makecall.MakeCallAlertView
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.ListField
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.text.PostEditText
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import com.selvedex.widgets.view.SummarySwitchView
import com.tokenautocomplete.TokenCompleteTextView
import call.launcher.CallLauncher
import drawable.DrawableUtils
import java.util.ArrayList

class TextConversationActivity : AbstractBaseActivity(),
    TokenCompleteTextView.TokenListener<Contact>,
    CallerIdsDialogFragment.Listener,
    TextConversationFragment.Listener,
    MessageInputFragment.MessageInputListener,
    PhoneContactMatchListener,
    MakeCallAlertView,
    FieldDialogCallback {

    companion object {
        private const val TAG = "TextConversationActivity"

        private const val DESTINATION_KEY = "destination"
        private const val DESTINATION_ONE_TO_ONE = "1:1"
        private const val DESTINATION_GROUP = "group"
        private const val FROM_WHERE_KEY = "fromWhere"
        private const val SOURCE_IN_APP = "inApp"
        private const val SOURCE_BUBBLE = "Bubble"

        private const val MESSAGE_INPUT_FRAGMENT_TAG = "MessageInputFragment"
        private const val CONVERSATION_FRAGMENT_TAG = "ConversationFragment"
        private const val CONTACT_SELECTION_FRAGMENT_TAG = "ContactSelectionFragment"
        private const val CALLER_IDS_FRAGMENT_TAG = "CallerIdsDialogFragment"

        private const val MAX_GROUP_RECIPIENTS = 10
        private const val MAX_BATCH_RECIPIENTS = 50

        /**
         * Combined with bitwise or into one mask for BannerController; when the screen is hosted
         * in a bubble, onCreate passes only BUBBLE_FEATURE_FLAGS instead.
         */
        private val FEATURE_FLAGS = (AldaNix.bannerDurationB) or
            (AldaNix.bannerDurationC) or
            (AldaNix.bannerDurationG) or
            (BannerPriorities.MEETING_BANNER_PRIORITY) or
            (BannerPriorities.CALENDAR_DUPLICATE_PRIORITY) or
            (AldaNix.bannerDurationF) or
            (BannerPriorities.SWITCH_MEETING_PRIORITY)

        private val BUBBLE_FEATURE_FLAGS = AldaNix.bannerDurationB

        /**
         * The three checks delegate to the TelephonyCheckHelper singleton; their results decide
         * whether a token is selectable and whether contactFilter accepts a candidate.
         */
        private fun isValidSmsPhoneContact(phoneContact: IPhoneContact): Boolean =
            TelephonyCheckHelper.getInstance().canSendSmsToContact(phoneContact)

        private fun isValidSmsNumber(phoneNumber: IPhoneNumber): Boolean =
            TelephonyCheckHelper.getInstance().canSendSmsToNumber(phoneNumber)

        private fun isValidSmsPhoneNumber(phoneNumber: String): Boolean =
            TelephonyCheckHelper.getInstance().canSendSmsToString(phoneNumber)
    }

    /**
     * Must be assigned by parseIntent before anything else touches it, which is why onCreate calls
     * parseIntent right after setContentView.
     */
    private lateinit var conversationParams: ConversationArguments

    /**
     * Set by onConversationLoaded and reset to null whenever the recipient tokens change, so that
     * otherNumbers of an older conversation are not used for the new recipient set.
     */
    private var conversation: IRcConversation? = null
    private var contactSelectionFragment: ContactSelectionFragment? = null
    private var messageInputFragment: MessageInputFragment? = null
    private var conversationFragment: TextConversationFragment? = null

    /**
     * The activity itself serves as both constructor arguments, since it implements
     * MakeCallAlertView.
     */
    private val makeCallPresenter: CallbackCallerIdPresenter by lazy {
        CallbackCallerIdPresenter(this, this)
    }

    /**
     * Given to the contact selection fragment through createContactSelectionParams: a candidate
     * that carries an IPhoneNumber is checked as a number, and any other candidate is checked by
     * its raw text.
     */
    private val contactFilter = object : ContactMatcher {
        override fun matches(text: String, identity: Any?): Boolean = when (identity) {
            is IPhoneNumber -> isValidSmsNumber(identity)
            else -> isValidSmsPhoneNumber(text)
        }
    }

    private val conversationPresenter: CallerIdPresenter by lazy {
        CallerIdPresenter(this)
    }

    private val contactSearchPresenter: ContactMatchPresenter by lazy {
        ContactMatchPresenter(this)
    }

    /**
     * Taken from the launch bundle in parseIntent and read in onDestroy to undo the bubble
     * registration, even though isFromBubble is later overwritten.
     */
    private var isRunningInBubble = false
    /**
     * True while a send is in progress; showKeyboardForFocusedInput skips showing the keyboard
     * while it is set.
     */
    private var isInputLocked = false
    /**
     * Set by flushPendingRecipients so that, once the matched tokens arrive, focus moves to the
     * compose field just once.
     */
    private var shouldFocusInput = false
    /**
     * Holds a checkSendPermission callback until the next onPhoneContactsMatched, which invokes it
     * and then clears it.
     */
    private var pendingRecipientCallback: ((Boolean) -> Unit)? = null

    /**
     * Falls back to the raw input when the local canonical form is empty, so a token name is never
     * blank for non-empty input.
     */
    private fun generateNameByPhoneNumber(phoneNumber: String): String {
        val localCanonical = PhoneNumberUtil2.getInstance().getLocalCanonical(phoneNumber)
        return if (localCanonical.isNotEmpty()) {
            localCanonical
        } else {
            phoneNumber
        }
    }

    /**
     * Switches the layout to conversation mode: it hides the new-text views, caller ID and group
     * switch, and removes the contact selection fragment if there is one.
     */
    private fun initConversationMode(displayName: String?) {
        Logger.debug(TAG, "(TextConversationActivity.kt:590) initConversationMode displayName:$displayName")

        findViewById<LinearLayout>(ViewIds.initConversationViewContainer).visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.newTextViewContainer).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.callerIdsLayout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.groupSwitchLayout).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.conversationContainer).visibility = View.VISIBLE

        contactSelectionFragment?.let { contactSelectionFragment ->
            supportFragmentManager.beginTransaction()
                .remove(contactSelectionFragment)
                .commit()
        }

        // With no display name, the title is built from the recipient numbers by
        // SmsConversationHelper.joinNumbers.
        val groupName = displayName ?: SmsConversationHelper.joinNumbers(conversationParams.toNums)
        val groupNamesView = findViewById<GroupNamesView>(ViewIds.titleView)

        // With more than one recipient the title also shows a count; for example, three numbers
        // give groupName plus count_suffix formatted with 3.
        if (conversationParams.toNums.size > 1) {
            findViewById<GroupNamesView>(ViewIds.titleView).setGroupNames(
                groupName,
                getString(R.string.count_suffix, conversationParams.toNums.size)
            )
        } else {
            findViewById<GroupNamesView>(ViewIds.titleView).setGroupNames(
                getString(R.string.suffix_text, groupName)
            )
        }

        groupNamesView.text = getString(R.string.suffix_text, groupName)

        // Inside a bubble the title is inert; elsewhere a long press offers copying of the group
        // name and a tap opens the contact or group profile.
        if (conversationParams.isFromBubble) {
            groupNamesView.setOnClickListener(null)
            groupNamesView.isClickable = false
        } else {
            groupNamesView.isClickable = true
            groupNamesView.setCopyContextMenuLazy { groupName }
            groupNamesView.setOnClickListener { openContactDetails() }
        }

        val findViewById = findViewById<GroupNamesView>(ViewIds.titleView)
        updateTitleDrawable(findViewById)

        // In a bubble there is no back button, so the up affordance is disabled and the toolbar
        // start inset is narrowed to the dimension meant for that case.
        if (conversationParams.isFromBubble) {
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(false)
                setHomeButtonEnabled(false)
                this@TextConversationActivity.toolbar?.run {
                    setContentInsetsRelative(resources.getDimensionPixelSize(R.dimen.toolbar_start_inset_when_no_back_button), contentInsetEnd)
                }
            }
        }
    }

    /**
     * Reports the batch limit of MAX_BATCH_RECIPIENTS (50) recipients.
     */
    private fun showMaxBatchRecipientsDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.maximum_reached)
            .setMessage(getString(R.string.maximum_batch_mms_recipients_reached_message, MAX_BATCH_RECIPIENTS))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Returns the newly inserted characters only when the text grew. For example, start=5,
     * before=0 and count=1 give subSequence(5, 6); a deletion or a same-length replacement gives
     * null.
     */
    private fun extractInsertedText(count: Int, before: Int, start: Int, input: CharSequence): String? {
        return if (count > before) {
            input.subSequence(start, start + count).toString()
        } else {
            null
        }
    }

    /**
     * Reports the group limit of MAX_GROUP_RECIPIENTS (10) recipients.
     */
    private fun showMaxGroupRecipientsDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.maximum_reached)
            .setMessage(getString(R.string.maximum_group_mms_recipients_reached_message, MAX_GROUP_RECIPIENTS))
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    // Number of just-typed characters to strip again because no further recipient is allowed.
    private fun computeAllowedTokenCount(count: Int, before: Int, tokenCounts: Int): Int = if (count <= before || (!hasValidRecipientNumber() && tokenCounts < MAX_BATCH_RECIPIENTS && (!findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked || tokenCounts < MAX_GROUP_RECIPIENTS))) {
        // Nothing is stripped when the change does not grow the text, or when the first token does
        // not pass the short-number check, there are fewer than 50 tokens, and either the group
        // switch is off or there are fewer than 10 tokens.
        0
    } else {
        // Otherwise every inserted character is marked for removal. For example, with the group
        // switch on and 10 tokens, typing one character yields 1.
        count
    }

    /**
     * Does nothing until a conversation has loaded. A single other number opens that contact's
     * profile with its details; otherwise the group text profile opens.
     */
    private fun openContactDetails() {
        conversation?.let { conversation ->
            if (conversation.otherNumbers().size == 1) {
                val phoneNumber = conversation.otherNumbers()[0]
                ContactNavigator.startContactProfileWithDetails(
                    this,
                    conversation.getGlipContactId(),
                    conversation.contactType(),
                    conversation.callerId(),
                    phoneNumber,
                    conversation.myNumber(),
                    phoneNumber,
                    conversation.getMostRecentTextMessageTime()
                )
            } else {
                ContactNavigator.startGroupTextProfile(this, conversation.getId(), conversation.getDisplayName())
            }
        }
    }

    /**
     * The switch row starts hidden; onTokenAdded shows it once more than one selectable token
     * exists.
     */
    private fun initGroupSwitch() {
        findViewById<LinearLayout>(ViewIds.groupSwitchLayout).visibility = View.GONE

        val groupSwitchLayout = findViewById<SummarySwitchView>(ViewIds.groupSwitch)
        groupSwitchLayout.setOnCheckedChangeListener { _, isChecked ->
            if (findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.size > MAX_GROUP_RECIPIENTS && isChecked) {
                findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked = false
                showMaxGroupRecipientsDialog()
            } else {
                // Otherwise the switch state is saved as the focus flag and pushed to both
                // fragments, and the toggle is tracked.
                conversationParams.isNeedFocusInput = isChecked
                refreshFragments()
                SmsEventTracker.trackGroupToggle(isChecked)
            }
        }
    }

    /**
     * The pager option (NEW_TEXT_AND_PAGER) is offered only when there are no recipient tokens and
     * no attachments; any token or attachment narrows the selector to NEW_TEXT.
     */
    private fun updateContactSelectorFeature(size: Int) {
        val supportedFeatureType = if (size > 0) {
            EUnifiedContactSelectorFeature.NEW_TEXT
        } else {
            if (messageInputFragment?.hasAttachments() == true) {
                EUnifiedContactSelectorFeature.NEW_TEXT
            } else {
                EUnifiedContactSelectorFeature.NEW_TEXT_AND_PAGER
            }
        }

        contactSelectionFragment?.setSelectorFeature(supportedFeatureType)
    }

    /**
     * Counts only tokens marked selectable, meaning those that passed the SMS checks, so invalid
     * tokens do not bring up the group switch.
     */
    private fun countSelectedContacts(): Int = findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.count {
        it.isSelectable
    }

    /**
     * Reuses a fragment the fragment manager already holds under the tag, for example after
     * recreation, and otherwise creates one from conversationParams, so a second copy is never
     * added.
     */
    private fun initMessageInputFragment() {
        (supportFragmentManager.findFragmentByTag(MESSAGE_INPUT_FRAGMENT_TAG) as? MessageInputFragment)?.let {
            messageInputFragment = it
        } ?: run {
            messageInputFragment = MessageInputFragment.newInstance(
                conversationParams.fromNum,
                conversationParams.toNums,
                conversationParams.preEnterMessage,
                conversationParams.isNewText,
                conversationParams.conversationId,
                conversationParams.externalShareModel
            ).also { messageInputFragment ->
                supportFragmentManager.beginTransaction()
                    .add(R.id.inputFragmentContainer, messageInputFragment, MESSAGE_INPUT_FRAGMENT_TAG)
                    .commit()
            }
        }
    }

    /**
     * The fragment assignment gets an empty string when no default caller ID is available yet.
     */
    private fun initNewTextMode() {
        Logger.info(TAG, "(TextConversationActivity.kt:304) initNewTextMode Enter")

        conversationParams.fromNum = conversationPresenter.defaultCallerId?.phoneNumber() ?: ""

        findViewById<LinearLayout>(ViewIds.initConversationViewContainer).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.newTextViewContainer).visibility = View.VISIBLE

        // Order matters: the token field and its listener are set up before
        // flushPendingRecipients, so matched tokens reach onTokenAdded and rebuild toNums.
        initCallerIdView()
        setupContactInput()
        initContactSelection()
        initGroupSwitch()
        flushPendingRecipients()

        findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).run { requestFocus() }
    }

    /**
     * The mode is chosen by isNewText; onMessageSent can later switch a new-text screen into
     * conversation mode.
     */
    private fun initConversationView() {
        findViewById<LinearLayout>(ViewIds.conversationContainer).visibility = View.VISIBLE

        if (conversationParams.isNewText) {
            initNewTextMode()
        } else {
            initConversationMode(conversationParams.displayName)
        }

        setupTitleAccessibility()
    }

    /**
     * A null bundle yields default arguments. The bubble flag from the bundle registers the bubble
     * display; afterwards isFromBubble is replaced by what ActivityDisplayUtils reports for this
     * launch.
     */
    private fun parseIntent(bundle: Bundle?) {
        conversationParams = bundle?.let(::ConversationArguments) ?: ConversationArguments()

        if (conversationParams.isFromBubble) {
            BubbleDisplayTracker.registerBubbleDisplay(this)
            isRunningInBubble = true
        }

        conversationParams.isFromBubble = ActivityDisplayUtils.isLaunchedFromBubble(this)
        Logger.info(TAG, "(TextConversationActivity.kt:259) parseIntent text running in bubble: ${conversationParams.isFromBubble}")
    }

    /**
     * An existing conversation always counts as valid. In new-text mode every token must be
     * selectable, and an empty token list also counts as valid.
     */
    private fun areAllContactsValid(): Boolean = if (!conversationParams.isNewText) {
        true
    } else {
        findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.all { it.isSelectable }
    }

    /**
     * Blank input is ignored. When tokens already exist and the trimmed text passes the
     * short-number check, it becomes a non-selectable token at once, with no lookup.
     */
    private fun addContactFromInput(input: String) {
        val trimmedInput = input.trim()

        if (trimmedInput.isNotEmpty()) {
            if (findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.size > 0 && isValidPhoneNumber(trimmedInput)) {
                val contact = Contact()
                    .setName(generateNameByPhoneNumber(trimmedInput))
                    .setPhone(trimmedInput)
                    .setSelectable(false)
                findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).run {
                    replaceTextWithToken(currentCompletionText(), contact)
                }
            } else {
                // Any other input goes to the match presenter, and its result comes back in
                // onPhoneContactsMatched.
                contactSearchPresenter.matchPhoneNumbers(listOf(trimmedInput), messageInputFragment?.hasAttachments() ?: false)
            }
        }
    }

    /**
     * Pushes the current sender, recipients and group state to both fragments; it is called after
     * every change to any of them.
     */
    private fun refreshFragments() {
        conversationFragment?.run {
            updateParams(conversationParams.fromNum, conversationParams.toNums, findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked)
        }

        messageInputFragment?.run {
            setRecipients(
                conversationParams.fromNum,
                conversationParams.toNums,
                hasValidRecipientNumber(),
                isReplyToAll(),
                areAllContactsValid()
            )
        }
    }

    /**
     * Waits 500 ms after a deep-link launch and 200 ms otherwise. The deep-link flag is then
     * cleared, so later resumes use the shorter delay.
     */
    private fun scheduleKeyboardShow() {
        Handler(Looper.getMainLooper()).postDelayed(
            { showKeyboardForFocusedInput(this) },
            if (conversationParams.isFromDeepLink) 500L else 200L
        )

        conversationParams.isFromDeepLink = false
    }

    /**
     * Skipped while a send is in progress or once the activity is destroyed, because it runs after
     * a delay. The keyboard opens for whichever input, the token field or the compose field, holds
     * focus.
     */
    private fun showKeyboardForFocusedInput(activity: TextConversationActivity) {
        if (!activity.isInputLocked && !activity.isDestroyed) {
            if (activity.findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).isFocused) {
                KeyboardUtil.showKeyboard(activity, activity.findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView))
            } else if (activity.findViewById<PostEditText>(ViewIds.compose_text_edit).isFocused) {
                KeyboardUtil.showKeyboard(activity, activity.findViewById<PostEditText>(ViewIds.compose_text_edit))
            }
        }
    }

    private fun isCallingPermissionEnabled(): Boolean = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)

    /**
     * The caller-ID row stays hidden until loadCallerIds succeeds. A tap then opens
     * CallerIdsDialogFragment, whose choice returns through onCallerIdSelected.
     */
    private fun initCallerIdView() {
        val callerIdsLayout = findViewById<LinearLayout>(ViewIds.callerIdsLayout).apply {
            visibility = View.GONE
        }

        conversationPresenter.loadCallerIds { success ->
            if (success) {
                callerIdsLayout.run {
                    setOnClickListener {
                        CallerIdsDialogFragment.newInstance(false, R.string.send_from).show(
                            supportFragmentManager,
                            CALLER_IDS_FRAGMENT_TAG
                        )
                    }
                    visibility = View.VISIBLE
                }
            } else {
                callerIdsLayout.visibility = View.GONE
            }
        }

        // Shown at once from fromNum, which may still be empty if no default caller ID was found.
        findViewById<TextView>(ViewIds.callerId).text = PhoneNumberUtil2.getInstance().getLocalCanonical(conversationParams.fromNum)
    }

    /**
     * In new-text mode a group needs more than one number and the switch turned on; an existing
     * conversation is a group whenever it has more than one number.
     */
    private fun isGroupConversation(): Boolean {
        return if (conversationParams.isNewText) {
            if (conversationParams.toNums.size <= 1) return false
            findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked
        } else {
            conversationParams.toNums.size > 1
        }
    }

    /**
     * Reuses the tagged fragment if present, otherwise creates one and adds it, and then binds it
     * to the token field so its suggestions feed that field.
     */
    private fun initContactSelection() {
        contactSelectionFragment = (supportFragmentManager.findFragmentByTag(CONTACT_SELECTION_FRAGMENT_TAG) as? ContactSelectionFragment)?.also {
            contactSelectionFragment = it
        } ?: run {
            ContactSelectionFragment.newInstance(createContactSelectionParams())
                .also { contactSelectionFragment ->
                    supportFragmentManager.beginTransaction()
                        .add(R.id.contactSelectionFragmentContainer, contactSelectionFragment, CONTACT_SELECTION_FRAGMENT_TAG)
                        .commit()
                }
        }

        contactSelectionFragment?.run {
            bindAutoCompleteView(findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView))
        }

        findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).run {
            // The next, previous or custom IME action hides the keyboard and turns the pending
            // text into a contact. Returning false leaves the default action handling in place.
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_PREVIOUS || actionId == R.integer.members_edit_ime_action_id) {
                    KeyboardUtil.hideKeyboardFromWindow(view.context, view.windowToken)
                    addContactFromInput(this@TextConversationActivity.findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText())
                }
                false
            }
        }
    }

    /**
     * Only the first recipient is checked, using isValidPhoneNumber (the short-number check): the
     * first token's phone in new-text mode, or the first of otherNumbers for a loaded
     * conversation. Returns false when no conversation has loaded.
     */
    private fun hasValidRecipientNumber(): Boolean {
        if (conversationParams.isNewText) {
            val numbers = findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects
            if (numbers.isNotEmpty() && isValidPhoneNumber(findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects[0].phone)) {
                return true
            }
        } else {
            val otherNumbers: ArrayList<String>? = conversation?.otherNumbers()

            if (otherNumbers != null && otherNumbers.size >= 1 && isValidPhoneNumber(otherNumbers[0])) {
                return true
            }
        }
        return false
    }

    /**
     * Sends pre-filled recipients for matching and then empties toNums, so that onTokenAdded
     * rebuilds the list from the tokens that come back.
     */
    private fun flushPendingRecipients() {
        if (conversationParams.toNums.size > 0) {
            contactSearchPresenter.matchPhoneNumbers(conversationParams.toNums, messageInputFragment?.hasAttachments() ?: false)
            shouldFocusInput = true
            conversationParams.toNums = ArrayList()
        }
    }

    /**
     * Builds one token for each match result. A number with no matching contact keeps the raw
     * number, with selectability decided by the string check; a matched contact supplies its name,
     * avatar, initials, colour and id.
     */
    override fun onPhoneContactsMatched(phoneContactList: ArrayList<IPhoneContactMatchedModel>?) {
        if (phoneContactList != null) {
            for (iPhoneContactMatchedModel in phoneContactList) {
                val inputPhoneNumber = iPhoneContactMatchedModel.inputPhoneNumber()
                val phoneContact = iPhoneContactMatchedModel.phoneContact()

                val contact =
                    if (phoneContact == null) {
                        Contact()
                            .setName(generateNameByPhoneNumber(inputPhoneNumber))
                            .setPhone(inputPhoneNumber)
                            .setSelectable(isValidSmsPhoneNumber(inputPhoneNumber))
                    } else {
                        // The contact's own number is used: for a federated account the input can be
                        // mainNumber*ext while only the extension is wanted.
                        Contact()
                            .setPhone(phoneContact.getPhoneNumber())
                            .setName(phoneContact.getDisplayName())
                            .setAvatarUrl(ContactUtil.phoneContactKey(phoneContact))
                            .setInitials(phoneContact.getInitialsAvatarName())
                            .setSelectable(isValidSmsPhoneContact(phoneContact))
                            .setColorIndex(
                                AvatarColorPalette.getColor2(
                                    findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).context,
                                    phoneContact.getHeadshotColor()
                                )
                            )
                            .setId(phoneContact.contactId)
                    }

                // With no pending typed text the token is appended; otherwise it replaces the
                // typed text, so the user's partial entry becomes the token.
                val text = findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText()
                if (text == null || text.isEmpty()) {
                    findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).addObjectSync(contact)
                } else {
                    findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).run {
                        replaceTextWithToken(currentCompletionText(), contact)
                    }
                }
            }
        }
        // Runs even when the list is null, so a deferred send check always gets an answer from
        // this callback once a match result arrives.
        this.pendingRecipientCallback?.invoke(areAllContactsValid())
        this.pendingRecipientCallback = null
        if (shouldFocusInput) {
            findViewById<PostEditText>(ViewIds.compose_text_edit).requestFocus()
            shouldFocusInput = false
        }
    }

    /**
     * Reuses the tagged fragment or creates one from conversationParams, and keeps the reference
     * for refreshFragments and the scroll calls.
     */
    private fun initConversationFragment() {
        conversationFragment = (supportFragmentManager.findFragmentByTag(CONVERSATION_FRAGMENT_TAG) as? TextConversationFragment)?.also {
            conversationFragment = it
        } ?: run {
            TextConversationFragment.newInstance(conversationParams).also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.conversationFragmentContainer, it, CONVERSATION_FRAGMENT_TAG)
                    .commit()
            }.also {
                conversationFragment = it
            }
        }
    }

    /**
     * In new-text mode this follows the group switch; an existing conversation always replies to
     * all.
     */
    private fun isReplyToAll(): Boolean = if (conversationParams.isNewText) {
        findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked
    } else {
        true
    }

    /**
     * Shown by checkRecipientLimits when the first recipient passes the short-number check and
     * more input is blocked.
     */
    private fun showNoGroupPagerDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_group_pager)
            .setMessage(R.string.no_group_pager_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Shows the group switch once more than one selectable token exists. It appends the phone only
     * when it is absent, so duplicate tokens do not duplicate numbers, and it drops the loaded
     * conversation.
     */
    override fun onTokenAdded(token: Contact?) {
        token?.run {
            if (countSelectedContacts() > 1) findViewById<LinearLayout>(ViewIds.groupSwitchLayout).visibility = View.VISIBLE
            if (!conversationParams.toNums.contains(phone)) {
                conversationParams.toNums = conversationParams.toNums + phone
                conversation = null
            }
            refreshFragments()
        }
    }

    override fun onMessageListTouched() {
        messageInputFragment?.disableComposeSend()
    }

    override fun onSendCancelled() {
        conversationFragment?.scrollToBottom()
    }

    /**
     * Goes to the home screen and closes this activity.
     */
    override fun onEmptyState() {
        SmsConversationHelper.openHome(this)
        finish()
    }

    /**
     * Below two selectable tokens the switch row hides and the switch resets to checked. Every
     * toNums entry equal to the removed phone is dropped.
     */
    override fun onTokenRemoved(token: Contact?) {
        token?.run {
            if (countSelectedContacts() < 2) {
                findViewById<LinearLayout>(ViewIds.groupSwitchLayout).visibility = View.GONE
                findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked = true
            }

            conversationParams.let {
                conversationParams.toNums = it.toNums.filter { !(it == phone) }.toMutableList()
            }
        }

        // Runs even for a null token, so the fragments are refreshed and the conversation cleared
        // either way.
        refreshFragments()
        conversation = null
    }

    /**
     * Hides the input area for bulk delete; onBulkDeleteModeExited shows it again.
     */
    override fun onBulkDeleteModeEntered() {
        messageInputFragment?.view?.visibility = View.GONE
    }

    override fun onConfirmed(field: AbstractField) {
        makeCallPresenter.onCallerIdSelected(field)
    }

    /**
     * Starts the call; when running in a bubble and the listener reports true, the activity backs
     * out. The event records whether there are several recipients and whether the calling app is
     * installed.
     */
    override fun showCallFallback(callbackNumber: String, outboundCallerId: String) {
        CallLauncher.startCallFromActivity(
            this,
            callbackNumber,
            "",
            outboundCallerId,
            object : MakeCallFlagListener {
                override fun onFlagChanged(flag: Boolean) {
                    if (flag && conversationParams.isFromBubble) {
                        onBackPressed()
                    }
                }
            }
        )
        SmsEventTracker.trackVoiceCallFromCallButton(
            conversationParams.toNums.size > 1,
            RcUtils.isAnswerCallingAppInstalled(this)
        )
    }

    /**
     * Titles with more than one other number show the name plus a count, and single-number titles
     * use the suffix format.
     */
    override fun onConversationLoaded(conversation: IRcConversation) {
        this.conversation = conversation

        if (conversation.otherNumbers().size > 1) {
            findViewById<GroupNamesView>(ViewIds.titleView).setGroupNames(
                conversation.getDisplayName(), getString(R.string.count_suffix, conversation.otherNumbers().size)
            )
        } else {
            findViewById<GroupNamesView>(ViewIds.titleView).setGroupNames(
                getString(R.string.suffix_text, conversation.getDisplayName())
            )
        }

        // The id and name are copied into the arguments, so saved state and onResume see the
        // loaded conversation.
        with(conversationParams) {
            conversationId = conversation.getId()
            displayName = conversation.getDisplayName()
        }

        // Outside a bubble this adds the copy menu and clears any notification for the
        // conversation.
        if (!conversationParams.isFromBubble) {
            findViewById<GroupNamesView>(ViewIds.titleView).setCopyContextMenuLazy {
                conversation.getDisplayName()
            }
            subscribeToConversation(conversation.getId())
        }
        // The recipients come from the loaded conversation, not from toNums.
        messageInputFragment?.run {
            setRecipients(
                conversation.myNumber(),
                conversation.otherNumbers(),
                hasValidRecipientNumber(),
                isReplyToAll(),
                areAllContactsValid()
            )
        }

        // Presence is shown only for Glip or company contact types and is cleared otherwise.
        if (ContactUtil.isGlipOrCompanyType(conversation.contactType())) {
            findViewById<PresenceView>(ViewIds.presenceView).updatePresence(conversation.getContactRemoteId())
            findViewById<PresenceView>(ViewIds.presenceView).visibility = View.VISIBLE
        } else {
            findViewById<PresenceView>(ViewIds.presenceView).clearPresence()
            findViewById<PresenceView>(ViewIds.presenceView).visibility = View.GONE
        }
    }

    /**
     * Tracked only when a conversation has loaded. The second event fires only when the token
     * field holds more than one token.
     */
    override fun onMessageSent(body: String?, attachments: List<AttachmentItem>?) {
        conversation?.let {
            SmsEventTracker.trackNewSmsOrMms(
                it.otherNumbers().size > 1,
                it.contactType(),
                attachments.isNullOrEmpty(),
                conversationParams.isNewText,
                isGroupConversation(),
                hasValidRecipientNumber(),
                body,
                attachments,
                conversationParams.isFromBubble
            )
        }

        if (findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.size > 1) {
            SmsEventTracker.trackMultipleTextMessage(
                findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.size,
                isGroupConversation(),
                hasValidRecipientNumber()
            )
        }

        // The first send from new-text mode switches to conversation mode, and
        // invalidateOptionsMenu lets onPrepareOptionsMenu show the clear and call items.
        if (conversationParams.isNewText) {
            conversationParams.isNewText = false
            initConversationMode(conversationParams.displayName)
            invalidateOptionsMenu()
            conversationFragment?.clearDraftAndEnableSearch()
            messageInputFragment?.clearNewTextFlag()
        }

        conversationFragment?.scrollToBottom()

        // When the group switch is unchecked, the activity closes after the send.
        if (!findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked) {
            finish()
        }
    }

    /**
     * Tracks the change only when the number differs from the current sender, and then pushes the
     * new sender to both fragments.
     */
    override fun onCallerIdSelected(callerId: ICallerIdItem) {
        if (conversationParams.fromNum != callerId.phoneNumber()) {
            SmsEventTracker.trackCallerIdListChanged()
        }

        conversationParams.fromNum = callerId.phoneNumber()
        findViewById<TextView>(ViewIds.callerId).text = PhoneNumberUtil2.getInstance().getLocalCanonical(callerId.phoneNumber())
        refreshFragments()
    }

    /**
     * The destination is "group" for more than one recipient and "1:1" otherwise; the source is
     * Bubble or inApp.
     */
    override fun getAuthInfo(): TrackingEvent {
        return TrackingEvent("Text", "SMS/MMS Conversation").apply {
            addParameter(
                DESTINATION_KEY,
                if (conversationParams.toNums.size > 1) DESTINATION_GROUP else DESTINATION_ONE_TO_ONE
            )
            addParameter(
                FROM_WHERE_KEY,
                if (conversationParams.isFromBubble) SOURCE_BUBBLE else SOURCE_IN_APP
            )
        }
    }

    /**
     * Chooses the label from the current mode.
     */
    private fun getScreenName(): String {
        return if (conversationParams.isNewText) "new text" else "text conversation thread"
    }

    /**
     * In conversation mode the saved draft is restored only when the compose text is empty, so
     * text already typed is not overwritten.
     */
    override fun onRefresh() {
        if (!conversationParams.isNewText) {
            messageInputFragment?.getComposePostText().apply {
                if (this.isNullOrEmpty()) {
                    messageInputFragment?.setDraftText(conversationFragment?.getDraft() ?: "")
                }
            }
        }
    }

    /**
     * The lock flag is read by the delayed keyboard display.
     */
    override fun onSendingStateChanged(isSending: Boolean) {
        isInputLocked = isSending

        if (isSending) {
            conversationFragment?.scrollToBottom()
        }
    }

    override fun onAttachmentPickerRequested() {
        if (!conversationParams.isNewText) {
            conversationFragment?.scrollToBottom()
        }
    }

    /**
     * With no pending typed text, the answer comes at once from areAllContactsValid.
     */
    override fun checkSendPermission(onResult: (Boolean) -> Unit) {
        if (findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText().isNullOrEmpty()) {
            onResult.invoke(areAllContactsValid())
        } else if (findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).objects.size <= 0 || !isValidPhoneNumber(findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText())) {
            pendingRecipientCallback = onResult
        } else {
            onResult.invoke(false)
        }
    }

    override fun onCancelled(field: AbstractField?) = Unit

    /**
     * When touch exploration is enabled the cancel label is passed as 0; otherwise it is passed as
     * cancel_capital.
     */
    override fun observeValidation(listField: ListField<Pair<Boolean, String>>) {
        DialogFragmentLauncher.showListFieldDialog(
            supportFragmentManager,
            listField,
            0,
            if (AccessibilityUtils.isTouchExplorationEnabled(this)) {
                0
            } else {
                R.string.cancel_capital
            },
            null
        )
    }

    override fun onBulkDeleteModeExited() {
        messageInputFragment?.view?.visibility = View.VISIBLE
    }

    override fun onTokenIgnored(token: Contact?) = Unit

    override fun onContactMatched(inputPhone: String?, contact: IContact?) = Unit

    override fun onComposeDismissed() {
        if (!conversationParams.isNewText) {
            conversationFragment?.scrollToBottom()
        }
    }

    /**
     * setContentView must come before parseIntent and the init calls, since they all look up
     * views. Saved state is preferred over the intent extras, so updated arguments survive
     * recreation.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.text_conversation_activity)
        (bundle ?: intent?.extras).run(::parseIntent)

        initConversationView()
        initMessageInputFragment()
        initConversationFragment()

        // A bubble gets the narrower banner mask.
        showBanner(BannerController(if (conversationParams.isFromBubble) BUBBLE_FEATURE_FLAGS else FEATURE_FLAGS))
    }

    /**
     * Clear and call are hidden in new-text mode; call also needs the calling permission and
     * exactly one recipient.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.text_conversation_menu, menu)
        menu?.findItem(R.id.menu_clear)?.run {
            setIcon(DrawableUtils.createMenuIcon(this@TextConversationActivity, R.string.icon_remove))
            isVisible = !conversationParams.isNewText
        }
        menu?.findItem(R.id.menu_voip)?.run {
            setIcon(DrawableUtils.createMenuIcon(this@TextConversationActivity, R.string.icon_phone))
            isVisible = !conversationParams.isNewText && isCallingPermissionEnabled() && conversationParams.toNums.size == 1
        }
        return true
    }

    /**
     * Bubble cleanup depends on the flag from the launch bundle, not on the later isFromBubble
     * value.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (isRunningInBubble) {
            VideoFeatureAccess.getRouter()?.clearMeetingCache()
            BubbleDisplayTracker.unregisterBubbleDisplay(this)
        }
    }

    /**
     * The call item asks the caller-ID presenter for IDs using the conversation's callback number
     * and the current sender; it needs at least one recipient.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_voip && conversationParams.toNums.size > 0) {
            makeCallPresenter.fetchCallerIds(
                CallbackNumberHelper.getTextMessageConversationActualCallbackNumber(conversation),
                conversationParams.fromNum
            )
            return true
        }

        if (item.itemId != R.id.menu_clear) {
            return super.onOptionsItemSelected(item)
        }

        // The clear item asks the conversation fragment to confirm deleting every message.
        conversationFragment?.confirmDeleteAllAction()
        return true
    }

    /**
     * Clears the active conversation in the notification hub and saves the compose text as the
     * draft, or an empty string when there is no input fragment.
     */
    override fun onPause() {
        super.onPause()

        pauseRealtimeUpdates()

        conversationFragment?.run {
            saveDraft(messageInputFragment?.getComposePostText() ?: "")
        }
    }

    /**
     * Uses the same visibility rules as onCreateOptionsMenu, so invalidateOptionsMenu after the
     * first send brings up the items.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_clear)?.isVisible = !conversationParams.isNewText
        menu?.findItem(R.id.menu_voip)?.isVisible = (!conversationParams.isNewText &&
                isCallingPermissionEnabled() && conversationParams.toNums.size == 1)
        return true
    }

    /**
     * A conversation id of 0 means none is known yet; bubbles skip clearing the notification.
     */
    override fun onResume() {
        super.onResume()

        if (conversationParams.conversationId != 0L && !conversationParams.isFromBubble) {
            subscribeToConversation(conversationParams.conversationId)
        }

        scheduleKeyboardShow()
    }

    /**
     * Clears the sync flag and the pre-entered message before bundling, so a recreated activity
     * does not pass that message to a new input fragment again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        conversationParams.isNeedSync = false
        conversationParams.preEnterMessage = ""
        outState.putAll(conversationParams.toBundle())
    }

    override fun getAppBarLayoutId(): Int = R.layout.text_conversation_app_bar

    /**
     * Free-form text is blocked, and the watcher below enforces the recipient limits by removing
     * characters again after they are typed.
     */
    private fun setupContactInput() {
        findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).run {
            hint = getString(R.string.search_a_contact_or_enter_a_number)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            preventFreeFormText(true)
            addTextChangedListener(object : TextWatcher {
                // Set in beforeTextChanged and consumed in afterTextChanged for the same edit.
                private var allowedTokenCount = 0
                private var insertedText: String? = null
                override fun afterTextChanged(s: Editable) {
                    // Removes the last allowedTokenCount characters from the end of the text; for
                    // example, length 20 and count 1 give replace(19, 20, ""). The count is reset
                    // first because replace triggers the watcher again.
                    if (allowedTokenCount > 0) {
                        checkRecipientLimits(insertedText, this@run.objects.size)
                        val start = s.length - allowedTokenCount
                        val end = s.length
                        allowedTokenCount = 0
                        s.replace(start, end, "")
                    } else {
                        // The conversation list stays visible only while nothing is typed past the
                        // tokens.
                        this@TextConversationActivity.findViewById<LinearLayout>(ViewIds.conversationContainer).visibility = if (this@TextConversationActivity.findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText().isNullOrEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // The platform's after and count are passed as count and before, meaning the
                    // new length and the replaced length.
                    allowedTokenCount = computeAllowedTokenCount(after, count, this@run.objects.size)
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    insertedText = extractInsertedText(count, before, start, s)
                    updateContactSelectorFeature(this@run.objects.size)
                }
            })

            // Leaving the field in new-text mode turns any typed text into a contact.
            setOnFocusChangeListener { _, focused ->
                if (!focused && conversationParams.isNewText) {
                    addContactFromInput(this@TextConversationActivity.findViewById<ContactsAutoCompleteView>(ViewIds.contactInputView).currentCompletionText())
                }
            }

            // Stops the touch parent from intercepting the gesture and hides compose. Returning
            // false lets the field still handle the touch.
            setOnTouchListener { _, _ ->
                this@TextConversationActivity.findViewById<ViewGroup>(ViewIds.touchParent).requestDisallowInterceptTouchEvent(true)
                messageInputFragment?.setComposeVisible(false)

                false
            }

            setTokenListener(this@TextConversationActivity)
        }
    }

    /**
     * Delegates to PhoneNumberUtil2.isShortNumber.
     */
    private fun isValidPhoneNumber(value: String): Boolean {
        return PhoneNumberUtil2.getInstance().isShortNumber(value)
    }

    private fun checkRecipientLimits(value: String?, tokenCounts: Int) {
        // A lone space is ignored. The pager dialog takes precedence, then the batch limit of 50,
        // then the group limit of 10 when the switch is on.
        if (value != " ") {
            if (hasValidRecipientNumber()) {
                showNoGroupPagerDialog()
            } else if (tokenCounts >= MAX_BATCH_RECIPIENTS) {
                showMaxBatchRecipientsDialog()
            } else if (findViewById<SummarySwitchView>(ViewIds.groupSwitch).isChecked && tokenCounts >= MAX_GROUP_RECIPIENTS) {
                showMaxGroupRecipientsDialog()
            }
        }
    }

    /**
     * Bubbles get no title icon. Elsewhere an end icon is added, with its top moved to 0 and its
     * height kept.
     */
    private fun updateTitleDrawable(view: TextView) {
        if (conversationParams.isFromBubble) {
            view.setCompoundDrawablesRelative(null, null, null, null)
        } else {
            (DrawableUtils.createIconDrawable(this, R.string.icon_play, R.dimen.posts_screen_title_arrow_size, R.color.colorNeutralF06))?.let {
                it.setBounds(it.bounds.left, 0, it.bounds.right, it.bounds.height())
                view.setCompoundDrawables(null, null, it, null)
            }
        }
    }

    /**
     * A group title reads the names only; a single contact adds the presence description when the
     * presence view has one.
     */
    private fun setupTitleAccessibility() {
        findViewById<GroupNamesView>(ViewIds.titleView).setAccessibilityDelegate(
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)

                    info?.contentDescription = if (conversationParams.toNums.size > 1) {
                        findViewById<GroupNamesView>(ViewIds.titleView).getNamesContentDescription()
                    } else if (findViewById<PresenceView>(ViewIds.presenceView).contentDescription.isNullOrEmpty()) {
                        getString(R.string.accessibility_contact_name_profile, findViewById<GroupNamesView>(ViewIds.titleView).getNamesContentDescription())
                    } else {
                        getString(
                            R.string.accessibility_contact_name_with_presence_profile,
                            findViewById<GroupNamesView>(ViewIds.titleView).getNamesContentDescription(),
                            findViewById<PresenceView>(ViewIds.presenceView).contentDescription
                        )
                    }
                }
            }
        )
    }

    /**
     * Called from onPause to clear the hub's active conversation.
     */
    private fun pauseRealtimeUpdates() {
        GlipNotificationHub.lazyInstance.clearActiveConversation()
    }

    /**
     * Cancels the hub notification for the given conversation id.
     */
    private fun subscribeToConversation(conversationId: Long) {
        GlipNotificationHub.lazyInstance.cancelRcNotification(conversationId)
    }

    /**
     * The selector queries all contacts without paging, starts with the NEW_TEXT feature, filters
     * candidates through contactFilter and allows multiple selection for the new-text action.
     */
    private fun createContactSelectionParams(): ContactSelectionConfig = ContactSelectionConfig(
        EContactQueryType.ALL_CONTACT_WITHOUT_PAGING,
        EUnifiedContactSelectorFeature.NEW_TEXT,
        contactFilter,
        null,
        null,
        null,
        null,
        false,
        false,
        false,
        true,
        false,
        false,
        false,
        true,
        SelectionMode.MULTIPLE,
        SelectionAction.NEW_TEXT,
        false,
        false,
        false,
        false,
        false,
        false,
        0,
        false,
        false
    )
}
