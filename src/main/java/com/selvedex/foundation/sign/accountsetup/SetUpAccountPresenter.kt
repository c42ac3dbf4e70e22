/*
 * Drives the account setup screen. The view pushes the first name, last name, password and company
 * into fields through setters. The submit methods check those fields and, when they pass, build an
 * account setup view model and hand it to the setup UI controller with this presenter as the
 * callback. The result comes back in onAccountSetupCallback, which either moves the view to the
 * country list or shows the error. The controller also supplies the company, brand id,
 * first-account status and sign-up source, and runs the password rules.
 */
package com.selvedex.foundation.sign.accountsetup

import android.text.TextUtils
import com.selvedex.core.EAccountSetupSource
import com.selvedex.core.EUIControllerCommonErrorCode
import com.selvedex.core.IAccountSetupCallback
import com.selvedex.core.IAccountSetupUiController
import com.selvedex.core.IAccountSetupViewModel
import com.selvedex.core.ICountryUiController
import com.selvedex.core.XPwdRuleStatus
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.foundation.app.platform.createAccountSetUpUiController
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.accountsetup.selectcountry.CountryInfo
import com.selvedex.foundation.sign.accountsetup.selectcountry.getLocalizedCountryName
import com.selvedex.foundation.sign.common.TokenParser
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.LocaleUtil
import com.selvedex.uikit.utils.Logger2
import analytics.Analytics
import analytics.TrackingEvent
import org.json.JSONObject

class SetUpAccountPresenter(
    private val setUpAccountView: AccountSetupView
) : IAccountSetupCallback() {

    private val setupUiController: IAccountSetupUiController = createAccountSetUpUiController()
    private val countryUiController: ICountryUiController = ICountryUiController.create()

    private var firstName: String = ""
    private var lastName: String = ""
    private var password: String = ""
    private var company: String? = null

    /**
     * Read once at construction, so isViaGoogle does not see a later change of the controller's
     * setup source.
     */
    private val viaGoogle: Boolean =
        setupUiController.accountSetupSource() == EAccountSetupSource.VIA_GOOGLE

    fun isViaGoogle(): Boolean = viaGoogle

    /**
     * Looks for a string "bid" inside the "info" object of the token content. For
     * {"info":{"bid":"abc"}} it returns "abc". A numeric bid, a missing key or content that is not
     * JSON gives null, and parse errors are logged.
     */
    private fun getBrandIdFromToken(token: String?): String? {
        val content = TokenParser.extractTokenContent(token) ?: return null
        try {
            val info = JSONObject(content).opt("info")
            if (info is JSONObject) {
                val bid = info.opt("bid")
                if (bid is String) {
                    return bid
                }
            }
        } catch (ex: Exception) {
            Logger2.error(TAG, "getBrandIdFromToken", ex)
        }
        return null
    }

    private fun hasCompany(): Boolean {
        // Goes through getCompany, so every check also refreshes the company field from the
        // controller.
        return !TextUtils.isEmpty(getCompany())
    }

    private fun allPasswordRulesValid(passwordRules: ArrayList<XPwdRuleStatus>): Boolean {
        // An empty rule list counts as valid.
        for (rule in passwordRules) {
            if (!rule.validate) {
                return false
            }
        }
        return true
    }

    private fun trackCountrySelection(option: String?) {
        Analytics.track(
            TrackingEvent(
                "Setup",
                "Glip_Mobile_signUpCountry"
            ).apply {
                addParameter("option", option)
            }
        )
    }

    private fun setupAccount(
        country: CountryInfo?,
        emailOptIn: Boolean,
        shouldSetEmailSingleOptIn: Boolean
    ) {
        // Copies the stored fields into a fresh view model for each request.
        val accountSetupViewModel = IAccountSetupViewModel.create()
        accountSetupViewModel.apply {
            setCompany(this@SetUpAccountPresenter.company)
            setFirstName(this@SetUpAccountPresenter.firstName)
            setLastName(this@SetUpAccountPresenter.lastName)
            setPassword(this@SetUpAccountPresenter.password)
            if (BetaInformation.isBetaEnable(EBetaType.BETA_USE_PHOENIX_INTERNATIONAL)) {
                // Because && binds tighter than ||, this reads: first account, or (via Google and
                // no company). The getCompany call here also overwrites the company field after it
                // was already copied into the view model above.
                if (this@SetUpAccountPresenter.isFirstAccount() ||
                    isViaGoogle() && TextUtils.isEmpty(this@SetUpAccountPresenter.getCompany())
                ) {
                    setLocale(LocaleUtil.getLanguageTag())
                    country?.let { setBrandId(it.brandId) }
                }
            }
            // The opt-in flag stays unset on the view model unless the caller asks for it.
            if (shouldSetEmailSingleOptIn) {
                setEmailSingleOptIn(emailOptIn)
            }
        }

        setupUiController.setupAccount(accountSetupViewModel, this)
        // Country selection is tracked only after the request is handed off, and only when a
        // country was given.
        country?.let { trackCountrySelection(it.countryCode) }
    }

    fun destroy() {
        setupUiController.onDestroy()
    }

    /**
     * Not a plain getter: it replaces any value given through setCompany with the controller's
     * company before returning it.
     */
    fun getCompany(): String? {
        company = setupUiController.accountCompany()
        return company
    }

    fun setCompany(company: String?) {
        this.company = company
    }

    /**
     * Prefers the controller's brand id and falls back to the token only when that id is null or
     * empty.
     */
    fun getBrandId(token: String?): String? {
        val brandId = setupUiController.accountCompanyBrandId()
        return if (TextUtils.isEmpty(brandId)) getBrandIdFromToken(token) else brandId
    }

    fun setFirstName(firstName: String) {
        this.firstName = firstName
    }

    fun setLastName(lastName: String) {
        this.lastName = lastName
    }

    fun setPassword(password: String) {
        this.password = password
    }

    fun isNotSetupCodeText(string: String?): Boolean {
        // Compares against the code's decimal text, so null or any other text gives true.
        return "$SETUP_CODE" != string
    }

    fun isNotSetupCode(code: Int): Boolean {
        return SETUP_CODE != code
    }

    /**
     * Looks up the device locale's country. If the controller knows it, the view gets a
     * CountryInfo with the localized name; otherwise only a loading state is shown.
     */
    fun showCurrentCountry() {
        val currentCountryCode = LocaleUtil.getCountryCode()
        countryUiController.countryViewModel.getCountryInfoByCode(currentCountryCode)?.let {
            setUpAccountView.onCountrySelected(
                CountryInfo(it.getLocalizedCountryName(BaseApplication.getInstance()), it.countryCode, it.brandId)
            )
        } ?: run {
            setUpAccountView.showLoading()
        }
    }

    /**
     * Via Google, a company is enough; otherwise the account must also not be the first one. For
     * example, a first account with a company gives false.
     */
    fun isSetupReady(): Boolean {
        return if (isViaGoogle()) hasCompany()
        else !isFirstAccount() && hasCompany()
    }

    fun isFirstAccount(): Boolean {
        return setupUiController.isFirstAccount
    }

    override fun onAccountSetupCallback(errorCode: EUIControllerCommonErrorCode) {
        val code = "euiControllerCommonErrorCode = $errorCode"
        Logger2.log(TAG, code)
        // Only NONE counts as success: it records account creation and moves on to the country
        // list. Every other code goes to the view as an error.
        when (errorCode) {
            EUIControllerCommonErrorCode.NONE -> {
                SignTracker.trackAccountCreated(isViaGoogle())
                setUpAccountView.showCountryList()
            }
            else -> setUpAccountView.showErrorCode(errorCode)
        }
    }

    fun submitAccountSetup(
        selectedCountry: CountryInfo?,
        firstNameLastNameEmailValid: Boolean,
        emailOptIn: Boolean,
        updatePassword: Boolean,
        isBetaEnable: Boolean,
        shouldSetEmailSingleOptIn: Boolean
    ) {
        // Because && binds tighter than ||, loading is hidden and nothing else happens when the
        // names or email are invalid, or when the beta is on and no country is chosen. Otherwise
        // updatePassword decides between submitting and showing a password error.
        if (!firstNameLastNameEmailValid || isBetaEnable && selectedCountry == null) {
            setUpAccountView.hideLoading()
            return
        } else if (updatePassword) {
            // The view advances before the request is sent.
            setUpAccountView.goToNextStep()
            setupAccount(selectedCountry, emailOptIn, shouldSetEmailSingleOptIn)
        } else {
            setUpAccountView.showPasswordError()
        }
    }

    fun submitAccountSetupValidated(
        selectedCountry: CountryInfo?,
        firstNameLastNameEmailValid: Boolean,
        emailOptIn: Boolean,
        updatePassword: Boolean,
        isBetaEnable: Boolean,
        shouldSetEmailSingleOptIn: Boolean
    ) {
        // Unlike submitAccountSetup, this also stops on an empty stored password, first name or
        // last name. It then runs the password rules without displaying them.
        if (!firstNameLastNameEmailValid ||
            password.isEmpty() ||
            firstName.isEmpty() ||
            lastName.isEmpty() ||
            isBetaEnable && selectedCountry == null
        ) {
            setUpAccountView.hideLoading()
            return
        } else if (validatePassword(password, false)) {
            // Passing rules with updatePassword false lead to a password error rather than a
            // submit.
            if (updatePassword) {
                setUpAccountView.goToNextStep()
                setupAccount(selectedCountry, emailOptIn, shouldSetEmailSingleOptIn)
                return
            }

            setUpAccountView.showPasswordError()
        }
    }

    fun validatePassword(passwordInput: String, displayRules: Boolean): Boolean {
        // Checks the input against the stored company and names. The rule statuses are then read
        // back from the controller's view model, so these two calls must stay in this order.
        setupUiController.validatePwd(passwordInput, company, firstName, lastName)
        val passwordRules = setupUiController.viewModel.passwordStatus()
        val valid = allPasswordRulesValid(passwordRules)
        // Rules are shown only on request; the result is returned either way.
        if (displayRules) {
            setUpAccountView.showPasswordRules(passwordRules, valid)
        }
        return valid
    }

    companion object {
        private const val TAG = "SetUpAccountPresenter"
        private const val SETUP_CODE = 1210
    }
}
