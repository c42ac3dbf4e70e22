/*
 * Shows the details of a past meeting that arrives as a parcelable extra: its title, date and
 * duration, the recording status, and a list of participants whose rows open a contact profile.
 * onCreate reads the model, binds the two view bindings and then fills the screen through
 * updateRecordingState and setupParticipants. Each private view accessor reads through one of
 * those bindings, so it yields null until binding is done. For failed or errored recordings, when
 * a brand feature flag is on, the error text becomes a clickable contact prompt that starts the
 * feedback flow in FeedbackPresenter. The FeedbackView overrides below build and send the
 * resulting email.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.details

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.EContactType
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.core.rcv.RecordingModelState
import com.selvedex.foundation.settings.feedback.FeedbackPresenter
import com.selvedex.foundation.settings.feedback.FeedbackView
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.widgets.icon.FontIconTextView
import app.meeting.util.MeetingAnalytics
import app.binding.MeetingDetailsBinding
import app.binding.SubTitleToolbarBinding
import java.io.File

class RecentsMeetingsDetailsActivity : AbstractBaseActivity(), FeedbackView {
    /**
     * Built with this activity as its view, so the presenter can call the FeedbackView methods
     * implemented here.
     */
    private val feedbackHelper = FeedbackPresenter(this)
    /**
     * Null until onCreate reads the extra, and it stays null if the extra is missing. In that case
     * updateRecordingState takes its else branch and setupParticipants returns at once.
     */
    private var meetingModel: RecentsMeetingModel? = null
    /**
     * Bound to the app-bar view in onCreate; most of the detail views below come from it.
     */
    private var appBarBinding: MeetingDetailsBinding? = null
    /**
     * Bound to the content view; it supplies the toolbar title and subtitle used only in the
     * default recording state.
     */
    private var contentBinding: SubTitleToolbarBinding? = null

    /**
     * Inserted into both the email subject and the feedback body text.
     */
    private val brandName: String
        get() = getString(R.string.meeting_feedback_brand_name)

    private val dateView: TextView?
        get() = contentBinding?.subTitleText

    private val nameView: TextView?
        get() = contentBinding?.titleText

    private val coordinatorLayout: CoordinatorLayout?
        get() = appBarBinding?.meetingDetailsLayout

    private val durationView: TextView?
        get() = appBarBinding?.meetingDetailsText

    private val contentGroup: ConstraintLayout?
        get() = appBarBinding?.meetingInfoLayout

    private val titleView: TextView?
        get() = appBarBinding?.meetingTitleText

    private val progressBar: ProgressBar?
        get() = appBarBinding?.progressBar

    private val recyclerView: RecyclerView?
        get() = appBarBinding?.recyclerView

    private val placeholderLayout: FrameLayout?
        get() = appBarBinding?.statusWrapper

    private fun getErrorIconView(): FontIconTextView? {
        return appBarBinding?.warningIcon
    }

    private fun getBackButton(): ImageButton? {
        return appBarBinding?.actionUpButton
    }

    private fun getErrorDescriptionView(): TextView? {
        return appBarBinding?.statusDescriptionText
    }

    private fun getStatusView(): TextView? {
        return appBarBinding?.statusTitleText
    }

    /**
     * Reads the list from meetingModel at call time, so it must run after onCreate has read the
     * extra.
     */
    private fun setupParticipants() {
        val model = meetingModel ?: return
        if (model.participantList.isNotEmpty()) {
            ParticipantAdapter(model.participantList).apply {
                recyclerView?.adapter = this
                // The adapter passes back the row index, which onParticipantClick uses to look up
                // the participant in this same list.
                setItemClickListener { _, i -> onParticipantClick(model, i) }
            }
        } else {
            // INVISIBLE, not GONE, so the hidden layout keeps its space on screen.
            coordinatorLayout?.visibility = View.INVISIBLE
        }
    }

    private fun updateRecordingState() {
        // These three views start hidden, so each state branch below only needs to show what it
        // uses.
        progressBar?.visibility = View.GONE
        getErrorIconView()?.visibility = View.GONE
        getToolbarContentView().visibility = View.GONE
        var status = ""
        var errorDescription = ""
        // A null model, a null recording or any state not listed here falls through to the else
        // branch.
        when (meetingModel?.recording?.state) {
            RecordingModelState.IN_PROGRESS -> {
                status = getString(R.string.in_progress)
                errorDescription = getString(R.string.recording_is_processing)
                progressBar?.visibility = View.VISIBLE
            }

            RecordingModelState.NOT_SHARED -> {
                getErrorIconView()?.visibility = View.VISIBLE
                status = getString(R.string.not_shared)
                errorDescription = getString(R.string.please_ask_access_to_record)
            }

            RecordingModelState.PROCESSING_FAILED -> {
                getErrorIconView()?.visibility = View.VISIBLE
                status = getString(R.string.processing_failed)
                errorDescription = getString(R.string.recording_error_occured)
            }

            RecordingModelState.STATUS_ERROR -> {
                getErrorIconView()?.visibility = View.VISIBLE
                status = getString(R.string.error)
                errorDescription = getString(R.string.recording_error_occured)
            }

            else -> {
                // Default case: the toolbar shows the topic and displayId, and both the
                // placeholder and the info group are hidden. status and errorDescription stay
                // empty strings, which clears the status texts.
                nameView?.text = meetingModel?.topic
                dateView?.text = meetingModel?.displayId
                placeholderLayout?.visibility = View.GONE
                contentGroup?.visibility = View.GONE
                getToolbarContentView().visibility = View.VISIBLE
            }
        }

        // Runs in every state, so the title and duration texts are filled even when their group is
        // hidden.
        meetingModel?.apply {
            titleView?.text = topic
            // The format gets displayId, the formatted duration of date, and a text description of
            // that same value, in that order.
            durationView?.text = getString(
                R.string.date_with_duration_format,
                displayId,
                DurationFormatter.formatDuration(date, true, this@RecentsMeetingsDetailsActivity),
                DurationFormatter.formatDurationDescription(date, this@RecentsMeetingsDetailsActivity)
            )
        }

        getStatusView()?.text = status

        // Only the two error states can get the contact prompt; IN_PROGRESS and NOT_SHARED always
        // show plain text.
        if (meetingModel?.recording?.state == RecordingModelState.PROCESSING_FAILED ||
            meetingModel?.recording?.state == RecordingModelState.STATUS_ERROR
        ) {
            if (DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK)) {
                // The contact text is appended to the error description and the whole string is
                // parsed as HTML. The click listener is on the whole description view, not only on
                // the appended part.
                val fullDescription =
                    errorDescription + getString(R.string.recording_error_contact_customer)
                getErrorDescriptionView()?.text = HtmlUtils.fromHtml(fullDescription)
                getErrorDescriptionView()?.setOnClickListener { onContactCustomerClick() }
            } else {
                getErrorDescriptionView()?.text = errorDescription
            }
        } else {
            getErrorDescriptionView()?.text = errorDescription
        }

        getBackButton()?.setOnClickListener { onBackClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onContactCustomerClick() {
        feedbackHelper.refreshSettings()
    }

    private fun onParticipantClick(model: RecentsMeetingModel, i: Int) {
        // A null personId makes the click do nothing. A set one is passed as a Long with contact
        // type GLIP.
        model.participantList[i].personId?.let {
            MeetingNavigator.openContactProfile(
                this,
                it.toLong(),
                EContactType.GLIP
            )
        }
    }

    override fun showEmailComposer(
        subject: String,
        body: String,
        logPath: File?,
        hasAlternative: Boolean
    ) {
        // Both branches send to the same configured recipient; hasAlternative only selects which
        // IntentUtils sender runs.
        if (hasAlternative) {
            IntentUtils.sendEmailWithAlternative(
                this,
                arrayOf(DynamicAppConfig.getStringConfig(BrandConstant.RCV_FEEDBACK_RECIPIENT)),
                subject,
                body,
                logPath
            )
        } else {
            IntentUtils.sendEmail(
                this,
                arrayOf(DynamicAppConfig.getStringConfig(BrandConstant.RCV_FEEDBACK_RECIPIENT)),
                subject,
                body,
                logPath
            )
        }
    }

    override fun showLogZip(incidentId: String, zipFile: File?) {
        // The zip file is attached as the log, and the message is sent as problem feedback.
        buildAndSendFeedback(true, incidentId, zipFile)
    }

    override fun getDisclaimerText(isVideo: Boolean): String {
        return if (isVideo) {
            getString(R.string.recents_error_description_video_feedback)
        } else {
            getString(R.string.recents_error_description_feedback)
        }
    }

    override fun updateDisclaimerState(enabled: Boolean) {
        // When enabled, the presenter is asked to upload logs. Otherwise the email is sent at once
        // with no log file.
        if (enabled) {
            feedbackHelper.requestLogUpload(this)
        } else {
            sendUploadLog()
        }
    }

    override fun getDefaultContentView(): Int {
        return R.layout.meetings_recents_details_activity
    }

    override fun getAppBarLayout(): Int {
        return R.layout.meetings_recents_details_app_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate runs first, and the bindings are made before the two setup calls. Until
        // then every view accessor returns null and its updates would be skipped.
        super.onCreate(savedInstanceState)
        meetingModel = intent?.extras?.getParcelable(RECENTS_DATA_DETAILS)
        appBarBinding = MeetingDetailsBinding.bind(getAppBarView())
        contentBinding = SubTitleToolbarBinding.bind(getContentView())
        updateRecordingState()
        setupParticipants()
    }

    private fun sendUploadLog() {
        // By default the incident id is a fresh short UUID. Under DISPLAY_DISCLAIMER it is
        // replaced with the value returned by getLogDirectory.
        var incidentId = PhoneSettingsHelper.generateShortUuid()
        val authType = RcAccountUtils.getUploadLogAuthType()
        if (authType == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            incidentId = feedbackHelper.getLogDirectory(this)
        }
        buildAndSendFeedback(true, incidentId, null)
    }

    /**
     * Both callers here pass true, so the problem subject and body formats are the ones used. The
     * subject format is filled with app name, version name, brand name, user email, device model
     * and OS release, in that order.
     */
    private fun buildAndSendFeedback(isProblemFeedback: Boolean, id: String, logFile: File?) {
        val title = String.format(
            getString(
                if (isProblemFeedback) {
                    R.string.rcv_feedback_subject_problem
                } else {
                    R.string.rcv_feedback_subject_feedback
                }
            ),
            getString(R.string.meeting_app_name),
            packageManager.getPackageInfo(packageName, 0).versionName,
            brandName,
            CommonProfileInformation.getUserEmail(),
            Build.MODEL,
            Build.VERSION.RELEASE
        )
        val format = getString(
            if (isProblemFeedback) {
                R.string.recents_feedback_body_problem
            } else {
                R.string.recents_feedback_body_others
            }
        )
        // The presenter's default subject acts as a format string here and receives the brand
        // name.
        val feedbackBody = String.format(getFeedbackBodyFormat(), brandName)
        // The body format receives the incident id, the feedback text and the full subject line,
        // in that order.
        var emailBody = String.format(format, id, feedbackBody, title)
        // The same auth type check as in sendUploadLog; under DISPLAY_DISCLAIMER the terms and
        // privacy disclaimer goes on a new line at the end of the body.
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            val disclaimer = String.format(
                getString(R.string.send_log_disclaimer_in_email),
                getString(R.string.add_disclaimer_terms_of_service),
                getString(R.string.add_disclaimer_privacy_notice)
            )
            emailBody += "\n$disclaimer"
        }
        feedbackHelper.sendFeedbackEmail(title, emailBody, logFile)
        // Analytics are recorded after the email is handed to the presenter, with the same problem
        // flag.
        MeetingAnalytics.trackFeedback(isProblemFeedback)
    }

    private fun getFeedbackBodyFormat(): String {
        return feedbackHelper.getDefaultSubject()
    }

    companion object {
        /**
         * Intent extra key under which launchers must put the parcelable RecentsMeetingModel.
         */
        const val RECENTS_DATA_DETAILS = "meeting_history_data"
    }
}
