/*
 * Gathers per-tab badge values from several feature sources into one map and derives a combined
 * badge for the secondary navigation items. Each source's LiveData is added to the `badges`
 * mediator, and a companion handler turns the raw value into a number badge, a dot badge or null
 * and stores it through updateBadge. `totalBadge` observes that map and recomputes a sum over
 * `secondaryItems`, so refreshBadges must be called with the current item lists for the total to
 * cover the right tabs. The sources are created lazily, refreshed on demand, and released in
 * onCleared.
 */
package com.selvedex.foundation.home.navigation

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.badge.Badge
import com.selvedex.core.EGroupQueryType
import com.selvedex.foundation.settings.resourcecenter.ResourceCenterBadgeSource
import com.selvedex.foundation.smb.CompanySetupBadgeController
import com.selvedex.message.messages.conversations.ChatGroupBadgeUseCase
import com.selvedex.phone.fax.FaxBadgeUseCase
import com.selvedex.phone.sms.conversation.TextBadgePresenter
import com.selvedex.phone.telephony.page.PhoneBadgeManager
import com.selvedex.phone.telephony.parklocation.ParkedCallCountViewModel
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.component.premeeting.page.ElapsedTimeViewModel
import navigation.HomeTab
import tabs.NavigationItem as NavigationItemBase

class HomeBadgeViewModel : ViewModel() {
    /**
     * Holds the badge for each tab; a tab that is absent or maps to null shows no badge, and the
     * same HashMap instance is updated in place and then reassigned to notify observers.
     */
    private val badges = MediatorLiveData<HashMap<HomeTab, Badge?>>()
    private val totalBadge = MediatorLiveData<Badge?>()
    private var primaryItems: List<NavigationItemBase> = ArrayList()
    private var secondaryItems: List<NavigationItemBase> = ArrayList()

    private val conversationsHolder by lazy { ChatGroupBadgeUseCase() }
    private val telephonyPage by lazy { PhoneBadgeManager() }
    private val smsConversation by lazy { TextBadgePresenter() }
    private val faxSource by lazy { FaxBadgeUseCase() }
    private val parkLocation by lazy { ParkedCallCountViewModel() }
    private val premeeting by lazy { ElapsedTimeViewModel() }
    private val resourceCenter by lazy { ResourceCenterBadgeSource() }
    private val smb by lazy { CompanySetupBadgeController() }

    /**
     * Each source is wired to a static handler; the handlers only run while the mediator has an
     * active observer, as LiveData mediators do.
     */
    init {
        badges.addSource(telephonyPage.totalCount) {
            onCallCountChanged(this, it)
        }
        badges.addSource(smsConversation.unreadCount) {
            onTextCountChanged(this, it)
        }
        badges.addSource(faxSource.getBadgeStateLiveData()) {
            onFaxChanged(this, it)
        }
        badges.addSource(conversationsHolder.getBadgeData()) {
            onMessageCountChanged(this, it)
        }
        badges.addSource(parkLocation.count) {
            onParkLocationChanged(this, it)
        }
        badges.addSource(premeeting.elapsedTime) {
            onMeetingsChanged(this, it)
        }
        badges.addSource(smb.getBadgeLiveData()) {
            onAdminChanged(this, it)
        }

        // Any change to the per-tab map triggers a full recomputation of the combined badge.
        totalBadge.addSource(badges) {
            onBadgeMapChanged(this, it)
        }
    }

    /**
     * Maps the resource-center flag through BadgeMapper, so true yields a badge of 1 and false
     * yields no badge.
     */
    private val navigationBadge: LiveData<Badge?> =
        resourceCenter.badge.map(BadgeMapper()::apply)

    fun getTotalBadge(): LiveData<Badge?> = totalBadge

    fun getNavigationBadge(): LiveData<Badge?> = navigationBadge

    /**
     * Hands out the same LiveData that feeds the ADMIN badge, so the admin flag and the admin dot
     * always come from one source.
     */
    fun getAdminEnabled(): LiveData<Boolean> = smb.getBadgeLiveData()

    /**
     * Stores the secondary list and refreshes its tabs, then does the same for the primary list,
     * and finally recomputes the total from whatever badges are already in the map. Any result a
     * refresh delivers later arrives through the sources wired in init.
     */
    fun refreshBadges(primaryItems: List<NavigationItemBase>, secondaryItems: List<NavigationItemBase>) {
        Logger.d(TAG, "(HomeBadgeViewModel.kt:118) refreshBadges Enter")
        this.secondaryItems = secondaryItems
        for (item in secondaryItems) {
            refreshBadge(item.tab)
        }
        this.primaryItems = primaryItems
        for (item in primaryItems) {
            refreshBadge(item.tab)
        }
        refreshResourceCenter()
        updateTotalBadge()
    }

    companion object {
        private const val TAG = "HomeBadgeViewModel"

        @JvmStatic
        private fun onCallCountChanged(destination: HomeBadgeViewModel, it: Long) {
            destination.updateBadge(HomeTab.CALL, if (it > 0) Badge(it) else null)
        }

        @JvmStatic
        private fun onTextCountChanged(destination: HomeBadgeViewModel, it: Long) {
            destination.updateBadge(HomeTab.TEXT, if (it > 0) Badge(it) else null)
        }

        @JvmStatic
        private fun onFaxChanged(destination: HomeBadgeViewModel, it: Pair<Long, Boolean>) {
            val badge: Badge? = when {
                it.first > 0 -> Badge(it.first)
                it.second -> Badge(Badge.BadgeType.DOT_ASIDE_TEXT)
                else -> null
            }
            destination.updateBadge(HomeTab.FAX, badge)
        }

        @JvmStatic
        private fun onMessageCountChanged(destination: HomeBadgeViewModel, map: Map<EGroupQueryType, Long?>) {
            // A missing or null entry for QUERY_ALL_GROUP counts as 0, which clears the MESSAGE
            // badge.
            val result = map[EGroupQueryType.QUERY_ALL_GROUP] ?: 0L
            destination.updateBadge(HomeTab.MESSAGE, if (result > 0) Badge(result) else null)
        }

        @JvmStatic
        private fun onParkLocationChanged(destination: HomeBadgeViewModel, it: Int) {
            // Park locations show only a dot, never the count itself, so 5 and 1 produce the same
            // badge.
            val badge = if (it > 0) Badge(Badge.BadgeType.DOT_ASIDE_TEXT) else null
            destination.updateBadge(HomeTab.PARK_LOCATION, badge)
        }

        @JvmStatic
        private fun onMeetingsChanged(destination: HomeBadgeViewModel, it: Long) {
            // Any positive elapsed time shows a badge built with no arguments rather than a
            // number.
            destination.updateBadge(HomeTab.MEETINGS, if (it > 0) Badge() else null)
        }

        @JvmStatic
        private fun onAdminChanged(destination: HomeBadgeViewModel, it: Boolean?) {
            // A null admin flag is treated like false and clears the badge.
            destination.updateBadge(HomeTab.ADMIN, if (it == true) Badge(Badge.BadgeType.DOT_ASIDE_TEXT) else null)
        }

        @JvmStatic
        private fun onBadgeMapChanged(destination: HomeBadgeViewModel, it: HashMap<HomeTab, Badge?>) {
            destination.updateTotalBadge()
        }
    }

    private fun refreshBadge(tab: HomeTab) {
        Logger.d(TAG, "(HomeBadgeViewModel.kt:135) refreshBadge Refresh badge: $tab")
        when (tab) {
            HomeTab.MESSAGE -> refreshMessages()
            HomeTab.CALL -> refreshCall()
            HomeTab.FAX -> refreshFax()
            HomeTab.TEXT -> refreshSmsConversation()
            HomeTab.MEETINGS -> refreshMeetings()
            HomeTab.PARK_LOCATION -> refreshParkLocation()
            HomeTab.ADMIN -> refreshAdmin()
            else -> Unit
        }
    }

    private fun refreshFax() {
        faxSource.refresh()
    }

    private fun refreshMeetings() {
        premeeting.reset()
    }

    private fun refreshMessages() {
        conversationsHolder.queryBadges()
    }

    private fun refreshParkLocation() {
        parkLocation.refreshCount()
    }

    private fun refreshCall() {
        telephonyPage.refresh()
    }

    private fun refreshResourceCenter() {
        resourceCenter.refreshBadge()
    }

    private fun refreshAdmin() {
        smb.queryBadge()
    }

    private fun refreshSmsConversation() {
        smsConversation.queryBadge()
    }

    private fun updateBadge(tab: HomeTab, badge: Badge?) {
        // Skips the update when the stored badge equals the new one, which avoids redundant
        // notifications. An absent tab reads as null, so clearing a tab that was never set stores
        // nothing.
        if (getBadgeFor(tab) != badge) {
            val map = badges.value ?: HashMap()
            map[tab] = badge
            badges.value = map
        }
    }

    private fun updateTotalBadge() {
        var hasDotBadge = false
        var result: Long = 0
        // Only secondary items count toward the total. For example, FAX with 2 plus ADMIN with a
        // dot gives a badge of 2, ADMIN with a dot alone gives a numberless badge, and no badges
        // give null.
        for (item in secondaryItems) {
            // Tabs without a stored badge are skipped.
            val badge = badges.value?.get(item.tab) ?: continue
            if (badge.type == Badge.BadgeType.NUMBER) {
                result += badge.number
            } else {
                hasDotBadge = true
            }
        }
        totalBadge.value = when {
            result > 0 -> Badge(result)
            hasDotBadge -> Badge()
            else -> null
        }
    }

    /**
     * Releases every lazily created source. Touching a delegate that was never used creates it
     * here just to release it.
     */
    override fun onCleared() {
        conversationsHolder.destroy()
        telephonyPage.pause()
        smsConversation.onDestroy2()
        faxSource.destroy()
        resourceCenter.release()
        smb.release()
        parkLocation.destroy()
        premeeting.stop()

        super.onCleared()
    }

    fun getBadges(): LiveData<HashMap<HomeTab, Badge?>> = badges

    fun getBadgeFor(navigationItemId: HomeTab): Badge? = badges.value?.get(navigationItemId)

    /**
     * Converts a Boolean flag into a badge of 1 for true and no badge for false.
     */
    class BadgeMapper : Function<Boolean, Badge?> {
        override fun apply(it: Boolean): Badge? {
            return if (it) Badge(1L) else null
        }
    }
}
