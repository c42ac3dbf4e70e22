/*
 * Shows a warning banner while incoming calls are silenced. A tap asks for confirmation, and on
 * yes SilenceIncomingCallController sends the change. The controller decides visibility on start
 * and hides the banner on stop. It calls back here to show a failure dialog, whose retry button
 * repeats the same request.
 */
package com.selvedex.foundation.app.banner

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.uikit.base.activity.ActivityHost

class SilenceIncomingCallBannerItem(bannerHostView: ActivityHost?, parent: ViewGroup, bannerItemListener: BannerItemListener) : WarningBannerItem(bannerHostView, "SILENCE_INCOMING_CALL", parent) {

    private val silenceController = SilenceIncomingCallController(this)

    init {
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setBannerText(parentView.context.getString(R.string.incoming_call_silenced))
    }

    /**
     * Analytics logs true only when the user confirms, after the request has been handed to the
     * controller.
     */
    override fun onClick(view: View) {
        AlertDialog.Builder(view.context)
            .setTitle(R.string.enable_incoming_calls_title)
            .setMessage(R.string.enable_incoming_call_message)
            .setNegativeButton(R.string.cancel) { _, _ ->
                SettingsAnalytics.logSilenceIncomingCallBanner(false)
            }
            .setPositiveButton(R.string.enable) { _, _ ->
                silenceController.blockIncomingCall()
                SettingsAnalytics.logSilenceIncomingCallBanner(true)
            }.show()
    }

    override fun onStart() {
        silenceController.refreshBlockState()
    }

    override fun onStop() {
        // The banner is hidden on every stop; onStart works out the state again.
        silenceController.hideBanner()
    }

    fun showUpdateFailedDialog() {
        // Returns without a dialog when the banner has no view.
        val context = view?.context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_update)
            .setMessage(R.string.update_silence_incoming_setting_failed_message)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.retry) { _, _ -> silenceController.blockIncomingCall() }
            .show()
    }
}
