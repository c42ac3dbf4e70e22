/*
 * Shows an upgrade disclaimer whose title, first paragraph and buttons depend on an UpgradeMode,
 * read as an ordinal from the launching intent. onCreate binds the layout, then passes the same
 * mode to setupDisclaimer and setupButtons. Only FREE_TO_PAID_FREE_NON_ADMIN_USER shows the
 * request button. It opens a confirmation dialog; Send asks the view model to notify an admin and
 * disables both buttons. The result comes back through LiveData to showUpgradeResult, which
 * finishes the page on success or re-enables the buttons on failure. Back is ignored while the
 * request button is disabled.
 */
package com.selvedex.foundation.phoenix

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.ToastUtils
import app.binding.UpgradeDialogBinding as PhoenixToPaidDisclaimerActivityBinding

class PhoenixUpgradeDisclaimerActivity : AbstractBaseActivity() {

    /**
     * Lazy, so the observer is attached on first access, inside the dialog's Send handler, just
     * before the request call. It is bound to this activity's lifecycle.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(PhoenixUpgradeViewModel::class.java).also {
            it.notificationResultLiveData.observe(this, ::showUpgradeResult)
        }
    }

    private lateinit var phoenixToPaidDisclaimerActivityBinding: PhoenixToPaidDisclaimerActivityBinding

    /**
     * These lazy views read the binding, so none may be touched before onCreate assigns it.
     */
    private val containerLayout: LinearLayout by lazy { phoenixToPaidDisclaimerActivityBinding.actionButtonLayout }
    private val secondaryButton: Button by lazy { phoenixToPaidDisclaimerActivityBinding.okButton }
    private val primaryButton: Button by lazy { phoenixToPaidDisclaimerActivityBinding.requestUpgradeButton }
    private val titleText: TextView by lazy { phoenixToPaidDisclaimerActivityBinding.titleTextView }
    private val messageText: TextView by lazy { phoenixToPaidDisclaimerActivityBinding.paragraphOneTextView }
    private val learnMoreText: TextView by lazy { phoenixToPaidDisclaimerActivityBinding.showMoreTextView }
    private val footerText: TextView by lazy { phoenixToPaidDisclaimerActivityBinding.paragraphTwoTextView }
    private val revealedText: TextView by lazy { phoenixToPaidDisclaimerActivityBinding.paragraphThreeTextView }

    private val upgradeType: UpgradeMode
        get() {
            // A missing extra falls back to FREE_TO_RCO_NON_ADMIN_USER's ordinal, and callers must
            // pass a valid UpgradeMode ordinal. The value is recomputed on each read, so onCreate
            // reads it once.
            val index = intent.getIntExtra(EXTRA_UPGRADE_TYPE, UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER.ordinal)
            return UpgradeMode.values()[index]
        }

    private fun showUpgradeResult(success: Boolean) {
        val toast = if (success) R.string.email_sent else R.string.request_upgrade_email_sent_failed_alert
        ToastUtils.showToastWithDuration(this@PhoenixUpgradeDisclaimerActivity, toast, Toast.LENGTH_LONG)
        if (success) {
            // upgrade notification successfully, remove the request upgrade status and close the page.
            RcAccountUtils.removePhoenixAccountUpgradeStatus()
            finish()
        } else {
            // A failure re-enables both buttons, which also lets onBackPressed close the page
            // again.
            primaryButton.isEnabled = true
            secondaryButton.isEnabled = true
        }
    }

    private fun setupButtons(upgradeType: UpgradeMode) {
        // Only FREE_TO_PAID_FREE_NON_ADMIN_USER gets the request button; every other mode leaves
        // just the close button.
        primaryButton.isVisible = when (upgradeType) {
            UpgradeMode.FREE_TO_PAID_FREE_NON_ADMIN_USER -> true
            else -> false
        }
        primaryButton.setOnClickListener {
            showRequestDialog()
        }

        // When both buttons are shown, the close button is restyled as the secondary action.
        if (primaryButton.isVisible) {
            secondaryButton.setTextColor(ContextCompat.getColor(this@PhoenixUpgradeDisclaimerActivity, R.color.colorInteractiveF01))
            secondaryButton.background = ContextCompat.getDrawable(this@PhoenixUpgradeDisclaimerActivity, R.drawable.bg_secondary_button_ripple)
        }

        // Closing clears the stored upgrade status, just as a successful request does.
        secondaryButton.setOnClickListener {
            RcAccountUtils.removePhoenixAccountUpgradeStatus()
            finish()
        }
    }

    private fun setupDisclaimer(upgradeType: UpgradeMode) {
        // Kept for FREE_TO_PAID_PAID_NON_ADMIN_USER and both RCO modes, since only the other three
        // branches reassign it.
        var titleResId = R.string.phoenix_you_have_been_upgraded
        // Used as an expression with no else, so the compiler requires a branch for every
        // UpgradeMode; a new mode needs its own branch here.
        val paragraphOneResId = when (upgradeType) {
            UpgradeMode.FREE_TO_PAID_FREE_NON_ADMIN_USER -> {
                titleResId = R.string.phoenix_free_to_paid_disclaimer_title_for_free_account
                R.string.phoenix_free_to_paid_disclaimer_paragraph_one_for_free_non_admin
            }
            UpgradeMode.FREE_TO_PAID_FREE_ADMIN_USER -> {
                titleResId = R.string.phoenix_free_to_paid_disclaimer_title_for_free_account
                R.string.phoenix_free_to_paid_disclaimer_paragraph_one_for_free_admin
            }
            UpgradeMode.FREE_TO_PAID_PAID_NON_ADMIN_USER ->
                R.string.phoenix_free_to_paid_disclaimer_paragraph_one_for_paid_non_admin
            UpgradeMode.FREE_TO_PAID_PAID_ADMIN_USER -> {
                titleResId = R.string.phoenix_free_to_paid_disclaimer_title_for_paid_admin
                R.string.phoenix_free_to_paid_disclaimer_paragraph_one_for_paid_admin
            }
            UpgradeMode.FREE_TO_RCO_NON_ADMIN_USER, UpgradeMode.FREE_TO_RCO_ADMIN_USER ->
                R.string.phoenix_free_to_rco_disclaimer_paragraph_one
        }

        titleText.text = getString(titleResId)
        messageText.text = HtmlUtils.toHtmlText(getString(paragraphOneResId))
        // Assigning flags replaces any paint flags already set with the underline flag alone.
        learnMoreText.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // One-way reveal: the link hides itself and shows the third paragraph, with nothing to
        // collapse it again.
        learnMoreText.setOnClickListener {
            learnMoreText.isVisible = false
            revealedText.isVisible = true
        }

        // Both admin modes drop the footer and the learn-more link, so the third paragraph cannot
        // be revealed for them.
        if (upgradeType == UpgradeMode.FREE_TO_RCO_ADMIN_USER || upgradeType == UpgradeMode.FREE_TO_PAID_PAID_ADMIN_USER) {
            footerText.isVisible = false
            learnMoreText.isVisible = false
        }
    }

    private fun showRequestDialog() {
        AlertDialog.Builder(this@PhoenixUpgradeDisclaimerActivity)
                .setTitle(R.string.phoenix_free_to_paid_request_upgrade)
                .setMessage(R.string.phoenix_free_to_paid_request_upgrade_message)
                .setPositiveButton(R.string.send) { _, _ ->
                    viewModel.notifyAdminForUpgrade2()
                    PhoenixEventTracker.trackPaidRequestUpgrade("request upgrade")
                    // Both buttons stay disabled until showUpgradeResult runs, which blocks a
                    // second send or a close while the request is pending.
                    primaryButton.isEnabled = false
                    secondaryButton.isEnabled = false
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    PhoenixEventTracker.trackPaidRequestUpgrade("cancel")
                }
                .show()
    }

    override fun onBackPressed() {
        // Back is ignored while the request button is disabled, so a pending request cannot be
        // abandoned by going back.
        if (primaryButton.isEnabled) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phoenix_to_paid_disclaimer_activity)
        // The binding wraps the already inflated content view rather than inflating a second copy.
        phoenixToPaidDisclaimerActivityBinding = PhoenixToPaidDisclaimerActivityBinding.bind(contentView)
        getAppBarView().visibility = View.GONE

        val mode = upgradeType
        setupDisclaimer(mode)
        setupButtons(mode)

        // mutate keeps the alpha change from spreading to other users of the same drawable. 233 of
        // 255 leaves the background about 91% opaque.
        containerLayout.background.mutate().let {
            it.alpha = 233
        }
    }

    companion object {
        const val EXTRA_UPGRADE_TYPE = "phoenix_upgrade_type"
    }
}
