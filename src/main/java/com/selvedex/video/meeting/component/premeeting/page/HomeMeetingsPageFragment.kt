/*
 * Hosts the home Meetings tab, switching its layout, title and toolbar menu depending on whether
 * the current video service is embedded. It wires three action buttons to start, schedule and join
 * meetings, and embeds a JoinNowListFragment and, when there is a personal meeting ID or link, a
 * PmiInformationFragment. HomeMeetingsPagePresenter loads settings and calls back through the
 * HomeMeetingsPageView methods, such as showPmi, showSchedule and setUseE2eeForInstant. The same
 * refresh runs from onResume, from a local feature-permission broadcast and from the
 * JoinNowViewModel provider update: views first, then presenter state, then the menu. A
 * room-controller flow chains Bluetooth and location permission checks before room selection
 * starts.
 */
package com.selvedex.video.meeting.component.premeeting.page

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import analytics.TrackingEvent
import aldanix.AldaNix
import app.meeting.branding.MeetingBrandingHelper
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.home.VisibilityListener
import com.selvedex.foundation.home.navigation.NavigationListener
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingJoinAction
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowListFragment
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowPageListener
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowViewModel
import com.selvedex.video.meeting.component.premeeting.pmi.PmiInformationFragment
import com.selvedex.video.meeting.zoom.ScheduleOptions
import com.selvedex.video.meeting.zoom.ZoomMeetingUtil
import com.selvedex.video.meeting.zoom.invite.ZoomInviteParticipantsActivity
import com.selvedex.video.meeting.zoom.viemodel.ZoomAlternativeHostErrorInfo
import com.selvedex.video.roomcontroller.PhoneAsController
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.video.settings.SettingsRouter
import app.binding.HomeMeetingsPageBinding
import app.ui.helpers.ResourceCenterInitializer
import navigation.HomeTab
import meetingbanner.MeetingEventFlag
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingShareHelper
import app.meeting.util.MeetingUtil
import video.isMeetingsEmbedded
import video.isVideoEmbedded
import video.isVideoOrEmbedded

class HomeMeetingsPageFragment : AbstractHomePageFragment(), VisibilityListener, NavigationListener,
    HomeMeetingsPageView {
    /**
     * Created on first use with this fragment as its view. The presenter is released in
     * onDestroyView through detachDelegate.
     */
    private val mPresenter by lazy(LazyThreadSafetyMode.NONE) {
        HomeMeetingsPagePresenter(this)
    }
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so the join-now list state
     * and the tab-entered flag outlive view recreation within the same fragment instance.
     */
    private val mJoinNowViewModel: JoinNowViewModel by lazy {
        ViewModelProvider(this).get(JoinNowViewModel::class.java)
    }
    /**
     * Set in initJoinNowList to either the restored child fragment or a newly added one.
     * Navigation intents, scroll-to-top and page-visible events are forwarded to it.
     */
    private var joinNowListFragment: JoinNowListFragment? = null
    /**
     * Holds the action from the latest start-meeting tap; it is replaced on each call to
     * startMeetingFromTab.
     */
    private var meetingAction: MeetingActions? = null
    /**
     * Set when a navigation intent arrives and cleared once the page becomes visible.
     */
    private var navigationPending = false
    /**
     * True only while handleNewIntent is synchronously dispatching the intent to the join-now
     * list. Code called from that dispatch can read it through isHandlingNavigationIntent.
     */
    private var handlingNavigationIntent = false
    /**
     * Lazy so the same Runnable instance is always posted and removed. isActive guards against
     * hiding the progress once the fragment is no longer active.
     */
    private val delayedHideRunnable: Runnable by lazy {
        Runnable {
            if (isActive()) {
                hideLoading3()
            }
        }
    }
    /**
     * Kept so onDestroyView can unregister the exact receiver registered in onViewCreated.
     */
    private var featurePermissionReceiver: BroadcastReceiver? = null

    /**
     * Each view accessor goes through the nullable binding, so every use is written with ?. and
     * does nothing while no binding exists.
     */
    private val binding: HomeMeetingsPageBinding?
        get() = super.getBinding() as HomeMeetingsPageBinding?
    private val titleView: TextView?
        get() = binding?.toolbarTitle
    private val refreshView: MeetingActionView?
        get() = binding?.startMeetingButton
    private val scheduleButton: MeetingActionView?
        get() = binding?.scheduleMeetingButton
    private val joinButton: MeetingActionView?
        get() = binding?.joinMeetingButton
    private val pmiContainer: FrameLayout?
        get() = binding?.pmiInformationContainer
    private val embeddedLayout: LinearLayout?
        get() = binding?.meetingActionBar
    private val toolbar: Toolbar?
        get() = binding?.toolbar
    private val meetingTabLayout: LinearLayout?
        get() = binding?.joinNowListContainer

    /**
     * The analytics crumb depends on the service type at call time: the embedded video tab or the
     * calendar screen.
     */
    override fun getCrumb(): TrackingEvent {
        return if (CommonProfileInformation.isCurrentServiceEmbedded()) {
            TrackingEvent("Meetings", "Glip_Mobile_meeting_videoTab")
        } else {
            TrackingEvent("Meetings", "Glip_Mobile_myCalendar")
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return HomeMeetingsPageBinding.inflate(inflater, container, false)
    }

    /**
     * setHasOptionsMenu(true) is what makes the framework call onCreateOptionsMenu, which builds
     * the toolbar menu through setupMenu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * The order matters: the child list must exist before the toolbar and visibility refresh, and
     * the detach hook removes any pending delayed hide so it cannot run against a detached view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initJoinNowList()
        setupClickListeners()
        setupToolbar()
        showBanner()
        postInviteParticipants()
        initFeaturePermissionChangedReceiver()
        view.runOnDetach {
            refreshView?.removeCallbacks(delayedHideRunnable)
        }
    }

    /**
     * Listens on the in-process LocalBroadcastManager rather than system broadcasts. It refreshes
     * only when the changed permission is EMBEDDED_FLAG and the fragment is resumed. When it is
     * not resumed, onResume runs the same refresh later anyway.
     */
    private fun initFeaturePermissionChangedReceiver() {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val value = intent.getStringExtra("rc_feature_permission_name")
                val desc = "PermissionName: $value"
                Logger2.log(LOG_TAG, desc)
                // Comparing against the enum's name, so a null or unrelated extra simply fails the
                // check and only the log line is written.
                if (RcServiceFeaturePermission.EMBEDDED_FLAG.name == value && isResumed) {
                    updateViewVisibility()
                    refreshPresenterState()
                    requireActivity().invalidateOptionsMenu()
                }
            }
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction("ACTION_RC_FEATURE_PERMISSION_CHANGED")
            }
        )
        featurePermissionReceiver = receiver
    }

    /**
     * Looks the child fragment up by tag first, so after the child fragment manager restores state
     * the existing instance is reused instead of a second one being added to joinNowListContainer.
     */
    private fun initJoinNowList() {
        val selectedFragment = childFragmentManager.findFragmentByTag(
            "JoinNowListFragment"
        ) as? JoinNowListFragment
        val targetFragment = selectedFragment ?: JoinNowListFragment.createFragment().also {
            childFragmentManager.beginTransaction().add(
                R.id.joinNowListContainer,
                it,
                "JoinNowListFragment"
            ).commit()
        }
        joinNowListFragment = targetFragment
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed.
        // Only an explicit true triggers the refresh; false or null are ignored.
        mJoinNowViewModel.videoProviderUpdated.observe(viewLifecycleOwner) {
            if (it == true) {
                updateViewVisibility()
                refreshPresenterState()
                requireActivity().invalidateOptionsMenu()
            }
        }
    }

    /**
     * The toolbar is handed to the base class as the action bar before the title is set, so later
     * menu inflation targets this toolbar.
     */
    private fun setupToolbar() {
        setActionBar(toolbar)
        updateTitle()
    }

    /**
     * The E2EE setting is known: cancels the fallback hideLoading3 posted by onRefreshClicked and
     * hides the progress now, before the meeting starts. The runnable must be the same instance
     * that was posted, or removeCallbacks would match nothing.
     */
    override fun setUseE2eeForInstant(useE2eeForInstant: Boolean) {
        refreshView?.removeCallbacks(delayedHideRunnable)
        hideLoading3()
        startMeetingFromTab(useE2eeForInstant)
    }

    /**
     * Refreshes everything on each resume because the service type and user permissions may have
     * changed while the tab was hidden. The view model is told the video tab is entered, and
     * onPause clears that flag.
     */
    override fun onResume() {
        super.onResume()
        updateViewVisibility()
        refreshPresenterState()
        requireActivity().invalidateOptionsMenu()
        mJoinNowViewModel.setVideoTabEntered(true)
    }

    override fun onPause() {
        // Open overflow popups are dismissed before pausing so they do not stay attached to a
        // paused screen.
        toolbar?.dismissPopupMenus()
        mJoinNowViewModel.setVideoTabEntered(false)
        super.onPause()
    }

    /**
     * An empty ID or the literal "0" counts as having no PMI and hides the container. For example,
     * "0" hides it. "12345" with showUpMeetingLink false also hides it, but PmiInformationFragment
     * is still shown or added inside the hidden container.
     */
    override fun showPmi(personalMeetingId: String, showUpMeetingLink: Boolean) {
        if (personalMeetingId.isEmpty() || personalMeetingId == "0") {
            pmiContainer?.visibility = View.GONE
        } else {
            pmiContainer?.visibility = if (showUpMeetingLink) {
                View.VISIBLE
            } else {
                View.GONE
            }
            showPmiInformation()
        }
    }

    /**
     * Same rule as showPmi but keyed on the link string. Only an empty link hides the container
     * without touching the child fragment.
     */
    override fun showJoinUri(pmiLink: String, showMeetingLink: Boolean) {
        if (pmiLink.isEmpty()) {
            pmiContainer?.visibility = View.GONE
        } else {
            pmiContainer?.visibility = if (showMeetingLink) {
                View.VISIBLE
            } else {
                View.GONE
            }
            showPmiInformation()
        }
    }

    /**
     * Both schedule outcomes call hideLoading3 first, closing the progress that onScheduleClicked
     * opened with showLoading3.
     */
    override fun showScheduleError() {
        hideLoading3()
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.cannot_schedule_meeting,
            R.string.cannot_schedule_meeting_message
        )
    }

    /**
     * Request code 3000 links this launch to the handling in onActivityResult.
     */
    override fun showSchedule(options: ScheduleOptions?) {
        hideLoading3()
        MeetingNavigator.openScheduleMeetingForResult(this, 3000, options)
    }

    /**
     * A null intent is only logged. Otherwise the flags are set around the synchronous handoff to
     * the list fragment, so handlingNavigationIntent is true only for the duration of that call.
     */
    override fun handleNewIntent(intent: Intent?) {
        super.handleNewIntent(intent)
        if (intent == null) {
            Logger2.log(LOG_TAG, "The navigation intent is null")
            return
        }
        navigationPending = true
        handlingNavigationIntent = true
        joinNowListFragment?.handleActionIntent(intent)
        handlingNavigationIntent = false
    }

    /**
     * Reports whether the current call stack is inside handleNewIntent's dispatch to the join-now
     * list.
     */
    fun isHandlingNavigationIntent(): Boolean {
        return handlingNavigationIntent
    }


    /**
     * Only the transition to visible does anything: it checks the sunset prompt, notifies the list
     * if it implements JoinNowPageListener, and clears the pending-navigation flag.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible) {
            checkDynamicSunsetPrompt()
            (joinNowListFragment as? JoinNowPageListener)?.onPageVisible()
            navigationPending = false
        }
    }

    /**
     * Scrolls the join-now list to the top and records a scroll-to-top event for the MEETINGS tab.
     */
    override fun onNavigationRequested() {
        joinNowListFragment?.scrollToTop()
        HomeTelemetry.trackScrollToTopTab(HomeTab.MEETINGS)
    }

    /**
     * Three independent checks. The Bluetooth-enable result (2001, OK) continues the
     * room-controller flow. For the schedule screen (3000), OK shows the invite dialog with the
     * returned data, and result code 100 carries a ZoomAlternativeHostErrorInfo parcelable that is
     * shown as an alternative-host error.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_BLUETOOTH && resultCode == Activity.RESULT_OK) {
            startRoomController()
        }
        if (requestCode == 3000 &&
                resultCode == Activity.RESULT_OK
        ) {
            MeetingShareHelper.showInviteDialog(requireContext(), data)
        }
        if (requestCode == 3000 &&
                resultCode == 100
        ) {
            val errorInfo = data?.getParcelableExtra<ZoomAlternativeHostErrorInfo>(
                "extra_add_host_error_info"
            )
            // If the error extra is missing, nothing is shown.
            errorInfo?.let {
                ZoomMeetingUtil.showUpdateAlternativeHostsError(
                    requireContext(),
                    it.resultType,
                    it.invalidHostNames
                )
            }
        }
    }

    /**
     * Builds the menu on the toolbar's own menu inside setupMenu rather than on the menu
     * parameter.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        setupMenu()
    }

    /**
     * Unregisters the receiver before super.onDestroyView so the same context is still available
     * to the LocalBroadcastManager lookup.
     */
    override fun onDestroyView() {
        featurePermissionReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
        mPresenter.detachDelegate()
        super.onDestroyView()
    }

    /**
     * Enables or disables the invite-participants activity component on a background executor,
     * matching CommonProfileInformation.isEnableInviteByGlip at the time the task runs.
     */
    private fun postInviteParticipants() {
        BgThreadPoolExecutor.instance.execute {
            AppUtil.setComponentEnabled(
                requireContext(),
                ComponentName(requireContext(), ZoomInviteParticipantsActivity::class.java),
                CommonProfileInformation.isEnableInviteByGlip()
            )
        }
    }

    /**
     * Uses the container's id as the host, so the PMI fragment is placed only when the container
     * exists.
     */
    private fun showPmiInformation() {
        pmiContainer?.let { container ->
            FragmentHelper.showOrAddFragment(
                childFragmentManager,
                PmiInformationFragment::class.java, container.id,
                "PmiInformationFragment"
            )
        }
    }

    /**
     * Returns early when no toolbar or menu exists. Clearing before inflating keeps repeated
     * calls, one per invalidateOptionsMenu, from stacking duplicate items. Each setup call then
     * sets visibility and click handling on one item of the freshly inflated menu.
     */
    private fun setupMenu() {
        val toolbar = toolbar ?: return
        val menu = toolbar.menu ?: return
        menu.clear()
        toolbar.inflateMenu(R.menu.fragment_meetings_menu)
        setupRecentsMenu(menu)
        setupMeetingSettingsMenu(menu)
        setupCalendarSettingsMenu(menu)
        updateControllerMenu(menu)
        setupPairMenu(menu)
        setupFeedbackMenu(menu)
    }


    /**
     * Recents and Recordings share one condition: an RC account, an embedded video service, and
     * the cloud-recording-recents feature permission. They open the same list with different
     * RecentsListState values.
     */
    private fun setupRecentsMenu(menu: Menu) {
        val showRecorders = CommonProfileInformation.isRcAccount() &&
                CommonProfileInformation.currentVideoService().isVideoEmbedded() &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.CLOUD_RECORDING_RECENTS)
        menu.findItem(R.id.menu_recents)?.apply {
            isVisible = showRecorders
            setOnMenuItemClickListener {
                MeetingNavigator.openRecentMeetingsList(requireContext(), RecentsListState.ALL)
                true
            }
        }
        menu.findItem(R.id.recordings)?.apply {
            isVisible = showRecorders
            setOnMenuItemClickListener {
                MeetingNavigator.openRecentMeetingsList(requireContext(), RecentsListState.RECORDINGS)
                true
            }
        }
    }

    /**
     * Meeting settings appear only when the service is embedded and the profile also allows them
     * in the meeting tab.
     */
    private fun setupMeetingSettingsMenu(menu: Menu) {
        val showMeetingSettings = CommonProfileInformation.isCurrentServiceEmbedded() &&
                CommonProfileInformation.shouldShowMeetingSettingsInMeetingTab()
        menu.findItem(R.id.menu_meeting_settings)?.apply {
            isVisible = showMeetingSettings
            setOnMenuItemClickListener {
                SettingsRouter.openMeetSettings(requireContext())
                true
            }
        }

    }

    /**
     * Shown only for an embedded video service. A click opens contacts and calendar settings and
     * logs the event.
     */
    private fun setupCalendarSettingsMenu(menu: Menu) {
        menu.findItem(R.id.menu_calendar_settings)?.apply {
            isVisible = CommonProfileInformation.currentVideoService().isVideoEmbedded()
            setOnMenuItemClickListener {
                SettingsNavigator.openContactsAndCalendars(requireContext())
                SettingsAnalytics.logCalendarSettingsOpened()
                true
            }
        }
    }

    /**
     * Visibility follows whether the room controller is enabled. On click, if
     * isRoomControllerConnected is true the controller opens directly. Otherwise, if every
     * pre-check passes, the Bluetooth and location permission flow starts. If neither applies, the
     * failure is logged and tracked.
     */
    private fun updateControllerMenu(menu: Menu) {
        menu.findItem(R.id.controller)?.apply {
            isVisible = PhoneAsController.isRoomControllerEnabled()
            setOnMenuItemClickListener {
                if (isRoomControllerConnected()) {
                    PhoneAsController.startRoomController(requireContext())
                } else if (hasRoomControllerPermissions()) {
                    requestRoomControllerPermission()
                } else {
                    Logger2.log(
                        LOG_TAG,
                        "Cannot control a room while in a meeting/call"
                    )
                    RoomControllerAnalytics.trackErrorMessage("Cannot control a room while in a meeting")
                }
                true
            }
        }
    }

    /**
     * Pairing with a room is offered only when the meetings service is embedded.
     */
    private fun setupPairMenu(menu: Menu) {
        menu.findItem(R.id.menu_pair)?.apply {
            isVisible = CommonProfileInformation.currentVideoService().isMeetingsEmbedded()
            setOnMenuItemClickListener {
                MeetingNavigator.openPairingRoom(requireContext())
                MeetingAnalytics.trackPairMeeting()
                true
            }
        }
    }

    /**
     * Requires both an embedded video service and the resource-center send-feedback brand feature.
     * The screen label string is passed to the feedback screen.
     */
    private fun setupFeedbackMenu(menu: Menu) {
        menu.findItem(R.id.menu_send_feedback)?.apply {
            isVisible = CommonProfileInformation.currentVideoService().isVideoEmbedded() &&
                    DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK)
            setOnMenuItemClickListener {
                MeetingNavigator.openFeedback(requireContext(), "meeting tab screen")
                true
            }
        }
    }

    /**
     * Asks the presenter to reload its settings; the results come back through the view callbacks.
     */
    private fun refreshPresenterState() {
        mPresenter.loadSettings2()
    }

    /**
     * When the service is embedded, it shows the action bar and list, refreshes the button states,
     * then asks the presenter for either the share link or the PMI, never both. When it is not
     * embedded, the PMI container and action bar are hidden, but the join-now list stays visible.
     */
    private fun updateViewVisibility() {
        updateTitle()
        if (CommonProfileInformation.isCurrentServiceEmbedded()) {
            embeddedLayout?.visibility = View.VISIBLE
            meetingTabLayout?.visibility = View.VISIBLE
            refreshMeetingTabViews()

            if (CommonProfileInformation.shouldShowShareLink()) {
                mPresenter.updateMeetingLink()
            } else {
                mPresenter.updatePmi()
            }
        } else {
            pmiContainer?.visibility = View.GONE
            embeddedLayout?.visibility = View.GONE
            meetingTabLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Each step reads current profile permissions, so calling it again after a permission change
     * brings the buttons up to date.
     */
    private fun refreshMeetingTabViews() {
        updateScheduleVisibility()
        updateMeetingTabButtonVisibility()
        updateJoinButtonText()
    }

    private fun updateScheduleVisibility() {
        scheduleButton?.visibility = if (MyProfileInformation.canCurrentUserSchedule()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Uses the same predicate as updateMeetingTabButtonVisibility: the short "join" label is used
     * exactly when the start button is visible.
     */
    private fun updateJoinButtonText() {
        val joinButtonText = if (MyProfileInformation.canCurrentUserStartMeetingFromMeetingTab()) {
            getString(R.string.join)
        } else {
            getString(R.string.join_a_meeting)
        }

        joinButton?.setTitle(joinButtonText)
    }

    private fun updateMeetingTabButtonVisibility() {
        refreshView?.visibility = if (MyProfileInformation.canCurrentUserStartMeetingFromMeetingTab()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun updateTitle() {
        if (CommonProfileInformation.isCurrentServiceEmbedded()) {
            titleView?.text = getString(R.string.video)
        } else {
            titleView?.text = getString(R.string.my_calendar)
        }
    }

    /**
     * Listeners are bound once per view creation, in onViewCreated.
     */
    private fun setupClickListeners() {
        refreshView?.setOnClickListener { onRefreshClicked() }
        scheduleButton?.setOnClickListener { onScheduleClicked() }
        joinButton?.setOnClickListener { onJoinMeetingClicked() }
    }

    /**
     * For a video or embedded service it opens the schedule screen immediately, and showSchedule
     * hides the loading shown just before. Any other service first goes through
     * AppPermissionManager, and only on completion shows loading and asks the presenter for RCM
     * schedule options.
     */
    private fun onScheduleClicked() {
        when {
            CommonProfileInformation.currentVideoService().isVideoOrEmbedded() -> {
                showLoading3()
                showSchedule(null)
                MeetingAnalytics.trackMeetingTabButton("schedule")
            }
            else -> AppPermissionManager.getInstance()
                    .requestPermission(this, object : PermissionCallback {
                        override fun onComplete() {
                            showLoading3()
                            mPresenter.loadRcmScheduleOptions()
                            MeetingAnalytics.trackMeetingTabButton("schedule")
                        }
                    })
        }
    }

    /**
     * The three checks short-circuit in order, and the join screen opens only if all pass. The
     * "join" tap is tracked whether or not they pass.
     */
    private fun onJoinMeetingClicked() {
        if (MeetingUtil.checkMeetingAllowed(requireActivity(), null) &&
            MeetingUtil.checkNotInVideoCall(requireActivity(), null) &&
            PhoneAsController.ensureNotControllingRoom(requireActivity(), null)
        ) {
            MeetingNavigator.openJoinMeetingById(requireActivity())
        }
        MeetingAnalytics.trackMeetingTabButton("join")
    }

    /**
     * Reached from setUseE2eeForInstant. It returns early if any of the three checks fails. Both
     * branches create the default action and enter an instant meeting when it is a
     * MeetingJoinAction, otherwise calling leaveMeeting. Only the embedded-video branch with the
     * GLIP_MESSAGES permission passes the E2EE value, as waitingRoomEnabled.
     */
    private fun startMeetingFromTab(useE2ee: Boolean) {
        if (!MeetingUtil.checkNotInVideoCall(requireContext(), null) ||
            !MeetingUtil.checkMeetingAllowed(requireContext(), null) ||
            !PhoneAsController.ensureNotControllingRoom(requireContext(), null)
        ) {
            return
        }
        val isVideoEmbedded = CommonProfileInformation.currentVideoService().isVideoEmbedded()
        if (isVideoEmbedded && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES)) {
            val action = MeetingLauncher.createDefaultAction(requireActivity())
            meetingAction = action
            if (action is MeetingJoinAction) {
                MeetingNavigator.enterEmbeddedMeetingRoom(
                    requireContext(), RcvModel(
                        meetingType = MeetingType.InstanceMeeting,
                        needSaveState = true,
                        waitingRoomEnabled = useE2ee
                    )
                )
            } else {
                action.leaveMeeting()
            }
            // isRcv records whether the default action was a join action.
            MeetingAnalytics.trackVideoMeetingStarted(
                screen = "Meeting tab start",
                isRcv = meetingAction is MeetingJoinAction
            )
        } else {
            val action = MeetingLauncher.createDefaultAction(requireActivity())
            meetingAction = action
            val joinAction = action is MeetingJoinAction
            if (joinAction) {
                MeetingNavigator.enterEmbeddedMeetingRoom(
                    requireContext(), RcvModel(
                        meetingType = MeetingType.InstanceMeeting,
                        needSaveState = true
                    )
                )
            } else {
                action.leaveMeeting()
            }
            MeetingAnalytics.trackVideoMeetingStarted(
                screen = "Meeting tab start", isRcv = joinAction
            )
        }
    }

    /**
     * True when PhoneAsController reports controlling a room but not being connected to one.
     */
    private fun isRoomControllerConnected(): Boolean {
        return PhoneAsController.isControllingRoom() && !PhoneAsController.isConnectedToRoom()
    }

    /**
     * All four checks must pass, in order, and evaluation stops at the first failure. The null
     * second argument is passed to each check unchanged.
     */
    private fun hasRoomControllerPermissions(): Boolean {
        return MeetingUtil.checkFeatureAllowed(
            requireContext(),
            null
        ) &&
                MeetingUtil.checkMeetingAllowed(
                    requireContext(),
                    null
                ) &&
                MeetingUtil.checkNotInVideoCall(
                    requireContext(),
                    null
                ) &&
                PhoneAsController.ensureNotControllingRoom(
                    requireContext(),
                    null
                )
    }

    /**
     * With Bluetooth already on, it goes straight to the location step. Otherwise, on Android 12
     * (API 31) and later, BLUETOOTH_CONNECT must be granted before the enable request can be sent.
     * Older versions send the request directly.
     */
    private fun requestRoomControllerPermission() {
        if (PhoneAsController.isBluetoothEnabled(requireContext())) {
            startRoomController()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionChecker.with(this)
                    .permissions(AppPermissions.BLUETOOTH_CONNECT)
                    .onGranted { requestBluetoothEnable() }
                    .check()
            } else {
                requestBluetoothEnable()
            }
        }
    }

    /**
     * The system enable dialog's result returns to onActivityResult under REQUEST_CODE_BLUETOOTH,
     * which continues to startRoomController only on RESULT_OK.
     */
    private fun requestBluetoothEnable() {
        val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(intent, REQUEST_CODE_BLUETOOTH)
    }

    /**
     * Location permission is required before room selection. Even when it is granted, location
     * services must also be on, or the location-off dialog is shown instead. Grant and denial are
     * both tracked.
     */
    private fun startRoomController() {
        PermissionChecker.with(this)
            .permissions(AppPermissions.LOCATION)
            .onGranted {
                RoomControllerAnalytics.trackPermission(true)
                if (PhoneAsController.isLocationEnabled(requireContext())) {
                    PhoneAsController.startSelectRooms(requireContext())
                } else {
                    showLocationOffDialog()
                }
            }
            .onDenied {
                RoomControllerAnalytics.trackPermission(false)
            }
            .check()
    }

    /**
     * The OK button has no listener, so it only dismisses the dialog.
     */
    private fun showLocationOffDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.disconnected_from_room)
            .setMessage(R.string.location_is_off)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Posts the fallback hide 200 ms out before asking the presenter for the E2EE state. If
     * setUseE2eeForInstant arrives first, it removes this callback. Otherwise the runnable hides
     * the loading after the delay.
     */
    private fun onRefreshClicked() {
        refreshView?.postDelayed(delayedHideRunnable, REFRESH_DELAY_MS)
        mPresenter.refreshE2eeState()
        mPresenter.trackStartEvent()
    }

    /**
     * The combined banner flags for this tab are built with the activity and attached as a
     * delegate through BannerController.
     */
    private fun showBanner() {
        val homeFlag = ResourceCenterInitializer.addHomeFlag(FEATURE_FLAGS, requireActivity())
        attachDelegate(BannerController(homeFlag))
    }

    /**
     * Shows the sunset prompt at most once. The preference is cleared only after the dialog is
     * actually shown, so a blank package value or a missing permission leaves it set and it is
     * checked again on the next visible event.
     */
    private fun checkDynamicSunsetPrompt() {
        if (AppSharedPreferences.instance.shouldShowSunsetMeetingAppPrompt()) {
            val packageName = MeetingBrandingHelper.getAttIxvaLorNumber()
            if (packageName.isNotEmpty() && AppUtil.hasPermission(requireContext(), packageName)) {
                DialogUtils.showDialogWithResIds(
                    requireContext(), R.string.full_app_name, R.string.dynamic_sunset_meeting_app_prompt
                )
                AppSharedPreferences.instance.setShouldShowSunsetMeetingAppPrompt(false)
            }
        }
    }

    /**
     * Request codes 2001 (Bluetooth) and 3000 (schedule) must stay distinct because
     * onActivityResult tells the results apart by request code alone.
     */
    companion object {
        // Banner flags allowed on the meetings tab
        private val FEATURE_FLAGS = AldaNix.bannerDurationB or AldaNix.bannerDurationC or
                MeetingEventFlag.BANNER_SHOWS_DURING_D or MeetingEventFlag.BANNER_SHOWS_DURING_DIALING_N or
                MeetingEventFlag.BANNER_SHOWS_DURING_E or AldaNix.bannerDurationG or
                AldaNix.bannerDurationF or MeetingEventFlag.BANNER_PUTS_SWITCH_MEETING_HOME or
                AldaNix.fifteenthBannerFlag or AldaNix.bannerDurationQ or
                AldaNix.bannerDurationP or AldaNix.bannerDurationU or
                AldaNix.bannerDurationT or MeetingEventFlag.BANNER_PRIORITY_0 or
                MeetingEventFlag.BANNER_PUTS_SWITCH_MEETING_HOME or AldaNix.bannerDurationL or
                AldaNix.bannerDurationM or AldaNix.bannerDurationN or
                AldaNix.bannerDurationW

        /**
         * Tag for every Logger2 call in this fragment.
         */
        private const val LOG_TAG = "HomeMeetingsPageFragment"
        private const val REQUEST_CODE_BLUETOOTH = 2001
        /**
         * Delay before the fallback hide in onRefreshClicked runs; it is cancelled if the E2EE
         * setting arrives first.
         */
        private const val REFRESH_DELAY_MS = 200L
    }
}
