/*
 * Drives a dial-out screen for one meeting. It keeps the selected country and a digits-only local
 * number, builds an E.164 number from them, and asks the call-phone controller that a subclass
 * supplies to call or hang up. initialize must run first because it sets the country, registers
 * the status delegate and loads the controller. Status changes reach onStatusChanged through that
 * delegate and go on to the view. Call and hang-up results come back through one shared callback
 * that closes the progress dialog.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout

import android.content.Context
import com.selvedex.common.utils.PhoneNumberUtil2
import com.selvedex.core.rcv.CallPhoneStatus
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.ICallPhoneCallback
import com.selvedex.core.rcv.ICallPhoneDelegate
import com.selvedex.core.rcv.ICallPhoneUiController
import com.selvedex.core.rcv.ICountryItem
import com.selvedex.core.rcv.ICountryListUiController
import com.selvedex.core.rcv.PhoneNumberModel
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies
import com.selvedex.video.meeting.component.inmeeting.callmeout.country.Country
import java.util.Locale

abstract class CallMeOutPresenter(
    val view: CallMeOutView,
    private val meetingId: String
) {
    companion object {
        private const val COUNTRY_CODE_US = 1L
    }

    /**
     * Created on first use in initialize. It passes the controller's current status to
     * onStatusChanged on each change and ignores cancel results.
     */
    private val callPhoneDelegate: ICallPhoneDelegate by lazy {
        object : ICallPhoneDelegate() {
            override fun onCallChangeStatus(controller: ICallPhoneUiController) {
                val status = controller.currentStatus
                onStatusChanged(status)
            }

            override fun onCallCanceled(
                success: Boolean,
                controller: ICallPhoneUiController
            ) {
            }
        }
    }
    /**
     * dial and hangUp share this one instance, and it closes the progress dialog whether the
     * operation succeeded or failed.
     */
    private val callPhoneCallback: ICallPhoneCallback by lazy {
        object : ICallPhoneCallback() {
            override fun onCallOperationFinished(success: Boolean) {
                view.hideProgressDialog()
            }
        }
    }
    protected val activeMeetingController: IActiveMeetingUiController =
        ControllerFacade.createActiveMeetingUi(meetingId, null, view)
    private val countryListController: ICountryListUiController = RcvUiFactory.createCountryListUiController()
    lateinit var country: ICountryItem
    private lateinit var phoneNumber: String
    /**
     * Last status seen by onStatusChanged, starting at UNKNOWN; it is read only to spot the first
     * START.
     */
    private var callStatus: CallPhoneStatus = CallPhoneStatus.UNKNOWN

    init {
        phoneNumber = ""
    }

    open fun initialize(context: Context) {
        setCountryCode(getDefaultCountryCode(context))
        callPhoneUiController.setDelegate(DelegateProxies.wrapCallPhoneDelegate(callPhoneDelegate, view))
        callPhoneUiController.load()
        // A status other than UNKNOWN means the controller already has a call, so the country and
        // number of its current phone replace the defaults.
        if (getCallStatus() != CallPhoneStatus.UNKNOWN) {
            applyPhoneNumberModel(callPhoneUiController.currentPhone.phoneNumber)
        }
    }

    fun dial(displayPhone: String, displayName: String?) {
        // Non-digits are dropped, so "(555) 123-4567" is stored as "5551234567". The second
        // argument is true exactly when no display name is given.
        setPhoneNumber(displayPhone.filter { char -> char.isDigit() })
        callPhoneUiController.call(
            getE164PhoneNumber(),
            displayName == null,
            displayName,
            CallbackWrappers.wrapCallPhone(callPhoneCallback, view)
        )
    }

    fun formatPhoneNumber(number: String): String {
        // With country code 1 and number "5551234567", the controller receives "+15551234567"
        // along with the prefix "+1" to strip.
        val prefix = "+" + country.getCode()
        return callPhoneUiController.formatPhoneNumberWithoutCode(prefix + number, prefix)
    }

    fun getE164PhoneNumber(): String {
        // country is lateinit, so calling this before a country has been set throws
        // UninitializedPropertyAccessException.
        return PhoneNumberUtil2.getInstance().toE164WithCountryCode(phoneNumber, country.getCode().toString())
    }

    abstract val callPhoneUiController: ICallPhoneUiController

    open fun getCallStatus(): CallPhoneStatus {
        return callPhoneUiController.currentStatus
    }

    fun getDefaultCountryCode(context: Context): String? {
        val reg = AppUtil.getCountryCode(context)
        val upperCaseReg = reg.uppercase(Locale.getDefault())
        // An empty region falls back to US; otherwise the upper-cased region is looked up by name
        // in Country.
        return (if (upperCaseReg.isEmpty()) {
            Country.US
        } else {
            Country.valueOf(upperCaseReg)
        }).code
    }

    fun hangUp() {
        view.showProgressDialog()
        callPhoneUiController.hangup(CallbackWrappers.wrapCallPhone(callPhoneCallback, view))
    }

    protected fun getPhoneNumber(): String {
        return phoneNumber
    }

    open fun onStatusChanged(status: CallPhoneStatus) {
        // Only the first transition from UNKNOWN straight to START counts as a fresh start.
        val isFirstStartBound = callStatus == CallPhoneStatus.UNKNOWN && status == CallPhoneStatus.START
        // Example: UNKNOWN then START gives true, but a later START, or END then START, gives
        // false because callStatus is no longer UNKNOWN.
        callStatus = status
        view.updateCallStatus(getE164PhoneNumber(), isFirstStartBound)
    }

    fun selectCountryByName(name: String) {
        val filteredCountry = countryListController.getAllCountries().find {
            // This is an exact, case-sensitive match, and the first matching entry wins. If
            // nothing matches, the current country stays unchanged.
            it?.getName()?.contentEquals(name) == true
        }
        if (filteredCountry != null) {
            country = filteredCountry
            view.setCountry(filteredCountry)
        }
    }

    fun setCountryCode(selectedCountryCode: String?) {
        // Null falls back to code 1 (US), and a non-numeric string makes toLong throw
        // NumberFormatException.
        val countryCode = if (selectedCountryCode != null) selectedCountryCode.toLong() else COUNTRY_CODE_US
        country = countryListController.getCountry(countryCode)
        view.setCountry(country)
    }

    protected fun setPhoneNumber(number: String) {
        phoneNumber = number
        view.setPhoneNumber(number)
    }

    fun applyPhoneNumberModel(phoneNumberModel: PhoneNumberModel?) {
        // A null model resets the country to code 1 and keeps the current number, while a model
        // with a null number changes only the country.
        setCountryCode(phoneNumberModel?.getCountryCode())
        val number = phoneNumberModel?.getNumber()
        val oldPhoneNumber = getPhoneNumber()
        setPhoneNumber(number ?: oldPhoneNumber)
    }
}
