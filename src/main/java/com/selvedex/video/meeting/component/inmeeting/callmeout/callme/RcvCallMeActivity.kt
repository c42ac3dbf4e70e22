/*
 * Call-me dial pad screen. It binds DialPadBinding views, creates CallMePresenter and draws the
 * presenter's recent numbers as tappable rows. The clear-recent text empties history through the
 * presenter. After a call fails or ends, history is reloaded, which picks up a number recorded
 * when that call started. Each row carries its index so the presenter can map a tap back to the
 * stored raw number.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import app.binding.DialPadBinding
import com.attofficeathand.android.R
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.video.meeting.component.inmeeting.callmeout.AbstractRcvCallMeOutActivity
import com.selvedex.widgets.utils.AccessibilityUtils

class RcvCallMeActivity : AbstractRcvCallMeOutActivity(), CallMeView {

    private var binding: DialPadBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        phoneEditText?.requestFocus()
        // callMeButton resolves to the clear-recent-numbers text, so this listener wipes history
        // rather than placing a call.
        callMeButton?.setOnClickListener {
            (presenter as CallMePresenter).clearHistory()
        }
    }

    override fun updateCallStatus(status: String?, callStartValid: Boolean) {
        super.updateCallStatus(status, callStartValid)
        // Reload after FAIL or END, so a number added when the call started shows up in the list.
        if (presenter.getCallStatus() == CallPhoneStatus.FAIL || presenter.getCallStatus() == CallPhoneStatus.END) {
            (presenter as CallMePresenter).refreshHistory()
        }
    }

    override fun injectDependencies() {
        // Until this runs, every view getter below returns null and the null-safe calls on them do
        // nothing.
        binding = DialPadBinding.bind(contentView)
    }

    override fun createPresenter(meetingId: String): CallMePresenter {
        return CallMePresenter(this, meetingId)
    }

    override fun showPhoneNumbers(phoneNumbers: List<String>) {
        // Old rows are removed first so each call redraws the list instead of stacking duplicates.
        recentPhoneContainer?.removeAllViews()
        // With no history, the recent section is hidden and the hint asks only for a number;
        // otherwise the hint offers entering or selecting one.
        if (phoneNumbers.isEmpty()) {
            recentPhoneGroup?.visibility = View.GONE
            hintTextView?.setText(R.string.enter_phone_number)
            hintTextView?.contentDescription =
                resources.getString(R.string.accessibility_enter_phone_number)
        } else {
            hintTextView?.setText(R.string.enter_or_select_phone_number)
            hintTextView?.contentDescription =
                resources.getString(R.string.accessibility_enter_or_select_phone_number)

            recentPhoneGroup?.visibility = View.VISIBLE
            // Rows are inflated with attachToRoot false and then added explicitly, keeping the
            // list order equal to the index stored in each tag.
            phoneNumbers.forEachIndexed { index, phoneNumber ->
                val phoneView = LayoutInflater.from(this).inflate(
                    R.layout.meetings_call_me_recent_phone_item,
                    recentPhoneContainer,
                    false
                ) as TextView

                phoneView.text = phoneNumber
                phoneView.tag = index
                // The clicked row's position is read back from its tag
                phoneView.setOnClickListener {
                    (presenter as CallMePresenter).callHistoryNumber(it.tag as Int)
                }
                phoneView.contentDescription = AccessibilityUtils.spaceOutDigits(phoneNumber)
                recentPhoneContainer?.addView(phoneView)
            }
        }
    }

    override fun getContentLayoutId() = R.layout.meetings_call_me_activity

    /**
     * The view getters below all read through the binding and are null before injectDependencies
     * runs.
     */
    private val recentPhoneGroup: Group?
        get() {
            return binding?.recentPhonesGroup
        }

    private val callMeButton: TextView?
        get() {
            return binding?.clearRecentNumbersTextView
        }

    private val recentPhoneContainer: LinearLayout?
        get() {
            return binding?.recentListLayout
        }

    private val hintTextView: TextView?
        get() {
            return binding?.phoneInputHintTextView
        }

    private val phoneEditText: AppCompatEditText?
        get() {
            return binding?.phoneNumberEditText
        }
}
