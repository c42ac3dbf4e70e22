/*
 * Sits between RateAppView and the shared rate-app manager. checkShouldRateApp asks the manager
 * and, when it agrees, tells the view to show the love-it dialog. The button answers are forwarded
 * to the manager unchanged. For the Wootric survey, loadWootricProperties creates an analytics
 * controller with the lazy delegate. When the properties are ready, the delegate merges them and
 * hands them to the view through sendRateProperties.
 */
package com.selvedex.foundation.home.rate

import android.content.Context
import com.selvedex.core.common.EExpectTraitsType
import com.selvedex.core.common.IPropertyExpectAppAnalyticsController
import com.selvedex.core.common.IPropertyExpectAppAnalyticsDelegate
import com.selvedex.core.common.IRateAppManager
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.feedback.LogPresenter
import com.selvedex.uikit.utils.Logger2
import java.util.HashMap

internal class RateAppPresenter(private val view: RateAppViewDelegate) {

    private val rateAppManager = IRateAppManager.getRateAppManager()
    private val feedbackHelper = LogPresenter()
    /**
     * Holds the controller returned by loadWootricProperties. A second call replaces it.
     */
    private var analyticsController: IPropertyExpectAppAnalyticsController? = null
    /**
     * Built when loadWootricProperties first passes it to the controller factory.
     */
    private val delegate: IPropertyExpectAppAnalyticsDelegate by lazy {
        object : IPropertyExpectAppAnalyticsDelegate() {
            override fun onExpectedPropertyReady(
                type: EExpectTraitsType,
                customizedProperties: HashMap<String, String>?,
                expectTraits: HashMap<String, String>?
            ) {
                // customizedProperties are copied first and expectTraits second, so a key present
                // in both keeps the expectTraits value. Either map may be null and is then
                // skipped.
                val properties = HashMap<String, String>().apply {
                    customizedProperties?.let {
                        putAll(customizedProperties)
                    }
                    expectTraits?.let {
                        putAll(expectTraits)
                    }
                }
                // The merged map is never null, so this checks only for emptiness. An empty result
                // is logged and no survey is shown.
                if (!properties.isNullOrEmpty()) {
                    view.sendRateProperties(properties)
                } else {
                    Logger2.error(TAG, "(RateAppPresenter.kt:38) onExpectedPropertyReady get traits is empty")
                }
            }
        }
    }

    fun checkShouldRateApp() {
        val shouldShow = rateAppManager.shouldShowRateApp()
        Logger2.error(TAG, "(RateAppPresenter.kt:58) checkShouldRateApp shouldShowRateApp: $shouldShow")
        if (shouldShow) {
            view.showLoveAppDialog()
        }
    }

    fun couldBeBetter() {
        rateAppManager.couldBeBetter()
    }

    fun loveIt() {
        rateAppManager.loveIt()
    }

    fun isSatisfiedToday(): Boolean {
        return rateAppManager.isTodaySatisfyDaysAfterInstall()
    }

    fun loadWootricProperties() {
        Logger2.error(TAG, "(RateAppPresenter.kt:46) loadWootricProperties loadWootricProperties")
        analyticsController = ControllerFacade.createPropertyExpectAppAnalyticsController(
            EExpectTraitsType.WOOTRIC,
            delegate, view
        )
    }

    fun remindMeLater() {
        rateAppManager.remindMeLater()
    }

    fun showFeedback(context: Context) {
        // The boolean argument is passed through as given. Any result of this call is not used
        // here.
        feedbackHelper.getLogFilePath(context, true)
    }

    companion object {
        private const val TAG = "RateAppPresenter"
    }
}
