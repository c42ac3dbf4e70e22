/*
 * Turns fax badge callbacks into two LiveData streams: a per-filter count map and an unread-count
 * and failed-flag pair. The two lazy fields chain together. The first use of the UI controller,
 * from refresh, destroy or isFailedOnly, builds the inner delegate and hands it to
 * ControllerFacade.createFaxBadgeUi. That is how the controller's onFaxBadgeUpdated callbacks
 * reach the LiveData. refresh asks the controller for a query, and destroy forwards onDestroy to
 * it.
 */
package com.selvedex.phone.fax

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.IFaxBadgeDelegate
import com.selvedex.core.IFaxBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class FaxBadgeUseCase {
    private val typeCounts = MutableLiveData<HashMap<FaxFilterType, Int>>()
    private val badgeState = MutableLiveData<Pair<Long, Boolean>>()

    private val delegateLazy: Lazy<FaxBadgeDelegate> = lazy { FaxBadgeDelegate() }
    private val delegate: FaxBadgeDelegate by delegateLazy

    private val uiControllerLazy: Lazy<IFaxBadgeUiController> = lazy {
        ControllerFacade.createFaxBadgeUi(delegate)
    }
    private val faxBadgeUiController: IFaxBadgeUiController by uiControllerLazy

    fun getTypeCountsLiveData(): LiveData<HashMap<FaxFilterType, Int>> {
        return typeCounts
    }

    fun getBadgeStateLiveData(): LiveData<Pair<Long, Boolean>> {
        return badgeState
    }

    /**
     * True only when the controller reports zero unread faxes yet has an unread failed fax: a
     * count of 0 with a failed fax gives true, and a count of 2 gives false.
     */
    fun isFailedOnly(): Boolean {
        return faxBadgeUiController.getCurrentUnreadFaxCount() == 0L && faxBadgeUiController.hasUnreadFailedFax()
    }

    fun destroy() {
        faxBadgeUiController.onDestroy()
    }

    fun refresh() {
        faxBadgeUiController.queryFaxBadge()
    }

    private inner class FaxBadgeDelegate : IFaxBadgeDelegate() {
        override fun onFaxBadgeUpdated(
            unreadCount: Long,
            failedCount: Long,
            draftCount: Long,
            hasFailed: Boolean
        ) {
            Logger2.log(
                TAG,
                "(FaxBadgeUseCase.kt:31) onFaxBadgeUpdated " +
                    "UnreadCount: $unreadCount, hasFailed: $hasFailed"
            )

            // A new map is built on each update, so observers get a fresh object. Long counts are
            // narrowed with toInt, which keeps only the low 32 bits of values beyond Int range.
            // Assigning value rather than posting it means this callback must arrive on the main
            // thread.
            typeCounts.value = HashMap<FaxFilterType, Int>().apply {
                put(FaxFilterType.RECEIVED, unreadCount.toInt())
                put(FaxFilterType.FAILED, failedCount.toInt())
                put(FaxFilterType.DRAFT, draftCount.toInt())
            }
            // Pairs the unread count with the failed flag, e.g. (3, false).
            badgeState.value = unreadCount to hasFailed
        }
    }

    companion object {
        private const val TAG = "FaxBadgeUseCase"
    }
}
