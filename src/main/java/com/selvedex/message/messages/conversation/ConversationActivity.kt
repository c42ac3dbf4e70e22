/*
 * Hosts a conversation screen that shows an existing group's posts or, in new-message mode,
 * collects recipients as tokens in an autocomplete field before a group exists. The activity owns
 * a compose input fragment, a contact selection fragment and one posts fragment whose kind depends
 * on the intent extras. Token changes go to ContactSelectionPresenter, and callbacks such as
 * onCountChanged, onGroupCreated and onEmpty then set groupId and show, reload or pause the posts
 * fragment. Compose events pass through ComposeDelegate to the current posts fragment. The lazy
 * toolbar views depend on bindings made in onAsyncCreate, so that setup has to run before the
 * views are touched.
 */
package com.selvedex.message.messages.conversation

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.analytics.ConversationEventTracker
import aldanix.AldaNix
import app.binding.ContactSelectionBinding
import app.binding.ContactsToolbarBinding2
import app.audio2.AudioRouteManager.AudioRoute2
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ActivityDisplayUtils
import com.selvedex.common.utils.BubbleDisplayTracker
import com.selvedex.common.utils.ContactValidator
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupType
import com.selvedex.core.ESendStatus
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactItem
import com.selvedex.core.IGiphyData
import com.selvedex.core.IGroup
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactListUpdater
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.selection.ContactMatcher
import com.selvedex.foundation.contacts.selection.ContactSelectionConfig
import com.selvedex.foundation.contacts.selection.ContactSelectionFragment
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.foundation.contacts.widget.PresenceView
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.foundation.media.player.SharedAudioPlayer
import com.selvedex.foundation.share.SharePostsFragment
import com.selvedex.foundation.share.common.ExternalShareModel
import com.selvedex.foundation.share.common.InternalFileShareModel
import com.selvedex.foundation.share.common.InternalPostShareModel
import com.selvedex.message.messages.MessagesUtil
import com.selvedex.message.messages.compose.ComposeAttachmentState
import com.selvedex.message.messages.compose.ComposeConversationView
import com.selvedex.message.messages.compose.ComposeEventHandler
import com.selvedex.message.messages.compose.ComposeInputFragment
import com.selvedex.message.messages.conversation.new_.ContactSelectionPresenter
import com.selvedex.message.messages.conversation.posts.PostDetailArguments
import com.selvedex.message.messages.conversation.posts.PostsFragment
import com.selvedex.message.messages.conversation.posts.SearchResultPostsFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.tokenautocomplete.Contact
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView
import com.tokenautocomplete.TokenCompleteTextView
import actions.GroupActions
import drawable.DrawableUtils
import app.lifecycle.LogInsightLifecycle
import app.meeting.BannerPriorities
import app.meeting.VideoFeatureAccess

/**
 * Acts as host for the posts fragment, the compose input and the contact presenter, and as
 * listener for the recipient tokens and the audio route picker dialog, so most overrides below are
 * callbacks driven by those components.
 */
class ConversationActivity : AbstractBaseActivity(), PostsFragment.PostsCallbacks, FieldDialogCallback,
    ComposeInputFragment.ComposeHost, TokenCompleteTextView.TokenListener<Contact>,
    ContactSelectionPresenter.SelectionCallback {

    companion object {
        private const val TAG = "ConversationActivity"

        /**
         * Public extra keys that callers put on the launching intent; handleIntent and
         * buildContactSelectorParams read them.
         */
        const val EXTRA_EXTERNAL_SHARE_MODEL = "external_share_model"
        const val EXTRA_INTERNAL_POST_SHARE_MODEL = "internal_post_share_model"
        const val EXTRA_INTERNAL_FILE_SHARE_MODEL = "internal_file_share_model"
        const val EXTRA_POST_ID = "post_id"
        const val EXTRA_ITEM_ID = "item_id"
        const val EXTRA_PERSON_ID = "person_id"
        const val EXTRA_MEETING_LINKED_WITH_TEAM = "meeting_linked_with_team"
        const val EXTRA_KEPT_CONTACTS = "kept_contacts"

        private const val EXTRA_INITIAL_MEMBERS = "initial_members"
        private const val EXTRA_FROM_PROFILE = "from_profile"

        /**
         * Keys used only in the saved instance state Bundle, written in onSaveInstanceState and
         * read back in onAsyncCreate.
         */
        private const val EXTRA_SHOW_CONVERSATION = "show_conversation"
        private const val EXTRA_QUERY_TOKEN_SIZE = "query_token_size"

        /**
         * Fragment tags let setup methods find fragments the FragmentManager restored after
         * recreation, so no second copy gets added.
         */
        private const val COMPOSE_INPUT_TAG = "ComposeInputFragment"
        private const val CONTACT_SELECTION_TAG = "ContactSelectionFragment"

        /**
         * Every banner flag combined with bitwise or; updateBannerFlags starts from this set
         * outside bubble mode and may xor two flags out, which clears them because both are set
         * here.
         */
        private val ALL_FLAGS = AldaNix.bannerDurationB or AldaNix.bannerDurationC or AldaNix.bannerDurationF or
            BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or BannerPriorities.MEETING_BANNER_PRIORITY or
            BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY or AldaNix.bannerDurationG or
            BannerPriorities.SWITCH_MEETING_PRIORITY or AldaNix.bannerDurationE or AldaNix.bannerDurationI
        /**
         * The only banner flag used when the screen runs inside a bubble.
         */
        private val DEFAULT_FLAGS = AldaNix.bannerDurationB
    }

    /**
     * All four toolbar views are lazy reads of postsAppBarViewBinding, so touching any of them
     * before onAsyncCreate assigns that binding throws UninitializedPropertyAccessException.
     */
    private val contactAutoCompleteView: ContactsAutoCompleteView by lazy {
        postsAppBarViewBinding.contactAutoCompleteView
    }

    private val titleView: TextView by lazy {
        postsAppBarViewBinding.titleView
    }

    private val presenceView: PresenceView by lazy {
        postsAppBarViewBinding.presenceView
    }

    private val appBarContainer: RelativeLayout by lazy {
        postsAppBarViewBinding.contactInputContainer
    }

    /**
     * Accepts free text as a recipient only when it passes email validation; the data argument is
     * ignored.
     */
    private val contactFilter by lazy {
        object : ContactMatcher {
            override fun matches(text: String, data: Any?): Boolean {
                return ContactValidator.isValidEmail(text)
            }
        }
    }

    /**
     * Read from the intent and forwarded to the posts fragment through buildPostsParams.
     */
    private var showKeyboard = false
    private var externalShareModel: ExternalShareModel? = null
    private var internalFileShareModel: InternalFileShareModel? = null
    private var internalPostShareModel: InternalPostShareModel? = null

    /**
     * Both are forwarded through PostDetailArguments; preEnteredMessage is replaced by the typed
     * compose text once saveComposeText runs.
     */
    private var fromConfirmation = false
    private var preEnteredMessage: String? = null
    /**
     * Chooses between recipient picking and plain conversation; exitNewMessageMode is the only
     * place here that sets it back to false.
     */
    private var newMessageMode: Boolean = false
    /**
     * Set to true only in saveComposeText and passed as setAutoSend, so posts fragments built
     * after a group is created are told to send the saved text.
     */
    private var composeTextSaved: Boolean = false

    private var fromProfile: Boolean = false
    /**
     * Handed to ContactSelectionPresenter as its starting members; null when the extra is absent.
     */
    private var initialMembers: ArrayList<Contact>? = null

    /**
     * True only for the duration of ComposeDelegate.applyDraft, so token events raised during that
     * call do not reload contacts in the presenter.
     */
    private var contactUpdateSuppressed: Boolean = false

    /**
     * Evaluated once on first use, so a later change to the invite setting does not change the
     * query type for this activity instance.
     */
    private val contactQueryType: EContactQueryType by lazy {
        if (MyProfileInformation.isAllowEmployeesToInvitePeople()) EContactQueryType.ALL_COLLABORATION_CONTACT
        else EContactQueryType.GLIP_CONTACT
    }

    /**
     * Holds a plain, share or search-result posts fragment, whichever initConversationFragment
     * created or found in the content container.
     */
    private var postsFragment: PostsFragment? = null
    private var composeInputFragment: ComposeInputFragment? = null
    private var contactSelectionFragment: ContactSelectionFragment? = null

    /**
     * Created only in showComposeMode, so it stays null outside new-message mode and
     * syncContactsToController then does nothing.
     */
    private var conversationController: ContactSelectionPresenter? = null

    /**
     * Saved across recreation; in new-message mode configureToolbar creates the posts fragment at
     * startup only if this is true.
     */
    private var showConversation = false

    /**
     * Used together: after recreation, the restored tokens fire onTokenAdded once each, and those
     * events are counted down here instead of reaching the presenter.
     */
    private var restoringState = false
    private var restoredTokenCount = 0

    private lateinit var baseLayoutBinding: ContactSelectionBinding
    private lateinit var postsAppBarViewBinding: ContactsToolbarBinding2

    /**
     * valid group ID should be greater than 0
     */
    private var groupId = 0L
    /**
     * A postId above 0 or an itemId other than 0 makes initConversationFragment open a
     * search-result fragment instead of the full conversation.
     */
    private var postId = 0L
    private var itemId = 0L
    private var personId = 0L
    /**
     * When true, updateBannerFlags adds one more flag outside bubble mode.
     */
    private var meetingLinkedWithTeam = false

    private var source: String? = null

    /**
     * Fixed name; it does not depend on the group being shown.
     */
    val screenName: String
        get() = "glip message conversation thread"

    override fun getAppBarLayoutId(): Int {
        return R.layout.posts_app_bar_view
    }

    override fun getContentLayoutId(): Int {
        return R.layout.post_conversation_activity
    }

    @SupportAsync
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // The superclass state is saved before the early return below, so fragment and view state
        // survive even when this class adds nothing.
        super.onSaveInstanceState(outState)

        // contactAutoCompleteView reads postsAppBarViewBinding, a lateinit that is assigned only
        // in onAsyncCreate. Reading it any earlier throws, so nothing is saved until
        // the binding is initialized.
        if (!::postsAppBarViewBinding.isInitialized) {
            return
        }
        // The restored value decides in configureToolbar whether the conversation fragment is
        // created right away in new-message mode.
        outState.putBoolean(EXTRA_SHOW_CONVERSATION, showConversation)
        // The token count is saved so that onTokenAdded can skip exactly this many restored tokens after
        // recreation.
        outState.putInt(EXTRA_QUERY_TOKEN_SIZE, contactAutoCompleteView.objects.size)
    }

    /**
     * Cancelling the audio route picker leaves the route unchanged.
     */
    override fun onCancelled(field: AbstractField) {
    }

    /**
     * Only FieldItem fields are expected: any other field type throws ClassCastException, and a
     * selected value that is not an AudioRoute2 constant name makes valueOf throw
     * IllegalArgumentException.
     */
    override fun onConfirmed(field: AbstractField) {
        field.let {
            val item = field as FieldItem
            AudioRouteManager.getInstance()
                .updateRoute(AudioRoute2.valueOf(item.getItem(item.getSelectedIndex()).value))
        }
    }

    /**
     * In a bubble the title is plain text with no arrow and no tap action; elsewhere it gets an
     * arrow and opens a profile.
     */
    override fun updateTitle(title: String, group: IGroup) {
        titleView.text = title
        bindPresence(presenceView, group)
        if (fromBubble) {
            titleView.setCompoundDrawablesRelative(null, null, null, null)
            titleView.setOnClickListener(null)
            titleView.isClickable = false
        } else {
            titleView.isClickable = true
            setTitleArrow(titleView)
            titleView.setOnClickListener { _: View ->
                if (group.groupType != EGroupType.INDIVIDUAL_GROUP && !group.isSelf) {
                    GroupActions.showGroupProfile(this@ConversationActivity, group.id, group.groupType)
                } else {
                    ContactNavigator.startContactProfileForGroup(
                        this@ConversationActivity, group,
                        group.individualGroupPersonId, EContactType.UNKNOWN
                    )
                }
                ConversationEventTracker.logTapGroupName(group.id)
            }
        }

        // Also sets the activity title, separate from the text of the custom title view.
        setTitle(title)
    }

    /**
     * The count is stored as the group id. A negative value means no group matches the recipients:
     * with -1, updates pause and the method returns. With 42, an existing posts fragment reloads
     * group 42, or else a new fragment is created for it.
     */
    override fun onCountChanged(count: Long) {
        groupId = count

        if (count < 0) {
            setConversationShown(false)
            return
        }

        // With no posts fragment yet, refreshConversationView builds one from the new groupId; an
        // existing one keeps its input (clearInput false).
        postsFragment.let {
            if (null == postsFragment) {
                refreshConversationView()
            } else {
                showPostsFragment(postsFragment!!, false)
            }
        }
    }

    /**
     * Leaves groupId at -1, so the text listener in setupContactsView keeps the conversation
     * hidden until a positive id arrives.
     */
    override fun onEmpty() {
        resetPostsState()
    }

    override fun onGroupCreated(group: IGroup) {
        // exitNewMessageMode runs before the posts fragment is built or reloaded, so
        // buildPostsParams already sees newMessageMode false.
        groupId = group.id
        exitNewMessageMode()

        // The typed compose text goes into preEnteredMessage and composeTextSaved is set, so the
        // posts fragment (a new one, or the one shown, reloaded) sends that text once the new group loads.
        val shown = postsFragment
        saveComposeText()
        shown?.let { showPostsFragment(it, true) }
    }

    override fun onContactsInvited(contacts: ArrayList<IContactItem>) {
        // Adds the invited contacts as tokens, which goes through onTokenAdded and therefore
        // reaches the presenter.
        ContactListUpdater.addContacts(contactAutoCompleteView, contacts)
    }

    override fun getCurrentFragment(): Fragment? {
        val fragmentInfo = "CurrentFragment: $postsFragment"
        Logger2.debug(TAG, "(ConversationActivity.kt:269) getCurrentFragment $fragmentInfo")
        // Returns null until a posts fragment has been found or created.
        return postsFragment
    }

    /**
     * Extras that are absent fall back to 0, false or null; groupId 0 then counts as no valid
     * group.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        intent?.let { bundle ->
            personId = bundle.getLongExtra(EXTRA_PERSON_ID, 0)
            groupId = bundle.getLongExtra("group_id", 0)
            postId = bundle.getLongExtra(EXTRA_POST_ID, 0)
            source = bundle.getStringExtra("source")
            showKeyboard = bundle.getBooleanExtra("show_keyboard", false)
            fromConfirmation = bundle.getBooleanExtra("from_confirmation", false)
            externalShareModel = bundle.getParcelableExtra(EXTRA_EXTERNAL_SHARE_MODEL)
            internalPostShareModel = bundle.getParcelableExtra(EXTRA_INTERNAL_POST_SHARE_MODEL)
            internalFileShareModel = bundle.getParcelableExtra(EXTRA_INTERNAL_FILE_SHARE_MODEL)
            preEnteredMessage = bundle.getStringExtra("pre_entered_message")
            itemId = bundle.getLongExtra(EXTRA_ITEM_ID, 0)
            meetingLinkedWithTeam = bundle.getBooleanExtra(EXTRA_MEETING_LINKED_WITH_TEAM, false)
            newMessageMode = bundle.getBooleanExtra("is_new_message_mode", false)
            // Only this extra sets bubbleStarted, which makes onDestroy clear the meeting cache
            // and unregister the bubble.
            if (bundle.getBooleanExtra("from_bubble", false)) {
                BubbleDisplayTracker.registerBubbleDisplay(this)
                bubbleStarted = true
            }

            // Check if launched from bubble.
            fromBubble = ActivityDisplayUtils.isLaunchedFromBubble(this)

            val infoStr = "fromBubble: $fromBubble"
            Logger2.info(TAG, "(ConversationActivity.kt:264) handleIntent $infoStr")
        }
    }

    private fun searchResultFragment(): SearchResultPostsFragment {
        // Opens at the given post or item inside groupId rather than at the latest posts.
        return SearchResultPostsFragment.newInstance(PostDetailArguments(groupId).setPostId(postId).setItemId(itemId))
    }

    override fun isComposeEnabled(): Boolean {
        // Compose input stays enabled in both modes; new-message mode instead limits it through
        // setSuppressInput.
        return true
    }

    override fun getComposeInputView(): ComposeConversationView? {
        // Null while the compose fragment's view is not bound; callers here check for that.
        return composeInputFragment?.getPostViewIfBound()
    }

    override fun getComposeEventHandler(): ComposeEventHandler {
        // A new delegate is made on each call; it keeps no state and reads the activity's fields
        // and current posts fragment every time.
        return ComposeDelegate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume keys change the stream type reported by SharedAudioPlayer rather than the default
        // stream, and return true so the system does not adjust volume a second time.
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                audioManager.adjustStreamVolume(SharedAudioPlayer.getDefaultStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                audioManager.adjustStreamVolume(SharedAudioPlayer.getDefaultStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
                return true
            }
        }
        // Keys other than volume up and down get the superclass handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button closes the activity instead of moving to a parent screen.
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun isActivityAlive(): Boolean {
        // Used both for the title copy menu and in applyDraft, where a finishing activity skips
        // the no-group check.
        return !isDestroyed && !isFinishing
    }

    override fun onAsyncCreate(savedInstanceState: Bundle?) {
        super.onAsyncCreate(savedInstanceState)

        LogInsightLifecycle.attachToActivity(this)

        // The enter event is logged only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            ConversationEventTracker.logEnterConversation(groupId, source)
        }

        // Restored values are applied before configureToolbar, which reads showConversation, and
        // before tokens are restored into the autocomplete view.
        savedInstanceState?.let {
            // restoringState stays true until onTokenAdded has consumed all restoredTokenCount tokens.
            restoringState = true

            showConversation = it.getBoolean(EXTRA_SHOW_CONVERSATION)
            restoredTokenCount = it.getInt(EXTRA_QUERY_TOKEN_SIZE)
        }
        window.setBackgroundDrawableResource(R.color.colorNeutralB02)

        intent?.let {
            initialMembers = it.getParcelableArrayListExtra(EXTRA_INITIAL_MEMBERS)
            fromProfile = it.getBooleanExtra(EXTRA_FROM_PROFILE, false)
            handleShortcutIntent(it)
        }

        // The compose fragment is set up before configureToolbar so that showComposeMode can
        // suppress its input.
        setupComposeFragment()
        // The bindings must be assigned before configureToolbar, since every toolbar view is a
        // lazy read of postsAppBarViewBinding.
        baseLayoutBinding = ContactSelectionBinding.bind(contentView)
        postsAppBarViewBinding = ContactsToolbarBinding2.bind(appBarView)
        configureToolbar()
        // The startup call passes true and shows the banner; later calls with the default false
        // only install a controller through setBannerController.
        updateBannerFlags(true)
    }

    /**
     * Set only in handleIntent when the intent carries the from_bubble extra.
     */
    private var bubbleStarted = false
    private var fromBubble = false

    @SupportAsync
    override fun onDestroy() {
        super.onDestroy()
        // Cleanup mirrors handleIntent: only an activity that registered a bubble display
        // unregisters it.
        if (bubbleStarted) {
            VideoFeatureAccess.getRouter()?.clearMeetingCache()
            BubbleDisplayTracker.unregisterBubbleDisplay(this)
        }
        val simpleName = ConversationActivity::class.java.simpleName
        // Reports the last groupId, which can be -1 or 0 if no group was ever resolved.
        ConversationEventTracker.onConversationClosed(groupId, simpleName)
    }

    override fun onBackPressed() {
        // The compose fragment gets the back press first; when it consumes it, the activity stays
        // open and no back event is logged.
        if (composeInputFragment != null &&
            composeInputFragment!!.consumeBackPress()) {
            return
        }

        // Back presses before launch completes are not logged but still close the activity.
        if (LaunchWaiter.isLaunchCompleted()) {
            ConversationEventTracker.logPressBack(groupId)
        }
        super.onBackPressed()
    }

    override fun refreshState() {
        super.refreshState()

        // The fragment is deactivated only while it is attached, to avoid calling into a detached
        // fragment.
        if (postsFragment != null && postsFragment!!.isAdded) {
            postsFragment!!.setActive(false)
        }
    }

    override fun onTokenRemoved(contact: Contact?) {
        // Null tokens carry nothing to sync and are ignored.
        if (contact == null) {
            return
        }

        // The presenter receives the current token list first, then the send button state is
        // updated from it.
        syncContactsToController()

        updateComposeView()
    }

    override fun onTokenIgnored(contact: Contact?) {
    }

    override fun onTokenAdded(contact: Contact?) {
        if (contact == null) {
            return
        }

        // Skip the token events that come from restoring the saved tokens.
        if (restoringState && restoredTokenCount > 0) {
            restoredTokenCount--
            if (restoredTokenCount == 0) {
                restoringState = false
            }

            return
        }

        syncContactsToController()
        updateComposeView()
    }

    private fun updateBannerFlags(isActive: Boolean = false) {
        // Example: not in a bubble, in new-message mode and linked to a team gives ALL_FLAGS minus
        // the two flags xored out below, plus the linked-team flag.
        val flags = if (fromBubble) {
            DEFAULT_FLAGS
        } else {
            var f = ALL_FLAGS
            if (newMessageMode) {
                // Both flags are set in ALL_FLAGS, so xor always clears them here.
                f = f xor AldaNix.bannerDurationE xor AldaNix.bannerDurationI
            }
            if (meetingLinkedWithTeam) {
                f = f or AldaNix.bannerDurationK
            }
            f
        }
        if (isActive) {
            showBanner(BannerController(flags))
        } else {
            setBannerController(BannerController(flags))
        }
    }

    private fun configureToolbar() {
        // New-message mode shows the recipient picker; the conversation fragment is built now only
        // if it was showing before recreation.
        if (newMessageMode) {
            showComposeMode()
            if (showConversation) {
                initConversationFragment()
            }
        } else {
            // Plain conversation mode hides the recipient input and builds the posts fragment
            // right away.
            appBarContainer.visibility = View.GONE

            refreshConversationView()
        }

        // In a bubble the up button is removed and the start inset is widened so the title does
        // not sit where the button would be.
        if (fromBubble) {
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(false)
                it.setHomeButtonEnabled(false)
                toolbar?.let { toolbar ->
                    toolbar.setContentInsetsRelative(
                        toolbar.resources.getDimensionPixelSize(R.dimen.toolbar_start_inset_when_no_back_button),
                        toolbar.contentInsetEnd
                    )
                }
            }
        }
    }

    /**
     * Despite its name, in new-message mode this returns false only when there are no tokens and
     * no typed text, so one token or one character gives true; outside that mode it returns true.
     */
    private fun isDraftEmpty(): Boolean {
        return if (newMessageMode) {
            val objects = contactAutoCompleteView.objects
            val text = contactAutoCompleteView.text
            !(objects.isNullOrEmpty() && (text == null || text.isEmpty()))
        } else {
            true
        }
    }

    /**
     * Skipped while applyDraft runs, since that method loads contacts itself.
     */
    private fun syncContactsToController() {
        if (!contactUpdateSuppressed) {
            conversationController?.loadContacts(contactAutoCompleteView.objects, true)
        }
    }

    private fun handleShortcutIntent(intent: Intent) {
        // Launches through the app shortcut action are counted; any other action is ignored.
        if ("com.attofficeathand.android.action.SHORTCUT" == intent.action) {
            Analytics.track3DTouchShortcut(3)
        }
    }

    private fun saveComposeText() {
        // Null when the compose view is not bound, in which case the posts fragment gets no
        // message to send.
        preEnteredMessage = composeInputFragment?.getPostViewIfBound()?.composeEditText?.text?.toString()
        composeTextSaved = true
        // Rebuilding the conversation view after saving means a posts fragment created here
        // receives the saved text and the auto-send flag.
        refreshConversationView()
    }

    private fun showComposeMode() {
        // Presence is hidden because no single contact is known while recipients are picked.
        presenceView.visibility = View.GONE
        setupContactSelectionFragment()
        setupContactsView()
        createConversationController()
        // Compose input is suppressed until exitNewMessageMode turns it back on.
        composeInputFragment?.setSuppressInput(true)
    }

    private fun updateComposeView() {
        val composeView = composeInputFragment?.getPostViewIfBound() ?: return
        // Keeps the current sending flag and recomputes only the draft part of the send button
        // state.
        composeView.updateSendState(composeView.isSending, isDraftEmpty())
    }

    private fun resetPostsState() {
        // -1 marks that no group is selected, so onCountChanged and the text listener treat the
        // conversation as unavailable.
        groupId = -1L
        postsFragment?.pauseUpdates()
    }

    private fun setupTitleAccessibility() {
        // The copy menu is added only outside a bubble and while the activity is alive; the lambda
        // reads titleView.text when the menu is used, so later titles are copied.
        if (!fromBubble && isActivityAlive()) {
            titleView.setCopyContextMenuLazy {
                titleView.text
            }
        }

        // The description is built whenever accessibility asks for node info, so it follows the
        // current title and presence text.
        presenceView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                if (TextUtils.isEmpty(presenceView.contentDescription)) {
                    info.contentDescription = getString(R.string.accessibility_contact_name_profile, titleView.text)
                } else {
                    info.contentDescription = getString(
                        R.string.accessibility_contact_name_with_presence_profile,
                        titleView.text.toString(), presenceView.contentDescription
                    )
                }
            }
        }
    }

    private fun setupComposeFragment() {
        // After recreation the restored fragment is reused, and preEnteredMessage is passed only
        // to a newly created one.
        composeInputFragment = supportFragmentManager.findFragmentByTag(COMPOSE_INPUT_TAG) as? ComposeInputFragment

        if (null == composeInputFragment) {
            composeInputFragment = ComposeInputFragment.newInstance(preEnteredMessage)

            // commitAllowingStateLoss lets the commit go through after state is saved, at the cost
            // that the add may be lost if the activity is then recreated.
            supportFragmentManager.beginTransaction()
                .add(R.id.inputFragmentContainer, composeInputFragment!!, COMPOSE_INPUT_TAG)
                .commitAllowingStateLoss()
        }
    }

    private fun setupContactSelectionFragment() {
        // Same reuse rule as the compose fragment, so recreation does not add a second selection
        // list.
        contactSelectionFragment = supportFragmentManager.findFragmentByTag(CONTACT_SELECTION_TAG) as? ContactSelectionFragment

        if (null == contactSelectionFragment) {
            contactSelectionFragment = ContactSelectionFragment.newInstance(buildContactSelectorParams())
            supportFragmentManager.beginTransaction()
                .add(R.id.contactSelectionFragmentContainer, contactSelectionFragment!!, CONTACT_SELECTION_TAG)
                .commitAllowingStateLoss()
        }

        // Binding runs on every call, including for a reused fragment, because a restored fragment
        // is not tied to the new view.
        contactSelectionFragment?.bindAutoCompleteView(contactAutoCompleteView)
    }

    private fun setupContactsView() {
        titleView.text = getString(R.string.new_message)

        contactAutoCompleteView.apply {
            // The hint mentions email addresses only when the user may invite people, matching
            // contactQueryType.
            setHint(if (MyProfileInformation.isAllowEmployeesToInvitePeople()) R.string.enter_names_or_email_addresses else R.string.enter_names)
            setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select)
            imeOptions = EditorInfo.IME_ACTION_PREVIOUS
            // Tokens stay expanded and are selected on tap, so every recipient remains visible and
            // removable.
            allowCollapse(false)
            setTokenListener(this@ConversationActivity)
            this.addAfterTextChangedListener {
                val completionText = currentCompletionText()
                // The conversation is shown only while the completion text is empty and a valid group exists
                // (groupId > 0). Otherwise post updates are paused.
                setConversationShown(completionText.isNullOrEmpty() && groupId > 0)
                updateComposeView()
            }
            // Focusing the recipient field resets the compose input; leaving it tells the
            // selection fragment to apply the current tokens.
            onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        composeInputFragment?.resetInput()
                    } else {
                        contactSelectionFragment?.onSelectionChanged()
                    }
                }
            requestFocus()
        }
    }

    private fun buildContactSelectorParams(): ContactSelectionConfig {
        // Both lists may be null when the extras are absent.
        val kept = intent?.getLongArrayExtra(EXTRA_KEPT_CONTACTS)
        val selectEmail = intent?.getStringArrayListExtra("pre_entered_email")

        return ContactSelectionConfig(
                validation = contactFilter,
                contactType = contactQueryType,
                feature = EUnifiedContactSelectorFeature.CREATE_MESSAGE_TEAM,
                preEnterEmails = selectEmail,
                keptContactIds = kept,
                sourceType = SelectionAction.NEW_GLIP_MESSAGE)
    }

    private fun exitNewMessageMode() {
        newMessageMode = false
        // Called with the default false, so the banner controller is replaced without showing the
        // banner again.
        updateBannerFlags()

        composeInputFragment?.setSuppressInput(false)

        appBarContainer.visibility = View.GONE
        // The selection fragment is removed, but the field still holds it, so later focus changes
        // can still call onSelectionChanged on it.
        contactSelectionFragment?.let {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    private fun createSharePostsFragment(): SharePostsFragment {
        // The share models travel only in these arguments; createPostsFragment does not pass them.
        val arguments = PostDetailArguments(groupId)
            .setPersonId(personId)
            .setSource(source)
            .setPreEnteredMessage(preEnteredMessage)
            .setExternalShareModel(externalShareModel)
            .setInternalPostShareModel(internalPostShareModel)
            .setInternalFileShareModel(internalFileShareModel)
            .setFromBubble(fromBubble)

        return SharePostsFragment.createFragment(arguments)
    }

    private fun refreshConversationView() {
        // Accessibility is set up first, so the title copy menu and presence description are in
        // place when the posts appear.
        setupTitleAccessibility()
        initConversationFragment()
    }

    private fun initConversationFragment() {
        // A fragment already in the container, such as one restored after recreation, is reused
        // and none of the selection rules below apply.
        postsFragment = supportFragmentManager.findFragmentById(R.id.content_container_view) as? PostsFragment
        Logger2.info(TAG, "(ConversationActivity.kt:622) initConversationFragment FindFragmentById: $postsFragment")
        if (null == postsFragment) {
            // Example: postId 0 and itemId 0 with a share model give the share fragment, with none
            // give the plain posts fragment; postId 5, or any nonzero itemId, gives the
            // search-result fragment.
            postsFragment = if (postId <= 0 && itemId == 0L) {
                if (externalShareModel != null ||
                    internalPostShareModel != null ||
                    internalFileShareModel != null) {
                    createSharePostsFragment()
                } else {
                    createPostsFragment()
                }
            } else {
                searchResultFragment()
            }
            supportFragmentManager
                .beginTransaction()
                .add(R.id.content_container_view, postsFragment!!)
                .commitAllowingStateLoss()
        }
    }

    private fun createPostsFragment(): PostsFragment {
        return PostsFragment.newInstance(buildPostsParams())
    }

    private fun showPostsFragment(fragment: PostsFragment, clearInput: Boolean) {
        // Resumes updates before loading so the fragment accepts the new group's posts.
        setConversationShown(true)

        fragment.let {
            // Arguments are replaced so that later reads by the fragment see the current groupId
            // and flags, not the ones it was created with.
            it.arguments = buildPostsParams().toBundle()
            it.loadPosts(groupId, clearInput)
        }
    }

    private fun buildPostsParams(): PostDetailArguments {
        // Collects the current field values on each call, so it gives different results before and
        // after exitNewMessageMode or saveComposeText.
        return PostDetailArguments(groupId)
            .setSource(source)
            .setShowKeyboard(showKeyboard)
            .setFromConfirmation(fromConfirmation)
            .setPersonId(personId)
            .setPreEnteredMessage(preEnteredMessage)
            .setNewMessageMode(newMessageMode)
            .setAutoSend(composeTextSaved)
            .setFromBubble(fromBubble)
    }

    private fun bindPresence(presenceView: PresenceView?, group: IGroup) {
        // An id above 0 means the group resolves to one person, whose presence is shown with their
        // deactivated state; any other group hides the presence view.
        val id: Long = MessagesUtil.getIndividualPersonId(group)
        if (id > 0) {
            val deactivated = group.isPersonDeactivated(id)
            presenceView?.updatePresence(id, deactivated)
            presenceView?.visibility = View.VISIBLE
        } else {
            presenceView?.clearPresence()
            presenceView?.visibility = View.GONE
        }
    }

    private fun createConversationController() {
        // The activity is passed as both context and SelectionCallback, so the presenter reports
        // back through onCountChanged, onEmpty and onGroupCreated.
        conversationController = ContactSelectionPresenter(this, this, fromProfile, initialMembers)
    }

    private fun setTitleArrow(titleView: TextView?) {
        val arrowDrawable: Drawable =
            DrawableUtils.create(this, R.string.icon_play, R.dimen.posts_screen_title_arrow_size, R.color.colorNeutralF06)
        val nameBounds = arrowDrawable.bounds
        // Keeps the drawable's width and height but moves its top to 0; setCompoundDrawables draws
        // only within bounds set on the drawable.
        arrowDrawable.setBounds(nameBounds.left, 0, nameBounds.right, nameBounds.height())

        titleView?.setCompoundDrawables(null, null, arrowDrawable, null)
    }

    private val postsCallbacks: ComposeEventHandler?
        get() = postsFragment

    private fun setConversationShown(shown: Boolean) {
        if (shown) {
            postsFragment?.resumeUpdates()
        } else {
            postsFragment?.pauseUpdates()
        }
        // Stored even when postsFragment is null, so the saved state records the requested
        // visibility.
        showConversation = shown
    }

    /**
     * Inner class, so every method reads the activity's current mode, groupId and postsFragment at
     * call time.
     */
    inner class ComposeDelegate : ComposeEventHandler {
        override val rating: String
            get() = postsCallbacks?.rating ?: ""

        // Compose actions - delegate to postsCallbacks
        override fun applyDraft(composePostData: ComposeAttachmentState): Boolean {
            try {
                // Raised before any token work and lowered in finally, so no return path or
                // exception leaves syncing switched off.
                contactUpdateSuppressed = true
                // Stays in new-message mode and returns false in two cases: no group exists yet
                // (groupId <= 0 while the activity is alive), or the completion text is non-blank text, or no
                // token is selectable. For example, groupId 0 with two selected tokens loads those
                // contacts into the controller and does not apply the draft yet.
                if (newMessageMode &&
                    ((groupId <= 0 && isActivityAlive()) ||
                        !(contactAutoCompleteView.currentCompletionText()?.trim().isNullOrEmpty() &&
                            contactAutoCompleteView.objects.any { it.isSelectable }))
                ) {
                    // Without the app permissions, nothing is loaded and false is still returned.
                    if (AppUtil.checkAppPermissions(this@ConversationActivity)) {
                        contactSelectionFragment?.onSelectionChanged()
                        // Loads the tokens without the second argument that
                        // syncContactsToController passes, so the presenter can resolve or create
                        // the group.
                        conversationController?.loadContacts(contactAutoCompleteView.objects)
                        ContactAnalytics.logCreateConversation("new message")
                    }
                    return false
                }

                // Reached in new-message mode only with a positive groupId, or a finishing
                // activity, and at least one selectable token with blank completion text.
                if (newMessageMode) {
                    if (AppUtil.checkAppPermissions(this@ConversationActivity)) {
                        // Leaving new-message mode first makes buildPostsParams below produce
                        // arguments for a normal conversation.
                        exitNewMessageMode()

                        // The local copy keeps the fragment present before
                        // refreshConversationView, which may assign a new one to the field.
                        val postsFragment = this@ConversationActivity.postsFragment

                        postsFragment?.let {
                            setConversationShown(true)
                            it.arguments = buildPostsParams().toBundle()
                            it.activateNewMessage()
                        }

                        // With no posts fragment yet, one is created here, and postsCallbacks then
                        // resolves to it.
                        if (null == postsFragment) {
                            refreshConversationView()
                        }

                        postsCallbacks?.let { postsCallbacks ->
                            return postsCallbacks.applyDraft(composePostData)
                        }
                    }
                } else {
                    postsCallbacks?.let { postsCallbacks ->
                        return postsCallbacks.applyDraft(composePostData)
                    }
                }
            } finally {
                // Runs on every exit path, including the returns inside let blocks.
                contactUpdateSuppressed = false
            }
            // Reached when no posts fragment handled the draft or the permission check failed.
            return false
        }

        override fun setSendingState(sending: Boolean) {
            postsCallbacks?.setSendingState(sending)
        }

        override fun hasDraft(): Boolean {
            // Reports no draft when no posts fragment exists.
            return postsCallbacks?.hasDraft() ?: false
        }

        override fun setEditMode(editing: Boolean) {
            postsCallbacks?.setEditMode(editing)
        }

        override fun hideKeyboard() {
            postsCallbacks?.hideKeyboard()
        }

        override fun hasContent(): Boolean {
            // Uses isDraftEmpty as is, so in new-message mode any token or typed text counts as
            // content.
            return isDraftEmpty()
        }

        override fun saveEditedPost(editingPostData: Pair<String, ArrayList<Long>>?, sendStatus: ESendStatus) {
            postsCallbacks?.saveEditedPost(editingPostData, sendStatus)
        }

        override fun isPostable(): Boolean {
            // A missing posts fragment makes the post not postable.
            return postsCallbacks?.isPostable() ?: false
        }

        override fun onFileSelected(fileUri: Uri): Boolean {
            // False when no posts fragment can take the file.
            return postsCallbacks?.onFileSelected(fileUri) ?: false
        }

        override fun onPhotosSelected(uriList: List<Uri>) {
            postsCallbacks?.onPhotosSelected(uriList)
        }

        override val atMentionContacts: List<Contact>
            get() = contactAutoCompleteView.objects

        override fun setAtMentionVisible(visible: Boolean) {
            postsCallbacks?.setAtMentionVisible(visible)
        }

        override fun onContactsInserted() {
            postsCallbacks?.onContactsInserted()
        }

        override fun onPostSent() {
            postsCallbacks?.let { postsCallbacks ->
                postsCallbacks.onPostSent()
            }
        }

        override fun onGifSelected(data: IGiphyData) {
            postsCallbacks?.onGifSelected(data)
        }

        override fun setLoading(showLoading: Boolean) {
            postsCallbacks?.setLoading(showLoading)
        }

        override fun cancelEditing() {
            postsCallbacks?.cancelEditing()
        }

        override fun setConversationView(conversationView: ComposeConversationView) {
            postsCallbacks?.setConversationView(conversationView)
        }

        override fun onCancelAction() {
            postsCallbacks?.onCancelAction()
        }

        override fun onPhotoTaken(photoUri: Uri) {
            postsCallbacks?.onPhotoTaken(photoUri)
        }

        override fun onGalleryRequested() {
            postsCallbacks?.onGalleryRequested()
        }

        override fun onSendAction() {
            postsCallbacks?.onSendAction()
        }

        override fun onDismiss() {
            postsCallbacks?.onDismiss()
        }

        override fun isUploading(): Boolean {
            // False when no posts fragment exists.
            postsCallbacks?.let { postsCallbacks ->
                return postsCallbacks.isUploading()
            }
            return false
        }

        override fun getDraftText(): String? {
            // In new-message mode a fixed string resource is returned instead of the posts
            // fragment's draft.
            return if (newMessageMode) {
                getString(R.string.message)
            } else {
                postsCallbacks?.getDraftText()
            }
        }
    }
}
