/*
 * Screen where the user types or picks a phone number for the meeting to call, built on the shared
 * call-me-out activity with an RcvCallMePresenter for that meeting. The presenter pushes recent
 * numbers into showRecentPhoneNumbers, which rebuilds the list on each call, and each row reports
 * back to the presenter by its position. Status updates run the base handling first, and then a
 * failed or ended call is reported to the presenter.
 */
package com.selvedex.ui.meetings.rcv.callmeout.callme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Group
import com.attofficeathand.android.R
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.ui.ViewIds
import com.selvedex.ui.meetings.rcv.callmeout.AbstractRcvCallMeOutActivity
import com.selvedex.widgets.utils.DeviceUtils

class RcvCallMeActivity : AbstractRcvCallMeOutActivity(), RcvCallMeView {

    override fun createCallMePresenter(meetingId: String) = RcvCallMePresenter(this, meetingId)

    override fun getContentLayoutId() = R.layout.meetings_call_me_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatEditText>(ViewIds.phoneNumberEditText).requestFocus()
        // The presenter field is typed by the base class; the casts here rely on
        // createCallMePresenter returning an RcvCallMePresenter.
        findViewById<TextView>(ViewIds.clearRecentNumbersTextView).setOnClickListener {
            (presenter as RcvCallMePresenter).clearRecentNumbers()
        }
    }

    override fun showRecentPhoneNumbers(phoneNumbers: MutableList<String>) {
        val recentListLayout = findViewById<LinearLayout>(ViewIds.recentListLayout)
        // Removes the rows from the previous call so that repeated updates never duplicate
        // entries.
        recentListLayout.removeAllViews()

        // With no numbers, the recent group is hidden and the hint and its spoken text ask only
        // for a number; otherwise they also mention picking one.
        if (phoneNumbers.isEmpty()) {
            findViewById<Group>(ViewIds.recentPhonesGroup).visibility = View.GONE
            findViewById<TextView>(ViewIds.phoneInputHintTextView).setText(R.string.enter_phone_number)
            findViewById<TextView>(ViewIds.phoneInputHintTextView).contentDescription =
                resources.getString(R.string.accessibility_enter_phone_number)
        } else {
            findViewById<TextView>(ViewIds.phoneInputHintTextView).setText(R.string.enter_or_select_phone_number)
            findViewById<TextView>(ViewIds.phoneInputHintTextView).contentDescription =
                resources.getString(R.string.accessibility_enter_or_select_phone_number)
            findViewById<Group>(ViewIds.recentPhonesGroup).visibility = View.VISIBLE
            phoneNumbers.forEachIndexed { index, phoneNumber ->
                val textView = LayoutInflater.from(this).inflate(
                    R.layout.meetings_call_me_recent_phone_item,
                    recentListLayout,
                    false
                ) as TextView
                // The row is inflated against the list for its layout params but not attached, so
                // the single addView below is what adds it.
                textView.text = phoneNumber
                // The tag holds the row's position in phoneNumbers and is passed to
                // dialRecentNumber, so it has to match the presenter's order; for example, a tap
                // on the third row sends 2.
                textView.tag = index
                textView.setOnClickListener {
                    (presenter as RcvCallMePresenter).dialRecentNumber(it.tag as Int)
                }
                textView.contentDescription = DeviceUtils.toAccessibilityText(phoneNumber)
                recentListLayout.addView(textView)
            }
        }
    }

    override fun updateCallStatus(phoneNumber: String?, visible: Boolean) {
        super.updateCallStatus(phoneNumber, visible)
        // Only FAIL and END count as finished here, so the presenter gets onCallEnded after the
        // base handling runs, while INIT and START do not trigger it.
        if (presenter.getCallStatus() == CallPhoneStatus.FAIL || presenter.getCallStatus() == CallPhoneStatus.END) {
            (presenter as RcvCallMePresenter).onCallEnded()
        }
    }
}
