/*
 * Screen where the user chooses between reporting a problem and giving other feedback, types
 * details, and sends them from the toolbar menu as a composed email. For the ATT targets, sending
 * first asks FeedbackPresenter to submit an incident, and the presenter calls back onIncidentFile
 * with an id and a file. Other targets get an id from the presenter directly and send with no
 * attachment. Both paths end in sendFeedbackEmail, which builds the subject and body from string
 * formats, hands them to EmailComposer and records analytics, while the two radio buttons are kept
 * exclusive by listeners that also rebuild each row's content description.
 */
package com.selvedex.ui.meetings.rcv.feedback

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.appdynamics.eumagent.runtime.c_2
import com.attofficeathand.android.R
import com.selvedex.analytics.screen.ScreenInfo
import com.selvedex.analytics.tracking.ScreenTrackable
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.R.id.feedbackDetailEdit
import com.selvedex.ui.R.id.feedbackLayout
import com.selvedex.ui.R.id.feedbackOthersRadioButton
import com.selvedex.ui.R.id.feedbackProblemRadioButton
import com.selvedex.ui.R.id.reportProblemLayout
import com.selvedex.ui.R.id.rootViewId
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.widgets.utils.DeviceUtils
import com.ixlevan.pal.core.PalFactoryBuilder
import com.ixlevan.pal.core.XApplicationTarget
import java.io.File

class FeedbackActivity : AbstractBaseActivity(), ScreenTrackable, FeedbackView {
    /**
     * Created on first use, with this activity as the FeedbackView that receives callbacks such as
     * onIncidentFile.
     */
    private val feedbackPresenter by lazy { FeedbackPresenter(this) }

    /**
     * Fixed when the activity is constructed: true only for the ATT_RCV or ATT application target,
     * and it selects both the incident submission and the incident-aware email composer.
     */
    private val isAttApp: Boolean = (PalFactoryBuilder.getPalFactory().applicationTarget == XApplicationTarget.ATT_RCV) ||
            (PalFactoryBuilder.getPalFactory().applicationTarget == XApplicationTarget.ATT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetings_feedback_activity)
        initViews()
        // Runs after initViews so each row's description matches the initial checked state.
        updateContentDescriptions()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getToolbar().inflateMenu(R.menu.activity_feedback_menu)
        menu.findItem(R.id.menu_send_feedback).icon = IconDrawableFactory.createIcon(this, R.string.icon_send)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_send_feedback -> {
                // Hides the keyboard before the email is handed off, so it does not stay open over
                // the next screen.
                KeyboardUtils.hideKeyboard(window)
                // On this path nothing is emailed here; the email is sent later from
                // onIncidentFile once the presenter reports the incident.
                if (isAttApp) {
                    feedbackPresenter.submitIncident(this)
                } else {
                    submitFeedback()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the radio button when the callback arrives, so a selection changed after tapping send
     * decides the email type.
     */
    override fun onIncidentFile(incidentId: String, file: File) {
        val problem = findViewById<RadioButton>(feedbackProblemRadioButton).isChecked
        sendFeedbackEmail(problem, incidentId, file)
    }

    private fun initViews() {
        // Hide the cursor until the detail field gains focus.
        findViewById<EditText>(feedbackDetailEdit).isCursorVisible = false

        //Listener and event on focus for EditText
        c_2.a(findViewById<EditText>(feedbackDetailEdit), object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                findViewById<EditText>(feedbackDetailEdit).isCursorVisible = hasFocus
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboardFor(v)
                }
            }
        })
        // Stops the parent from intercepting the drag so the field can scroll its own text;
        // returning false leaves normal EditText touch handling intact.
        findViewById<EditText>(feedbackDetailEdit).setOnTouchListener { view, _ ->
            view.parent.requestDisallowInterceptTouchEvent(true)
            false
        }
        // Any touch outside the field clears its focus, which in turn hides the cursor and
        // keyboard through the focus listener; returning true consumes the touch.
        findViewById<ConstraintLayout>(rootViewId).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<EditText>(feedbackDetailEdit).clearFocus()
                }
                return true
            }
        })

        setupLayoutClickListeners()

        // Checking one button unchecks the other, so at most one is selected; the uncheck fires
        // the other listener with isChecked false, which only refreshes descriptions and does not
        // loop.
        findViewById<RadioButton>(feedbackProblemRadioButton).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(reportProblemRadioButton: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<RadioButton>(feedbackOthersRadioButton).isChecked = false
                }
                updateContentDescriptions()
            }
        })
        findViewById<RadioButton>(feedbackOthersRadioButton).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(leaveFeedbackRadioButton: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<RadioButton>(feedbackProblemRadioButton).isChecked = false
                }
                updateContentDescriptions()
            }
        })
    }

    private fun setupLayoutClickListeners() {
        // Tapping anywhere on a row checks its radio button and moves accessibility focus to the
        // row, so a screen reader announces the refreshed description.
        c_2.a(findViewById<RelativeLayout>(reportProblemLayout), object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<RadioButton>(feedbackProblemRadioButton).isChecked = true
                DeviceUtils.focusForAccessibility(findViewById<RelativeLayout>(reportProblemLayout))
            }
        })

        c_2.a(findViewById<RelativeLayout>(feedbackLayout), object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<RadioButton>(feedbackOthersRadioButton).isChecked = true
                DeviceUtils.focusForAccessibility(findViewById<RelativeLayout>(feedbackLayout))
            }
        })
    }

    /**
     * Both rows are refreshed together because a change to one button also changes the other.
     */
    private fun updateContentDescriptions() {
        updateOthersContentDescription()
        updateProblemContentDescription()
    }

    private fun updateProblemContentDescription() {
        // A checked button yields "<selected text>, <label>"; an unchecked one yields just the
        // label.
        val builder = StringBuilder()
        if (findViewById<RadioButton>(feedbackProblemRadioButton).isChecked) {
            builder.append(getString(R.string.accessibility_selected)).append(", ")
        }
        builder.append(getString(R.string.feedback_report_a_problem))
        findViewById<RelativeLayout>(reportProblemLayout).contentDescription = builder.toString()
    }

    private fun updateOthersContentDescription() {
        val builder = StringBuilder()
        if (findViewById<RadioButton>(feedbackOthersRadioButton).isChecked) {
            builder.append(getString(R.string.accessibility_selected)).append(", ")
        }
        builder.append(getString(R.string.feedback_give_other_feedback))
        findViewById<RelativeLayout>(feedbackLayout).contentDescription = builder.toString()
    }

    /**
     * Method to send feedback in email
     */
    private fun submitFeedback() {
        // The non-ATT path gets its id synchronously and attaches no file.
        val incidentId = feedbackPresenter.getIncidentId(this)
        sendFeedbackEmail(findViewById<RadioButton>(feedbackProblemRadioButton).isChecked, incidentId, null)
    }

    private fun sendFeedbackEmail(isProblem: Boolean, incidentId: String, file: File?) {
        val details = StringBuilder()
        val appName = appName
        val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
        val brandId = brandName
        val userId = CommonProfileInformation.getUserEmail()
        val mobileModel = Build.MODEL
        val osVersion = Build.VERSION.RELEASE
        // The chosen format receives six arguments in this order: app name, app version, brand,
        // user email, device model and OS release; the format string decides which of them appear.
        val subjectFormat = if (isProblem) problemSubject else feedbackSubject
        val subject = String.format(subjectFormat,
                appName,
                appVersion,
                brandId,
                userId,
                mobileModel,
                osVersion)
        // The body format takes the incident id and the typed details, and the full subject is
        // then appended to the end of the body.
        details.append(String.format(getString(if (isProblem) R.string.rcv_feedback_body_problem else R.string.feedback_body_others),
                incidentId,
                findViewById<EditText>(feedbackDetailEdit).text.toString()))
        details.append(subject)
        val feedback = details.toString()

        // Only ATT targets save the incident, using the final body text built above.
        if (isAttApp) {
            EmailComposer.composeEmailWithIncident(this, arrayOf(feedbackEmailAccount), subject, feedback, file)
            feedbackPresenter.saveIncident(incidentId, feedback)
        } else {
            EmailComposer.composeEmail(this, arrayOf(feedbackEmailAccount), subject, feedback, file)
        }

        // Recorded right after the email is handed to EmailComposer, tagged with whether it was a
        // problem report.
        MeetingAnalytics.trackFeedbackSent(isProblem)
    }

    /**
     * These getters read the string resource on each access rather than caching it.
     */
    private val problemSubject: String
        get() = getString(R.string.rcv_feedback_subject_problem)

    private val feedbackSubject: String
        get() = getString(R.string.rcv_feedback_subject_feedback)

    private val appName: String
        get() = getString(R.string.meeting_app_name)

    private val feedbackEmailAccount: String
        get() = getString(R.string.meeting_feedback_email_account)

    private val brandName: String
        get() = getString(R.string.meeting_brand_name)

    /**
     * Screen name reported to analytics for this activity.
     */
    override fun getScreenInfo(): ScreenInfo = ScreenInfo("Meetings", "Glip_Mobile_rcv_meetingsSendFeedback")
}
