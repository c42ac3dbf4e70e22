/*
 * Shows the password prompt for joining a meeting, with a join button, a leave control and an
 * error state for a rejected password. onViewCreated reads the two flags that newInstance stores
 * in the arguments and restores the saved error flag. It then wires the input and click handlers,
 * fetches the activity-scoped RoomControllerViewModel and applies the flags through updateViews.
 * Submitting hands the trimmed password to the view model and marks a verification as pending. A
 * later updateViews call that reports no verification while this device has control turns that
 * mark into a visible error, and the field stays disabled while the view model reports a control
 * leader.
 */
package com.selvedex.video.roomcontroller.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import app.binding.MeetingPasswordFragmentBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.RoomControllerAnalytics
import com.selvedex.widgets.text.CleanableEditText
import com.selvedex.widgets.utils.AccessibilityUtils

class PasswordFragment : AbstractBaseFragment(), WaitingRoomView {

    private val binding: MeetingPasswordFragmentBinding?
        get() = viewBinding as MeetingPasswordFragmentBinding?

    private var viewModel: RoomControllerViewModel? = null

    private val errorTextView: TextView?
        get() = binding?.meetingPasswordLayout?.passwordInputLayout?.errorTextView

    private val submitButton: Button?
        get() = binding?.meetingPasswordLayout?.passwordInputLayout?.joinButton

    private val leaveTextView: TextView?
        get() = binding?.leaveButton

    private val passwordEditText: CleanableEditText?
        get() = binding?.meetingPasswordLayout?.passwordInputLayout?.passwordEditText

    // The first text change after the view is set up does not clear the password error.
    private var skipTextChange: Boolean = false
    /**
     * Kept across recreation through onSaveInstanceState; showPasswordError sets it and
     * clearPasswordError resets it.
     */
    private var isPasswordError: Boolean = false
    /**
     * Holds the isVerifyPassword value from the last updateViews call, true right after a submit,
     * or null after reset; updateViews uses it to tell a rejected password from a screen that was
     * never verified.
     */
    private var pendingVerifyResult: Boolean? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = MeetingPasswordFragmentBinding.inflate(inflater, container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(passwordErrorKey, isPasswordError)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Restored before setupPasswordInput runs, so that method redraws the error instead of
            // clearing it.
            isPasswordError = savedInstanceState.getBoolean(passwordErrorKey)
        }

        val isVerifyPassword = arguments?.getBoolean(argVerifyPasswordKey) ?: false
        val isControlBySelf = arguments?.getBoolean(argControlBySelfKey) ?: false

        // Set before setupPasswordInput registers the listener, so the flag is already in place
        // when the first text event arrives.
        skipTextChange = true
        setupPasswordInput()
        setupLeaveText()

        setupClickListeners()
        observeControlLeader()
        updateViews(isVerifyPassword, isControlBySelf)
    }

    private fun setupPasswordInput() {
        submitButton?.visibility = View.VISIBLE
        submitButton?.isEnabled = false

        val editText = passwordEditText
        if (editText != null) {
            // Every text change re-evaluates the join button; apart from the one skipped event,
            // editing also hides a shown error.
            editText.addAfterTextChangedListener {
                updateSubmitButton()
                if (skipTextChange) {
                    skipTextChange = false
                } else {
                    clearPasswordError()
                }
            }
            // Done submits only when the field holds text; returning true consumes every editor
            // action, including ones that do not submit.
            editText.setOnEditorActionListener { _, actionId, _ ->
                if (editText.text.toString().isNotEmpty() && actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword()
                }
                true
            }
        }

        if (isPasswordError) {
            showPasswordError()
        } else {
            clearPasswordError()
        }
    }

    private fun setupLeaveText() {
        val view = leaveTextView ?: return
        AccessibilityUtils.setButtonAccessibilityDelegate(view)
    }

    private fun setupClickListeners() {
        leaveTextView?.setOnClickListener {
            viewModel?.leaveMeeting()
            KeyboardUtil.hideKeyboardFromWindow(
                requireContext(),
                leaveTextView?.windowToken
            )
            RoomControllerAnalytics.trackTappedButton(
                buttonName = "Leave",
                screenName = "Enter meeting password screen"
            )
        }

        submitButton?.setOnClickListener {
            submitPassword()
            RoomControllerAnalytics.trackTappedButton(
                buttonName = "Join - meeting password",
                screenName = "Enter meeting password screen"
            )
        }
    }

    private fun observeControlLeader() {
        // Scoped to the activity, so other fragments of that activity get the same instance; the
        // click listeners set up earlier read viewModel only when tapped, so assigning it here is
        // early enough.
        viewModel = ViewModelProvider(requireActivity()).get(RoomControllerViewModel::class.java)
        // A null leader means nobody holds control, the only case in which typing is allowed.
        viewModel?.controlLeader2?.observe(viewLifecycleOwner) { leader ->
            passwordEditText?.isEnabled = leader == null
        }
    }

    private fun updateSubmitButton() {
        // Any non-empty text enables the button, including whitespace that submitPassword later
        // trims away.
        submitButton?.isEnabled = passwordEditText?.text.toString().length > 0
    }

    private fun submitPassword() {
        clearPasswordError()
        viewModel?.continueWithPassword(passwordEditText?.text.toString().trim())
        KeyboardUtil.hideKeyboardFromWindow(
            requireContext(),
            passwordEditText?.windowToken
        )
        // Marks an answer as awaited: if the next updateViews reports isVerifyPassword false while
        // isControlBySelf is true, the password is shown as wrong.
        pendingVerifyResult = true
        hideLoading()
    }

    override fun onViewDetached() {
        KeyboardUtil.hideKeyboardFromWindow(
            requireContext(),
            passwordEditText?.windowToken
        )
    }

    /**
     * Example: after a submit pendingVerifyResult is true; updateViews(false, true) shows the
     * error and stores false, so a second updateViews(false, true) adds nothing, while
     * updateViews(true, true) stores true and hides loading.
     */
    fun updateViews(isVerifyPassword: Boolean, isControlBySelf: Boolean) {
        if (isVerifyPassword && isControlBySelf) {
            hideLoading()
        } else {
            showLoading()
        }

        // The keyboard is hidden whenever this device lacks control, whatever the verify flag
        // says.
        if (!isControlBySelf) {
            KeyboardUtil.hideKeyboardFromWindow(
                requireContext(),
                leaveTextView?.windowToken
            )
        }

        if (pendingVerifyResult == true && !isVerifyPassword && isControlBySelf) {
            showPasswordError()
            RoomControllerAnalytics.trackErrorMessage("Incorrect password")
            Logger2.log(TAG, "(PasswordFragment.kt:160) updateViews Incorrect password")
        }

        pendingVerifyResult = isVerifyPassword
    }

    override fun reset() {
        // Clearing the pending mark keeps the next updateViews from reporting an incorrect
        // password for input that was just wiped.
        pendingVerifyResult = null
        KeyboardUtil.hideKeyboardFromWindow(
            requireContext(),
            passwordEditText?.windowToken
        )
        passwordEditText?.setText("")
        showLoading()
        clearPasswordError()
    }

    /**
     * Focus moves to the field so the user can retype at once.
     */
    private fun showPasswordError() {
        errorTextView?.visibility = View.VISIBLE
        passwordEditText?.setBackgroundResource(R.drawable.bg_editor_red)
        passwordEditText?.requestFocus()
        isPasswordError = true
    }

    private fun clearPasswordError() {
        errorTextView?.visibility = View.GONE
        passwordEditText?.setBackgroundResource(R.drawable.bg_editor_selector)
        isPasswordError = false
    }

    companion object {
        const val TAG = "PasswordFragment"

        private const val argVerifyPasswordKey = "arg_is_verify_password"
        private const val argControlBySelfKey = "arg_is_control_by_self"
        private const val passwordErrorKey = "is_password_error"

        /**
         * enableContinue is stored under the verify-password key, so it reaches updateViews as
         * isVerifyPassword.
         */
        fun newInstance(
            enableContinue: Boolean,
            isControlBySelf: Boolean
        ) = PasswordFragment().apply {
            arguments = Bundle().apply {
                putBoolean(argVerifyPasswordKey, enableContinue)
                putBoolean(argControlBySelfKey, isControlBySelf)
            }
        }
    }
}
