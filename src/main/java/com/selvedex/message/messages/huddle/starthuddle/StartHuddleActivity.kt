/*
 * Lets the user enter an optional topic and start a huddle for the group id passed in the
 * launching intent, then opens the new huddle's join URL and closes. Pressing Done on the keyboard
 * and tapping the next button both go through submit. Submit logs the answer, hands the trimmed
 * topic to the view model and shows a progress dialog. The view model reports each result on one
 * of three LiveData streams. Every handler hides that dialog, then either joins the huddle or
 * shows an error dialog.
 */
package com.selvedex.message.messages.huddle.starthuddle

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import huddle.HuddleUtil
import com.attofficeathand.android.R
import com.selvedex.core.IItemHuddle
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.Logger2

class StartHuddleActivity : AbstractBaseActivity() {

    private lateinit var topicEditText: EditText
    private lateinit var nextButton: Button

    private lateinit var viewModel: StartHuddleViewModel

    /**
     * Records that the topic prompt was cancelled every time back is pressed, after the default
     * back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        MessageActionLogger.logTopicPromptCancelled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_huddle)
        topicEditText = findViewById(R.id.topicEditText)
        nextButton = findViewById(R.id.nextButton)

        topicEditText.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                submit()
            }
            // Returning false leaves the editor action unconsumed, so the default handling for
            // Done still runs after submit.
            false
        }
        nextButton.setOnClickListener { submit() }

        // A missing intent or a missing extra both give group id 0.
        val groupId = intent?.getLongExtra(GROUP_ID_EXTRA, 0L) ?: 0L
        viewModel = ViewModelProvider(
            this,
            StartHuddleViewModel.StartHuddleViewModelFactory(groupId)
        )[StartHuddleViewModel::class.java]
        viewModel.huddleLiveData.observe(this) { huddle ->
            onStartHuddleSuccess(huddle)
        }
        viewModel.networkErrorLiveData.observe(this) { onNoNetworkConnectionError() }
        viewModel.unknownErrorLiveData.observe(this) { onUnknownError() }
    }

    private fun onStartHuddleSuccess(huddle: IItemHuddle?) {
        hideProgressDialog()
        openJoinUrl(huddle)
    }

    private fun onNoNetworkConnectionError() {
        hideProgressDialog()
        DialogUtils.showSimpleDialog(this)
    }

    private fun onUnknownError() {
        hideProgressDialog()
        showStartHuddleError()
    }

    private fun showStartHuddleError() {
        DialogUtils.showDialogWithResIds(
            this,
            R.string.huddle_start_fail_title,
            R.string.huddle_start_fail_message
        )
    }

    private fun openJoinUrl(huddle: IItemHuddle?) {
        // If the huddle or its join URL is null, nothing happens. The activity stays open, and its
        // progress dialog has already been hidden.
        huddle?.joinUrl?.let {
            HuddleUtil.joinHuddle(this, it, "Enter Huddle")
            finish()
        }
    }

    private fun submit() {
        Logger2.debug(TAG, "(StartHuddleActivity.kt:95) startHuddle topic : ${topicEditText.text}")
        // Checks the untrimmed text. A topic of only spaces is therefore logged as answered, yet
        // sent as an empty string.
        MessageActionLogger.logTopicPromptAnswered(topicEditText.text.isNotEmpty())
        viewModel.startHuddle(topicEditText.text.toString().trim())
        showProgressDialog()
    }

    companion object {
        private const val TAG = "StartHuddleActivity"

        const val GROUP_ID_EXTRA = "groupId"
    }
}
