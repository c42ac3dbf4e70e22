/*
 * Presenter for the call-me dial screen. It reuses the shared call-me/out presenter but binds it
 * to the meeting's call-me UI controller. When the screen first opens it fills in a phone number
 * or country code and loads a short list of recent numbers. A number goes into history when a call
 * starts. refreshHistory keeps the raw stored numbers in historyPhoneNumbers and sends formatted
 * copies, in the same order, to the view. This lets a tapped row's index map straight back to a
 * stored number.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.callme

import android.content.Context
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.core.rcv.ICallPhoneUiController
import com.selvedex.video.meeting.component.inmeeting.callmeout.CallMeOutPresenter

class CallMePresenter(callMeView: CallMeView, meetingId: String) :
    CallMeOutPresenter(callMeView, meetingId) {

    /**
     * Looked up once on first use, then shared by every status, history and formatting call below.
     */
    override val callPhoneUiController: ICallPhoneUiController by lazy {
        activeMeetingController.callMeUiController
    }

    override fun initialize(context: Context) {
        super.initialize(context)
        // Pre-filling and the history load run only while the status is UNKNOWN; any other status
        // leaves the entered fields as they are.
        if (getCallStatus() == CallPhoneStatus.UNKNOWN) {
            if (callPhoneUiController.myPhone != null) {
                applyPhoneNumberModel(callPhoneUiController.myPhone)
            } else {
                // In this branch myPhone is null, so the default country code for the context is
                // what gets set.
                setCountryCode(callPhoneUiController.myPhone?.countryCode ?: getDefaultCountryCode(context))
            }
            refreshHistory()
        }
    }

    override fun getCallStatus(): CallPhoneStatus {
        return callPhoneUiController.currentStatus
    }

    override fun onStatusChanged(value: CallPhoneStatus) {
        super.onStatusChanged(value)

        // History is written only on START and only when a number was entered, and it is stored in
        // E.164 form.
        if (value == CallPhoneStatus.START && getPhoneNumber().isNotEmpty()) {
            callPhoneUiController.historyController.addPhoneToHistory(getE164PhoneNumber())
        }
    }

    fun clearHistory() {
        callPhoneUiController.historyController.clearHistory()
        (view as CallMeView).showPhoneNumbers(emptyList())
    }

    fun callHistoryNumber(index: Int) {
        // The index counts rows in the order refreshHistory produced, so with three stored
        // numbers, index 2 is the third raw entry, not its formatted text.
        val model = callPhoneUiController.getCallPhoneNumber(historyPhoneNumbers[index])
        applyPhoneNumberModel(model)
    }

    fun refreshHistory() {
        // Cleared first so that repeated refreshes replace the list instead of appending to it.
        historyPhoneNumbers.clear()
        val list =
            callPhoneUiController.historyController.getHistoryList(HISTORY_PHONE_NUMBER_COUNT)
        historyPhoneNumbers.addAll(list)
        (view as CallMeView).showPhoneNumbers(historyPhoneNumbers.map {
            callPhoneUiController.formatPhoneNumberWithCode(it)
        })
    }

    /**
     * Raw history entries, kept parallel to the rows shown in the view.
     */
    private val historyPhoneNumbers = mutableListOf<String>()

    companion object {
        private const val HISTORY_PHONE_NUMBER_COUNT = 3
    }
}
