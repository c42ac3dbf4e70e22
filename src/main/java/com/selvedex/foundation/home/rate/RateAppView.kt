/*
 * Runs the rate-the-app flow for an activity. scheduleRateCheck posts a single delayed check that,
 * on a suitable screen, asks RateAppPresenter whether to show RateAppDialog. While the dialog is
 * open, phones are locked to portrait, and the last-shown time is saved. The "love it" answer
 * later triggers the Play review through InAppReviewPresenter. The "could be better" answer opens
 * a feedback dialog. Separately, the init block may load Wootric properties, which come back
 * through sendRateProperties to show a survey. All delayed work runs on one main-thread handler
 * that dismissDialogs clears.
 */
package com.selvedex.foundation.home.rate

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.attofficeathand.android.R
import com.selvedex.foundation.app.thirdparty.WootricSdk
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.utils.ToastUtils
import com.selvedex.widgets.utils.ScreenMetrics
import java.util.HashMap
import app.navigation.AppBootstrap

class RateAppView(private val activity: AbstractBaseActivity) : RateAppViewDelegate {
    private var rateAppDialog: RateAppDialog? = null
    private var feedbackDialog: AlertDialog? = null
    /**
     * Set once the automatic check runs, so repeated scheduleRateCheck calls on this instance
     * never prompt twice.
     */
    private var autoShown = false
    /**
     * The orientation to restore when the dialog is dismissed. It is only written on phones.
     */
    private var savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private val ratePresenter = RateAppPresenter(this)
    private val reviewPresenter = InAppReviewPresenter(activity)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Wootric properties are requested only when the SDK is enabled and the manager reports that
     * today qualifies relative to install.
     */
    init {
        val wootricSdk = WootricSdk.getInstance()
        if (wootricSdk.isEnabled() && ratePresenter.isSatisfiedToday()) {
            ratePresenter.loadWootricProperties()
        }
    }

    private fun isResumed(): Boolean {
        return activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    }

    private fun canShowRateDialog(): Boolean {
        // Tablets qualify in any orientation. Phones qualify only in portrait.
        return (ResourceUtils.isTablet(activity) || ScreenMetrics.isPortrait(activity))
    }

    private fun lockOrientation() {
        if (ResourceUtils.isTablet(activity)) return
        savedOrientation = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun unlockOrientation() {
        if (ResourceUtils.isTablet(activity)) return
        // The dismiss listener can fire while the activity is being torn down, so a destroyed
        // activity is left untouched.
        if (!activity.isDestroyed) {
            activity.requestedOrientation = savedOrientation
        }
    }

    private fun showFeedbackDialog() {
        // The dialog is created once and reused on later calls.
        feedbackDialog = feedbackDialog ?: AlertDialog.Builder(activity)
            .setTitle(null)
            .setMessage(R.string.rate_feedback_message)
            .setPositiveButton(R.string.send_feedback) { _, _ ->
                HomeTelemetry.trackAttitudePopupButtonTapped("Could be better-Send feedback")
                ratePresenter.showFeedback(activity)
            }
            .setNegativeButton(R.string.not_now) { _, _ ->
                HomeTelemetry.trackAttitudePopupButtonTapped("Could be better-Not now")
            }
            .setCancelable(false)
            .create()
        feedbackDialog?.show()
    }

    override fun showLoveAppDialog() {
        Logger2.error(TAG, "(RateAppViewDelegate.kt:79) showLoveAppDialog Enter")
        // Built once per view, so the dismiss listener that restores orientation is attached only
        // once.
        rateAppDialog = rateAppDialog ?: RateAppDialog(
            activity,
            object : RateAppDialog.RateAppDialogListener {
                override fun loveIt() {
                    HomeTelemetry.trackAttitudePopupButtonTapped("Love it")
                    ToastUtils.showIconToast(activity, R.string.thank_you)
                    ratePresenter.loveIt()
                    // The review request waits DELAY_MS, which is 2000 ms, and is dropped if the
                    // activity is no longer resumed by then.
                    handler.postDelayed(
                        {
                            if (isResumed()) {
                                reviewPresenter.requestInAppReview()
                            }
                        },
                        DELAY_MS
                    )
                }

                override fun couldBeBetter() {
                    ratePresenter.couldBeBetter()
                    showFeedbackDialog()
                }

                override fun remindMeLater() {
                    HomeTelemetry.trackAttitudePopupButtonTapped("Remind me later")
                    ratePresenter.remindMeLater()
                }
            }
        ).apply {
            setOnDismissListener {
                unlockOrientation()
            }
        }
        rateAppDialog?.show()
        // The orientation is locked after show. Dismissing through any button or a cancel calls
        // unlockOrientation.
        lockOrientation()

        // Record when the dialog was last shown
        AppSharedPreferences.instance
            .setInAppReviewLastShownTime(System.currentTimeMillis())

        AppBootstrap.start()

        HomeTelemetry.trackAttitudePopupDisplayed()
    }

    fun dismissDialogs() {
        rateAppDialog?.dismiss()
        feedbackDialog?.dismiss()
        // A null token removes every pending post on this handler, including the automatic check
        // and a waiting review request.
        handler.removeCallbacksAndMessages(null)
    }

    override fun sendRateProperties(properties: HashMap<String, String>) {
        // The SDK is initialized with the merged properties before the survey is shown.
        WootricSdk.getInstance().initialize(activity, properties)
        WootricSdk.getInstance().showSurvey()
    }

    override fun isUiReady(): Boolean {
        return activity.isUiReady()
    }

    /**
     * Example: a phone in portrait on HomeActivity, with the supported brand and not in
     * multi-window mode, runs the check after 3000 ms if still resumed. Any failed gate returns
     * with nothing posted.
     */
    fun scheduleRateCheck() {
        if (!RateAppHelper.isHomeActivity(activity) || !canShowRateDialog()) {
            return
        }
        // isInMultiWindowMode exists only from API 24, so older devices skip that test.
        if (!RateAppHelper.isSupportedBrand() ||
            (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode)
        ) {
            return
        }
        handler.postDelayed({
            if (autoShown || !isResumed()) {
                return@postDelayed
            }
            // Set before the manager is asked, so a check that decides not to show still uses up
            // this view's one automatic attempt.
            autoShown = true
            // Checked again because the device may have rotated during the delay.
            if (canShowRateDialog()) {
                ratePresenter.checkShouldRateApp()
            }
        }, RateAppHelper.getRateDelayMs())
    }

    companion object {
        private const val TAG = "RateAppView"
        private const val DELAY_MS = 2000L
    }
}
