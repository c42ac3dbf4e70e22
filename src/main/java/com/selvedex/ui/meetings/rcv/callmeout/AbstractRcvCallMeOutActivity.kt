/*
 * Base Activity for entering a phone number and asking the current meeting to call it. onCreate
 * inflates the subclass layout, finds the views, then creates and attaches a presenter for the
 * current meeting. A text watcher reformats the number through the presenter as the user types,
 * and the call button passes the number and optional name to presenter.call. Call progress comes
 * back through updateCallStatus, which swaps the input form for a status view. What the back
 * button does depends on the presenter's call status.
 */
package com.selvedex.ui.meetings.rcv.callmeout

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.attofficeathand.android.R
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.core.rcv.ICountryItem
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.rcv.RcvMeetingManagerHolder
import com.selvedex.ui.meetings.rcv.event.CallMeOutView
import com.selvedex.ui.meetings.rcv.callmeout.country.RcvCountrySelectActivity
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.widgets.accessibility.toAccessibleText
import com.selvedex.widgets.button.FontIconButton

/**
 * Base screen where the user enters a phone number that the meeting then calls.
 */
abstract class AbstractRcvCallMeOutActivity : AbstractBaseActivity(), CallMeOutView, CallMeOutCallbacks {
    /**
     * Layout passed to setContentView; it must contain every view id that initViews looks up, and
     * nameEditText is the only optional one.
     */
    abstract val contentLayoutId: Int

    private lateinit var phoneNumberEditText: AppCompatEditText

    /**
     * Null when the layout has no nameEditText; then a name is not required to enable the call
     * button and presenter.call receives a null name.
     */
    protected var nameEditText: AppCompatEditText? = null
        private set

    private lateinit var callButton: Button
    private lateinit var clearNumberBtn: FontIconButton
    private lateinit var rootView: View
    private lateinit var codeTextView: TextView
    private lateinit var selectCountryButton: View
    private lateinit var phoneInputLayout: View
    private lateinit var callStatusView: CallStatusView

    private val handler = Handler()
    /**
     * True between onSaveInstanceState and the next onCreate, onStart or onResume; while it is
     * set, onBackPressed does not call super.onBackPressed.
     */
    private var isStateSaved = false

    /**
     * Called once from initPresenter, and only with a non-empty meeting id.
     */
    abstract fun createPresenter(meetingId: String): CallMeOutPresenter
    protected lateinit var presenter: CallMeOutPresenter
        private set

    protected lateinit var meetingId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isStateSaved = false
        setContentView(contentLayoutId)

        initViews()
        // Views are found first, so any view callback the presenter makes while attaching finds
        // them initialized.
        initPresenter()

        hideKeyboard()

        updateCallButtonState()
        updateClearButtonVisibility()

        // Registers for meeting events handled in onCallEvent; onDestroy removes the listener.
        RcvMeetingManagerHolder.instance.addListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        isStateSaved = true
    }

    override fun onStart() {
        super.onStart()
        isStateSaved = false
    }

    override fun onResume() {
        super.onResume()
        isStateSaved = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful country-picker result that has data is handled; the chosen name is
        // read from the same extra key used when launching the picker.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_COUNTRY && data != null) {
            val name = data.getStringExtra(
                "country_name"
            )
            if (name != null) {
                presenter.updateCountryName(name)
            }
        }
    }

    override fun onDestroy() {
        cancelPendingCallbacks()
        RcvMeetingManagerHolder.instance.removeListener(this)

        super.onDestroy()
    }

    override fun onCallEvent(event: RcvEvent) {
        // Closes the screen when the meeting ends, whatever the call status.
        if (event.name == RcvEventName.ACTIVECALL_END_MEETING) {
            finish()
        }
    }

    private fun initPresenter() {
        meetingId = RcvMeetingManagerHolder.instance.getCurrentMeetingId()
        // With no current meeting the screen finishes and presenter is never assigned.
        if (meetingId.isEmpty()) {
            finish()
            return
        }

        presenter = createPresenter(meetingId)
        presenter.attach(this)
    }

    open fun initViews() {
        phoneNumberEditText = findViewById<AppCompatEditText>(R.id.phoneNumberEditText).apply {
            contentDescription = toAccessibleText(text)
        }
        nameEditText = findViewById(R.id.nameEditText)
        selectCountryButton = findViewById<View>(R.id.selectCountryButton)
        codeTextView = findViewById<TextView>(R.id.codeTextView)
        phoneInputLayout = findViewById<View>(R.id.phoneInputLayout)
        rootView = findViewById<View>(R.id.rootViewId)
        callStatusView = findViewById<CallStatusView>(R.id.callStatusView)

        clearNumberBtn = findViewById<FontIconButton>(R.id.clearNumberBtn)
        callButton = findViewById<Button>(R.id.callBtn).apply {
            contentDescription = getString(R.string.accessibility_call)
            setOnClickListener {
                hideKeyboard()

                dialNumber()
                // Analytics read the presenter's country at tap time, after the call request is
                // sent.
                MeetingAnalytics.trackDial(presenter.country.code, presenter.country.name)
            }
        }

        // After each edit the watcher strips the text to digits, formats them through
        // presenter.formatNumber and replaces the whole text when the result differs. Because that
        // replace fires afterTextChanged again, isReformatting makes the nested call skip
        // reformatting.
        val textWatcher = object : TextWatcher {
            private var isReformatting = false
            private var isDeletingNonDigit = false

            override fun afterTextChanged(s: Editable) {
                // Kept before the guard so the button states also refresh after the nested change
                // caused by s.replace.
                updateCallButtonState()
                updateClearButtonVisibility()

                if (isReformatting) {
                    return
                }

                isReformatting = true
                // If formatNumber puts separators back, removing a separator alone would be
                // undone, so the digit before it is removed as well.
                if (isDeletingNonDigit) {
                    trimLastCharacter(s)
                }

                val text = s.toString()
                val rawNumber = text.filter { it.isDigit() }
                val dialNumber = presenter.formatNumber(rawNumber)

                if (text != dialNumber) {
                    s.replace(0, s.length, dialNumber)
                }

                isReformatting = false
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val deletedText = s.subSequence(start, start + count)
                // True only when exactly one non-digit character is removed and nothing is
                // inserted, as with a single backspace over a separator.
                isDeletingNonDigit = deletedText.all { !it.isDigit() } && count == 1 && after == 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        }

        phoneNumberEditText.addTextChangedListener(textWatcher)

        nameEditText?.apply {
            // Editing the name can enable or disable the call button when a name is required.
            EditTextUtils.setOnTextChanged(this) {
                updateCallButtonState()
            }
        }

        selectCountryButton.setOnClickListener {
            hideKeyboard()

            val intentObj =
                Intent(this@AbstractRcvCallMeOutActivity, RcvCountrySelectActivity::class.java)
            // The current country name goes to the picker under the same key that onActivityResult
            // reads back.
            intentObj.putExtra("country_name", presenter.country.name)
            startActivityForResult(
                intentObj,
                REQUEST_CODE_COUNTRY
            )
        }

        rootView.setOnClickListener {
            hideKeyboard()
        }

        clearNumberBtn.setOnClickListener {
            phoneNumberEditText.setText("")
        }

        // The first three callbacks leave through onBackPressed, two of them also tracking an
        // action; the last sends a new call with the current field contents.
        callStatusView.setCallbacks(
            {
                onBackPressed()
            },
            {
                onBackPressed()
                MeetingAnalytics.trackAction("cancel")
            },
            {
                onBackPressed()
                MeetingAnalytics.trackAction("done")
            },
            {
                dialNumber()
                MeetingAnalytics.trackAction("try again")
            }
        )
    }

    override fun onBackPressed() {
        cancelPendingCallbacks()

        // Example: while callStatus is INIT, back cancels the call and stays here; in any status
        // other than START, END or INIT, with the input form hidden, back only restores the form.
        if (presenter.callStatus == CallPhoneStatus.START || presenter.callStatus == CallPhoneStatus.END || phoneInputLayout.visibility == View.VISIBLE) {
            // back directly while in END or START status
        } else if (presenter.callStatus == CallPhoneStatus.INIT) {
            // cancel calling if we are in INIT status
            presenter.cancel()
            return
        } else {
            // go back to input phone number if we are in other status
            phoneInputLayout.visibility = View.VISIBLE
            rootView.visibility = View.VISIBLE
            callStatusView.visibility = View.GONE
            toolBar.visibility = View.VISIBLE
            return
        }

        // Skips the default back handling once the instance state has been saved.
        if (!isStateSaved) {
            super.onBackPressed()
        }
    }

    override fun onCountrySelected(country: ICountryItem) {
        // The country code is shown through the phone_code string, and the same text feeds both
        // accessibility descriptions.
        codeTextView.text = getString(R.string.phone_code, country.code.toString())
        codeTextView.contentDescription = getString(
            R.string.accessibility_country_code_with_code,
            codeTextView.text
        )

        val phoneNumber = phoneNumberEditText.text.toString()
        // Reformats the existing number for the newly selected country.
        phoneNumberEditText.setText(presenter.formatNumber(phoneNumber))
        selectCountryButton.contentDescription =
            (
                toAccessibleText(
                    getString(
                        R.string.accessibility_country_code_with_code,
                        codeTextView.text
                    )
                )
                )
    }

    override fun setPhoneNumber(phoneNumber: String) {
        val text = presenter.formatNumber(phoneNumber)
        phoneNumberEditText.setText(text)
    }

    override fun updateCallStatus(phoneNumber: String?, a2pFlag: Boolean) {
        val status = presenter.callStatus
        // Any status other than UNKNOWN or DISCONNECTING shows the status view and hides the form
        // and toolbar; those two restore the form and reset the status view.
        val callEnable = status != CallPhoneStatus.UNKNOWN && status != CallPhoneStatus.DISCONNECTING
        callStatusView.updateStatus(phoneNumber, status)

        if (callEnable) {
            hideKeyboard()
            phoneInputLayout.visibility = View.GONE
            rootView.visibility = View.GONE
            callStatusView.visibility = View.VISIBLE
            toolBar.visibility = View.GONE
        } else {
            phoneInputLayout.visibility = View.VISIBLE
            rootView.visibility = View.VISIBLE
            callStatusView.visibility = View.GONE
            callStatusView.reset()
            toolBar.visibility = View.VISIBLE
        }
    }

    private fun dialNumber() {
        val phoneNumber = phoneNumberEditText.text.toString()
        val name = nameEditText?.text?.toString()

        presenter.call(phoneNumber, name)
    }

    /**
     * Runs after the separator is already removed. It walks left from the cursor past non-digits
     * and deletes the first digit found. Example: backspacing the "-" in "12-34" with the cursor
     * at 3 leaves "1234" with the cursor at 2; editable[1] is '2', so the result is "134". If no
     * digit precedes the cursor, nothing is deleted.
     */
    private fun trimLastCharacter(editable: Editable) {
        var position = phoneNumberEditText.selectionStart

        while (position > 0) {
            if (editable[position - 1].isDigit()) {
                break
            }

            position--
        }

        if (position > 0) {
            editable.delete(position - 1, position)
        }
    }

    private fun updateCallButtonState() {
        // Enabled only when the number is non-empty and, if a name field exists, the name is
        // non-empty too.
        callButton.isEnabled =
            phoneNumberEditText.text?.isNotEmpty() == true && (nameEditText == null || nameEditText?.text?.isNotEmpty() == true)
    }

    private fun updateClearButtonVisibility() {
        clearNumberBtn.visibility =
            if (phoneNumberEditText.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    protected fun hideKeyboard() {
        // Uses the phone field's window token and clears focus from both fields, so neither keeps
        // the cursor.
        KeyboardUtils.hideSoftInput(this, phoneNumberEditText.windowToken)
        phoneNumberEditText.clearFocus()
        nameEditText?.clearFocus()
    }

    override fun getBaseLayoutId(): Int = R.layout.base_activity_with_progress_bar

    companion object {
        /**
         * Request code for the country picker, matched in onActivityResult.
         */
        private const val REQUEST_CODE_COUNTRY = 0
    }
}
