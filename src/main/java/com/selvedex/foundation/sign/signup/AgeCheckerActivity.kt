/*
 * Shows an age check with two buttons before account creation continues. onCreate reads whether
 * the flow comes from account creation, defaulting to true, and records UTM attribution to match.
 * The confirm button routes to email sign-up or to account setup, logs a positive verification and
 * finishes. The cancel button shows a can't-create dialog whose callback triggers back navigation.
 * utmParam is filled only in parseIntent, from EXTRA_MEETING_PARAMS.
 */
package com.selvedex.foundation.sign.signup

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.attofficeathand.android.R
import com.selvedex.auth.api.RcUtmParam
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import app.binding.AgeVerificationBinding as AgeCheckerActivityBinding

class AgeCheckerActivity : AbstractBaseActivity(), View.OnClickListener {

    private lateinit var ageCheckerActivityBinding: AgeCheckerActivityBinding
    private val confirmButton: Button by lazy {
        ageCheckerActivityBinding.overSixteenButton
    }
    private val cancelButton: Button by lazy {
        ageCheckerActivityBinding.underSixteenButton
    }

    private var utmParam: RcUtmParam? = null
    /**
     * Starts as true, and onCreate keeps true when the intent or the extra is missing.
     */
    private var isFromCreateAccount = true

    companion object {
        const val EXTRA_IS_FROM_CREATE_ACCOUNT = "IS_FROM_CREATE_ACCOUNT"
        const val EXTRA_MEETING_PARAMS = "EXTRA_MEETING_PARAMS"

        const val PLATFORM_ANDROID = "android"

        /**
         * Ignores the dialog argument and triggers back navigation, so the refusal dialog's
         * callback leaves this screen.
         */
        private fun onDialogCancel(activity: AgeCheckerActivity, dialog: DialogInterface) {
            activity.onBackPressed()
        }
    }

    override fun parseIntent(arguments: Intent?) {
        super.parseIntent(arguments)
        utmParam = arguments?.getParcelableExtra(EXTRA_MEETING_PARAMS)
    }

    override fun onClick(view: View?) {
        // Dispatches by view id. A null view or any other id does nothing.
        when (view?.id) {
            confirmButton.id -> {
                proceed()
            }
            cancelButton.id -> {
                showCannotCreateDialog()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.age_checker_activity)
        ageCheckerActivityBinding = AgeCheckerActivityBinding.bind(contentView)
        isFromCreateAccount = intent?.getBooleanExtra(EXTRA_IS_FROM_CREATE_ACCOUNT, true) ?: true
        confirmButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // Create-account flows track the UTM auth and source. When no parameters arrived, they
        // fall back to a null auth with source "android". Other flows take their UTM data from the
        // signed-in router's start intent instead.
        if (isFromCreateAccount) {
            utmParam?.let {
                SignTracker.trackUtmAuthSource(it.auth, it.source)
            }
            if (utmParam == null) {
                SignTracker.trackUtmAuthSource(null, PLATFORM_ANDROID)
            }
        } else {
            trackUtmParams()
        }
    }

    /**
     * Tracks nothing when the router has no start intent or that intent lacks an
     * "rc_utm_parameter" extra.
     */
    private fun trackUtmParams() {
        val intent = SignedInRouter.instance.startIntent
        intent?.getParcelableExtra<RcUtmParam?>("rc_utm_parameter")?.let {
            SignTracker.trackWithUtm(
                it.email,
                it.auth,
                it.source
            )
        }
    }

    private fun proceed() {
        if (isFromCreateAccount) {
            // Reads EXTRA_MEETING_PARAMS from the intent again rather than using utmParam, and
            // passes it to email sign-up even when it is null.
            val params = intent?.getParcelableExtra<RcUtmParam>(EXTRA_MEETING_PARAMS)
            SignNavigation.startSignUpWithEmail(this, params)
        } else {
            val bundle = intent.getBundleExtra("params_bundle")
            SignNavigation.startSetUpAccount(this, bundle)
        }
        SettingsAnalytics.logAgeVerification(true)
        // Finishing drops the age check from the back stack once the next screen has been started.
        finish()
    }

    private fun showCannotCreateDialog() {
        DialogUtils.showDialogWithResIdsAndDismiss(
            this,
            R.string.account_can_not_be_created_title,
            R.string.account_can_not_be_created_message
        ) { dialog ->
            onDialogCancel(this, dialog)
        }
        // Logged as soon as the dialog is requested, not when it is dismissed.
        SettingsAnalytics.logAgeVerification(false)
    }
}
