/*
 * Shows the user's personal meeting ID inside a parent fragment and offers start, dial-in, link
 * share, link copy and settings actions for it. A PmiInformationPresenter is created in
 * onViewCreated and refreshed on each resume or whenever the parent's JoinNowViewModel reports a
 * video provider update. The presenter's results come back through the view interface overrides.
 * onMeetingCreated stores the personal ID and meeting type that most later actions need, and
 * updateInviteLink and showMessage store the fetched link. The more menu and the bottom sheets
 * both route their choices to onItemSelected, which dispatches on one shared set of integer item
 * IDs.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.binding.PmiInformationFragmentBinding
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingShareHelper
import app.meeting.util.MeetingUtil
import app.phone.module.PhoneModule
import com.attofficeathand.android.R
import com.selvedex.core.BrandUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.rcv.AvUtils
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.uikit.view.bubble.TooltipWindow
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RcMeetingEmbeddedAction
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.join.IxvaLorMeetingPresenter
import com.selvedex.video.meeting.component.premeeting.join.JoinResultView
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowViewModel
import com.selvedex.video.settings.SettingsRouter
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Acts as the view for two presenters and as the selection listener for every bottom sheet it
 * opens; all such sheets use the same TAG, so the item ID alone decides the action.
 */
class PmiInformationFragment : AbstractBaseFragment(), SelectionListener,
    JoinResultView, PmiMeetingShareView {
    /**
     * Built eagerly with this fragment as its JoinResultView; results of queryIxvaLorInfo2 come
     * back through showError and showCannotIxvaLor.
     */
    private val ixvaLorPresenter: IxvaLorMeetingPresenter = IxvaLorMeetingPresenter(this)
    /**
     * Scoped to the parent fragment so it shares state with it; requireParentFragment throws if
     * this fragment is not nested, and the lazy delegate defers that until observeJoinNowData
     * runs.
     */
    private val joinNowViewModel: JoinNowViewModel by lazy {
        ViewModelProvider(requireParentFragment()).get(JoinNowViewModel::class.java)
    }
    /**
     * Stays null until onViewCreated, so each presenter call made earlier through the safe call
     * does nothing.
     */
    private var presenter: PmiInformationPresenter? = null
    /**
     * Unsynchronized lazy, so it must only be touched on the main thread; the first dismissTooltip
     * call also creates it and needs an attached context.
     */
    private val tooltip: TooltipWindow by lazy(LazyThreadSafetyMode.NONE) {
        TooltipWindow(requireContext(), getString(R.string.personal_meeting_id_infomation_tip)).apply {
            setFocusable(true)
        }
    }
    /**
     * Cleared before each reload and set again by updateInviteLink or showMessage; an empty value
     * becomes "" when passed to the dial-in query.
     */
    private var meetingLink: String? = null
    private val menuHelper: PmiMoreMenu by lazy(LazyThreadSafetyMode.NONE) { PmiMoreMenu() }
    private var personalMeetingId: String? = null
    /**
     * Tracks whether the more menu is open, so one button can both open and close it.
     */
    private var menuShowing: Boolean = false
    private var meetingType: EMeetingType = EMeetingType.UNKNOWN
    /**
     * Null whenever the base class holds no binding, so every view accessor below returns null and
     * each caller skips its work.
     */
    private val fragmentBinding: PmiInformationFragmentBinding?
        get() = viewBinding as PmiInformationFragmentBinding?

    private val infoButton: FontIconButton?
        get() = fragmentBinding?.pmiInfoButton

    private val infoLayout: LinearLayout?
        get() = fragmentBinding?.pmiInfoContainer

    private val moreButton: FontIconButton?
        get() = fragmentBinding?.pmiMoreOptionButton

    private val meetingIdView: TextView?
        get() = fragmentBinding?.pmiTextView

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?, savedState: Bundle?): ViewBinding {
        return PmiInformationFragmentBinding.inflate(inflater, group, false)
    }

    /**
     * The tooltip is positioned relative to the info button, so it is closed rather than left at a
     * spot computed for the old configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissTooltip()
    }

    override fun onDestroyView() {
        // The presenter is detached but the field is kept, so later calls still reach the detached
        // instance until onViewCreated replaces it.
        presenter?.detach()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // Recreated for each new view; initViews and the observer both rely on it being set first.
        presenter = PmiInformationPresenter.create(this)
        initViews()
        observeJoinNowData()
    }

    /**
     * Stores the ID and type used by start, dial-in, reload and settings. The text is the raw
     * meetingId only for RCV with a non-empty meetingId; for RCV with a null meetingId, or for any
     * other type, the personal ID is formatted with "-" separators.
     */
    override fun onMeetingCreated(personalMeetingId: String, meetingId: String?, meetingType: EMeetingType) {
        this.personalMeetingId = personalMeetingId
        this.meetingType = meetingType
        val formatId = if (meetingType == EMeetingType.RCV && !meetingId.isNullOrEmpty()) {
            meetingId
        } else {
            AvUtils.formatMeetingIdWithSeparator(personalMeetingId, "-")
        }
        meetingIdView?.text = formatId
    }

    /**
     * Routes a resolved meeting: ZOOM joins through the embedded action, RCV goes to the
     * presenter, UNKNOWN shows the no-match alert, and any other type is ignored.
     */
    override fun onMeetingTypeSelected(meetingType: EMeetingType, meetingId: String) {
        when (meetingType) {
            EMeetingType.ZOOM -> startZoomMeeting(meetingId)
            EMeetingType.RCV -> joinRcvMeeting(meetingId)
            EMeetingType.UNKNOWN -> MeetingUtil.showNoMatchingMeetingAlert(requireContext())
            else -> {
                /**do nothing**/
            }
        }
    }

    /**
     * The app path passes the access code as a dial suffix, so "12345" becomes ",,12345#"; the
     * phone path passes it unformatted. Each path logs its own analytics label.
     */
    override fun showError(ixvaLorType: Int, ixvaLorNumber: String, accessCode: String) {
        when (ixvaLorType) {
            DIAL_IN_TYPE_APP -> {
                PhoneModule.getPhoneConfig()?.showDialog(
                    this,
                    ixvaLorNumber,
                    String.format(",,%s#", accessCode)
                )
                MeetingAnalytics.trackPersonalMeetingMoreEvent(DIAL_IN_LABEL, DIAL_IN_TAG, "With Examplecomm")
            }
            DIAL_IN_TYPE_PHONE -> {
                PhoneModule.getPhoneConfig()?.showError(this, ixvaLorNumber, accessCode)
                MeetingAnalytics.trackPersonalMeetingMoreEvent(DIAL_IN_LABEL, DIAL_IN_TAG, "With my phone")
            }
            else -> Logger2.warning(TAG, "(PmiInformationFragment.kt:378) ixvaLorMeeting Unknown dial in type: $ixvaLorType")
        }
    }

    /**
     * IDs 1 and 2 are dial-in types, 3 and 4 are share targets, and 5 to 8 are menu actions; new
     * items must not reuse these values. Share to other apps runs only while meetingLink is
     * non-null.
     */
    override fun onItemSelected(itemId: Int, tag: String) {
        when (itemId) {
            DIAL_IN_TYPE_APP, DIAL_IN_TYPE_PHONE -> ixvaLorByType(itemId)
            REQUEST_CODE_CALL_IN -> shareLinkWithContact()
            REQUEST_CODE_CALL_OUT -> meetingLink?.let { shareLinkWithOtherApps(it) }
            ACTION_START_MEETING -> {
                startMeeting()
            }
            ACTION_DIAL_IN -> {
                showIxvaLorOptions()
                MeetingAnalytics.trackPersonalMeetingMore(DIAL_IN_LABEL)
            }
            ACTION_COPY_LINK -> {
                reloadCopyLink()
                MeetingAnalytics.trackPersonalMeetingMore("Copy meeting link")
            }
            ACTION_SETTINGS -> {
                openSettings()
                MeetingAnalytics.trackPersonalMeetingMore("Settings")
            }

        }
    }

    private fun shareLinkWithContact() {
        meetingLink?.let {
            MeetingNavigator.shareMeetingLinkWithContacts(requireContext(), it)

            MeetingAnalytics.trackPersonalMeetingMoreEvent("Share meeting link", SHARE_MEETING_LINK_TAG, "With Examplecomm contact")
        }
    }

    private fun shareLinkWithOtherApps(pmiLink: String) {
        // Falls back to the display name when the first name is null or empty.
        val currentUserName = CommonProfileInformation.getFirstName().takeUnless { it.isNullOrEmpty() }
                ?: CommonProfileInformation.getUserDisplayName()
        val content = getString(
            R.string.share_meeting_link_text,
            currentUserName,
            BrandUtil.getBrandNameForRCVScheduleMeeting(pmiLink),
            pmiLink
        )
        MeetingShareHelper.launchShareIntent(requireContext(), content, getString(R.string.invite_via_other_apps))
        MeetingAnalytics.trackPersonalMeetingMoreEvent("Share meeting link", SHARE_MEETING_LINK_TAG, "With other app")
    }

    /**
     * Receives a freshly fetched link after reloadShareLink has cleared the old one.
     */
    override fun updateInviteLink(pmiLink: String, isJoinAudio: Boolean) {
        requestJoinAudio(pmiLink, isJoinAudio)
    }

    override fun showShareOptions(shareMeetingLinkBottomItemModels: ArrayList<BottomItemModel>) {
        // An empty list leaves nothing to show, so the sheet is skipped and only an error is
        // logged.
        if (shareMeetingLinkBottomItemModels.isEmpty()) {
            Logger2.error(TAG, "(PmiInformationFragment.kt:513) showShareMeetingLinkBottomSheetModel no available share meeting link options")
            return
        }
        RcBottomSheetFragment.Builder(shareMeetingLinkBottomItemModels)
            .setTag(TAG)
            .setTitle(getString(R.string.share_meeting_link))
            .show(childFragmentManager)
    }

    /**
     * Receives the result of reloadCopyLink; null or empty means the link could not be obtained,
     * so the network error dialog replaces the copy.
     */
    override fun showMessage(link: String?) {
        meetingLink = link
        if (link.isNullOrEmpty()) {
            showNetworkError()
        } else {
            copyLinkToClipboard(link)
        }
    }

    /**
     * Same empty-list guard as the share sheet; item IDs in this list are expected to be the
     * dial-in types handled by onItemSelected.
     */
    override fun showMeetingOptions(ixvaLorBottomItemModels: ArrayList<BottomItemModel>) {
        if (ixvaLorBottomItemModels.isEmpty()) {
            Logger2.error(TAG, "(PmiInformationFragment.kt:502) showIxvaLorBottomSheetModel no available dial in options")
            return
        }

        RcBottomSheetFragment.Builder(ixvaLorBottomItemModels)
            .setTag(TAG)
            .setTitleRes(R.string.dial_in)
            .show(childFragmentManager)
    }

    override fun onMeetingTypeChanged(meetingType: EMeetingType) {
        when (meetingType) {
            // RCV opens the settings page with true right away; ZOOM opens it with false, only
            // after the permission request completes.
            EMeetingType.RCV -> SettingsRouter.openPersonalMeetingIdSettings(requireContext(), true)
            EMeetingType.ZOOM -> AppPermissionManager.getInstance().requestPermission(
                this,
                object : PermissionCallback {
                    override fun onComplete() {
                        SettingsRouter.openPersonalMeetingIdSettings(requireContext(), false)
                    }
                }
            )
            EMeetingType.UNKNOWN -> MeetingUtil.showNoMatchingMeetingAlert(requireContext())
            else -> {
                /**do nothing**/
            }
        }
    }

    override fun showCannotIxvaLor() {
        DialogUtils.showDialogWithResIds(
            requireContext(),
            R.string.cannot_dial_in,
            R.string.cannot_dial_in_message
        )
    }

    override fun onRcvModelUpdated(rcvModel: RcvModel) {
        MeetingNavigator.enterEmbeddedMeetingRoom(requireContext(), rcvModel)
    }

    private fun initViews() {
        setupMoreButton()
        setupMenuActions()
        setupClickListeners()
    }

    /**
     * Encodes the current video mute state as 1 when muted and 0 otherwise.
     */
    private fun buildVideoMuteAction(): MeetingOptions {
        val videoMuted = if (MeetingCommonUtils.isVideoMute()) 1 else 0
        return MeetingOptions(videoMuted)
    }

    private fun observeJoinNowData() {
        // Only a true value triggers a refresh; false and null are ignored.
        joinNowViewModel.videoProviderUpdated.observe(viewLifecycleOwner) {
            if (it == true) {
                presenter?.updatePmiDisplay()
            }
        }
    }

    private fun refreshOnResume() {
        // Closes any tooltip left open before the pause, then refreshes the displayed ID.
        dismissTooltip()
        presenter?.updatePmiDisplay()
    }

    private fun setupClickListeners() {
        infoLayout?.let {
            AccessibilityUtils.setButtonAccessibilityDelegate(it)
            // The container reacts only while touch exploration is on, giving screen reader users
            // a larger target; otherwise only the info button opens the tooltip.
            it.setOnClickListener { view ->
                val context = requireContext()
                if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                    showInfoTooltip()
                }
            }
        }
        infoButton?.setOnClickListener {
            showInfoTooltip()
        }
    }

    private fun setupMenuActions() {
        // Menu actions mirror the ACTION_* branches of onItemSelected, with share link routed to
        // reloadShareLink instead of a copy.
        menuHelper.apply {
            startMeetingAction = { startMeeting() }
            ixvaLorAction = {
                showIxvaLorOptions()
                MeetingAnalytics.trackPersonalMeetingMore(DIAL_IN_LABEL)
            }
            shareLinkAction = {
                reloadShareLink()
                MeetingAnalytics.trackPersonalMeetingMore(SHARE_MEETING_LINK_TITLE)
            }
            settingsAction = {
                openSettings()
                MeetingAnalytics.trackPersonalMeetingMore("Settings")
            }
        }
    }

    private fun setupMoreButton() {
        moreButton?.setOnClickListener {
            // Tapping again closes the open menu; the dismiss listener also clears the flag, so a
            // menu closed by other means opens again on the next tap.
            if (menuShowing) {
                menuShowing = false
                menuHelper.popupMenu?.dismiss()
            } else {
                menuShowing = true
                moreButton?.let { button ->
                    menuHelper.apply {
                        showMenu(button)
                        // Attached after showMenu, so it goes on whatever popup showMenu left in
                        // popupMenu.
                        popupMenu?.setOnDismissListener {
                            menuShowing = false
                        }
                    }
                }
            }
            // Logged on every tap, whether it opens or closes the menu.
            MeetingAnalytics.trackMeetingTabButton("PMI More")
        }
    }

    private fun joinRcvMeeting(meetingId: String) {
        presenter?.joinMeeting(meetingId)
    }

    private fun startZoomMeeting(meetingId: String) {
        // The display name and current video mute state are passed to the join call.
        val pendingAction = RcMeetingEmbeddedAction(requireActivity(), meetingId)
        val displayName = CommonProfileInformation.getUserDisplayName()
        val videoMuted = buildVideoMuteAction()
        pendingAction.joinMeeting(displayName, videoMuted)
    }

    private fun requestJoinAudio(pmiLink: String?, includeJoinAudio: Boolean) {
        // The link is stored even when empty, so onItemSelected sees the latest result.
        meetingLink = pmiLink
        if (pmiLink.isNullOrEmpty()) {
            showNetworkError()
            return
        }
        presenter?.showShareOptions(
            requireContext(),
            REQUEST_CODE_CALL_IN,
            REQUEST_CODE_CALL_OUT,
            includeJoinAudio
        )
    }

    private fun ixvaLorByType(ixvaLorType: Int) {
        // Does nothing until onMeetingCreated has supplied a personal ID, and stops silently when
        // app permissions are missing.
        personalMeetingId?.let { meetingId ->
            if (!AppUtil.checkAppPermissions(requireContext())) return
            ixvaLorPresenter.queryIxvaLorInfo2(ixvaLorType, meetingId, meetingLink.orEmpty())
        }
    }

    private fun showIxvaLorOptions() {
        presenter?.showIxvaLorOptions(
            requireContext(),
            DIAL_IN_TYPE_APP,
            DIAL_IN_TYPE_PHONE
        )
    }

    private fun startMeeting() {
        // Requires a personal ID from onMeetingCreated; the type used is the last one stored,
        // UNKNOWN if none was.
        personalMeetingId?.let {
            startMeetingOfType(meetingType, it)
            MeetingAnalytics.trackPersonalMeetingMore("Start meeting")
        }
    }

    private fun startMeetingOfType(meetingType: EMeetingType, meetingId: String) {
        presenter?.onStartMeeting(meetingType, meetingId)
    }

    private fun reloadShareLink() {
        // Clearing meetingLink first keeps a previous link from being shared while the new one is
        // fetched.
        if (!AppUtil.checkAppPermissions(requireContext())) return
        meetingLink = null
        presenter?.selectMeetingType(meetingType)
    }

    private fun copyLinkToClipboard(pmiLink: String) {
        IntentUtils.copyToClipboard(requireContext(), pmiLink)
        ToastUtils.makeToast(
            requireContext(),
            ToastUtils.ToastPosition.CENTER,
            ToastUtils.ToastType.COMMON,
            getString(R.string.meeting_link_copied)
        ).show()
    }

    private fun reloadCopyLink() {
        // Same permission check and clearing as reloadShareLink, but the result returns through
        // showMessage and goes to the clipboard.
        if (!AppUtil.checkAppPermissions(requireContext())) return
        meetingLink = null
        presenter?.showJoinUriForType(meetingType)
    }

    private fun openSettings() {
        // Hands the current type and ID to the presenter, whose answer arrives in
        // onMeetingTypeChanged.
        personalMeetingId?.let { presenter?.updateMeetingType(meetingType, it) }
    }

    private fun showNetworkError() {
        DialogUtils.showDialogWithResIds(requireContext(), R.string.something_wrong, R.string.check_network_connection_and_try_again_later)
    }

    private fun showInfoTooltip() {
        infoButton?.let {
            // Acts as a toggle; the tooltip is placed below the button and shifted up by the
            // dimension, so a 40px dimension gives a yOffset of -40f.
            if (tooltip.isShowing) {
                tooltip.dismiss()
            } else {
                val yOffset = -resources.getDimensionPixelOffset(R.dimen.dimen_20dp)
                tooltip.showBelow(it, TooltipWindow.Alignment.CENTER, 0f, yOffset.toFloat())
                MeetingAnalytics.trackMeetingTabButton("PMI information")
            }
        }
    }

    private fun dismissTooltip() {
        if (tooltip.isShowing) {
            tooltip.dismiss()
        }
    }

    /**
     * The integer IDs here form the single ID space that onItemSelected dispatches on.
     */
    companion object {
        private const val SHARE_MEETING_LINK_TITLE = "Share meeting link"
        private const val DIAL_IN_LABEL = "Dial in"
        private const val ACTION_COPY_LINK = 7
        private const val ACTION_DIAL_IN = 6
        private const val ACTION_SETTINGS = 8
        private const val ACTION_START_MEETING = 5
        private const val DIAL_IN_TAG = "ixvaLor"
        private const val DIAL_IN_TYPE_PHONE = 2
        private const val DIAL_IN_TYPE_APP = 1
        const val TAG = "PmiInformationFragment"
        private const val PMI_MENU_SHEET_TAG = "BOTTOM_SHEET_PMI_MENU"
        private const val REQUEST_CODE_CALL_IN = 3
        private const val REQUEST_CODE_CALL_OUT = 4
        private const val SHARE_MEETING_LINK_TAG = "shareMeetingLink"
    }
}
