/*
 * Shows a dial-out call's progress in one of three states, calling, accepted or failed, chosen
 * from the status given to setCallStatus. Each state has its own text, image and set of visible
 * buttons. The last number and status are stored so that a configuration change can re-inflate the
 * layout, rebind the child views and draw the same state again. Button listeners are attached only
 * when a state is drawn, using whatever callbacks setCallbacks stored, so setCallbacks must run
 * before setCallStatus for the buttons to respond.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.widgets.utils.AccessibilityUtils
import config.AppConfigProvider

class CallStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private lateinit var rootView: View
    /**
     * These are the last values given to setCallStatus and are replayed after a configuration
     * change. They start as an empty number and INIT.
     */
    private var phoneNumber: String? = ""
    private var callStatus: CallPhoneStatus = CallPhoneStatus.INIT

    private lateinit var statusText: TextView
    private lateinit var callStatusImage: ImageView
    private lateinit var phoneNumberText: TextView
    private lateinit var hangUpButton: Button
    private lateinit var doneButton: Button
    private lateinit var retryButton: Button
    private lateinit var cancelButton: Button

    /**
     * Null until setCallbacks runs; a null callback clears the matching button's listener when a
     * state is drawn.
     */
    private var onHangUpCallback: ((View) -> Unit)? = null
    private var onCancelCallback: ((View) -> Unit)? = null
    private var onDoneCallback: ((View) -> Unit)? = null
    private var onRetryCallback: ((View) -> Unit)? = null

    init {
        rootView =
            LayoutInflater.from(context).inflate(R.layout.meetings_call_status_layout, this)
        bindViews()
    }

    /**
     * Must run after every inflation because the lateinit fields have to point at the children of
     * the current layout. The done label comes from app config and is applied again each time.
     */
    private fun bindViews() {
        statusText = rootView.findViewById(R.id.statusText)
        callStatusImage = rootView.findViewById(R.id.callStatusImg)
        phoneNumberText = rootView.findViewById(R.id.phoneNumberText)
        hangUpButton = rootView.findViewById(R.id.hangUpBtn)
        doneButton = rootView.findViewById(R.id.doneBtn)
        retryButton = rootView.findViewById(R.id.retryBtn)
        cancelButton = rootView.findViewById(R.id.cancelBtn)
        doneButton.text = AppConfigProvider.getInstance().getDoneButtonText()
    }

    /**
     * Only the hang-up button stays visible, and a null number shows as empty text.
     */
    private fun showCallingState(phoneNumber: String?) {
        statusText.setText(R.string.rcv_meetings_calling)
        callStatusImage.setImageResource(R.drawable.img_calling)
        phoneNumberText.text = phoneNumber.orEmpty()
        hangUpButton.visibility = View.VISIBLE
        doneButton.visibility = View.GONE
        retryButton.visibility = View.GONE
        cancelButton.visibility = View.GONE

        hangUpButton.setOnClickListener(onHangUpCallback?.let { callback ->
            View.OnClickListener { view -> callback(view) }
        })
    }

    private fun showAcceptedState(phoneNumber: String?) {
        statusText.setText(R.string.call_accepted)
        callStatusImage.setImageResource(R.drawable.img_accept)
        phoneNumberText.text = phoneNumber.orEmpty()
        doneButton.visibility = View.VISIBLE
        hangUpButton.visibility = View.GONE
        retryButton.visibility = View.GONE
        cancelButton.visibility = View.GONE

        doneButton.setOnClickListener(onDoneCallback?.let { callback ->
            View.OnClickListener { view -> callback(view) }
        })
    }

    /**
     * Failure shows both cancel and retry, each wired to its own stored callback.
     */
    private fun showFailedState(phoneNumber: String?) {
        statusText.setText(R.string.there_was_no_answer)
        callStatusImage.setImageResource(R.drawable.img_reject)
        phoneNumberText.text = phoneNumber.orEmpty()
        cancelButton.visibility = View.VISIBLE
        retryButton.visibility = View.VISIBLE
        doneButton.visibility = View.GONE
        hangUpButton.visibility = View.GONE

        cancelButton.setOnClickListener(onCancelCallback?.let { callback ->
            View.OnClickListener { view -> callback(view) }
        })
        retryButton.setOnClickListener(onRetryCallback?.let { callback ->
            View.OnClickListener { view -> callback(view) }
        })
    }

    /**
     * Hides every button but leaves the text and image as they were. Because the stored status
     * becomes INIT, a configuration change after this redraws the calling state with an empty
     * number.
     */
    fun resetState() {
        this.phoneNumber = ""
        this.callStatus = CallPhoneStatus.INIT
        hangUpButton.visibility = View.GONE
        doneButton.visibility = View.GONE
        retryButton.visibility = View.GONE
        cancelButton.visibility = View.GONE
    }

    fun setCallStatus(phoneNumber: String?, callStatus: CallPhoneStatus) {
        this.phoneNumber = phoneNumber
        this.callStatus = callStatus

        // START and END both show the accepted state. Any status not listed is still stored, but
        // the views stay as they are.
        when (callStatus) {
            CallPhoneStatus.INIT -> {
                showCallingState(phoneNumber)

                // The number is formatted with phone_code and placed inside calling_to, with its
                // digits spaced out before the announcement. Only the calling state is announced
                // for accessibility.
                val callingText =
                    context.getString(
                        R.string.calling_to,
                        context.getString(R.string.phone_code, phoneNumber)
                    )
                val callingDescription = AccessibilityUtils.spaceOutDigits(callingText)
                announceForAccessibility(callingDescription)
            }

            CallPhoneStatus.START, CallPhoneStatus.END -> {
                showAcceptedState(phoneNumber)
            }

            CallPhoneStatus.FAIL -> {
                showFailedState(phoneNumber)
            }
            else -> {}
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-inflate so the layout picks up the new configuration, then restore the current state.
        removeAllViews()
        rootView =
            LayoutInflater.from(context).inflate(R.layout.meetings_call_status_layout, this)
        bindViews()
        setCallStatus(phoneNumber, callStatus)
    }

    /**
     * Only stores the callbacks; they take effect the next time a state is drawn.
     */
    fun setCallbacks(
        onHangUp: (View) -> Unit,
        onCancel: (View) -> Unit,
        onDone: (View) -> Unit,
        onRetry: (View) -> Unit
    ) {
        this.onHangUpCallback = onHangUp
        this.onCancelCallback = onCancel
        this.onDoneCallback = onDone
        this.onRetryCallback = onRetry
    }
}
