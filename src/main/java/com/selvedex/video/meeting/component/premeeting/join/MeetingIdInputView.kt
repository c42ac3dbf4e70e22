/*
 * Binds a MeetingIdEdit field to JoinMeetingPresenter and serves as its JoinMeetingView. Pasted
 * clipboard text is stripped of spaces and parsed by processInput, which stores the ID, type and
 * URL here through setMeetingInfo. A later Join click reuses that result while the field still
 * holds the same ID and the type is known. Otherwise, after the meeting-allowed and not-in-call
 * checks, it re-resolves through the presenter. Every join ends in joinAction with the field's
 * current ID, and the owner forwards saveState, onMultiWindowModeChanged and release.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.view.inputmethod.EditorInfo
import base.BaseView
import com.attofficeathand.android.R
import com.selvedex.core.common.EMeetingType
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.EditTextHelper
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.video.meeting.common.views.MeetingIdEdit
import com.selvedex.video.meeting.webinar.WebinarManager
import app.meeting.util.MeetingUtil
import strings.MeetingStrings

class MeetingIdInputView(
    private val activity: Activity,
    private val meetingIdEdit: MeetingIdEdit,
    savedInstanceState: Bundle?,
    private val joinAction: (EMeetingType, String, String?) -> Unit
) : JoinMeetingView {

    companion object {
        private const val INPUT_TYPE_KEY = "input_type"
    }

    private val editHelper: EditTextHelper = EditTextHelper(activity)
    /**
     * These three fields hold the last parse result and are written only by setMeetingInfo. Typing
     * in the field never updates them, so isSameMeeting notices a changed ID.
     */
    private var currentMeetingId: String? = null
    private var meetingUrl: String? = null
    private var meetingType = EMeetingType.UNKNOWN
    /**
     * Declared before the init block, so it is already built when setup wires the clipboard
     * handler to it.
     */
    private val presenter = JoinMeetingPresenter(this)

    init {
        setupInputType(savedInstanceState)
        setupAccessibility()
        setupListeners()
    }

    private fun setupInputType(savedInstanceState: Bundle?) {
        meetingIdEdit.apply {
            // When audience joins are possible, the field takes URI text whatever was saved.
            // Otherwise the type stored by saveState is restored, with TYPE_CLASS_NUMBER when
            // there is no bundle or key.
            inputType = if (WebinarManager.canJoinAsAudience()) {
                InputType.TYPE_TEXT_VARIATION_URI
            } else {
                savedInstanceState?.getInt(INPUT_TYPE_KEY, InputType.TYPE_CLASS_NUMBER)
                    ?: InputType.TYPE_CLASS_NUMBER
            }

            imeOptions = EditorInfo.IME_ACTION_DONE
            // The clipboard text, or an empty string when there is none, goes through
            // handlePastedText.
            setOnClipboardClick { textView ->
                handlePastedText(IntentUtils.copyFromClipboard(activity).orEmpty())
            }
        }
    }

    /**
     * Reuses the pasted result when it still matches the field, and that branch skips the canJoin
     * checks. Otherwise handleMeetingIdInput resolves the type, but only if canJoin passes. If it
     * fails, nothing happens here.
     */
    fun onJoinClicked() {
        val input = meetingIdEdit.meetingId
        when {
            isSameMeeting() -> joinMeeting(meetingType, meetingUrl)
            canJoin() -> presenter.handleMeetingIdInput(input)
        }
    }

    /**
     * Same flow as onJoinClicked, but resolves through handleMeetingIdSubmit, which sends any
     * non-digit ID to ZOOM when ZOOM_SDK is on.
     */
    fun onJoinClickedWithDigitCheck() {
        val input = meetingIdEdit.meetingId
        when {
            isSameMeeting() -> joinMeeting(meetingType, meetingUrl)
            canJoin() -> presenter.handleMeetingIdSubmit(input)
        }
    }

    /**
     * Writes the ID into the field and puts the cursor at its end, so an untouched field makes the
     * next Join take the isSameMeeting path. An empty meetingUrl is later passed to joinAction
     * as-is, not as null.
     */
    override fun setMeetingInfo(meetingId: String, meetingType: EMeetingType, meetingUrl: String) {
        currentMeetingId = meetingId
        this.meetingType = meetingType
        meetingIdEdit.setMeetingId(meetingId)
        meetingIdEdit.setSelection(meetingIdEdit.text?.length ?: 0)
        this.meetingUrl = meetingUrl
    }

    /**
     * The ID is read from the field, not from currentMeetingId. Presenter calls leave meetingUrl
     * at its null default.
     */
    override fun joinMeeting(meetingType: EMeetingType, meetingUrl: String?) {
        joinAction(meetingType, meetingIdEdit.meetingId, meetingUrl)
    }

    private fun isSameMeeting(): Boolean {
        // Example: a paste yields ID 123 with type RCV. If the user then edits the field to 1234,
        // the IDs differ and the join is re-resolved. An UNKNOWN parse never counts as the same
        // meeting.
        return currentMeetingId == meetingIdEdit.meetingId && meetingType != EMeetingType.UNKNOWN
    }

    override fun showInvalidMeetingId() {
        DialogUtils.showDialogWithResIds(
            activity,
            MeetingStrings.getInstance().getInvalidMeetingIdTitle(),
            MeetingStrings.getInstance().getInvalidMeetingIdMessage()
        )
    }

    fun release() {
        editHelper.detach(meetingIdEdit)
        editHelper.release()
    }

    /**
     * Defers to the activity when it is itself a BaseView. Otherwise the UI counts as ready while
     * the activity is neither destroyed nor finishing.
     */
    override fun isUiReady(): Boolean {
        return if (activity is BaseView) {
            (activity as BaseView).isUiReady()
        } else {
            !activity.isDestroyed && !activity.isFinishing
        }
    }

    /**
     * Unlike setMeetingInfo, this leaves the parse fields untouched, so the next Join re-resolves
     * unless the value equals the last parsed ID. Focus is dropped only for non-blank IDs.
     */
    fun setMeetingId(meetingId: String) {
        meetingIdEdit.setMeetingId(meetingId)
        if (meetingId.isNotBlank()) {
            meetingIdEdit.clearFocus()
        }
    }

    fun saveState(outState: Bundle) {
        // Only the input type is saved, not the parse result. After recreation, a Join therefore
        // goes through the presenter again.
        outState.putInt(INPUT_TYPE_KEY, meetingIdEdit.inputType)
    }

    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        editHelper.setInMultiWindowMode(isInMultiWindowMode)
        meetingIdEdit.setInMultiWindowMode(isInMultiWindowMode)
    }

    private fun canJoin(): Boolean {
        // Both MeetingUtil checks get a null second argument. A false first check skips the second
        // one.
        return MeetingUtil.checkMeetingAllowed(activity, null) &&
            MeetingUtil.checkNotInVideoCall(activity, null)
    }

    private fun setupAccessibility() {
        val accessibilityText = activity.getString(R.string.accessibility_meeting_Id)
        meetingIdEdit.setNodeInfoPrefix("$accessibilityText, ")
    }

    private fun handlePastedText(text: String): Boolean {
        // Spaces are removed everywhere before trimming, so "123 456 789" becomes "123456789". The
        // trim then strips only other edge whitespace, such as newlines.
        val cleanText = text.replace(" ", "")
        val meetingId = cleanText.trim()
        presenter.processInput(meetingId)
        return true
    }

    private fun setupListeners() {
        editHelper.attach(meetingIdEdit)
        meetingIdEdit.setOnFocusChangeListener { _, hasFocus ->
            editHelper.onFocusChanged(hasFocus)
        }
        // The listener copies the cursor range on onSaveState and puts it back on onRestoreState,
        // whatever id is passed. This keeps the selection across the helper's own changes.
        editHelper.setSelectionListener(object : EditTextHelper.Listener {
            private var selectionStart = 0
            private var selectionEnd = 0

            override fun onSaveState(id: Int) {
                selectionStart = meetingIdEdit.selectionStart
                selectionEnd = meetingIdEdit.selectionEnd
            }

            override fun onRestoreState(id: Int) {
                meetingIdEdit.setSelection(selectionStart, selectionEnd)
            }
        })
        // Applies the activity's current multi-window mode once at setup. Later changes arrive
        // through onMultiWindowModeChanged.
        onMultiWindowModeChanged(activity.isInMultiWindowMode)
    }
}
