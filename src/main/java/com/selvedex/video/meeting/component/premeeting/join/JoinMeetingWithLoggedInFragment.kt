/*
 * Shows a join screen where a signed-in user types or picks a meeting ID, then starts one of three
 * join flows or a dial-in lookup. MeetingIdInputView watches the ID field and calls back with a
 * meeting type, which resolveMeetingType may adjust before dispatchMeetingType starts the matching
 * join. A ListPopupWindow anchored to the field shows history records loaded through
 * MeetingHistoryPresenter. A picked record is kept in selectedHistoryRecord so its URL can be
 * reused later. The more buttons open a bottom sheet of dial-in choices; the chosen item ID and
 * tag reach IxvaLorMeetingPresenter through onItemSelected, and results come back via
 * showCannotIxvaLor or showError.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.binding.MeetingsJoinWithLoggedInFragmentBinding
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil
import app.phone.module.PhoneModule
import video.isMeetingsEmbedded
import video.isVideoEmbedded
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EMeetingType
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.core.common.MeetingIdHistoryRecord
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.rcv.EAudioConnectOption
import com.selvedex.foundation.app.AppUtil
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.common.action.MeetingActions
import com.selvedex.video.meeting.common.action.MeetingOptions
import com.selvedex.video.meeting.common.action.RcMeetingEmbeddedAction
import com.selvedex.video.meeting.common.views.MeetingIdEdit
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.meeting.webinar.WebinarManager
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import com.selvedex.widgets.view.SwitchView

/**
 * Implements JoinResultView and JoinHistoryView so the two presenters built with this can call
 * back into it. Implements SelectionListener to receive the bottom sheet choice.
 */
class JoinMeetingWithLoggedInFragment : AbstractBaseFragment(),
    JoinResultView, JoinHistoryView, SelectionListener {
    /**
     * Built with the fragment itself as callback target; its results arrive through
     * showCannotIxvaLor and showError.
     */
    private val ixvaLorPresenter = IxvaLorMeetingPresenter(this)
    /**
     * Loads and clears history for HISTORY_TYPE and answers through showMeetingHistory and
     * setHistoryEmpty.
     */
    private val historyController = MeetingHistoryPresenter(this)
    /**
     * Null until setupMeetingIdEdit runs, and stays null if that method returns early for lack of
     * a binding.
     */
    private var presenter: MeetingIdInputView? = null
    /**
     * Both lateinit values are assigned only in setupHistoryPopup, so showMeetingHistory,
     * setHistoryEmpty and the footer callbacks throw if they are reached before it runs.
     */
    private lateinit var historyAdapter: MeetingHistoryAdapter
    private lateinit var historyPopupWindow: ListPopupWindow
    /**
     * Set when a history row is picked. Cleared by clearStaleHistoryRecord once the text no longer
     * matches its meetingId. Read for its meetingUrl when joining an RCV meeting or querying
     * dial-in info.
     */
    private var selectedHistoryRecord: MeetingIdHistoryRecord? = null
    /**
     * Holds the last RcMeetingEmbeddedAction created by joinRcmMeeting so the fragment keeps a
     * reference to it.
     */
    private var actionHandler: MeetingActions? = null
    /**
     * One shared instance is set on both footer TextViews of the history popup.
     */
    private val accessibilityDelegate = ButtonAccessibilityDelegate()

    /**
     * Re-read on every access, so it and every view property below yield null while no binding
     * exists; callers must handle that.
     */
    private val binding: MeetingsJoinWithLoggedInFragmentBinding?
        get() = getBinding() as MeetingsJoinWithLoggedInFragmentBinding?

    private val rootLayout: ConstraintLayout?
        get() = binding?.contentContainer
    private val audioSwitch: SwitchView?
        get() = binding?.doNotConnectAudioSwitch
    private val meetingIdEdit: MeetingIdEdit?
        get() = binding?.meetingIdEdit
    private val joinButton: Button?
        get() = binding?.meetingJoinButton
    private val ixvaLorButton: FontIconButton?
        get() = binding?.meetingMoreButton

    // Bit 1: video muted, bit 2: do not connect audio
    private val meetingOptions: MeetingOptions
        get() {
            // Recomputed on each read. Example: with video muted and the audio switch on, flags is
            // 1 or 2 = 3; with neither, 0.
            var flags = if (MeetingCommonUtils.isVideoMute()) {
                1
            } else {
                0
            }
            // The == true check treats a missing switch as unchecked.
            if (audioSwitch?.isChecked() == true) {
                flags = flags or 2
            }
            return MeetingOptions(flags)
        }
    private val pmiEdit: MeetingIdEdit?
        get() = binding?.personalMeetingIdEdit
    private val pmiJoinButton: Button?
        get() = binding?.personalMeetingJoinButton
    private val pmiMoreButton: FontIconButton?
        get() = binding?.personalMeetingMoreButton

    /**
     * Inflated with attachToParent false, as fragment views must be.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = MeetingsJoinWithLoggedInFragmentBinding.inflate(inflater, parent, false)

    /**
     * setupHistoryPopup assigns the lateinit popup and adapter, so it runs before any text change
     * or history callback can reach them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMeetingIdEdit(savedInstanceState)
        setupHistoryPopup()
        setupAudioSwitch()
        setupJoinAccessibility()
        setupIxvaLorAccessibility()
        setupPmiNodeInfo()
        rootLayout?.setupTouchDismiss()
    }

    private fun setupMeetingIdEdit(savedInstanceState: Bundle?) {
        // Returns early with no binding, which leaves presenter null.
        val meetingIdEdit = meetingIdEdit ?: return
        val currentVideoService = CommonProfileInformation.currentVideoService()
        // The hint depends on the video service: one string for meetings-embedded, another for
        // video-embedded, otherwise the layout's own hint stays.
        if (currentVideoService.isMeetingsEmbedded()) {
            meetingIdEdit.setHint(R.string.meeting_id_or_meeting_link)
        } else if (CommonProfileInformation.currentVideoService()
                .isVideoEmbedded()
        ) {
            binding?.meetingIdEdit?.setHint(R.string.enter_meeting_info)
        }
        meetingIdEdit.setFormatConfig(AppMeetingIdFormatConfig())
        // The lambda receives type, ID and URL from MeetingIdInputView. It dispatches first, then
        // reports analytics with the resolved type, so a letter-first ZOOM ID under video-embedded
        // is counted as RCV.
        presenter = MeetingIdInputView(
            requireActivity(),
            meetingIdEdit,
            savedInstanceState
        ) { meetingType, meetingId, meetingUrl ->
            dispatchMeetingType(meetingType, meetingId, meetingUrl)
            val resolvedType = resolveMeetingType(meetingType, meetingId)
            MeetingAnalytics.trackVideoMeetingStarted(
                "Meeting tab join meeting screen",
                resolvedType == EMeetingType.RCV,
                resolvedType == EMeetingType.RCW
            )
            MeetingAnalytics.trackJoinMeetingPmi(false)
        }.also {
            // Prefills from the KEY_MEETING_ID argument, or an empty string when it is null or
            // there are no arguments.
            it.setMeetingId(arguments?.getString(KEY_MEETING_ID) ?: "")
        }
    }

    private fun setupAudioSwitch() {
        // Each toggle hides the keyboard; the switch state itself is read later by meetingOptions
        // and joinRcvMeeting.
        audioSwitch?.setOnCheckedChangeListener { _, isChecked ->
            MeetingAnalytics.trackConnectAudioToggle(isChecked)
            hideKeyboard()
        }
    }

    private fun setupJoinAccessibility() {
        // Example: with ID "123456" the description is the meeting ID label, ", 123456, " and the
        // button text; with an empty field it is only the button text.
        joinButton?.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val sb = StringBuilder()
                val meetingId = meetingIdEdit?.meetingId ?: ""
                if (meetingId.isNotEmpty()) {
                    sb.append(getString(R.string.accessibility_meeting_Id))
                        .append(", ")
                        .append(meetingId)
                        .append(", ")
                }
                sb.append(joinButton?.text)
                info?.contentDescription = sb.toString()
            }
        })
        // Same pattern for the personal meeting row, reading the ID from pmiEdit under the
        // personal meeting ID label.
        pmiJoinButton?.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val sb = StringBuilder()
                val meetingId = pmiEdit?.meetingId ?: ""
                if (meetingId.isNotEmpty()) {
                    sb.append(getString(R.string.accessibility_personal_meeting_Id))
                        .append(", ")
                        .append(meetingId)
                        .append(", ")
                }
                sb.append(joinButton?.text)
                info?.contentDescription = sb.toString()
            }
        })
    }

    private fun setupIxvaLorAccessibility() {
        // Same pattern as the join delegates, but the description ends with the "more" string
        // instead of button text.
        ixvaLorButton?.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val sb = StringBuilder()
                val meetingId = meetingIdEdit?.meetingId ?: ""
                if (meetingId.isNotEmpty()) {
                    sb.append(getString(R.string.accessibility_meeting_Id))
                        .append(", ")
                        .append(meetingId)
                        .append(", ")
                }
                sb.append(getString(R.string.more))
                info?.contentDescription = sb.toString()
            }
        })
        pmiMoreButton?.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val sb = StringBuilder()
                val meetingId = pmiEdit?.meetingId ?: ""
                if (meetingId.isNotEmpty()) {
                    sb.append(getString(R.string.accessibility_personal_meeting_Id))
                        .append(", ")
                        .append(meetingId)
                        .append(", ")
                }
                sb.append(getString(R.string.more))
                info?.contentDescription = sb.toString()
            }
        })
    }

    private fun setupPmiNodeInfo() {
        // Uses the same label plus ", " form as the content descriptions built above.
        pmiEdit?.setNodeInfoPrefix("${getString(R.string.accessibility_personal_meeting_Id)}, ")
    }

    private fun dispatchMeetingType(
        meetingType: EMeetingType,
        meetingId: String,
        meetingUrl: String?
    ) {
        // The keyboard is hidden before any branch, including UNKNOWN, which only shows the
        // no-match alert.
        hideKeyboard()
        // Any type other than the four listed falls into the empty else and nothing happens.
        when (resolveMeetingType(meetingType, meetingId)) {
            EMeetingType.ZOOM -> joinRcmMeeting(meetingId)
            EMeetingType.RCV -> joinRcvMeeting(meetingId, meetingUrl)
            EMeetingType.RCW -> joinWebinar(meetingId)
            EMeetingType.UNKNOWN -> MeetingUtil.showNoMatchingMeetingAlert(requireContext())
            else -> {}
        }
    }

    /**
     * Only a ZOOM type whose ID starts with a letter can change. Example: "abc123" under
     * video-embedded becomes RCV, while "123456" stays ZOOM under any service.
     */
    private fun resolveMeetingType(meetingType: EMeetingType, meetingId: String): EMeetingType {
        var resolvedType = meetingType
        if (meetingType == EMeetingType.ZOOM && meetingId.firstOrNull()?.isLetter() == true) {
            if (CommonProfileInformation.currentVideoService().isVideoEmbedded()) {
                resolvedType = EMeetingType.RCV
            } else if (CommonProfileInformation.currentVideoService()
                    .isMeetingsEmbedded()
            ) {
                resolvedType = EMeetingType.ZOOM
            }
        }
        return resolvedType
    }

    private fun joinRcmMeeting(personalLink: String) {
        // A link recognised by isRcMeetingLink skips the early return even when
        // checkPersonalLinkFormat fails; the negated flag goes into that check as its third
        // argument.
        val isRcMeetingLink = MeetingCommonUtils.isRcMeetingLink(personalLink)
        if (!MeetingUtil.checkPersonalLinkFormat(
                personalLink,
                requireActivity(),
                !isRcMeetingLink
            ) && !isRcMeetingLink
        ) {
            Logger2.info(TAG, "(JoinMeetingWithLoggedInFragment.kt:282) joinRcmMeeting invalid personal link $personalLink")
            return
        }
        // Uses the KEY_MEETING_URL argument from createInstance, not the URL from the input
        // callback, and joins with the display name plus the current meetingOptions flags.
        RcMeetingEmbeddedAction(
            requireActivity(),
            personalLink,
            arguments?.getString(KEY_MEETING_URL)
        ).also {
            actionHandler = it
            it.joinMeeting(
                CommonProfileInformation.getUserDisplayName(),
                meetingOptions
            )
        }
    }

    private fun joinRcvMeeting(meetingId: String, meetingUrl: String?) {
        // A checked switch maps to DONOT_CONNECT, otherwise USE_DEFAULT; a missing switch counts
        // as unchecked.
        val audioOption = if (audioSwitch?.isChecked() == true) {
            EAudioConnectOption.DONOT_CONNECT
        } else {
            EAudioConnectOption.USE_DEFAULT
        }
        // meetingUrl falls back in order: the callback URL when non-empty, then the picked
        // record's URL, then an empty string. A null callback URL with no record picked gives an
        // empty string.
        MeetingNavigator.enterEmbeddedMeetingRoom(
            requireActivity(),
            RcvModel(
                meetingType = MeetingType.JoinMeeting,
                meetingName = meetingId,
                userName = CommonProfileInformation.getUserDisplayName(),
                meetingUrl = meetingUrl.takeIf { !it.isNullOrEmpty() }
                    ?: selectedHistoryRecord?.meetingUrl.orEmpty(),
                audioOption = audioOption
            )
        )
    }

    private fun joinWebinar(meetingId: String) {
        WebinarManager.joinWebinar(requireContext(), meetingId)
    }

    private fun setupHistoryPopup() {
        historyAdapter = MeetingHistoryAdapter(requireContext())
        // INPUT_METHOD_NEEDED with ADJUST_RESIZE lets the list sit below meetingIdEdit while the
        // keyboard stays open.
        historyPopupWindow = ListPopupWindow(requireActivity()).apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            inputMethodMode = ListPopupWindow.INPUT_METHOD_NEEDED
            promptPosition = ListPopupWindow.POSITION_PROMPT_BELOW
            anchorView = meetingIdEdit
            setAdapter(historyAdapter)
            setWindowLayoutType(WindowManager.LayoutParams.LAST_SUB_WINDOW)
            // The record is stored before its ID is written into the field, so the text listener
            // compares the new text against this record rather than the previous one.
            setOnItemClickListener { _, _, position, _ ->
                selectedHistoryRecord = historyAdapter.getItem(position)
                meetingIdEdit?.setMeetingId(selectedHistoryRecord?.meetingId ?: "")
            }
        }
        meetingIdEdit?.apply {
            // Each edit first drops a record that no longer matches, then refreshes button
            // enablement, then shows or hides history.
            addAfterTextChangedListener {
                clearStaleHistoryRecord()
                updateButtonStates()
                toggleHistoryPopup()
            }
            setOnClickListener { toggleHistoryPopup() }
            // Both gaining and losing focus re-evaluate, so leaving the field dismisses the popup.
            setOnFocusChangeListener { _, _ -> toggleHistoryPopup() }
            // If the field moves while the popup shows, dismissing and showing again re-positions
            // it against the anchor.
            setOnLocationChangedListener {
                if (historyPopupWindow.isShowing) {
                    historyPopupWindow.dismiss()
                    showHistoryDropDown(historyPopupWindow)
                }
            }
        }
        // Relies on presenter being set by setupMeetingIdEdit; the ?. makes the click do nothing
        // otherwise.
        joinButton?.setOnClickListener { presenter?.onJoinClicked() }
        ixvaLorButton?.setOnClickListener {
            hideKeyboard()
            showIxvaLorBottomSheet(pmi = false)
        }
        // Visibility depends only on calling permission at setup; enablement is handled separately
        // in updateButtonStates.
        ixvaLorButton?.isVisible = JoinNowUtil.hasCallingPermission(requireContext())
        // Runs once here so the buttons reflect a prefilled ID before the first edit.
        updateButtonStates()
    }

    /**
     * Example, meetings-embedded: "123" enables both buttons, "ab12" enables join but not the
     * dial-in button, and an empty ID disables both. For other services any non-empty ID enables
     * both.
     */
    private fun updateButtonStates() {
        val meetingId = meetingIdEdit?.meetingId
        val meetingIdAvailable = meetingId?.let { it.isNotEmpty() }
        val meetingIdIsDidits = meetingId?.all { it.isDigit() }
        val requiresDialInableNumber =
            CommonProfileInformation.currentVideoService().isMeetingsEmbedded()
        joinButton?.isEnabled = meetingIdAvailable == true
        ixvaLorButton?.isEnabled = if (meetingIdAvailable == true) {
            !requiresDialInableNumber || meetingIdIsDidits == true
        } else {
            false
        }
    }

    private fun showHistoryDropDown(historyPopupWindow: ListPopupWindow) {
        // Posted so show() runs later on the UI thread; the window token check skips showing when
        // the anchor has been detached in the meantime.
        historyPopupWindow.anchorView?.post {
            if (historyPopupWindow.anchorView != null && historyPopupWindow.anchorView?.windowToken != null) {
                historyPopupWindow.show()
                historyPopupWindow.listView?.apply {
                    overScrollMode = View.OVER_SCROLL_ALWAYS
                    // The footer is added only the first time, guarded by footerViewsCount, and
                    // the adapter is notified so the list includes it.
                    if (footerViewsCount == 0) {
                        addFooterView(createHistoryFooter(this))
                        historyAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Clear hands off to the history presenter and Close only dismisses the popup; both use
     * accessibilityDelegate so they are announced as buttons.
     */
    private fun createHistoryFooter(parent: ViewGroup): View {
        return layoutInflater.inflate(
            R.layout.meetings_join_history_footer_view,
            parent,
            false
        ).apply {
            findViewById<TextView>(R.id.clearText).apply {
                setAccessibilityDelegate(accessibilityDelegate)
                setOnClickListener { historyController.clearHistory() }
            }
            findViewById<TextView>(R.id.closeText).apply {
                setAccessibilityDelegate(accessibilityDelegate)
                setOnClickListener { historyPopupWindow.dismiss() }
            }
        }
    }

    private fun toggleHistoryPopup() {
        // History loads only when the field is empty and focused; in every other case the popup is
        // dismissed through setHistoryEmpty(false).
        if (meetingIdEdit?.meetingId?.isEmpty() == true && meetingIdEdit?.hasFocus() == true) {
            historyController.loadHistory(HISTORY_TYPE)
        } else {
            setHistoryEmpty(false)
        }
    }

    private fun clearStaleHistoryRecord() {
        // Any difference between the raw text and the record's meetingId, even one changed
        // character, drops the record, so its meetingUrl is not reused for a different ID.
        if (selectedHistoryRecord?.meetingId != meetingIdEdit?.text.toString()) {
            selectedHistoryRecord = null
        }
    }

    private fun showIxvaLorBottomSheet(pmi: Boolean) {
        // The app dial-in item needs both OVERALL_CALLING and VOIP_CALLING; the phone item needs a
        // device that can place calls. Either item, both or neither may be present.
        val builder = mutableListOf<BottomItemModel>().also {
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING) &&
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)
            ) {
                val titleText = getString(R.string.dial_in_with, getString(R.string.full_app_name))
                it.add(
                    BottomItemModel(
                        DIAL_IN_WITH_APP,
                        R.string.icon_dial_in_using_cell_phone,
                        titleText
                    )
                )
            }
            if (DeviceUtils.canMakePhoneCall(requireContext())) {
                it.add(
                    BottomItemModel(
                        DIAL_IN_WITH_PHONE,
                        R.string.icon_device,
                        R.string.dial_in_with_my_phone
                    )
                )
            }
        }
        // With no items the sheet is not shown and only a warning is logged.
        if (builder.isEmpty()) {
            Logger2.warn(
                TAG,
                "(JoinMeetingWithLoggedInFragment.kt:335) " +
                        "showIxvaLorBottomSheetDialog no available dial in options"
            )
            return
        }
        // The tag tells onItemSelected whether to read pmiEdit or meetingIdEdit.
        RcBottomSheetFragment
            .Builder(builder)
            .setTag(if (pmi) PMI_TAG else NON_PMI_TAG)
            .show(childFragmentManager)
    }

    override fun onItemSelected(itemId: Int, tag: String) {
        // Any tag other than PMI_TAG, including NON_PMI_TAG, reads meetingIdEdit.
        val isPMI = tag == PMI_TAG
        val meetingId = (if (isPMI) pmiEdit else meetingIdEdit)?.meetingId ?: ""
        // Without app permissions no query starts and no loading is shown, but the analytics event
        // is still sent.
        if (AppUtil.checkAppPermissions(requireContext())) {
            // The loading indicator is hidden again in showCannotIxvaLor or showError.
            showLoading()
            // Passes the picked record's URL, or an empty string when none is picked.
            ixvaLorPresenter.queryIxvaLorInfo2(itemId, meetingId, selectedHistoryRecord?.meetingUrl ?: "")
        }
        MeetingAnalytics.trackJoinMeetingScreenType(itemId, isPMI)
    }

    /**
     * Records the view's screen position when registered and compares against it on every layout
     * change.
     */
    private fun View.setOnLocationChangedListener(block: () -> Unit) {
        var location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val newLocation = intArrayOf(0, 0)
            this.getLocationOnScreen(newLocation)
            // A changed screen position calls block and stores the new array. Otherwise, a change
            // in the view's own bounds still calls block. Example: top moving from 200 to 240 on
            // screen with the same bounds takes the first branch.
            if (!location.contentEquals(newLocation)) {
                block()
                location = newLocation
            } else if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                block()
            }
        }
    }

    override fun showMeetingHistory(records: MutableList<MeetingIdHistoryRecord>) {
        // With touch exploration on, history is never shown and the records are not passed to the
        // adapter.
        if (AccessibilityUtils.isTouchExplorationEnabled(requireContext())) {
            Logger2.info(TAG, "(JoinMeetingWithLoggedInFragment.kt:477) showMeetingHistory Accessibility is on, hide meeting history dialog")
        } else {
            historyAdapter.setRecords(records)
            showHistoryDropDown(historyPopupWindow)
        }
    }

    /**
     * true shows whatever the adapter already holds; false dismisses.
     */
    override fun setHistoryEmpty(visible: Boolean) {
        if (visible) {
            showHistoryDropDown(historyPopupWindow)
        } else {
            historyPopupWindow.dismiss()
        }
    }

    override fun showCannotIxvaLor() {
        hideLoading()
        // A fixed dialog built from string resources; nothing from the query result is shown.
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.cannot_dial_in,
            R.string.cannot_dial_in_message
        )
    }

    /**
     * code is compared with the bottom sheet item IDs. Example: accessCode "1234" with
     * DIAL_IN_WITH_APP gives ",,1234#", while DIAL_IN_WITH_PHONE passes the code unchanged. When
     * getPhoneConfig returns null, nothing is shown.
     */
    override fun showError(code: Int, ixvaLorNumber: String, accessCode: String) {
        hideLoading()
        if (code == DIAL_IN_WITH_APP) {
            PhoneModule.getPhoneConfig()?.showDialog(
                this@JoinMeetingWithLoggedInFragment,
                ixvaLorNumber,
                String.format(",,%s#", accessCode)
            )
        } else if (code == DIAL_IN_WITH_PHONE) {
            PhoneModule.getPhoneConfig()?.showError(
                this@JoinMeetingWithLoggedInFragment,
                ixvaLorNumber,
                accessCode
            )
        } else {
            Logger2.error(
                TAG,
                "(JoinMeetingWithLoggedInFragment.kt:454) ixvaLorMeeting Unknown dial in type: $code"
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun View.setupTouchDismiss() {
        // Returns false so the touch is not consumed and child views still receive it.
        setOnTouchListener { _, _ ->
            hideKeyboard()
            false
        }
    }

    private fun hideKeyboard() {
        // Uses the meeting ID field's window token, which is null when there is no binding.
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), meetingIdEdit?.windowToken)
    }

    /**
     * Reports its host as a Button to accessibility services and keeps the rest of the node info
     * from the default handling.
     */
    inner class ButtonAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info?.className = Button::class.java.name
        }
    }

    /**
     * Reads its accepted characters from the application context on construction. Allows a letter
     * first and up to MAX_MEETING_ID_LENGTH characters.
     */
    class AppMeetingIdFormatConfig : MeetingIdEdit.FormatConfig {
        override val acceptedChars: String = BaseApplication.getAppContext()
            .getString(R.string.accepted_meeting_name_chars)

        override val isSpacingEnabled = true
        override val maxLength = MAX_MEETING_ID_LENGTH
        override val isLetterFirstAllowed = true
    }

    /**
     * Reads the same accepted characters from the given context, but limits input to 11 characters
     * and forbids a letter first.
     */
    class ContextMeetingIdFormatConfig(context: Context) : MeetingIdEdit.FormatConfig {
        override val acceptedChars: String =
            context.getString(R.string.accepted_meeting_name_chars)

        override val isSpacingEnabled = true
        override val maxLength = 11
        override val isLetterFirstAllowed = false
    }

    companion object {
        private const val TAG = "JoinMeetingWithLoggedInFragment"
        private const val KEY_MEETING_ID = "meeting_id"
        private const val KEY_MEETING_URL = "meeting_url"
        private const val PMI_TAG = "pmi"
        private const val NON_PMI_TAG = "non-pmi"
        private const val HISTORY_TYPE = 4
        private const val MAX_MEETING_ID_LENGTH = 9999
        const val DIAL_IN_WITH_APP = 1
        const val DIAL_IN_WITH_PHONE = 2

        /**
         * A null meetingId or meetingUrl is stored as null. Later reads then treat it as absent:
         * the prefill becomes an empty string and RcMeetingEmbeddedAction receives null.
         */
        fun createInstance(
            meetingId: String?,
            meetingUrl: String?
        ): JoinMeetingWithLoggedInFragment {
            val fragment = JoinMeetingWithLoggedInFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MEETING_ID, meetingId)
            bundle.putString(KEY_MEETING_URL, meetingUrl)
            fragment.arguments = bundle
            return fragment
        }
    }
}
