/*
 * Shows a searchable grid of contacts to invite during onboarding. InviteContactsViewModel drives
 * the list and AccountStatusProviderViewModel handles connecting Google or Microsoft contact
 * sources. onCreate reads the source argument, builds both view models, asks for the contacts
 * permission and registers for keyboard changes. onViewCreated wires the views and then subscribes
 * to LiveData. Those subscriptions toggle the loading, empty, connect and invite-link panels; the
 * last two are inflated lazily from ViewStubs whose bindings are captured by listeners set in
 * createBinding. Taps, search text, Done and share go to the view model, and its alerts, SMS,
 * share, sync-failure and navigation events come back as dialogs, intents or routing through
 * SignedInRouter.
 */
package com.selvedex.foundation.sign.invite

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import app.binding.ConnectWithCardsBinding
import app.binding.InviteContactsBinding
import app.binding.InviteViaLinkBinding
import com.attofficeathand.android.R
import com.selvedex.core.IMergedContact
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.foundation.phoenix.PhoenixEventTracker
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.thirdaccount.AccountStatusProviderViewModel
import com.selvedex.foundation.settings.thirdaccount.delegate.ContactSourceDelegateFactory
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.message.messages.conversations.HomeGroupsPageFragment
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView
import navigation.HomeTab

/**
 * Acts as the click listener for the connect cards, the adapter's contact listener and the
 * keyboard visibility listener, so each of these callbacks lands on this fragment.
 */
class PhoenixInviteContactsFragment : AbstractBaseFragment(),
    View.OnClickListener,
    ContactClickListener,
    KeyboardUtil.VisibilityListener {

    /**
     * Built once per fragment instance and reused across view recreations; its listener is this
     * fragment, so a tapped contact reaches onContactClicked and then viewModel.inviteContact.
     */
    private val contactsAdapter: ContactInviteAdapter = ContactInviteAdapter().also { it.setListener(this) }

    /**
     * Resolved through requireBinding on each access rather than cached, so it only points at the
     * current view hierarchy.
     */
    private val binding: InviteContactsBinding
        get() = requireBinding<InviteContactsBinding>()

    /**
     * Assigned in initViewModels once both view models exist.
     */
    private var accountStatusMediator: AccountStatusMediator? = null

    /**
     * Null until connectStub is inflated, because connectBinding is only set by the stub's inflate
     * listener.
     */
    private val googleConnectView: CardView?
        get() = connectBinding?.connectWithGoogleCard?.root

    private val microsoftConnectView: CardView?
        get() = connectBinding?.connectWithMicrosoftCard?.root

    private val connectGroup: ConstraintLayout?
        get() = connectBinding?.container

    private val connectStub: ViewStub
        get() = binding.connectStub

    private val doneButton: TextView
        get() = binding.doneButton

    private val emptyView: ScrollView
        get() = binding.emptyView

    /**
     * Stays null until inviteViaLinkStub inflates; the inflate listener registered in
     * createBinding fills it in.
     */
    private var inviteLinkBinding: InviteViaLinkBinding? = null

    private val inviteLinkView: TextView?
        get() = inviteLinkBinding?.hintText

    private var connectBinding: ConnectWithCardsBinding? = null

    private val connectDescriptionView: TextView?
        get() = connectBinding?.hintNoContactTextViewGo

    private val inviteFloatView: InviteContactFloatView
        get() = binding.inviteContactFloatView

    private val inviteLinkLayout: CardView?
        get() = inviteLinkBinding?.inviteButton

    private val inviteLinkStub: ViewStub
        get() = binding.inviteViaLinkStub

    private val inviteViewGroup: LinearLayout
        get() = binding.contentLayout

    private val loadingView: ProgressBar
        get() = binding.loadingView

    private val recyclerView: RecyclerView
        get() = binding.recyclerView

    private val searchBox: CleanableSearchView
        get() = binding.searchBox

    /**
     * Written by onVisibilityChanged and read by the touch listener to decide whether a touch
     * should hide the keyboard.
     */
    private var keyboardVisible: Boolean = false

    /**
     * True when no source argument was given or it equals DEVICE. For example, newInstance(null)
     * gives true and newInstance("GOOGLE") gives false. It gates the permission request and the
     * contact refresh in onStart.
     */
    private var hasDeviceSource: Boolean = false

    private lateinit var viewModel: InviteContactsViewModel

    private lateinit var authViewModel: AccountStatusProviderViewModel

    /**
     * When the keyboard hides, the search box also drops focus, so the field does not stay focused
     * with no keyboard showing.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        keyboardVisible = visible
        if (!visible) {
            searchBox.clearFocus()
        }
    }

    override fun onContactClicked(contact: IMergedContact) {
        viewModel.inviteContact(contact)
    }

    /**
     * The stub inflate listeners are registered here, before any observer can make a stub visible,
     * so the bindings are captured the moment each stub inflates.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return InviteContactsBinding.inflate(inflater, container, false).apply {
            inviteViaLinkStub.setOnInflateListener { _, inflated ->
                inviteLinkBinding = InviteViaLinkBinding.bind(inflated)
            }
            connectStub.setOnInflateListener { _, inflated ->
                connectBinding = ConnectWithCardsBinding.bind(inflated)
            }
        }
    }

    /**
     * Matches the clicked view by identity against the current card roots. Any other view maps to
     * null, which startSync ignores.
     */
    override fun onClick(v: View?) {
        val sourceType = when (v) {
            googleConnectView -> EContactSourceType.GOOGLE
            microsoftConnectView -> EContactSourceType.MICROSOFT
            else -> null
        }
        startSync(sourceType)
    }

    /**
     * Reapplies the column count from resources, which can differ per configuration; the nullable
     * cast makes this a no-op when no layout manager is set yet.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (recyclerView.layoutManager as GridLayoutManager?)?.spanCount =
            resources.getInteger(R.integer.phoenix_invite_contact_col_count)
    }

    /**
     * initViewModels must run before requestContactsPermission, because every branch of the latter
     * calls into viewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sourceTypeStr = arguments?.getString(EXTRA_SOURCE_TYPE_KEY)
        hasDeviceSource = sourceTypeStr == null || sourceTypeStr == EContactSourceType.DEVICE.name
        initViewModels()
        requestContactsPermission()
        // Registered against the activity and removed again in onDestroy, matching this fragment's
        // lifetime rather than its view's.
        KeyboardUtil.addVisibilityListener(requireActivity(), this)
    }

    override fun onDestroy() {
        KeyboardUtil.removeVisibilityListener(this)
        super.onDestroy()
    }

    /**
     * Clears the selection on every start. If the device source is used and the permission is now
     * held, contacts are shown again, so a permission granted while the fragment was stopped takes
     * effect on return.
     */
    override fun onStart() {
        super.onStart()
        viewModel.resetContactSelection()
        if (hasDeviceSource && PermissionChecker.hasPermission(requireContext(), AppPermissions.CONTACTS)) {
            viewModel.showContacts()
        }
    }

    /**
     * setupViews runs first so the adapter and layout manager exist before the first LiveData
     * value is delivered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
    }

    /**
     * Every subscription uses viewLifecycleOwner, so it stops when the view is destroyed and is
     * set up again with the next view.
     */
    private fun observeViewModels() {
        observeContacts()
        observeLoadingState()
        observeEmptyState()
        observeConnectState()
        observeCountTexts()
        observeFloatViewVisibility()
        observeViewModelData()
    }

    // Touching the content hides the soft keyboard while it is shown.
    private fun setupTouchListeners() {
        // Returns false so the touch is not consumed, and scrolling and child clicks still receive
        // the event.
        val touchListener = View.OnTouchListener { v, _ ->
            if (keyboardVisible) {
                KeyboardUtil.hideKeyboardFromWindow(requireContext(), v?.windowToken)
            }
            false
        }
        with(inviteViewGroup) { setOnTouchListener(touchListener) }
        with(recyclerView) { setOnTouchListener(touchListener) }
        with(emptyView) { setOnTouchListener(touchListener) }
    }
    /**
     * There are three outcomes. With a device source and the permission held, contacts show at
     * once. Without the permission, a request is made: a grant logs the connection and shows
     * contacts, and a denial hides them. A non-device source needs no permission and shows
     * contacts directly.
     */
    private fun requestContactsPermission() {
        if (hasDeviceSource) {
            if (PermissionChecker.hasPermission(requireContext(), AppPermissions.CONTACTS)) {
                viewModel.showContacts()
            } else {
                PermissionChecker.forFragment(this)
                    .withPermissions(AppPermissions.CONTACTS)
                    .onGranted {
                        SettingsAnalytics.logConnectThirdPartyAccount("onboardingInvite", EContactSourceType.DEVICE)
                        viewModel.showContacts()
                    }
                    .onDenied { viewModel.hideContacts() }
                    .request()
            }
        } else {
            viewModel.showContacts()
        }
    }

    private fun initViewModels() {
        // Both view models are scoped to this fragment, so they survive configuration changes
        // together with it.
        authViewModel = ViewModelProvider(this).get(AccountStatusProviderViewModel::class.java)
        // The factory is told whether the device has telephony.
        viewModel = ViewModelProvider(
            this,
            InviteContactsViewModelFactory(IntentUtils.hasTelephony(requireContext()))
        ).get(InviteContactsViewModel::class.java)
        // The mediator receives both view models, and connectParts is called once right after it
        // is built.
        accountStatusMediator =
            AccountStatusMediator(requireContext(), this, authViewModel, viewModel).apply {
                connectParts()
            }
    }

    /**
     * Sets up the grid, scroll, search, button and touch handling; called from onViewCreated
     * before any observer is attached.
     */
    private fun setupViews() {
        val columnCount = resources.getInteger(R.integer.phoenix_invite_contact_col_count)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), columnCount)
        recyclerView.adapter = contactsAdapter
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Scroll deltas inside the threshold band leave the float view alone. With a threshold of
        // 15, dy 10 changes nothing, dy 20 collapses it and dy -16 expands it.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                when {
                    isScrollDownBeyondThreshold(dy) -> inviteFloatView.collapse()
                    isScrollUpBeyondThreshold(dy) -> inviteFloatView.expand()
                }
            }
        })
        searchBox.addListener(object : CleanableSearchListener {
            override fun onSearchTextChanged(text: String?) {
                // A null query is sent as an empty string, and the grid jumps back to the first
                // item so filtered results start from the top.
                viewModel.onSearchQueryChanged(text.orEmpty())
                (recyclerView.layoutManager as GridLayoutManager?)?.scrollToPositionWithOffset(0, 0)
            }

            override fun onSearchFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    PhoenixEventTracker.trackInvitePageAction("search")
                }
            }
        })
        // Done starts loading the invites and logs the action.
        doneButton.setOnClickListener {
            viewModel.loadInvites()
            PhoenixEventTracker.trackInvitePageAction("Done")
        }
        inviteFloatView.setOnClickListener {
            viewModel.shareInviteLink("Share invite link-OnboardingInvite-Floating button")
        }
        setupTouchListeners()
    }

    /**
     * Null lists are skipped, so the adapter keeps its previous data.
     */
    private fun observeContacts() {
        viewModel.contactList.observe(viewLifecycleOwner) { items ->
            if (items != null) {
                contactsAdapter.setListData(items)
            }
        }
    }

    /**
     * A null or zero resource id clears the text; otherwise the string is looked up. The target
     * views are null until their stubs inflate, so showConnectStub and showInviteLinkStub read the
     * current values again after inflation.
     */
    private fun observeCountTexts() {
        viewModel.emptyTextWithAuthResIdLive.observe(viewLifecycleOwner) { resId ->
            connectDescriptionView?.text = resId?.takeIf { it != 0 }?.let { getString(it) }
        }
        viewModel.emptyTextResIdLive.observe(viewLifecycleOwner) { resId ->
            inviteLinkView?.text = resId?.takeIf { it != 0 }?.let { getString(it) }
        }
    }

    /**
     * When enabled, the view is expanded before it is made visible, so it reappears expanded even
     * if a scroll had collapsed it.
     */
    private fun observeFloatViewVisibility() {
        viewModel.isInviteEnabled.observe(viewLifecycleOwner) { enabled ->
            if (enabled) {
                inviteFloatView.expand()
                inviteFloatView.visibility = View.VISIBLE
            } else {
                inviteFloatView.visibility = View.GONE
            }
        }
    }

    /**
     * The pair's first value controls the Google card and its second the Microsoft card. When
     * either is true, showConnectStub inflates or shows the cards and sets their listeners. When
     * both are false, updateConnectViews hides the group, which does nothing if the stub never
     * inflated. Null values are ignored.
     */
    private fun observeConnectState() {
        viewModel.authButtonsVisibility.observe(viewLifecycleOwner) { visibility ->
            if (visibility == null) {
                return@observe
            }
            if (visibility.first || visibility.second) {
                if (connectStub != null) {
                    showConnectStub(visibility)
                    return@observe
                }
            }
            updateConnectViews(visibility)
        }
    }

    /**
     * While syncing, the list is INVISIBLE rather than GONE, so it keeps its layout space, and
     * search input is disabled; null values are ignored.
     */
    private fun observeLoadingState() {
        viewModel.syncingStatus.observe(viewLifecycleOwner) { isSyncing ->
            if (isSyncing == null) {
                return@observe
            }
            recyclerView.visibility = if (isSyncing) View.INVISIBLE else View.VISIBLE
            loadingView.visibility = if (isSyncing) View.VISIBLE else View.INVISIBLE
            searchBox.editText.isEnabled = !isSyncing
        }
    }

    /**
     * Only an explicit true shows the empty view and the invite-link panel; false or null hides
     * the empty view.
     */
    private fun observeEmptyState() {
        viewModel.shouldShowListLive.observe(viewLifecycleOwner) { shouldShow ->
            if (shouldShow == true) {
                emptyView.visibility = View.VISIBLE
                if (inviteLinkStub != null) {
                    showInviteLinkStub()
                }
            } else {
                emptyView.visibility = View.GONE
            }
        }
    }

    /**
     * Turns each alert type into its dialog; every branch returns, so one value produces at most
     * one dialog.
     */
    private fun observeViewModelData() {
        viewModel.alerts.observe(viewLifecycleOwner) { dialogData ->
            if (dialogData != null) {
                when (dialogData.dialogType) {
                    InviteDialogData.InviteDialogType.CANNOT_INVITE_AUTO_AGGREGATION -> {
                        ContactNavigator.showBlockedInviteAggregationDialog(requireActivity(), dialogData.contacts)
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.CANNOT_INVITE_GENERAL -> {
                        ContactNavigator.showBlockedInviteEmailsDialog(requireActivity(), dialogData.contacts)
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.CANNOT_INVITE_GUEST -> {
                        ContactNavigator.showCannotInviteGuestsDialog(requireActivity())
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.INVITE_EMAIL_MINE -> {
                        val dialog = AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.cannot_invite_yourself)
                            .setMessage(R.string.contacts_email_mine_message)
                            .setPositiveButton(R.string.ok, null)
                        dialog.show()
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.INVALID_EMAIL -> {
                        ContactNavigator.showInvalidEmailDialog(requireActivity())
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.INVITE_NO_NETWORK -> {
                        val builder = AlertDialog.Builder(requireActivity())
                            .setTitle(R.string.no_internet_connection)
                            .setMessage(R.string.no_internet_connection_message)
                            .setPositiveButton(R.string.ok, null)
                        builder.show()
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.INVITE_PEOPLE_ALREADY_TAKEN -> {
                        ContactNavigator.showInviteErrorDialog(requireActivity())
                        return@observe
                    }

                    InviteDialogData.InviteDialogType.INVITE_PEOPLE_FAILED -> {
                        ContactNavigator.showCannotInviteDialog(requireActivity())
                        return@observe
                    }
                }
            }
        }
        // Each event opens an SMS with the event's text addressed to its phone number.
        viewModel.events.observe(viewLifecycleOwner) { event ->
            IntentUtils.sendSms(event.smsText, requireContext(), event.phone)
        }
        // Values that ask for navigation are passed to handleInviteNavigation, which routes and
        // then finishes.
        viewModel.pendingDialogs.observe(viewLifecycleOwner) { data ->
            handleInviteNavigation(data)
        }
        // Shares the invite text, switches the window to adjust-resize mode and logs the path
        // carried by the event.
        viewModel.shareLinkEvents.observe(viewLifecycleOwner) { event ->
            IntentUtils.shareText(requireActivity(), ContactUtil.getInviteTextViaText(requireActivity()), 0)
            KeyboardUtil.setAdjustResizeMode(requireActivity().window)
            ContactAnalytics.logMessageInvitePath(event.path)
        }
        // Only Google and Microsoft failures show a dialog. Its Try again button calls startSync
        // with the same source, which retries or opens authorization again.
        viewModel.syncFailedSourceEvents.observe(viewLifecycleOwner) { sourceType ->
            val sourceName = when (sourceType) {
                EContactSourceType.GOOGLE -> getString(R.string.google)
                EContactSourceType.MICROSOFT -> getString(R.string.microsoft)
                else -> null
            }
            if (sourceName != null) {
                AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.connection_failed_no_exclamation)
                    .setMessage(getString(R.string.phoenix_sync_failed_message, sourceName))
                    .setPositiveButton(R.string.try_again) { _, _ -> startSync(sourceType) }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * Setting the stub VISIBLE inflates it on the first call, and the listener from createBinding
     * sets inviteLinkBinding synchronously, so the next lines can reach its views. The text is
     * filled from the LiveData's current value because the observer may have fired while the view
     * was still null.
     */
    private fun showInviteLinkStub() {
        inviteLinkStub.visibility = View.VISIBLE
        inviteLinkLayout?.setOnClickListener { viewModel.shareInviteLink() }
        inviteLinkView?.text = viewModel.emptyTextResIdLive.value?.takeIf { it != 0 }?.let { getString(it) }
    }

    /**
     * Same inflate-then-fill pattern as showInviteLinkStub. Each card is shown or hidden according
     * to its side of the pair, and clicks are routed to onClick.
     */
    private fun showConnectStub(visibility: Pair<Boolean, Boolean>) {
        connectStub.visibility = View.VISIBLE
        googleConnectView?.visibility = if (visibility.first) View.VISIBLE else View.GONE
        microsoftConnectView?.visibility = if (visibility.second) View.VISIBLE else View.GONE
        googleConnectView?.setOnClickListener(this)
        microsoftConnectView?.setOnClickListener(this)
        connectDescriptionView?.text = viewModel.emptyTextWithAuthResIdLive.value?.takeIf { it != 0 }?.let { getString(it) }
    }

    /**
     * Acts only when connectBinding already exists, since every view it touches is nullable.
     */
    private fun updateConnectViews(visibility: Pair<Boolean, Boolean>) {
        if (visibility.first || visibility.second) {
            connectGroup?.visibility = View.VISIBLE
            googleConnectView?.visibility = if (visibility.first) View.VISIBLE else View.GONE
            microsoftConnectView?.visibility = if (visibility.second) View.VISIBLE else View.GONE
        } else {
            connectGroup?.visibility = View.GONE
        }
    }

    /**
     * Null means the click came from an unknown view and nothing happens. If retrySyncIfFailed
     * returns true, the view model handles the retry; otherwise authorization for that source is
     * started.
     */
    private fun startSync(sourceType: EContactSourceType?) {
        sourceType?.let { type ->
            if (!viewModel.retrySyncIfFailed(type)) {
                openThirdAccountContacts(type)
            }
        }
    }

    /**
     * Requests the scopes the account view model reports for this source and passes along whether
     * its token is expired. The analytics page name depends on whether the search box is empty.
     */
    private fun openThirdAccountContacts(sourceType: EContactSourceType) {
        val scopes = authViewModel.getScopesToAuth(sourceType)
        ContactSourceDelegateFactory.requestScopes(
            this,
            authViewModel.isUnderTokenExpired(sourceType),
            sourceType,
            scopes
        )
        val pageName = if (searchBox.editText.text.isNullOrEmpty()) {
            "onboadingInviteNoDeviceContact"
        } else {
            "onboardingInviteNoResult"
        }
        SettingsAnalytics.logConnectThirdPartyAccount(pageName, sourceType)
    }

    /**
     * Maps the selection type to a home tab. Multiple emails or any phone open the message tab
     * with the groups welcome intent, none opens meetings, and a single email opens the message
     * tab.
     */
    private fun handleInviteNavigation(selection: InviteGroupSelection) {
        var groupsPageIntent: Intent? = null
        val homeTab: HomeTab = when (selection.type) {
            InviteGroupSelection.InviteTargetType.MULTIPLE_EMAIL, InviteGroupSelection.InviteTargetType.ANY_PHONE -> {
                groupsPageIntent = HomeGroupsPageFragment.createWelcomeIntent()
                HomeTab.MESSAGE
            }

            InviteGroupSelection.InviteTargetType.NONE -> HomeTab.MEETINGS
            InviteGroupSelection.InviteTargetType.SINGLE_EMAIL -> HomeTab.MESSAGE
        }
        // Reuses the router's pending start intent when one exists, otherwise starts from an empty
        // intent.
        val intent = SignedInRouter.instance.startIntent ?: Intent()
        // For the onboarding action with this flag set, the route goes straight to the message
        // tab, ignoring the selection and the extras below, and the fragment finishes.
        if ("ACTION_ON_BOARDING" == intent.getAction()) {
            if (intent.getBooleanExtra("jump_to_ont_to_one", false)) {
                intent.putExtra("selected_navigation_item_id_name", HomeTab.MESSAGE.name)
                SignedInRouter.instance.startIntent = intent
                SignedInRouter.instance.route(requireActivity())
                finish()
                return
            }
        }
        intent.putExtra("from_phoenix_welcome", true)
        intent.putExtra("selected_navigation_item_id_name", homeTab.name)
        intent.putExtra("selected_navigation_item_intent", groupsPageIntent)
        // Clearing the action means the stored intent no longer matches the onboarding check above
        // on a later call.
        if ("ACTION_ON_BOARDING" == intent.getAction()) {
            intent.setAction(null)
        }
        SignedInRouter.instance.startIntent = intent
        SignedInRouter.instance.route(requireActivity())
        // Only a single-email selection with a group opens that group's conversation; it happens
        // after routing and before the fragment finishes.
        if (selection.type == InviteGroupSelection.InviteTargetType.SINGLE_EMAIL) {
            selection.group?.let {
                MessageNavigator.openGroupConversation(
                    it,
                    requireContext(),
                    "onboardingInvite",
                    false
                )
            }
        }
        finish()
    }

    /**
     * SCROLL_THRESHOLD is compared with RecyclerView scroll deltas, which are in pixels.
     */
    companion object {
        private const val EXTRA_SOURCE_TYPE_KEY = "EXTRA_SOURCE_TYPE"
        private const val SCROLL_THRESHOLD = 15

        /**
         * A null source type is stored as a null argument, which onCreate treats as the device
         * source.
         */
        fun newInstance(sourceType: String?): PhoenixInviteContactsFragment {
            val args = Bundle().apply { putString(EXTRA_SOURCE_TYPE_KEY, sourceType) }
            return PhoenixInviteContactsFragment().apply { arguments = args }
        }

        // Vertical scroll distance beyond which the float view collapses or expands.
        fun isScrollDownBeyondThreshold(dy: Int): Boolean = dy > SCROLL_THRESHOLD

        fun isScrollUpBeyondThreshold(dy: Int): Boolean = dy < -SCROLL_THRESHOLD
    }
}
