/*
 * Shows the details of one past meeting that arrives as a parcelable in the launching intent: its
 * topic, details, recording status and participants. onCreate stores the model first, then
 * updateViews fills the header and status block and setupParticipants wires the list, so both
 * depend on meetingModel being set before they run. The recording state picks the status title,
 * description and icon. The two error states make the description tappable, and a tap leads to
 * onFeedbackRequested composing a problem-report email. Row taps go to ParticipantClickListener,
 * which gets this activity and the same model.
 */
package com.selvedex.ui.meetings.rcv.recents.details

import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.ui.ViewIds
import com.selvedex.ui.meetings.rcv.recents.RecentsMeetingModel
import com.selvedex.ui.meetings.rcv.recents.RecentsParticipantModel
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.settings.SettingsHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.widgets.icon.FontIconTextView

class RecentsMeetingsDetailsActivity : AbstractBaseActivity() {
    /**
     * Stays null when the intent has no extras or no entry under the key. Every read below uses
     * safe calls, so a null model leaves empty texts and no participant list.
     */
    private var meetingModel: RecentsMeetingModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras: Bundle? = intent?.extras
        meetingModel = extras?.getParcelable("meeting_history_data")
        updateViews()
        setupParticipants()
    }

    override fun getAppBarLayoutResId(): Int {
        return R.layout.meetings_recents_details_app_bar
    }

    override fun getLayoutResId(): Int {
        return R.layout.meetings_recents_details_activity
    }

    private fun updateViews() {
        // The spinner, warning icon and toolbar start hidden, and each branch below turns on only
        // what its state needs.
        findViewById<ProgressBar>(ViewIds.progressBar).setVisibility(View.GONE)
        findViewById<FontIconTextView>(ViewIds.warningIcon).setVisibility(View.GONE)
        toolBar.setVisibility(View.GONE)
        var statusTitle = ""
        var statusDescription = ""
        // Without a known recording state the plain header is shown instead of the status block.
        val state = meetingModel?.recording?.state
        if (state == RecordingModelState.IN_PROGRESS) {
            statusTitle = getString(R.string.in_progress)
            statusDescription = getString(R.string.recording_is_processing)
            // Only the in-progress state shows the spinner; the three failure-like states show the
            // warning icon instead.
            findViewById<ProgressBar>(ViewIds.progressBar).setVisibility(View.VISIBLE)
        } else if (state == RecordingModelState.NOT_SHARED) {
            findViewById<FontIconTextView>(ViewIds.warningIcon).setVisibility(View.VISIBLE)
            statusTitle = getString(R.string.not_shared)
            statusDescription = getString(R.string.please_ask_access_to_record)
        } else if (state == RecordingModelState.PROCESSING_FAILED) {
            findViewById<FontIconTextView>(ViewIds.warningIcon).setVisibility(View.VISIBLE)
            statusTitle = getString(R.string.processing_failed)
            statusDescription = getString(R.string.recording_error_occured)
        } else if (state == RecordingModelState.STATUS_ERROR) {
            findViewById<FontIconTextView>(ViewIds.warningIcon).setVisibility(View.VISIBLE)
            statusTitle = getString(R.string.error)
            statusDescription = getString(R.string.recording_error_occured)
        } else {
            // This branch takes any other state, including a null model or a null recording, so
            // statusTitle and statusDescription stay empty strings.
            findViewById<TextView>(ViewIds.titleTextView).setText(meetingModel?.topic)
            findViewById<TextView>(ViewIds.subTitleTextView).setText(
                meetingModel?.details
            )
            findViewById<FrameLayout>(ViewIds.statusWrapper).setVisibility(View.GONE)
            findViewById<ConstraintLayout>(ViewIds.meetingInfoLayout).setVisibility(
                View.GONE
            )
            toolBar.setVisibility(View.VISIBLE)
        }
        // These texts are set for every state, even after the fallback branch has hidden the
        // layout that holds them.
        findViewById<TextView>(ViewIds.meetingTitleTextView).setText(meetingModel?.topic)
        findViewById<TextView>(ViewIds.meetingDetailsTextView).setText(
            meetingModel?.details
        )
        findViewById<TextView>(ViewIds.statusTitleTextView).setText(statusTitle)
        // Both error states use the same description string. It is parsed as HTML and made
        // tappable to start a problem report, while the other states set it as plain text.
        if (meetingModel?.recording
                ?.state === RecordingModelState.PROCESSING_FAILED || meetingModel?.recording
                ?.state === RecordingModelState.STATUS_ERROR
        ) {
            val spanned: Spanned = HtmlUtils.fromHtml(statusDescription)
            findViewById<TextView>(ViewIds.statusDescriptionTextView).setText(spanned)
            com.appdynamics.eumagent.runtime.c.a(
                findViewById<TextView>(ViewIds.statusDescriptionTextView),
                View.OnClickListener {
                    // Passing true selects the problem-report subject and body strings instead of
                    // the general feedback ones.
                    onFeedbackRequested(true)
                }
            )
        } else {
            findViewById<TextView>(ViewIds.statusDescriptionTextView).setText(statusDescription)
        }
        com.appdynamics.eumagent.runtime.c.a(
            findViewById<ImageButton>(ViewIds.actionUpBtn),
            View.OnClickListener { finish() }
        )
    }

    private fun onFeedbackRequested(reportProblem: Boolean) {
        val appName = getString(R.string.meeting_app_name)
        // Flag 0 asks for the basic package info, which is enough to read versionName.
        val appVersion = getPackageManager().getPackageInfo(
            getPackageName(),
            0
        ).versionName
        val userEmail = CommonProfileInformation.getUserEmail()
        val brandName: String = getBrandName()
        val deviceModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        val pushToken = SettingsHelper.getPushToken()
        var subject = if (reportProblem) getString(R.string.rcv_feedback_subject_problem) else getString(
            R.string.rcv_feedback_subject_feedback
        )
        // The subject template gets its arguments in a fixed order: app name, version, brand, user
        // email, device model and OS version. A template whose placeholders differ from this order
        // would mix up the fields.
        subject = String.format(
            subject,
            appName,
            appVersion,
            brandName,
            userEmail,
            deviceModel,
            osVersion
        )
        var body = if (reportProblem) getString(R.string.rcv_feedback_body_problem) else getString(
            R.string.feedback_body_others
        )
        // The body embeds the push token and the already formatted subject, so the subject must be
        // formatted before this line.
        body = String.format(body, pushToken, subject)
        EmailComposer.sendEmail(
            this,
            arrayOf<String>(getString(R.string.meeting_feedback_email_account)),
            subject,
            body,
            null
        )
        // The analytics event is logged right after the composer call returns and carries the same
        // problem flag.
        MeetingAnalytics.logFeedbackSent(reportProblem)
    }

    private fun setupParticipants() {
        // Without a model, the list is never set up and the details layout keeps its visibility
        // from the layout file.
        val model = meetingModel ?: return
        val participants: List<RecentsParticipantModel> = model.participants
        if (!participants.isEmpty()) {
            val adapter = ParticipantsAdapter(
                participants
            )
            findViewById<RecyclerView>(ViewIds.recycler_view)
                .setAdapter(adapter)
            // The listener is attached after setAdapter and reads the same participants list that
            // the adapter received.
            adapter.setOnItemClickListener(ParticipantClickListener(model, this))
        } else {
            // INVISIBLE rather than GONE hides the empty details area but keeps its space in the
            // parent layout.
            findViewById<CoordinatorLayout>(ViewIds.meetingDetailsLayout).setVisibility(View.INVISIBLE)
        }
    }

    private fun getBrandName(): String {
        return getString(R.string.meeting_brand_name)
    }

    companion object
}
