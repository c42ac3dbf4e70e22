/*
 * Collects a meeting ID and a five-character pair code and asks PairingRoomPresenter to pair a
 * room with that meeting, then shows a dialog for the result. Text listeners on both fields call
 * updateButtonState, so the pair button is enabled only once both fields are valid. A prefilled ID
 * can arrive through fragment arguments, and the clipboard button fills the ID field from a copied
 * ID or meeting link. A click strips spaces, requests permissions through AppPermissionManager and
 * calls pairRoom only from the permission callback, and the presenter reports back through
 * showPairSuccess and showPairFailure.
 */
package com.selvedex.video.meeting.zoom.pair

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.binding.PairingRoomFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.common.EMeetingType
import com.selvedex.foundation.app.AppPermissionManager
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionCallback
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.views.MeetingIdTextWatcher
import com.selvedex.widgets.text.RCEditText
import java.util.regex.Pattern
import app.meeting.util.MeetingUtil
import us.zoom.sdk.k0_2

/**
 * Fragment for pairing a room system with a meeting.
 *
 */
class PairingRoomFragment : AbstractBaseFragment(), PairingRoomView {
    /**
     * Each view accessor below goes through this cast of getBinding, so they all yield null
     * whenever it does.
     */
    private val binding: PairingRoomFragmentBinding?
        get () = getBinding() as PairingRoomFragmentBinding?

    private val meetingIdInput: RCEditText?
        get() = binding?.meetingIdEdit

    private val pairCodeInput: RCEditText?
        get() = binding?.pairCodeEdit

    private val pairButton: Button?
        get() = binding?.pairConnectButton

    /**
     * Set by restoreArguments when a meeting ID came in the arguments; onResume then focuses the
     * pair code field instead of the ID field.
     */
    private var hasPrefilledMeetingId = false
    /**
     * Cleared after the first delayed focus request and saved in onSaveInstanceState, so the
     * keyboard is raised only on the first onResume, even across recreation.
     */
    private var firstShowInputMethod = true
    private var presenter: PairingRoomPresenter = PairingRoomPresenter(this)

    private var meetingId: String? = null
    private var meetingType: EMeetingType? = null
    private var inputType = 2

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding? {
        return PairingRoomFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults to true when there is no saved state or no stored flag.
        firstShowInputMethod = savedInstanceState?.getBoolean(KEY_FIRST_SHOW_INPUT_METHOD, true) ?: true
    }

    override fun onResume() {
        super.onResume()
        if (!firstShowInputMethod) return

        // If either field is not available yet, the flag stays true and the next onResume tries
        // again.
        val pairCodeInput = pairCodeInput ?: return
        val meetingIdInput = meetingIdInput ?: return

        requestFocusDelayed(if (!hasPrefilledMeetingId) meetingIdInput else pairCodeInput)
        firstShowInputMethod = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_FIRST_SHOW_INPUT_METHOD, firstShowInputMethod)
        outState.putInt(KEY_INPUT_TYPE, inputType)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        meetingIdInput?.apply {
            addAfterTextChangedListener { updateButtonState() }
            setOnClipboardClick { _ -> onClipboardClick() }
            addTextChangedListener(
                MeetingIdTextWatcher(
                    meetingIdInput,
                    DIGITS_AND_SPACE,
                    14
                )
            )

            // Limits key input to digits and spaces, while reporting a numeric input type so a
            // number keyboard is shown.
            val digitsListener = object : DigitsKeyListener() {
                override fun getAcceptedChars(): CharArray = DIGITS_AND_SPACE.toCharArray()
                override fun getInputType() = InputType.TYPE_CLASS_NUMBER
            }
            keyListener = digitsListener
        }

        // Runs after the text listeners above are attached, so a prefilled meeting ID triggers
        // updateButtonState right away.
        restoreArguments(arguments)

        // Configure pair code input filters
        pairCodeInput?.filters = arrayOf(
            LettersOnlyInputFilter(),
            InputFilter.AllCaps(),
            InputFilter.LengthFilter(PAIR_CODE_LENGTH)
        )
        // The filters above run in order: single non-letter keystrokes are dropped, the rest is
        // upper-cased and cut to PAIR_CODE_LENGTH (5) characters.
        pairCodeInput?.addAfterTextChangedListener { updateButtonState() }

        pairButton?.setOnClickListener {
            activity?.also {
                KeyboardUtil.hideKeyboardFromWindow(it, meetingIdInput?.windowToken)
            }

            // Spaces are removed, e.g. "123 456 7890" becomes "1234567890"; the button is enabled
            // only when this is non-empty.
            val rawMeetingId = meetingIdInput?.text.toString().replace(" ", "")
            val tempMeetingId = rawMeetingId.trim()

            // Pairing starts only from onComplete of the permission request, and the pair code is
            // read when that callback runs, not at click time.
            AppPermissionManager.getInstance()
                .requestPermission(this, object : PermissionCallback {
                    override fun onComplete() {
                        presenter.pairRoom(tempMeetingId.toLong(), pairCodeInput?.text.toString())
                    }
                })
        }
    }

    /**
     * Turns clipboard text into the ID field's content: spaces are removed, a recognised RCV or
     * meeting link is reduced to the ID from extractMeetingId, and the result is cut to
     * MAX_MEETING_ID_LENGTH; a plain "1234567890123" becomes "12345678901".
     */
    private fun handleClipboardText(text: String) {
        val textWithoutWhitespace = text.replace(" ", "")
        var updatedText = textWithoutWhitespace.trim()

        updatedText = when {
            // The RCV check runs first, so text matching both checks is treated as RCV.
            presenter.isRcvLink(updatedText) -> {
                meetingType = EMeetingType.RCV
                presenter.extractMeetingId(updatedText).also {
                    meetingId = it
                }
            }

            presenter.isRcMeetingLink(updatedText) -> {
                meetingType = EMeetingType.ZOOM
                presenter.extractMeetingId(updatedText).also {
                    meetingId = it
                }
            }

            else -> updatedText
        }

        val finalText = if (updatedText.length > MAX_MEETING_ID_LENGTH) {
            updatedText.take(MAX_MEETING_ID_LENGTH)
        } else {
            updatedText
        }

        (meetingIdInput as TextView).setText(finalText)
        // The cursor moves to the end of whatever the field holds after setText and its watchers
        // have run.
        meetingIdInput?.setSelection(
            meetingIdInput?.text?.length ?: 0
        )
    }

    /**
     * Returns true whether or not the clipboard held text; with no text the field is left
     * unchanged.
     */
    private fun onClipboardClick(): Boolean {
        val text = IntentUtils.getClipboardText(activity) ?: return true
        handleClipboardText(text)
        return true
    }

    /**
     * Focus and keyboard are requested DELAY_MS (100 ms) later, and skipped if isActive is false
     * by then.
     */
    private fun requestFocusDelayed(editText: RCEditText) {
        editText.postDelayed({
            if (isActive) {
                editText.requestFocus()
                KeyboardUtil.showKeyboard(context, editText)
            }
        }, DELAY_MS)
    }

    /**
     * Receives the fragment arguments, not saved state; newInstance adds KEY_MEETING_ID only when
     * a non-null ID was given.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        savedInstanceState?.takeIf { it.containsKey(KEY_MEETING_ID) }?.let { bundle ->
            meetingIdInput?.setText(bundle.getString(KEY_MEETING_ID))
            hasPrefilledMeetingId = true
        }
    }

    private fun updateButtonState() {
        val cleanMeetingId = meetingIdInput?.text.toString().replace(" ", "")
        val pairCode = pairCodeInput?.text.toString()

        // "12 34" with "ABCDE" gives lengths 4 and 5, so the button is enabled; an empty ID or a
        // four-letter code keeps it disabled.
        pairButton?.isEnabled = cleanMeetingId.length >= MIN_MEETING_ID_LENGTH && pairCode.length == PAIR_CODE_LENGTH
    }

    override fun showPairSuccess() {
        // Clearing the code disables the pair button again through its text listener.
        pairCodeInput?.setText("")
        DialogUtils.showDialogWithResIds(
            activity,
            R.string.pair_completed,
            R.string.pair_completed_message
        )
    }

    override fun showPairFailure(errorCode: k0_2.b_2) {
        // Three error codes get their own message; every other code, including the
        // PairingRoomSystem_Unknown sent by the presenter, falls to the generic failed-to-pair
        // dialog.
        when (errorCode) {
            k0_2.b_2.PairingRoomSystem_Paringcode_Not_Exist -> {
                DialogUtils.showDialogWithResIds(
                    activity,
                    R.string.invalid_pair_code,
                    R.string.invalid_pair_code_message
                )
            }

            k0_2.b_2.PairingRoomSystem_No_Privilege -> {
                DialogUtils.showDialogWithResIds(
                    activity,
                    R.string.no_pair_permission,
                    R.string.no_pair_permission_message
                )
            }

            k0_2.b_2.PairingRoomSystem_Meeting_Not_Exist -> {
                MeetingUtil.showNoMatchingMeetingAlert(requireContext())
            }

            else -> {
                DialogUtils.showDialogWithResIds(
                    activity,
                    R.string.failed_to_pair,
                    R.string.failed_to_pair_message
                )
            }
        }
        Logger2.i(TAG, "(PairingRoomFragment.kt:223) showPairRoomFail Enter")
    }

    companion object {
        private const val TAG = "PairingRoomFragment"
        private const val KEY_MEETING_ID = "meeting_id"
        private const val KEY_FIRST_SHOW_INPUT_METHOD = "is_first_show_input_method"
        private const val KEY_INPUT_TYPE = "meetingId_inputType"

        private const val MIN_MEETING_ID_LENGTH = 1
        private const val MAX_MEETING_ID_LENGTH = 11
        private const val PAIR_CODE_LENGTH = 5
        private const val DELAY_MS = 100L

        private const val DIGITS_AND_SPACE = "0123456789 "

        /**
         * Arguments are attached only for a non-null ID, so a null ID leaves the ID field empty
         * and focus starts there.
         */
        fun newInstance(meetingId: String?): PairingRoomFragment {
            val fragment = PairingRoomFragment()
            if (meetingId != null) {
                val bundle = Bundle()
                bundle.putString(KEY_MEETING_ID, meetingId)
                fragment.arguments = bundle
            }
            return fragment
        }
    }

    // Rejects input that consists of a single non-letter character
    private class LettersOnlyInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {

            // matches() needs the whole source to be one non-letter character: a typed "7" returns
            // "" and is dropped, while a pasted "A7" is returned as is; a null source also gives
            // "".
            val pattern = Pattern.compile("[^a-zA-Z]")
            val matcher = pattern.matcher(source ?: return "")
            return if (matcher.matches()) "" else source
        }
    }
}
