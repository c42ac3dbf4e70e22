/*
 * Shows the state of an outgoing phone call as a status text, an image, the dialed number and the
 * action buttons that fit that state. The caller passes button handlers through setCallbacks and
 * then drives the view with updateStatus. Each state method chooses which buttons to show and
 * attaches the handler stored at that moment, so handlers set after a state is shown only take
 * effect on the next updateStatus. The last number and status are kept so that a configuration
 * change can re-inflate the layout and replay them.
 */
package com.selvedex.ui.meetings.rcv.callmeout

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
import com.selvedex.widgets.utils.DeviceUtils

class CallStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Root of the inflated layout; it is replaced on each configuration change, so the child view
     * fields below are re-bound from it every time.
     */
    private var rootView: View
    private lateinit var statusTextView: TextView
    private lateinit var callStatusImageView: ImageView
    private lateinit var phoneNumberTextView: TextView
    private lateinit var hangUpButton: Button
    private lateinit var doneButton: Button
    private lateinit var retryButton: Button
    private lateinit var cancelButton: Button

    private var onHangUpCallback: ((View) -> Unit)? = null
    private var onCancelCallback: ((View) -> Unit)? = null
    private var onDoneCallback: ((View) -> Unit)? = null
    private var onRetryCallback: ((View) -> Unit)? = null
    /**
     * Last values passed to updateStatus, replayed after a configuration change; reset puts them
     * back to empty and INIT.
     */
    private var phoneNumber: String? = ""
    private var callPhoneStatus: CallPhoneStatus = CallPhoneStatus.INIT

    init {
        // Inflating with this view as the root attaches the layout as a child and returns this
        // view, so findViewById searches the newly added children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.meetings_call_status_layout, this)
        bindViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Old children must go first, since inflating into this view again would add a second copy
        // of the layout beside the old one.
        removeAllViews()
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.meetings_call_status_layout, this)
        bindViews()
        // Replays the last state onto the new views, click handlers included; when the stored
        // status is INIT, this also repeats the accessibility announcement.
        updateStatus(phoneNumber, callPhoneStatus)
    }

    private fun bindViews() {
        statusTextView = rootView.findViewById(R.id.statusText)
        callStatusImageView = rootView.findViewById(R.id.callStatusImg)
        phoneNumberTextView = rootView.findViewById(R.id.phoneNumberText)
        hangUpButton = rootView.findViewById(R.id.hangUpBtn)
        doneButton = rootView.findViewById(R.id.doneBtn)
        retryButton = rootView.findViewById(R.id.retryBtn)
        cancelButton = rootView.findViewById(R.id.cancelBtn)
    }

    /**
     * Both arguments are stored before the state is chosen, so a later configuration change
     * replays them, even for a status that reaches the else branch and leaves the views unchanged.
     */
    fun updateStatus(phoneNumber: String?, callStatus: CallPhoneStatus) {
        this.phoneNumber = phoneNumber
        this.callPhoneStatus = callStatus

        when (callStatus) {
            CallPhoneStatus.INIT -> {
                showCallingState(phoneNumber)

                announceForAccessibility(
                    DeviceUtils.toAccessibilityText(
                        context.getString(
                            R.string.calling_to,
                            context.getString(R.string.phone_code, phoneNumber)
                        )
                    )
                )
            }

            CallPhoneStatus.START -> {
                showAcceptedState(phoneNumber)
            }

            // A call that ended after being answered keeps the accepted screen and its done
            // button, the same as START.
            CallPhoneStatus.END -> {
                showAcceptedState(phoneNumber)
            }

            CallPhoneStatus.FAIL -> {
                showFailedState(phoneNumber)
            }

            else -> { }
        }
    }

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

    /**
     * Hides every button and clears the stored values, but leaves the status text, image and
     * number as they are until the next updateStatus sets them again.
     */
    fun reset() {
        phoneNumber = ""
        callPhoneStatus = CallPhoneStatus.INIT
        hangUpButton.visibility = GONE
        doneButton.visibility = GONE
        retryButton.visibility = GONE
        cancelButton.visibility = GONE
    }

    /**
     * Each show method hides the buttons of the other states before attaching its own handler; a
     * null handler becomes a null listener, which clears any earlier listener on that button.
     */
    private fun showCallingState(phoneNumber: String?) {
        statusTextView.setText(R.string.rcv_meetings_calling)
        callStatusImageView.setImageResource(R.drawable.img_calling)
        phoneNumberTextView.text = phoneNumber ?: ""

        hangUpButton.visibility = VISIBLE
        doneButton.visibility = GONE
        retryButton.visibility = GONE
        cancelButton.visibility = GONE

        hangUpButton.setOnClickListener(onHangUpCallback?.let { View.OnClickListener(it) })
    }

    private fun showAcceptedState(phoneNumber: String?) {
        statusTextView.setText(R.string.call_accepted)
        callStatusImageView.setImageResource(R.drawable.img_accept)
        phoneNumberTextView.text = phoneNumber ?: ""

        doneButton.visibility = VISIBLE
        hangUpButton.visibility = GONE
        retryButton.visibility = GONE
        cancelButton.visibility = GONE

        doneButton.setOnClickListener(onDoneCallback?.let { View.OnClickListener(it) })
    }

    /**
     * When there was no answer, the view offers two ways out, cancel and retry, each wired to its
     * own stored handler.
     */
    private fun showFailedState(phoneNumber: String?) {
        statusTextView.setText(R.string.there_was_no_answer)
        callStatusImageView.setImageResource(R.drawable.img_reject)
        phoneNumberTextView.text = phoneNumber ?: ""

        cancelButton.visibility = VISIBLE
        retryButton.visibility = VISIBLE
        doneButton.visibility = GONE
        hangUpButton.visibility = GONE

        cancelButton.setOnClickListener(onCancelCallback?.let { View.OnClickListener(it) })
        retryButton.setOnClickListener(onRetryCallback?.let { View.OnClickListener(it) })
    }
}
