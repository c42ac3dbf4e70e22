/*
 * Shows the meeting feedback form, where the user picks "report a problem" or "other feedback",
 * types details and sends them by email. The Send menu item only asks FeedbackPresenter to refresh
 * settings. As FeedbackView, the activity then receives updateDisclaimerState, which either
 * requests a log upload (its result arrives in showLogZip) or sends straight away. Both paths meet
 * in buildAndSendFeedback, which formats the subject and body and hands them to the presenter.
 * showEmailComposer is the callback that opens the mail app. Every view is reached through the
 * nullable binding set in onCreate.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import app.binding.FeedbackBinding
import app.crumb.ModelProvider
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUploadLogAuthType
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.settings.feedback.FeedbackPresenter
import com.selvedex.foundation.settings.feedback.FeedbackView
import com.selvedex.settings.base.PhoneSettingsHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.utils.AccessibilityUtils
import drawable.DrawableUtils
import java.io.File

class FeedbackActivity : AbstractBaseActivity(), ModelProvider, FeedbackView {

    companion object {
        /**
         * Intent extra key naming the screen the feedback came from; it is read only when tracking
         * a sent feedback.
         */
        const val SCREEN = "screen"
    }

    /**
     * Created with this activity as its view, so it exists before onCreate runs.
     */
    private val presenter = FeedbackPresenter(this)
    private var binding: FeedbackBinding? = null

    /**
     * isGlipLog picks a chooser-based composer over a direct one. Both address the single
     * configured recipient and pass logZipFile along, which may be null.
     */
    override fun showEmailComposer(subject: String, body: String, logZipFile: File?, isGlipLog: Boolean) {
        if (isGlipLog) {
            IntentUtils.composeEmailWithChooser(this, arrayOf(recipient), subject, body, logZipFile)
        } else {
            IntentUtils.composeEmail(this, arrayOf(recipient), subject, body, logZipFile)
        }
    }

    /**
     * Returns the same video feedback description whatever canReportProblem is.
     */
    override fun getDisclaimerText(canReportProblem: Boolean): String {
        return getString(R.string.recents_error_description_video_feedback)
    }

    /**
     * Problem reports first request a log upload, whose result comes back through showLogZip.
     * Other feedback is sent at once, with no attachment.
     */
    override fun updateDisclaimerState(feedbackAboutProblem: Boolean) {
        if (feedbackAboutProblem) {
            presenter.requestLogUpload(this)
        } else {
            submitFeedback()
        }
    }

    /**
     * The problem radio is read again at callback time rather than carried through the upload, so
     * the subject and body follow its state when the result arrives.
     */
    override fun showLogZip(incidentId: String, logZipFile: File?) {
        val isProblem = problemRadio?.isChecked == true
        buildAndSendFeedback(isProblem, incidentId, logZipFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_feedback_activity)
        // The binding must exist before setupListeners and updateContentDescriptions, because
        // every view getter reads through it.
        binding = FeedbackBinding.bind(contentView)
        setupListeners()
        // Sets the initial row descriptions, since no radio change has fired yet.
        updateContentDescriptions()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated into the toolbar, and the send item's icon is then replaced by one
        // built from the icon_send string resource.
        toolbar.inflateMenu(R.menu.activity_feedback_menu)
        val mergedSendIcon = DrawableUtils.getIconDrawable(this, R.string.icon_send)
        val sendFeedbackItem = menu.findItem(R.id.menu_send_feedback)
        sendFeedbackItem.icon = mergedSendIcon
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_send_feedback) {
            // The window is switched to adjust-resize here; the send itself is not started in this
            // method, only the presenter's settings refresh.
            KeyboardUtil.setAdjustResizeMode(window)
            presenter.refreshSettings()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getModel(): CrumbModel = CrumbModel("Meetings", "Glip_Mobile_rcv_meetingsSendFeedback")

    /**
     * Getters rather than stored fields, so each read follows the current binding and yields null
     * before onCreate.
     */
    private val problemRadio get() = binding?.problemRadio
    private val othersRadio get() = binding?.othersRadio
    private val feedbackDetail get() = binding?.feedbackDetail
    private val logDisclaimerView get() = binding?.logDisclaimer
    private val reportProblemLayout get() = binding?.reportProblemLayout
    private val feedbackLayout get() = binding?.feedbackLayout
    private val meetingFeedBackContainer get() = binding?.meetingFeedBackContainer

    private val appName: String get() = getString(R.string.meeting_app_name)
    private val brandName: String get() = getString(R.string.meeting_feedback_brand_name)
    private val feedbackSubject: String get() = getString(R.string.rcv_feedback_subject_feedback)
    private val problemSubject: String get() = getString(R.string.rcv_feedback_subject_problem)

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        feedbackDetail?.apply {
            // The cursor stays hidden until the field gains focus. Losing focus hides both the
            // cursor and the keyboard.
            isCursorVisible = false
            onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                isCursorVisible = hasFocus
                if (!hasFocus) {
                    KeyboardUtil.hideKeyboard(view)
                }
            }
            // Stops the scrolling parent from intercepting the gesture, so the field can scroll
            // its own text. Returning false keeps the field's normal touch handling.
            setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
        }

        // A press anywhere on the container clears the field's focus, which hides the cursor and
        // keyboard through the focus listener above. Returning true consumes every event that
        // reaches the container.
        meetingFeedBackContainer?.setOnTouchListener(View.OnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                feedbackDetail?.clearFocus()
            }
            true
        })

        setupRowClickListeners()

        // The two radios are kept exclusive by hand. Checking one unchecks the other, whose
        // listener then sees false and only refreshes descriptions, so the listeners do not loop.
        problemRadio?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                othersRadio?.isChecked = false
            }
            updateContentDescriptions()
        }
        othersRadio?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                problemRadio?.isChecked = false
            }
            updateContentDescriptions()
        }

        // The in-app disclaimer appears only in the DISPLAY_DISCLAIMER upload mode.
        // LinkMovementMethod makes the links in its HTML tappable.
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            logDisclaimerView?.let {
                it.visibility = View.VISIBLE
                it.movementMethod = LinkMovementMethod.getInstance()
                it.text = getDisclaimerSpannable()
            }
        }
    }

    private fun setupRowClickListeners() {
        // Tapping anywhere on a row checks that row's radio, which triggers the radio listener
        // above, and moves accessibility focus to the row.
        reportProblemLayout?.setOnClickListener(View.OnClickListener { v ->
            problemRadio?.isChecked = true
            AccessibilityUtils.sendFocusEvents(v)
        })
        feedbackLayout?.setOnClickListener(View.OnClickListener { v ->
            othersRadio?.isChecked = true
            AccessibilityUtils.sendFocusEvents(v)
        })
    }

    private fun getDisclaimerSpannable(): SpannableString {
        // Fills the in-app disclaimer template with the terms-of-service and privacy-notice texts,
        // then parses the result as HTML so the links survive as spans.
        val formatted = String.format(
            getString(R.string.send_log_disclaimer_in_app),
            getString(R.string.add_disclaimer_terms_of_service),
            getString(R.string.add_disclaimer_privacy_notice)
        )
        return SpannableString(HtmlUtils.fromHtml(formatted))
    }

    private fun updateContentDescriptions() {
        updateProblemDescription()
        updateOtherFeedbackDescription()
    }

    /**
     * Produces "<selected text>, <row label>" when the radio is checked and just the row label
     * otherwise. The description is set on the whole row, not on the radio.
     */
    private fun updateProblemDescription() {
        val label = StringBuilder()
        if (problemRadio?.isChecked == true) {
            label.append(getString(R.string.accessibility_selected)).append(", ")
        }
        label.append(getString(R.string.feedback_report_a_problem))
        reportProblemLayout?.contentDescription = label.toString()
    }

    private fun updateOtherFeedbackDescription() {
        val label = StringBuilder()
        if (othersRadio?.isChecked == true) {
            label.append(getString(R.string.accessibility_selected)).append(", ")
        }
        label.append(getString(R.string.feedback_give_other_feedback))
        feedbackLayout?.contentDescription = label.toString()
    }

    private fun submitFeedback() {
        val shortUuid = PhoneSettingsHelper.generateShortUuid()
        // In DISPLAY_DISCLAIMER mode the presenter's log directory is used as the incident
        // identifier; in any other mode a fresh short UUID is used.
        val incidentIdentifier = if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            presenter.getLogDirectory(this)
        } else {
            shortUuid
        }
        
        val isProblem = problemRadio?.isChecked == true
        // No zip file is passed on this path, because no log upload was requested.
        buildAndSendFeedback(isProblem, incidentIdentifier, null)
    }

    private fun buildAndSendFeedback(isProblem: Boolean, incidentId: String, zipFile: File?) {
        // The versionName of the installed package is one of the subject's format arguments.
        val version = packageManager.getPackageInfo(packageName, 0).versionName
        val subjectTemplate = if (isProblem) problemSubject else feedbackSubject
        // Arguments fill the chosen template by position: app name, version, brand name, user
        // email, device model and OS release. Which of them appear depends on the template text.
        val subject = String.format(
            subjectTemplate, 
            appName, 
            version, 
            brandName,
            CommonProfileInformation.getUserEmail(), 
            Build.MODEL, 
            Build.VERSION.RELEASE
        )
        
        val bodyFmt = if (isProblem) R.string.rcv_feedback_body_problem else R.string.feedback_body_others
        val feedbackText = feedbackDetail?.text.toString()
        // The body template receives the incident id first and the typed details second.
        val emailBody = String.format(getString(bodyFmt), incidentId, feedbackText)

        // The formatted subject line is also appended to the body, directly after the details.
        var body = emailBody + subject
        
        // Adds the email version of the disclaimer after a blank line, only in DISPLAY_DISCLAIMER
        // mode.
        if (RcAccountUtils.getUploadLogAuthType() == EUploadLogAuthType.DISPLAY_DISCLAIMER) {
            val disclaimer = String.format(
                getString(R.string.send_log_disclaimer_in_email),
                getString(R.string.add_disclaimer_terms_of_service),
                getString(R.string.add_disclaimer_privacy_notice)
            )
            body += "\n\n$disclaimer"
        }

        presenter.sendFeedbackEmail(subject, body, zipFile)
        // Records whether this was a problem report and the source screen, using an empty string
        // when the intent has no SCREEN extra.
        MeetingAnalytics.trackFeedback(isProblem, intent.getStringExtra(SCREEN) ?: "")
    }

    /**
     * Read from dynamic config on every access, so each composed email uses the recipient
     * configured at that moment.
     */
    private val recipient: String
        get() = DynamicAppConfig.getStringConfig(BrandConstant.RCV_FEEDBACK_RECIPIENT)
}
