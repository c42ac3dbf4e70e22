package com.selvedex.video.meeting.component.inmeeting.callmeout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.attofficeathand.android.R
import com.selvedex.common.utils.addAfterTextChangedListener
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.core.rcv.ICountryItem
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.callmeout.country.RcvCountrySelectActivity
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils
import app.meeting.util.MeetingAnalytics

abstract class AbstractRcvCallMeOutActivity :
    AbstractBaseActivity(),
    CallMeOutView,
    RcvEventObserver {
    private lateinit var rootView: View
    private lateinit var phoneInputLayout: View
    private lateinit var phoneNumberEditText: AppCompatEditText
    protected var nameEditText: AppCompatEditText? = null
        private set
    private lateinit var callButton: Button
    private lateinit var clearNumberBtn: FontIconButton
    private lateinit var selectCountryButton: View
    private lateinit var codeTextView: TextView
    private lateinit var callStatusView: CallStatusView

    // Flag to track if state has been saved
    private var stateSaved = false

    // Save selected country name to handle activity recreation
    private var selectedCountryName: String? = null

    // Main thread handler for UI operations
    private val mainHandler = Handler(Looper.getMainLooper())

    protected lateinit var meetingId: String
    protected lateinit var presenter: CallMeOutPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset state saved flag
        stateSaved = false

        // The views must be bound before the presenter is set up, because presenter.initialize
        // receives this activity as its view.
        setContentView(getContentLayoutId())
        injectDependencies()
        initViews()
        setupPresenter()

        // Hide keyboard initially
        hideKeyboard()

        // Initialize button states
        updateCallButtonState()
        updateClearButtonVisibility()

        // Removed again in onDestroy.
        RcvMeetingsManager.getInstance().addObserver3(this)

        // Restore selected country state
        restoreSelectedCountry(savedInstanceState)
    }

    private fun setupPresenter() {
        // Get meeting ID
        meetingId = RcvMeetingsManager.getInstance().meetingId
        // With an empty meeting id the activity finishes without creating a presenter.
        if (meetingId.isEmpty()) {
            // Cannot proceed without meeting ID
            finish()
            return
        }

        // Create and initialize presenter
        presenter = createPresenter(meetingId)
        presenter.initialize(this)
    }

    open fun initViews() {
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText)
        phoneNumberEditText.contentDescription = AccessibilityUtils.spaceOutDigits(phoneNumberEditText.text)
        nameEditText = findViewById(R.id.nameEditText)
        selectCountryButton = findViewById(R.id.selectCountryButton)
        codeTextView = findViewById(R.id.codeTextView)
        phoneInputLayout = findViewById(R.id.phoneInputLayout)
        rootView = findViewById(R.id.fenteNorContainer)
        callStatusView = findViewById(R.id.callStatusView)
        clearNumberBtn = findViewById(R.id.clearNumberBtn)
        callButton = findViewById(R.id.callBtn)

        // Set accessibility labels
        callButton.contentDescription = getString(R.string.accessibility_call)

        // Set up click listeners
        callButton.setOnClickListener {
            hideKeyboard()
            startCall()
            // This reads the presenter's current country after the dial request has been made.
            MeetingAnalytics.trackCallMeCountry(presenter.country.code, presenter.country.name)
        }

        // Set up text watcher for phone number input
        phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            private var isNonDigitDeletion = false
            private var isUpdating = false

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Check if deleting non-digit
                var removedHasDigit = false
                // Scans only the span that is about to be removed, from start up to start + count.
                for (i in 0 until s.subSequence(start, start + count).length) {
                    if (Character.isDigit(s.subSequence(start, start + count)[i])) {
                        removedHasDigit = true
                        break
                    }
                }
                // True only when exactly one character was removed, nothing was inserted, and that
                // character was not a digit, such as a backspace over a separator.
                isNonDigitDeletion = !removedHasDigit && count == 1 && after == 0
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                updateCallButtonState()
                updateClearButtonVisibility()

                // Button state and clear-button visibility are refreshed before this guard, so
                // they also run on the nested calls caused by replace or delete.
                if (isUpdating) return

                isUpdating = true

                // Handle non-digit deletion
                if (isNonDigitDeletion) {
                    // Reformatting rebuilds the text from digits alone, so a removed separator
                    // could simply come back. Deleting the nearest digit instead makes the
                    // backspace visible. For example, backspace after "-" in "12-3" leaves "123"
                    // with the cursor at 2, and this then removes the "2", giving "13".
                    removeNonDigitBeforeCursor(s)
                }

                // Get raw digits and reformat
                val phone = s.toString()
                val rawNumber = phone.filter { it.isDigit() }
                val formatted = presenter.formatPhoneNumber(rawNumber)
                // The text is replaced only when formatting changed it, which avoids a needless
                // edit and callback.
                if (phone != formatted) {
                    // Replacing the text calls afterTextChanged again. The isUpdating guard makes
                    // that nested call stop after refreshing the buttons, so formatting does not
                    // recurse.
                    s.replace(0, s.length, formatted)
                }

                isUpdating = false
            }
        })

        // Add text watcher for name input
        nameEditText?.addAfterTextChangedListener {
            updateCallButtonState()
        }

        selectCountryButton.setOnClickListener {
            hideKeyboard()
            val intent = Intent(this, RcvCountrySelectActivity::class.java)
            intent.putExtra(COUNTRY_NAME_EXTRA, presenter.country.name)
            startActivityForResult(
                intent,
                REQUEST_CODE_SELECT_COUNTRY
            )
        }

        rootView.setOnClickListener { hideKeyboard() }

        // Set up clear button click listener
        clearNumberBtn.setOnClickListener {
            // Clearing goes through the text watcher, which hides this button and disables the
            // call button.
            phoneNumberEditText.setText("")
        }

        // Set up callbacks from CallStatusView
        callStatusView.setCallbacks(
            onCancel = {
                onBackPressed()
            },
            onHangUp = {
                onBackPressed()
                MeetingAnalytics.trackCallMeOption(ACTION_CANCEL)
            },
            onDone = {
                onBackPressed()
                MeetingAnalytics.trackCallMeOption(ACTION_DONE)
            },
            onRetry = {
                startCall()
                MeetingAnalytics.trackCallMeOption(ACTION_TRY_AGAIN)
            }
        )
    }

    /**
     * Update call button enabled state based on the phone number and name input
     */
    private fun updateCallButtonState() {
        val hasValidPhone = !phoneNumberEditText.text.isNullOrEmpty()
        // When the layout has no name field, a name is not required to enable the call button.
        val hasValidName = nameEditText.let { it == null || !it.text.isNullOrEmpty() }

        callButton.isEnabled = hasValidPhone && hasValidName
    }

    /**
     * Update clear button visibility based on phone number input
     */
    private fun updateClearButtonVisibility() {
        clearNumberBtn.visibility = if (phoneNumberEditText.text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Cancel all pending callbacks
     */
    private fun cancelPendingCallbacks() {
        // A null token removes every callback and message posted to mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Remove the nearest digit before the cursor, skipping non-digit characters
     */
    private fun removeNonDigitBeforeCursor(s: Editable) {
        val cursorIndex = phoneNumberEditText.selectionStart
        var deleteIndex = cursorIndex
        // Walks left past non-digits from the cursor. If no digit lies before the cursor, nothing
        // is deleted.
        while (deleteIndex > 0 && !Character.isDigit(s[deleteIndex - 1])) {
            deleteIndex--
        }
        if (deleteIndex > 0) s.delete(deleteIndex - 1, deleteIndex)
    }

    /**
     * Restore selected country from save instance state
     */
    private fun restoreSelectedCountry(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A missing key reads as "", which is treated the same as no saved country.
            selectedCountryName = it.getString(SELECTED_COUNTRY_NAME_KEY, "")
            if (!selectedCountryName.isNullOrEmpty()) {
                // If we have a saved country name, select it
                presenter.selectCountryByName(selectedCountryName!!)
            }
        }
    }

    abstract override fun getContentLayoutId(): Int

    override fun getBaseLayoutId(): Int {
        return R.layout.base_activity_with_progress_bar
    }

    abstract fun injectDependencies()

    abstract fun createPresenter(meetingId: String): CallMeOutPresenter

    override fun onRcvEvent(event: RcvEvent) {
        if (event.name == RcvEventName.ACTIVECALL_END_MEETING ||
            event.name == RcvEventName.MODERATOR_HAS_MOVED_YOU_FROM_MEETING_TO_WAITING_ROOM
        ) {
            // Ending the meeting or being moved to the waiting room closes this screen with
            // RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Start the call with current phone number and name
     */
    private fun startCall() {
        val phoneNumber = phoneNumberEditText.text.toString()
        val name = nameEditText?.text?.toString()
        presenter.dial(phoneNumber, name)
    }

    /**
     * Hide keyboard and clear focus
     */
    protected fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(this, phoneNumberEditText.windowToken)
        phoneNumberEditText.clearFocus()
        nameEditText?.clearFocus()
    }

    // CallMeOutView interface implementation
    override fun setCountry(country: ICountryItem) {
        // Update UI to show selected country
        codeTextView.text = getString(R.string.phone_code, country.code.toString())
        codeTextView.contentDescription =
            getString(R.string.accessibility_country_code_with_code, codeTextView.text)
        // Re-runs the presenter's formatter on the current text after the country is set. setText
        // also triggers the text watcher.
        phoneNumberEditText.setText(presenter.formatPhoneNumber(phoneNumberEditText.text.toString()))
        selectCountryButton.contentDescription =
            AccessibilityUtils.spaceOutDigits(
                getString(
                    R.string.accessibility_country_code_with_code,
                    codeTextView.text
                )
            )
    }

    override fun setPhoneNumber(phoneNumber: String) {
        phoneNumberEditText.setText(presenter.formatPhoneNumber(phoneNumber))
    }

    override fun updateCallStatus(status: String?, isVoipOnly: Boolean) {
        val callPhoneStatus = presenter.getCallStatus()
        // Any status other than UNKNOWN or DISCONNECTING counts as pending and switches the screen
        // to the status view.
        val isPendingCall = !(callPhoneStatus == CallPhoneStatus.UNKNOWN ||
            callPhoneStatus == CallPhoneStatus.DISCONNECTING)

        // Update call status view
        callStatusView.setCallStatus(
            status,
            callPhoneStatus
        )

        // Toggle visibility based on call status
        if (isPendingCall) {
            hideKeyboard()
            // Show call status view, hide input layout
            phoneInputLayout.visibility = View.GONE
            // rootView is the fenteNorContainer, so the whole input container is hidden along
            // with the toolbar.
            rootView.visibility = View.GONE
            callStatusView.visibility = View.VISIBLE
            toolbar?.visibility = View.GONE
        } else {
            // Show input layout, hide call status view
            phoneInputLayout.visibility = View.VISIBLE
            rootView.visibility = View.VISIBLE
            callStatusView.visibility = View.GONE
            callStatusView.resetState()
            toolbar?.visibility = View.VISIBLE
        }
    }

    /**
     * Activity result handler for country selection
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handle country selection
        if (Activity.RESULT_OK == resultCode) {
            // Any other request code, or a missing intent, is ignored.
            if (requestCode == REQUEST_CODE_SELECT_COUNTRY && data != null) {
                val countryName = data.getStringExtra(COUNTRY_NAME_EXTRA)
                countryName?.let {
                    // A result without a country name leaves the current selection unchanged.
                    presenter.selectCountryByName(it)
                    // Save selected country name for state restoration
                    selectedCountryName = it
                }
            }
        }
    }

    /**
     * Handle back press - ensures state loss issues are avoided
     */
    override fun onBackPressed() {
        // Cancel any pending callbacks
        cancelPendingCallbacks()

        // If call status is START or END, finish only if state is not saved
        if (presenter.getCallStatus() == CallPhoneStatus.START || presenter.getCallStatus() == CallPhoneStatus.END) {
            // stateSaved is set in onSaveInstanceState and cleared in onStart and onResume. A back
            // press that arrives after state was saved is ignored rather than finishing the
            // activity.
            if (!stateSaved) {
                super.onBackPressed()
            }
            return
        }

        // If input layout not visible, show based on call status
        if (phoneInputLayout.visibility != View.VISIBLE) {
            // While the status view is shown and the call is still INIT, back hangs up instead of
            // leaving.
            if (presenter.getCallStatus() == CallPhoneStatus.INIT) {
                presenter.hangUp()
            } else {
                // Returns to the input layout without calling callStatusView.resetState(), unlike
                // the non-pending branch of updateCallStatus.
                phoneInputLayout.visibility = View.VISIBLE
                rootView.visibility = View.VISIBLE
                callStatusView.visibility = View.GONE
                toolbar?.visibility = View.VISIBLE
            }
            return
        }

        // Otherwise finish if state not saved
        if (!stateSaved) {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Holds a name only after a country was picked or restored; otherwise null is stored.
        outState.putString(SELECTED_COUNTRY_NAME_KEY, selectedCountryName)
        super.onSaveInstanceState(outState)

        // Mark state as saved
        stateSaved = true
    }

    override fun onDestroy() {
        // Cancel any pending operations
        cancelPendingCallbacks()

        RcvMeetingsManager.getInstance().removeObserver3(this)

        super.onDestroy()
    }

    // Lifecycle method to track if state was already saved
    override fun onStart() {
        super.onStart()
        stateSaved = false
    }

    override fun onResume() {
        super.onResume()
        stateSaved = false
    }

    companion object {
        private const val SELECTED_COUNTRY_NAME_KEY = "selected_country_name"

        // Request codes
        const val REQUEST_CODE_SELECT_COUNTRY = 0
        const val REQUEST_CODE_CALL_STATUS = 1

        // Extras for country selection
        const val COUNTRY_NAME_EXTRA = "country_name"
        const val NAME = "name"
        const val PHONE_NUMBER_EXTRA = "phoneNumber"

        // Analytics
        const val ACTION_DONE = "done"
        const val ACTION_TRY_AGAIN = "try again"
        const val ACTION_CANCEL = "cancel"
    }
}
