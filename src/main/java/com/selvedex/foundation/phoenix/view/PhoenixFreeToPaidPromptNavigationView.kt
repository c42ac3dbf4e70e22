/*
 * Shows a free-to-paid upgrade card whose title comes from PhoenixAccountHelper and whose subtitle
 * depends on super-admin status and brand. Tapping the request-upgrade subtitle opens a dialog.
 * Send asks PhoenixPromptPresenter to notify the admin, and both buttons are logged. The presenter
 * reports back through showUpgradeNotificationResult, which shows a toast.
 */
package com.selvedex.foundation.phoenix.view

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.phoenix.PhoenixEventTracker
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.uikit.utils.ToastUtils
import app.binding.PaidPromptNavigationBinding

class PhoenixFreeToPaidPromptNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PhoenixPromptView {

    /**
     * Initialized before the init block runs, so the presenter exists before any click listener is
     * set. It keeps this view so it can deliver results to it.
     */
    private val presenter = PhoenixPromptPresenter(this)

    private val binding: PaidPromptNavigationBinding
    private val titleView: TextView
    private val subTitleView: TextView

    init {
        // Passing this as parent attaches the inflated views to this LinearLayout.
        binding = PaidPromptNavigationBinding.inflate(LayoutInflater.from(context), this)
        titleView = binding.titleTextView
        subTitleView = binding.subTitleTextView
        orientation = VERTICAL

        // getDimension returns pixels as a float, and toInt truncates the fraction.
        val dimen16 = resources.getDimension(R.dimen.dimen_16dp).toInt()
        val dimen8 = resources.getDimension(R.dimen.dimen_8dp).toInt()

        // A parent that adds this view with its own layout params replaces these margins.
        layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            leftMargin = dimen16
            rightMargin = dimen16
            topMargin = dimen8
            bottomMargin = dimen8
        }
        setPadding(dimen16, dimen16, dimen16, dimen16)
        setBackgroundResource(R.drawable.bg_phoenix_plan)

        // Runs only at construction, so the texts are not refreshed if the account type changes
        // later.
        updateViews()
    }

    private fun updateViews() {
        titleView.text = HtmlUtils.parse(PhoenixAccountHelper.getFreeToPaidPrompt(context))
        titleView.contentDescription = PhoenixAccountHelper.getFreeToPaidPromptContentDescription(context)
        // Order matters. A super admin gets the super-admin text on any brand, and only the text
        // is set, so visibility and click handling stay as inflated. A non-super-admin on a brand
        // other than ATOS gets a visible, coloured, clickable request link. On ATOS the subtitle
        // is hidden.
        when {
            RcAccountUtils.isPhoenixSuperAdmin() -> {
                subTitleView.text = context.getString(R.string.phoenix_free_to_paid_super_admin_prompt)
            }
            PhoenixAccountHelper.isNotAtosBrand() -> {
                subTitleView.visibility = VISIBLE
                subTitleView.text = subTitleView.context.getString(R.string.phoenix_free_to_paid_request_upgrade)
                subTitleView.setTextColor(
                    ContextCompat.getColor(subTitleView.context, R.color.colorInteractiveF01)
                )
                subTitleView.setOnClickListener { onRequestUpgradeClicked(it) }
            }
            else -> {
                subTitleView.visibility = GONE
            }
        }
    }

    private fun onRequestUpgradeClicked(view: View) {
        showRequestUpgradeDialog()
    }

    private fun showRequestUpgradeDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.phoenix_free_to_paid_request_upgrade)
            .setMessage(R.string.phoenix_free_to_paid_request_upgrade_message)
            .setPositiveButton(R.string.send) { dialog, which ->
                sendUpgradeRequest(dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                cancelUpgradeRequest(dialog, which)
            }.show()
    }

    private fun sendUpgradeRequest(dialog: DialogInterface, which: Int) {
        presenter.requestAdminUpgrade()
        // Logged right after the request is started, not after its outcome arrives.
        PhoenixEventTracker.trackPaidRequestUpgrade("request upgrade")
    }

    private fun cancelUpgradeRequest(dialog: DialogInterface, which: Int) {
        PhoenixEventTracker.trackPaidRequestUpgrade("cancel")
    }

    /**
     * true shows email_sent and false shows the failure alert, both as long toasts.
     */
    override fun showUpgradeNotificationResult(success: Boolean) {
        ToastUtils.showToastWithDuration(
            context,
            if (success) {
                R.string.email_sent
            } else {
                R.string.request_upgrade_email_sent_failed_alert
            },
            Toast.LENGTH_LONG
        )
    }

    /**
     * Reports whether the view is still attached to a window when a late result comes back.
     */
    override fun isViewAvailable(): Boolean {
        return isAttachedToWindow
    }
}
