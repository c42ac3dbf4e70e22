/*
 * Collects a meeting password, submits it to RcvMeetingsManager, and waits for the manager's
 * launch listener to report the outcome. A finished launch either opens the waiting room or
 * returns RESULT_OK with the typed password under EXTRA_PASSWORD, then closes the screen. A
 * canceled launch shows the error state and re-enables Join. The Join menu item follows whether
 * the field has text and is disabled while a submission is pending. The error flag survives
 * recreation through the saved bundle, and the listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.selvedex.video.meeting.component.premeeting.join

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener
import com.selvedex.widgets.text.CleanableEditText
import app.binding.PasswordLayoutBinding

class MeetingPasswordActivity : AbstractBaseActivity() {
    companion object {
        private const val TAG = "MeetingPasswordActivity"
        const val EXTRA_USER_NAME: String = "user_name"
        const val EXTRA_PASSWORD: String = "password"
        private const val KEY_PASSWORD_ERROR = "is_password_error"
    }
    /**
     * Null until onCreate binds the content view, so every access uses safe calls.
     */
    private var binding: PasswordLayoutBinding? = null
    /**
     * Set only in onCreateOptionsMenu, so the text and launch callbacks check it for null before
     * touching it.
     */
    private var joinMenuItem: MenuItem? = null
    /**
     * Tracks whether the error UI is shown. It is saved and restored under KEY_PASSWORD_ERROR.
     */
    private var passwordError = false
    /**
     * Set in onCreate and cleared by the first afterTextChanged call.
     */
    private var activityCreated = false
    /**
     * Latches on the first onLaunchFinished, so a repeated callback cannot set a result or finish
     * twice. onLaunchCanceled never sets it.
     */
    private var meetingEnded = false
    private val meetingListener: DefaultMeetingLaunchListener = object : DefaultMeetingLaunchListener() {
        override fun onLaunchFinished() {
            if (meetingEnded) {
                return
            }
            meetingEnded = true
            hideProgressDialog()
            if (joinMenuItem != null) {
                joinMenuItem?.isEnabled = true
            }
            // In the waiting-room case, control goes to the waiting room screen and no result is
            // set before finishing.
            if (RcvMeetingsManager.getInstance().isInWaitingRoom()) {
                val data = RcvMeetingsManager.getInstance().getPendingModel()
                MeetingNavigator.showWaitingRoom(
                    this@MeetingPasswordActivity,
                    data,
                    RcvMeetingsManager
                        .getInstance()
                        .getWaitingRoomState()
                )
            } else {
                // The password is read from the field at the moment the launch finishes.
                val data = Intent()
                data.putExtra(
                    EXTRA_PASSWORD,
                    getPasswordEditText()?.text.toString()
                )
                setResult(Activity.RESULT_OK, data)
            }
            finish()
        }

        // Leaves meetingEnded false, so a retry's later onLaunchFinished still goes ahead.
        override fun onLaunchCanceled() {
            hideProgressDialog()
            displayPasswordError()
            if (joinMenuItem != null) {
                joinMenuItem?.isEnabled = true
            }
        }
    }

    private val keyboardListener: KeyboardUtil.VisibilityListener =
        KeyboardUtil.VisibilityListener { visible ->
            if (!visible) {
                // Hiding the soft keyboard also drops focus from the password field.
                getPasswordEditText()?.clearFocus()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setupViews, so the text listener added there sees it.
        activityCreated = true
        if (savedInstanceState != null) {
            // Restored before setupViews, which shows or clears the error based on this flag.
            passwordError = savedInstanceState.getBoolean(KEY_PASSWORD_ERROR)
        }
        setContentView(R.layout.meeting_password_activity)
        binding = PasswordLayoutBinding.bind(getContentView())
        setupViews()
        // Matched by removal in onDestroy, so the manager does not call into a destroyed activity.
        RcvMeetingsManager.getInstance().addMeetingLaunchListener(meetingListener)
        KeyboardUtil.addVisibilityListener(this, keyboardListener)
    }

    override fun onDestroy() {
        RcvMeetingsManager.getInstance().removeMeetingLaunchListener(meetingListener)
        KeyboardUtil.removeVisibilityListener(keyboardListener)
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The pending join is canceled after the default back handling has run.
        RcvMeetingsManager.getInstance().cancelJoinMeeting()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.join, menu)
        joinMenuItem = menu.findItem(R.id.menu_join)
        if (null != joinMenuItem) {
            // Sets the initial state from the current text, because the text listener cannot
            // update an item that did not exist yet.
            joinMenuItem?.isEnabled =
                !binding?.passwordInputLayout?.passwordEditText?.text.isNullOrEmpty()
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_join -> {
                joinMeeting()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PASSWORD_ERROR, passwordError)
    }

    /**
     * Hides the keyboard, shows progress and disables the Join item before submitting. Only the
     * launch listener re-enables the item.
     */
    private fun joinMeeting() {
        Logger2.info(TAG, "(MeetingPasswordActivity.kt:111) joinMeeting " + "start join")
        KeyboardUtil.hideKeyboardFromWindow(
            this,
            binding?.passwordInputLayout?.passwordEditText?.windowToken
        )
        showProgressDialog()
        if (joinMenuItem != null) {
            joinMenuItem?.isEnabled = false
        }
        RcvMeetingsManager.getInstance().submitPassword(
            binding?.passwordInputLayout?.passwordEditText?.text.toString()
        )
    }

    /**
     * Shows the error text and a red background, then refocuses the field for another try. Setting
     * passwordError lets the state persist across recreation.
     */
    private fun displayPasswordError() {
        if (binding?.passwordInputLayout?.errorTextView != null) {
            binding?.passwordInputLayout?.errorTextView?.visibility = View.VISIBLE
        }
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            binding?.passwordInputLayout?.passwordEditText?.background =
                ContextCompat.getDrawable(this, R.drawable.bg_editor_red)
        }
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            binding?.passwordInputLayout?.passwordEditText?.requestFocus()
        }
        passwordError = true
    }

    /**
     * Hides the error text and restores the normal selector background.
     */
    private fun clearPasswordError() {
        if (binding?.passwordInputLayout?.errorTextView != null) {
            binding?.passwordInputLayout?.errorTextView?.visibility = View.GONE
        }
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            binding?.passwordInputLayout?.passwordEditText?.background =
                ContextCompat.getDrawable(this, R.drawable.bg_editor_selector)
        }
        passwordError = false
    }

    private fun setupViews() {
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            // After the first change, every edit clears the error, and Join is enabled only for
            // non-empty text. Example: deleting the last character disables Join.
            binding?.passwordInputLayout?.passwordEditText?.addAfterTextChangedListener { s ->
                // The first text change after creation is skipped so a restored error stays shown.
                if (!activityCreated) {
                    clearPasswordError()
                } else {
                    activityCreated = false
                }
                if (joinMenuItem != null) {
                    joinMenuItem?.isEnabled = 0 < s.length
                }
            }
        }
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            // DONE with non-empty text submits. Any other action, or DONE on an empty field, only
            // hides the keyboard. Returning true consumes every action.
            binding?.passwordInputLayout?.passwordEditText
                ?.setOnEditorActionListener(
                    TextView.OnEditorActionListener { _, actionId, _ ->
                        if (0 < binding?.passwordInputLayout?.passwordEditText?.text.toString().length &&
                            actionId == EditorInfo.IME_ACTION_DONE
                        ) {
                            joinMeeting()
                        } else {
                            KeyboardUtil.hideKeyboardFromWindow(
                                this,
                                binding?.passwordInputLayout?.passwordEditText?.windowToken
                            )
                        }
                        true
                    }
                )
        }
        if (binding?.passwordInputLayout?.passwordEditText != null) {
            binding?.passwordInputLayout?.passwordEditText?.requestFocus()
        }
        // The restored error state is applied last, so the view matches passwordError after
        // recreation.
        if (passwordError) {
            displayPasswordError()
        } else {
            clearPasswordError()
        }
    }

    private fun getPasswordEditText(): CleanableEditText? {
        return if (binding != null) binding?.passwordInputLayout?.passwordEditText else null
    }
}
