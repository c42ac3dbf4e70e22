/*
 * A sign-in-free join screen that collects a meeting id, display name and audio/video switches,
 * then routes the join to an embedded room, a controller-driven join, a webinar or a no-match
 * alert. The Join button goes through MeetingIdInputView, whose callback (set in setupPresenter)
 * calls joinMeeting with the parsed type, id and any link. MeetingHistoryPresenter loads past ids
 * into a field dialog, and a confirmed entry fills the id field and keeps its URL for later joins.
 * The arguments bundle carries id, password and URL between calls. ZoomEventListener is added in
 * onViewCreated and removed in onDestroyView, and it can post finishRunnable.
 */
package com.selvedex.video.guest

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.binding.MeetingsJoinWithLogoutBinding
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil
import video.isMeetingsEmbedded
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.common.utils.runOnDetach
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.MeetingIdHistoryRecord
import com.selvedex.core.rcv.AvUtils
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.core.rcv.EVideoConnectOption
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.dialogfragment.HistoryListItem
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RcMeetingEmbeddedAction
import com.selvedex.video.meeting.common.views.MeetingIdEdit
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.join.JoinHistoryView
import com.selvedex.video.meeting.component.premeeting.join.JoinMeetingWithLoggedInFragment
import com.selvedex.video.meeting.component.premeeting.join.MeetingHistoryPresenter
import com.selvedex.video.meeting.component.premeeting.join.MeetingIdInputView
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.text.RCEditText
import com.selvedex.widgets.view.SwitchView

class JoinMeetingWithLogoutFragment : AbstractBaseFragment(), JoinHistoryView, FieldDialogCallback,
    DialogInterface.OnClickListener {
    /**
     * Id from the arguments or setMeetingId; when the joined id equals it and the input gave no
     * link, meetingUrl becomes the link. Both are cleared after every join attempt.
     */
    private var pendingMeetingId: String? = null

    /**
     * Set from ARG_MEETING_URL in readArguments or by setMeetingUrl, and cleared after each join,
     * so it is applied at most once.
     */
    private var meetingUrl: String? = null

    /**
     * Every view accessor below goes through this getter, so each yields null whenever
     * getBinding() does and callers must use safe calls.
     */
    private val binding: MeetingsJoinWithLogoutBinding?
        get() = getBinding() as MeetingsJoinWithLogoutBinding?

    private val containerLayout: ConstraintLayout?
        get() = binding?.contentLayout

    private val meetingIdEdit: MeetingIdEdit?
        get() = binding?.meetingIdInput

    private val displayNameEdit: RCEditText?
        get() = binding?.displayNameInput

    private val audioSwitch: SwitchView?
        get() = binding?.doNotConnectAudioSwitch

    private val videoSwitch: SwitchView?
        get() = binding?.turnOffVideoSwitch

    private val joinButton: Button?
        get() = binding?.joinButton

    private val historyButton: FontIconButton?
        get() = binding?.historyButton

    /**
     * Built with this fragment as its JoinHistoryView, so its results come back through
     * showMeetingHistory and setHistoryEmpty.
     */
    private val joinDialogHelper = MeetingHistoryPresenter(this)

    /**
     * Created in setupPresenter and released in onDestroyView; it stays null until onViewCreated
     * runs.
     */
    private var joinPresenter: MeetingIdInputView? = null

    /**
     * Lazy so that the same instance is added in onViewCreated and removed in onDestroyView.
     */
    private val zoomListener: ZoomEventListener by lazy {
        ZoomEventListener(this)
    }

    /**
     * Set when a history entry is confirmed; its URL is the fallback link for RCV joins, and
     * clearStaleHistory drops it once the typed id no longer matches.
     */
    private var selectedHistoryItem: HistoryListItem? = null

    /**
     * Assigned only on the joinZoomMeeting path; finishRunnable passes whether it is non-null to
     * openSignUpGuide.
     */
    private var joinActionController: MeetingActions? = null

    /**
     * Internal so ZoomEventListener can post it; lazy so the instance posted there is the same one
     * removed when the view detaches.
     */
    internal val finishRunnable: Runnable by lazy {
        Runnable {
            val intentReady = joinActionController != null
            MeetingUtil.openSignUpGuide(requireActivity(), intentReady, null)
            finish()
        }
    }

    private fun clearPendingIds() {
        pendingMeetingId = null
        meetingUrl = null
    }

    private fun clearArgPassword() {
        arguments?.putString(ARG_MEETING_PASSWORD, null)
    }

    /**
     * Video sets bit 1 and audio sets bit 2: both switches on gives 3, only audio gives 2, neither
     * gives 0.
     */
    private fun buildMeetingOptions(): MeetingOptions {
        var options = 0
        if (videoSwitch?.isChecked() == true) {
            options = options or 1
        }
        if (audioSwitch?.isChecked() == true) {
            options = options or 2
        }
        return MeetingOptions(options)
    }

    private fun getMeetingType(inputId: String, parsedType: EMeetingType): EMeetingType {
        // Empty input gives a null first character, so the letter check fails and parsedType is
        // returned unchanged.
        val startLetter = inputId.firstOrNull()
        val isRcMeeting = parsedType == EMeetingType.ZOOM && startLetter?.isLetter() == true
        if (isRcMeeting) {
            val service = CommonProfileInformation.currentVideoService()
            if (service.isMeetingsEmbedded()) {
                return EMeetingType.ZOOM
            }
        }
        return parsedType
    }

    private fun joinMeeting(type: EMeetingType, meetingId: String, password: String?, link: String?) {
        // The password is forwarded only for the id that came in through the arguments: with
        // argument id "123", typing "456" joins without a password.
        val passwordIn = if (meetingId == arguments?.getString(ARG_MEETING_ID)) {
            password
        } else {
            null
        }
        val meetingType = getMeetingType(meetingId, type)
        when (meetingType) {
            EMeetingType.RCV -> joinRcvMeeting(meetingId, passwordIn, link)
            EMeetingType.ZOOM -> joinZoomMeeting(meetingId, passwordIn)
            EMeetingType.RCW -> joinWebinar(meetingId)
            EMeetingType.UNKNOWN -> MeetingUtil.showNoMatchingMeetingAlert(requireContext())
            else -> Unit
        }
        // Runs after every branch, including UNKNOWN, so the argument password and the pending
        // id/URL pair are never reused by a later join.
        clearArgPassword()
        clearPendingIds()
        MeetingAnalytics.trackJoinMeetingDuration()
    }

    private fun joinZoomMeeting(meetingId: String, password: String?) {
        val rcmPersonalLink = MeetingCommonUtils.isRcMeetingLink(meetingId)

        // Passes the format check only when the id is an RC meeting link or
        // checkPersonalLinkFormat accepts it; otherwise the attempt is logged and no controller is
        // created.
        if (!MeetingUtil.checkPersonalLinkFormat(meetingId, requireActivity(), !rcmPersonalLink)
            && !rcmPersonalLink
        ) {
            val message = "invalid personal link $meetingId"
            Logger2.error(
                TAG,
                StringBuffer().append("(JoinMeetingWithLogoutFragment.kt:283) joinRcmMeeting ").append(message)
                    .toString()
            )
            return
        }

        // Read straight from the arguments, which this class never clears, rather than from
        // meetingUrl.
        val url = arguments?.getString(ARG_MEETING_URL)
        val controller = RcMeetingEmbeddedAction(
            requireActivity(),
            meetingId,
            password,
            null,
            url
        )

        // Stored before joining so that a later finishRunnable sees a controller.
        joinActionController = controller

        controller.joinMeeting(
            displayNameEdit?.text.toString().trim(),
            buildMeetingOptions()
        )
        MeetingAnalytics.trackVideoMeetingStarted(SCREEN_NAME, false)
    }

    private fun joinRcvMeeting(meetingId: String, password: String?, link: String?) {
        val audioOption = if (audioSwitch?.isChecked() == true) {
            EAudioConnectOption.DONOT_CONNECT
        } else {
            EAudioConnectOption.USE_DEFAULT
        }
        // Link precedence: a non-empty link, then the selected history item's URL, then an empty
        // string; with a null link and a history item holding a URL, that URL is used.
        val url = link.takeUnless { it.isNullOrEmpty() } ?: selectedHistoryItem?.meetingUrl ?: ""

        val videoOption = if (videoSwitch?.isChecked() == true) {
            EVideoConnectOption.DONOT_CONNECT
        } else {
            EVideoConnectOption.CONNECT
        }
        MeetingNavigator.enterEmbeddedMeetingRoom(
            requireContext(),
            rcvModel = RcvModel(
                MeetingType.JoinMeeting,
                meetingId,
                passcode = password,
                displayName = displayNameEdit?.text.toString().trim(),
                meetingUrl = url,
                audioOption = audioOption,
                videoOption = videoOption
            )
        )
        MeetingAnalytics.trackVideoMeetingStarted(SCREEN_NAME, true)
    }

    private fun joinWebinar(meetingId: String) {
        WebinarManager.joinWebinar(requireContext(), meetingId)
        MeetingAnalytics.trackVideoMeetingStarted(SCREEN_NAME, false, true)
    }

    /**
     * Clear stale selected history
     *
     * Drops the selected history item once the entered meeting id no longer matches it.
     */
    private fun clearStaleHistory() {
        // Compares the trimmed history value with the formatted current id, so an edit that still
        // formats to the same id keeps the selection.
        val selectedId = selectedHistoryItem?.value?.trim()
        val refreshedId = AvUtils.formatMeetingId(meetingIdEdit?.meetingId)
        if (selectedId != refreshedId) {
            selectedHistoryItem = null
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return MeetingsJoinWithLogoutBinding.inflate(inflater, container, false)
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        // Seeds meetingUrl and pendingMeetingId from the same bundle that newInstance filled.
        setMeetingUrl(arguments?.getString(ARG_MEETING_URL))
        pendingMeetingId = arguments?.getString(ARG_MEETING_ID)
    }

    private fun setupClickListeners() {
        historyButton?.setOnClickListener {
            // Hide the keyboard on history button click
            hideKeyboard()

            // Loading completes through showMeetingHistory, which opens the history dialog.
            joinDialogHelper.loadHistory(HISTORY_ACTION_CODE)
        }
        joinButton?.setOnClickListener {
            // Hide the keyboard on join button click
            hideKeyboard()

            // The presenter checks the input and, on success, calls the callback given in
            // setupPresenter, which leads to joinMeeting.
            joinPresenter?.onJoinClickedWithDigitCheck()
        }

        // Sets the initial enabled state, because the text listeners only react to later edits.
        refreshJoinButton()
    }

    private fun setupInputs() {
        meetingIdEdit?.addAfterTextChangedListener {
            // The stale history selection is dropped before the button state is recomputed for the
            // new id.
            clearStaleHistory()
            refreshJoinButton()
        }
        displayNameEdit?.addAfterTextChangedListener {
            refreshJoinButton()
        }
        // Prefills the name with the device model, so the Join button can enable as soon as an id
        // is present.
        displayNameEdit?.setText(Build.MODEL)
    }

    private fun setupPresenter(savedInstanceState: Bundle?) {
        binding?.meetingIdInput?.apply {
            setFormatConfig(JoinMeetingWithLoggedInFragment.AppMeetingIdFormatConfig())
            // The input hint changes only when joining as audience is allowed.
            if (WebinarManager.canJoinAsAudience()) {
                setHint(R.string.meeting_id_or_meeting_link)
            }
            joinPresenter = MeetingIdInputView(
                requireActivity(),
                this,
                savedInstanceState
            ) { type: EMeetingType, id: String, link: String? ->
                var password = arguments?.getString(ARG_MEETING_PASSWORD)
                // The argument URL is used only for the pending id and only when the input
                // produced no link of its own.
                if (id == pendingMeetingId && !meetingUrl.isNullOrEmpty() && link.isNullOrEmpty()) {
                    joinMeeting(type, id, password, meetingUrl)
                } else {
                    joinMeeting(type, id, password, link)
                }
            }.apply {
                // Prefills the input with the id from the arguments, or with an empty string when
                // none was given.
                setMeetingId(arguments?.getString(ARG_MEETING_ID).orEmpty())
            }
        }
    }

    private fun setupSwitches() {
        audioSwitch?.setOnCheckedChangeListener { _, isOn ->
            // Hide the keyboard on switch toggle
            hideKeyboard()

            MeetingAnalytics.trackConnectAudioToggle(isOn)
        }
        videoSwitch?.setOnCheckedChangeListener { _, isOn ->
            // Hide the keyboard on switch toggle
            hideKeyboard()

            MeetingAnalytics.trackJoinVideoToggle(isOn)
        }
    }

    override fun onDestroyView() {
        joinPresenter?.release()
        // Pairs with the registration in onViewCreated, so no callback reaches this fragment after
        // its view is gone.
        ZoomMeetingManager.removeInMeetingServiceListener(zoomListener)
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchListener(view: View) {
        // To hide the keyboard when the user clicks any area of the screen (except the input text)
        view.setOnTouchListener { _, _ ->
            hideKeyboard()
            // Returning false leaves the touch unconsumed, so normal handling continues after the
            // keyboard is hidden.
            false
        }
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before the click listeners call it, and the inputs are set up
        // before setupClickListeners so its refreshJoinButton sees the prefilled name.
        setupPresenter(savedInstanceState)
        setupInputs()
        setupClickListeners()
        setupSwitches()

        containerLayout?.let { layout ->
            setupTouchListener(layout)
        }
        ZoomMeetingManager.addInMeetingServiceListener(zoomListener)

        // Removes a finishRunnable that ZoomEventListener may have posted with a delay, so it does
        // not run after the view detaches.
        view.runOnDetach {
            view.removeCallbacks(finishRunnable)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Presenter state is written into the same bundle it receives as savedInstanceState in
        // setupPresenter.
        joinPresenter?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        joinPresenter?.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so setHistoryEmpty can update the history button after
        // returning from a meeting.
        joinDialogHelper.checkHistory()

        MeetingAnalytics.markJoinMeetingStart()
    }

    override fun showMeetingHistory(historyList: MutableList<MeetingIdHistoryRecord>) {
        // Each record becomes an item whose first two arguments are both its meeting id, and which
        // carries the record's URL for later RCV joins.
        val historyItem = historyList.map { record ->
            HistoryListItem(
                record.meetingId,
                record.meetingId,
                meetingUrl = record.meetingUrl
            )
        }

        val dialogField =
            FieldItem(
                FieldId.CHOOSE_MEETING_ID,
                0,
                true,
                true,
                R.string.recent_meetings,
                false
            ).apply {
                setListItems(historyItem.toTypedArray())
            }
        // This fragment is the callback, so a confirmed choice arrives in onConfirmed and a
        // positive click in onClick clears the history.
        DialogFragmentLauncher.showFieldDialog(
            fragmentManager,
            dialogField,
            R.string.clear,
            0,
            this
        )
    }

    /**
     * When true, the history button is shown and the id field gets right padding equal to the
     * button's width; when false, the button is hidden and that padding is reset to 0.
     */
    override fun setHistoryEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            historyButton?.visibility = View.VISIBLE
            val paddingRight = resources.getDimensionPixelOffset(R.dimen.meetings_join_by_id_history_button_width)
            meetingIdEdit?.setPadding(meetingIdEdit?.paddingLeft ?: 0,
                meetingIdEdit?.paddingTop ?: 0,
                paddingRight,
                meetingIdEdit?.paddingBottom ?: 0)
        } else {
            historyButton?.visibility = View.GONE
            meetingIdEdit?.setPadding(meetingIdEdit?.paddingLeft ?: 0,
                meetingIdEdit?.paddingTop ?: 0,
                0,
                meetingIdEdit?.paddingBottom ?: 0)
        }
    }

    override fun onConfirmed(field: AbstractField) {
        if (field is FieldItem) {
            // Assigned before setText so that the text listener's clearStaleHistory compares
            // against the newly chosen item and keeps it.
            selectedHistoryItem =
                field.getItem(field.activatedItem) as? HistoryListItem
            meetingIdEdit?.setText(field.value)
            // Moves the caret to the end of the inserted id.
            meetingIdEdit?.setSelection(meetingIdEdit?.text?.length ?: 0)
        }
    }

    override fun onCancelled(field: AbstractField?) {
    }

    override fun onClick(dialog: DialogInterface, position: Int) {
        if (position == DialogInterface.BUTTON_POSITIVE) {
            joinDialogHelper.clearHistory()
        }
    }

    private fun refreshJoinButton() {
        // Both the id and the trimmed name must be non-empty; a name of only spaces keeps Join
        // disabled.
        val enableJoinButton = meetingIdEdit?.meetingId.orEmpty().isNotEmpty() &&
            displayNameEdit?.text.toString().trim().isNotEmpty()
        joinButton?.isEnabled = enableJoinButton
    }

    /**
     * Updates the presenter, the arguments and the pending id together, so a password from the
     * arguments and meetingUrl still apply to this id.
     */
    fun setMeetingId(meetingId: String) {
        joinPresenter?.setMeetingId(meetingId)
        arguments?.putString(ARG_MEETING_ID, meetingId)
        pendingMeetingId = meetingId
    }

    /**
     * Stored in the arguments, where the join callback reads it at click time.
     */
    fun setMeetingPassword(password: String?) {
        arguments?.putString(ARG_MEETING_PASSWORD, password)
    }

    fun setMeetingUrl(url: String?) {
        meetingUrl = url
    }

    companion object {
        private const val SCREEN_NAME = "Welcome join meeting screen"

        private const val HISTORY_ACTION_CODE = 6

        private const val ARG_MEETING_ID = "meeting_id"
        private const val ARG_MEETING_PASSWORD = "meeting_password"
        private const val ARG_MEETING_URL = "meeting_url"

        private const val TAG = "JoinMeetingWithLogoutFragment"

        /**
         * All three values go into the arguments and may be null; readArguments and setupPresenter
         * read them back.
         */
        fun newInstance(meetingId: String?, password: String?, url: String?) =
            JoinMeetingWithLogoutFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_MEETING_ID, meetingId)
                    putString(ARG_MEETING_PASSWORD, password)
                    putString(ARG_MEETING_URL, url)
                }
            }
    }
}
