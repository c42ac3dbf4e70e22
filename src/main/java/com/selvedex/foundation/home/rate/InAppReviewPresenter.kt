/*
 * Asks Google Play for an in-app review once the user has said they love the app.
 * requestInAppReview first records with the rate-app manager that the prompt was shown. It then
 * requests a ReviewInfo asynchronously and, if the activity UI is still ready and the request
 * succeeded, passes it to launchReview. The outcome of the launched flow is only logged.
 */
package com.selvedex.foundation.home.rate

import com.selvedex.core.common.IRateAppManager
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger2
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

internal class InAppReviewPresenter(private val activity: AbstractBaseActivity) {

    /**
     * Created on first use, so the Play review client is not built until a review is actually
     * requested.
     */
    private val reviewManager: ReviewManager by lazy {
        ReviewManagerFactory.create(activity)
    }

    fun requestInAppReview() {
        // Recorded before the asynchronous request, so it counts as shown even when the request
        // fails or the UI is gone by the time it completes.
        IRateAppManager.getRateAppManager().alreadyShowRateApp()
        reviewManager.requestReviewFlow().addOnCompleteListener { requestTask ->
            if (!activity.isUiReady()) return@addOnCompleteListener
            Logger2.debug(
                TAG,
                "(InAppReviewPresenter.kt:28) requestInAppReview\$lambda-0 requestReviewFlow, isSuccessful: ${requestTask.isSuccessful}"
            )
            if (requestTask.isSuccessful) {
                val reviewInfo = requestTask.result
                launchReview(reviewInfo)
            }
        }
    }

    private fun launchReview(reviewInfo: ReviewInfo) {
        reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { launchTask ->
            Logger2.debug(
                TAG,
                "(InAppReviewPresenter.kt:37) launchReviewFlow\$lambda-1 launchReviewFlow, isSuccessful: ${launchTask.isSuccessful}"
            )
        }
    }

    companion object {
        private const val TAG = "InAppReviewPresenter"
    }
}
