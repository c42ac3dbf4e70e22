/*
 * Backs the join-now meeting list: a controller built by ControllerFacade calls back through the
 * delegate, which copies the controller's view model, current-event position, filter options and
 * connect-calendar flag into LiveData for the UI. The controller's view model is read live on each
 * access and never cached here, so every getter sees the latest data. Checks that query calendars
 * run on a background thread pool dispatcher, and their results are posted on the main thread. The
 * shouldRefresh flag links the steps: refreshAllEvents and setFilterOption set it, and the next
 * data callback publishes the event position once and then clears it. onCleared releases the
 * controllers and unregisters the local broadcast receiver that init registered.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.provider.CalendarContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.common.utils.SingleLiveEvent
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EVideoService
import com.selvedex.core.common.IExternalCalendarSettingUiController
import com.selvedex.core.common.IMyProfileViewModelDelegate
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.EJoinNowEventStatus
import com.selvedex.core.joinnow.EJoinNowFilterType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowFilterOption
import com.selvedex.core.joinnow.IJoinNowUiController
import com.selvedex.core.joinnow.IJoinNowViewModel
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.thirdaccount.provider.AccountStatusProvider
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.action.MeetingActionItemUtil
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import com.selvedex.video.roomcontroller.PhoneAsController
import app.joinnow.buildRefreshEventsMap
import app.joinnow.getAllEventsWithoutFreeTime
import app.joinnow.getCurrentEventPosition
import app.joinnow.getTotalRowCount
import app.joinnow.isCurrentEventFirstInSection
import app.joinnow2.hasJoinUrl
import video.isVideoEmbedded
import calendar.utils.CalendarUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.accounts.AccountManager
import android.content.ContentResolver
import java.util.ArrayList

class JoinNowViewModel : ViewModel() {
    /**
     * Guards startUpdateEventsStatus and stopUpdateEventsStatus, so the controller gets one start
     * per stop and repeated starts or stops are ignored.
     */
    private var isUpdatingEventsStatus = false
    /**
     * Starts true, so the first data callback publishes the position. It is set again by
     * refreshAllEvents, setFilterOption and an empty data load, and cleared by
     * publishEventPosition.
     */
    private var shouldRefresh = true
    /**
     * Created on the first isCalendarNotConnected call and destroyed in onCleared only if it was
     * created.
     */
    private var externalCalendarSettingUiController: IExternalCalendarSettingUiController? = null

    /**
     * Replaced as a whole by setProviders. While it is empty, needShowCalendarSignIn returns
     * false.
     */
    private var accountStatusProviders = ArrayList<AccountStatusProvider>()

    private val joinNowViewModelLiveData = MediatorLiveData<IJoinNowViewModel>()
    val joinNowViewModel: LiveData<IJoinNowViewModel>
        get() = joinNowViewModelLiveData

    /**
     * Pair of the current event's row position and whether that event is the first row in its
     * section.
     */
    private val eventPositionLiveData = MediatorLiveData<Pair<Int, Boolean>>()
    val eventPositionData: LiveData<Pair<Int, Boolean>>
        get() = eventPositionLiveData

    private val hasCalendarSourceSelectedLiveData = MediatorLiveData<Boolean>()
    val hasCalendarSourceSelected: LiveData<Boolean>
        get() = hasCalendarSourceSelectedLiveData

    private val hasJoinUrlLiveData = MediatorLiveData<Boolean>()
    val hasJoinUrl: LiveData<Boolean>
        get() = hasJoinUrlLiveData

    private val noPermissionFooterLiveData = MediatorLiveData<Boolean>()

    val noPermissionFooter: LiveData<Boolean>
        get() = noPermissionFooterLiveData

    /**
     * Holds the map from buildRefreshEventsMap. It is posted only when the map is non-empty.
     */
    private val refreshEventsMapLiveData = MutableLiveData<Map<Int, IJoinNowEvent>?>()
    val refreshEventsMap: LiveData<Map<Int, IJoinNowEvent>?>
        get() = refreshEventsMapLiveData

    /**
     * Pulsed by notifyVideoProviderUpdated as true and then null, so observers must skip null.
     */
    private val videoProviderUpdatedLiveData = MutableLiveData<Boolean?>()
    val videoProviderUpdated: LiveData<Boolean?>
        get() = videoProviderUpdatedLiveData

    private val showConnectCalendarLiveData = MutableLiveData<Boolean>()
    val showConnectCalendar: LiveData<Boolean>
        get() = showConnectCalendarLiveData

    /**
     * Pair of the option list and the selected position. An empty list with 0 tells the UI to hide
     * the filter.
     */
    private val filterOptionsLiveData = MutableLiveData<Pair<List<IJoinNowFilterOption>, Int>>()
    val filterOptionsData: MutableLiveData<Pair<List<IJoinNowFilterOption>, Int>>
        get() = filterOptionsLiveData

    private val joinFromRoomLiveData = MediatorLiveData<Boolean>()
    val joinFromRoom: LiveData<Boolean>
        get() = joinFromRoomLiveData

    private val primaryCalendarBundleEvent = SingleLiveEvent<Bundle>()
    val primaryCalendarBundle: LiveData<Bundle>
        get() = primaryCalendarBundleEvent

    /**
     * Keeps only the most recently launched main-thread coroutine. The footer update and the
     * empty-data branch both overwrite it, so cancel reaches only the last one.
     */
    private var job: Job? = null

    /**
     * These callbacks assign LiveData.value directly, so the controller must invoke them on the
     * main thread.
     */
    private val delegate = object : IJoinNowViewModelDelegate() {
        override fun onLoadEvent(p0: IJoinNowEvent?) {
        }

        // Cancelling first stops a pending footer or empty-state coroutine from posting after
        // newer data. For example, with zero rows the list gets null, the source check runs in the
        // background, and shouldRefresh is set so the next non-empty load publishes the position.
        override fun onEventsDataReady() {
            job?.cancel()
            val message = "The data count is $totalRowCount"
            Logger2.log(
                TAG,
                "(JoinNowViewModel.kt:114) onEventsDataReady $message"
            )
            if (totalRowCount > 0) {
                joinNowViewModelLiveData.value = joinNowController.joinNowViewModel
                publishEventPosition()
            } else {
                // Posting null also drives the footer source, and
                // shouldShowNoPermissionFooter(null) yields false.
                joinNowViewModelLiveData.value = null
                job = CoroutineScope(Dispatchers.Main).launch {
                    hasCalendarSourceSelectedLiveData.value = hasCalendarSourceSelected()
                    shouldRefresh = true
                }
            }
            updateFilterAndConnectState()
        }

        // An empty change map posts nothing and leaves shouldRefresh alone, but the filter and
        // connect state are still recomputed.
        override fun onRefreshEventsDataReady() {
            val joinNowViewModel = joinNowController.joinNowViewModel
            val needToUpdateEventMap = joinNowViewModel.buildRefreshEventsMap()
            val message = "The number of data to be updated is ${needToUpdateEventMap.size}"
            Logger2.log(
                TAG,
                "(JoinNowViewModel.kt:130) onRefreshEventsDataReady $message"
            )
            if (needToUpdateEventMap.isNotEmpty()) {
                refreshEventsMapLiveData.value = needToUpdateEventMap
                publishEventPosition()
            }
            updateFilterAndConnectState()
        }

        // Only embedded video services get the connect-calendar banner and filter options. Other
        // services hide both.
        private fun updateFilterAndConnectState() {
            if (isEmbeddedVideoService()) {
                updateShowConnectCalendar()
                updateFilterOptions()
            } else {
                showConnectCalendarLiveData.value = false
                filterOptionsLiveData.value = Pair(arrayListOf(), 0)
            }
        }

        // Shows the banner when no permitted account has signed in, the user has not closed it,
        // and the filter is not MY_CALENDAR.
        private fun updateShowConnectCalendar() {
            val shouldShowConnectCalendar =
                !needShowCalendarSignIn() && !joinNowController.isConnectCalendarClosed &&
                        currentFilterOption()?.type() != EJoinNowFilterType.MY_CALENDAR
            showConnectCalendarLiveData.value = shouldShowConnectCalendar
        }

        // Fewer than two options hides the filter. Otherwise the controller is realigned with the
        // option at filterOptionIndex. For example, with options [A, B] and a current option found
        // in neither, the index falls back to 0, so A is set and ([A, B], 0) is posted.
        private fun updateFilterOptions() {
            val filterOptions = getFilterOptions()
            if (filterOptions.size <= 1) {
                filterOptionsLiveData.value = Pair(arrayListOf(), 0)
                return
            }

            val filterOptionIndex = filterOptionIndex
            if (filterOptions.isNotEmpty() && filterOptionIndex < filterOptions.size) {
                val option = filterOptions[filterOptionIndex]
                if (currentFilterOption()?.index() != option.index()) {
                    joinNowController.setFilterOption(option)
                }
            }

            filterOptionsLiveData.value = Pair(filterOptions, filterOptionIndex)
        }

        // Posts the position only once per refresh request, so later data callbacks do not move
        // the list again until the flag is set anew.
        private fun publishEventPosition() {
            if (shouldRefresh) {
                eventPositionLiveData.value =
                    Pair(currentEventPosition, currentEventIsFirstInSection)
                shouldRefresh = false
            }
        }
    }

    /**
     * The receiver class is abstract, so an empty anonymous subclass is used. It posts into
     * primaryCalendarBundleEvent.
     */
    private val primaryCalendarReceiver = object : PrimaryCalendarConnectionReceiver(
        primaryCalendarBundleEvent
    ) {}

    private val calendarSettingDelegate: CalendarSettingDelegate by lazy {
        CalendarSettingDelegate()
    }

    /**
     * The delegate is passed in here, so the callbacks above feed this controller's results into
     * LiveData.
     */
    private val joinNowController: IJoinNowUiController =
        ControllerFacade.createJoinNowUiController(delegate)

    /**
     * Used only to forward video-provider changes to notifyVideoProviderUpdated, and destroyed in
     * onCleared.
     */
    private val myProfileUiController = ControllerFacade.createMyProfileUiController(
        object : IMyProfileViewModelDelegate() {
            override fun onProfileUpdated(p0: Boolean) {
                // do nothing
            }

            override fun onVideoProviderUpdated() {
                notifyVideoProviderUpdated()
            }

            override fun onCustomStatusUpdateError() {
                // do nothing
            }
        }
    )

    private val executorDispatcher: ExecutorCoroutineDispatcher =
        BgThreadPoolExecutor.instance.asCoroutineDispatcher()

    /**
     * Runs after the property initializers above it, so primaryCalendarReceiver is already built
     * when it is registered.
     */
    init {
        observeJoinNowViewModel()
        registerPrimaryCalendarReceiver()
    }

    /**
     * The source recomputes the footer on every view-model post, but MediatorLiveData runs it only
     * while noPermissionFooter has an active observer.
     */
    private fun observeJoinNowViewModel() {
        noPermissionFooterLiveData.addSource(joinNowViewModelLiveData) { viewModel ->
            updateNoPermissionFooterViewStatus(viewModel)
        }
    }

    /**
     * Computes the result on the background dispatcher and assigns it back on the main thread. The
     * launched job replaces the one held in job.
     */
    private fun updateNoPermissionFooterViewStatus(joinNowViewModel: IJoinNowViewModel?) {
        job = CoroutineScope(Dispatchers.Main).launch {
            val showNoPermissionFooter = shouldShowNoPermissionFooter(joinNowViewModel)
            noPermissionFooterLiveData.value = showNoPermissionFooter
        }
    }

    /**
     * All five conditions must hold: the meeting is of the current brand, the flag is on, the join
     * action resolves to IXLEVAN_VIDEO_EMBEDED, the status is not IDLE, and the current service is
     * embedded video. For example, an IDLE event returns false whatever the other checks give.
     */
    private fun canAddJoinFromRoomItem(event: IJoinNowEvent): Boolean {
        val isCurrentBrandMeeting = !event.isOtherBrandMeeting
        val isFlagOn = CommonProfileInformation.isRcvJoinUpcomingMeetingUsingRoomFlagOn()
        val isRcvEventVideoService =
            getJoinActionVideoService(event) == EVideoService.IXLEVAN_VIDEO_EMBEDED
        val allowToJoin = event.eventStatus != EJoinNowEventStatus.IDLE
        Logger2.log(
            TAG,
            "(JoinNowViewModel.kt:407) canAddJoinFromRoomItem isCurrentBrandMeeting = $isCurrentBrandMeeting isFlagOn = $isFlagOn  isRcvEventVideoService = $isRcvEventVideoService  allowToJoin = $allowToJoin"
        )
        return isCurrentBrandMeeting && isFlagOn && allowToJoin && isRcvEventVideoService && CommonProfileInformation.currentVideoService()
            .isVideoEmbedded()
    }

    @Suppress("LABEL_NAME_CLASH")
    private suspend fun shouldShowNoPermissionFooter(joinNowViewModel: IJoinNowViewModel?): Boolean =
        withContext(executorDispatcher) {
            // A null view model gives false. The footer shows only when there is at least one
            // non-free-time event and every one is IXLEVAN. [RC, RC] gives true, [RC, other]
            // gives false, and [] gives false.
            val allEventsWithoutFreeTime = joinNowViewModel?.getAllEventsWithoutFreeTime()
                ?: return@withContext false
            if (allEventsWithoutFreeTime.isNotEmpty()) {
                return@withContext allEventsWithoutFreeTime.find {
                    it.calendarProvider != ECalendarProviderId.IXLEVAN
                } == null
            }
            return@withContext false
        }

    private val totalRowCount: Int
        get() = joinNowController.joinNowViewModel.getTotalRowCount()

    private val currentEventPosition: Int
        get() = joinNowController.joinNowViewModel.getCurrentEventPosition()

    private fun currentFilterOption(): IJoinNowFilterOption? {
        return joinNowController.joinNowViewModel.currentFilterOption
    }

    /**
     * Returns the position in getFilterOptions of the option whose index() matches the current
     * one, which can differ from index() itself. For example, options with index() values [3, 5]
     * and a current index() of 5 give 1. It returns 0 when there is no current option or no match.
     */
    val filterOptionIndex: Int
        get() {
            val currentFilterOption = currentFilterOption()
            getFilterOptions().forEachIndexed { index, option ->
                if (currentFilterOption != null && option.index() == currentFilterOption.index()) {
                    return index
                }
            }
            return 0
        }

    fun getFilterOptions(): List<IJoinNowFilterOption> {
        return joinNowController.joinNowViewModel.filterOptions
    }

    /**
     * Maps the join action's meeting type name through VideoServiceType and then MeetingLauncher.
     */
    private fun getJoinActionVideoService(event: IJoinNowEvent): EVideoService {
        // An event with no join action resolves to IXLEVAN_NONE.
        val joinNowEventActionJoin =
            event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)
                ?: return EVideoService.IXLEVAN_NONE
        val disPlayName = joinNowEventActionJoin.meetingTypeName
        val videoServiceType = VideoServiceType.fromDisplayName(disPlayName)
        return MeetingLauncher.resolveVideoService(videoServiceType)
    }

    /**
     * Returns null when the event or its join action is null.
     */
    private fun getJoinActionUrl(event: IJoinNowEvent?): String? =
        event?.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.originalMeetingURL

    // true when a permitted account doesn't need to sign in again
    fun needShowCalendarSignIn(): Boolean {
        // A service that is not embedded never asks for calendar sign-in.
        if (!isEmbeddedVideoService()) {
            return false
        }
        // DEVICE is always permitted, and Google and Microsoft are added only when their feature
        // permission is enabled. For example, with the Google permission off and only a signed-in
        // Google provider, the filtered list is empty and the result is false.
        val permittedSourceTypes = ArrayList<EContactSourceType>()
        permittedSourceTypes.add(EContactSourceType.DEVICE)
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GOOGLE_CALENDAR)
        ) {
            permittedSourceTypes.add(EContactSourceType.GOOGLE)
        }
        if (RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.MICROSOFT_CALENDAR
            )
        ) {
            permittedSourceTypes.add(EContactSourceType.MICROSOFT)
        }
        val filteredAccountStatusProviders =
            accountStatusProviders.filter { permittedSourceTypes.contains(it.getSourceType()) }
        return filteredAccountStatusProviders.any { !it.needShowCalendarSignInButton() }
    }

    /**
     * Keeps the controller after the first call. A missing view model or list counts as not
     * connected and returns true.
     */
    fun isCalendarNotConnected(providerId: EProviderId): Boolean {
        if (externalCalendarSettingUiController == null) {
            externalCalendarSettingUiController =
                ControllerFacade.createExternalCalendarSettingUi(calendarSettingDelegate)
        }
        val isConnectedCalendarEmpty =
            externalCalendarSettingUiController?.viewModel?.getConnectedCalendars(
                providerId
            )?.isEmpty() ?: true
        return isConnectedCalendarEmpty
    }

    /**
     * A null or empty ID list returns false without asking the settings controller. A new settings
     * UI controller is created on every call.
     */
    private suspend fun hasCalendarSourceSelected(): Boolean = withContext(executorDispatcher) {
        val allCalendars = JoinNowUtil.getAllCalendarIds(BaseApplication.getAppContext())
        return@withContext allCalendars?.isNotEmpty() == true &&
            ControllerFacade.createJoinNowSettingsUi()
                .hasAnyCalendarSourceSelected(allCalendars)
    }

    private fun hasMeetingUrl(event: IJoinNowEvent): Boolean {
        val url = getJoinActionUrl(event)
        return !url.isNullOrBlank()
    }

    private val currentEventIsFirstInSection: Boolean
        get() = joinNowController.joinNowViewModel.isCurrentEventFirstInSection()

    /**
     * True only for an embedded service with zero rows while the filter is not MY_CALENDAR.
     */
    fun shouldShowCalendarFilterTip(): Boolean {
        return isEmbeddedVideoService() && totalRowCount == 0 && currentFilterOption()?.type() != EJoinNowFilterType.MY_CALENDAR
    }

    /**
     * MEETINGS_EMBEDED always counts, while VIDEO_EMBEDED counts only after a soft or hard
     * migration from Zoom.
     */
    private fun isEmbeddedVideoService(): Boolean {
        val currentVideoService = CommonProfileInformation.currentVideoService()
        return currentVideoService == EVideoService.IXLEVAN_MEETINGS_EMBEDED ||
            (
                currentVideoService == EVideoService.IXLEVAN_VIDEO_EMBEDED &&
                    CommonProfileInformation.isSoftOrHardMigratedFromZoom()
                )
    }

    /**
     * Unlike refreshAllEvents, this leaves shouldRefresh as it is, so the position is republished
     * only if the flag is still set.
     */
    fun loadAllEvents() {
        Logger2.log(
            TAG,
            "(JoinNowViewModel.kt:316) loadAllEvents enter"
        )
        joinNowController.loadAllEvents(false)
    }

    /**
     * Runs on its own scope and is not stored in job, so onCleared does not cancel it.
     */
    fun syncCalendar(context: Context) {
        CoroutineScope(Dispatchers.Main).launch {
            requestSync(context)
        }
    }

    /**
     * Gathers the distinct account names of device calendars and requests a manual, expedited sync
     * of the calendar authority for each system account with a matching name. Accounts are matched
     * by name only. Without an AccountManager nothing is requested.
     */
    private suspend fun requestSync(context: Context) = withContext(executorDispatcher) {
        val calendars = CalendarUtils.getCalendars(context)
        val calendarAccountNames = calendars.map { it.accountName }.distinct()
        val accountManager =
            context.getSystemService(Context.ACCOUNT_SERVICE) as? AccountManager
        accountManager?.accounts?.forEach { account ->
            if (calendarAccountNames.contains(account.name)) {
                Logger2.log(TAG, "(JoinNowViewModel.kt:335) invokeSuspend request sync for calendar ")
                val bundle = Bundle()
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                ContentResolver.requestSync(
                    account,
                    CalendarContract.AUTHORITY,
                    bundle
                )
            }
        }
    }

    fun refreshAllEvents() {
        shouldRefresh = true
        joinNowController.loadAllEvents(false)
    }

    fun reloadAllEventsIfNeeded() {
        joinNowController.reloadAllEventsIfNeeded()
    }

    /**
     * Mirrors the posting in onEventsDataReady, without the position, filter or connect-state
     * updates.
     */
    fun updateJoinNowViewModelLiveData() {
        if (totalRowCount > 0) {
            joinNowViewModelLiveData.value = joinNowController.joinNowViewModel
        } else {
            joinNowViewModelLiveData.value = null
        }
    }

    /**
     * Posts even when shouldRefresh is false, bypassing the once-per-refresh rule.
     */
    fun updateEventPosition() {
        eventPositionLiveData.value =
            Pair(currentEventPosition, currentEventIsFirstInSection)
    }

    fun setVideoTabEntered(isEntering: Boolean) {
        if (isEntering) {
            joinNowController.enterVideoTab()
        } else {
            joinNowController.leftVideoTab()
        }
    }

    /**
     * Active observers receive true and then null at once, while an observer attached later sees
     * only null.
     */
    fun notifyVideoProviderUpdated() {
        videoProviderUpdatedLiveData.value = true
        videoProviderUpdatedLiveData.value = null
    }

    /**
     * Cancels the pending coroutine before destroying the controllers whose data it reads, then
     * unregisters the receiver.
     */
    override fun onCleared() {
        job?.cancel()
        joinNowController.onDestroy()
        myProfileUiController.onDestroy()
        externalCalendarSettingUiController?.onDestroy()
        unregisterPrimaryCalendarReceiver()
        super.onCleared()
    }

    private fun registerPrimaryCalendarReceiver() {
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
            .registerReceiver(
                primaryCalendarReceiver,
                IntentFilter("ACTION_PRIMARY_CALENDAR_CONNECTED")
            )
    }

    private fun unregisterPrimaryCalendarReceiver() {
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
            .unregisterReceiver(primaryCalendarReceiver)
    }

    fun setProviders(providers: ArrayList<AccountStatusProvider>) {
        accountStatusProviders = providers
    }

    /**
     * Does nothing on an empty list, and unlike setFilterOption it does not set shouldRefresh.
     */
    fun setDefaultFilterOption() {
        getFilterOptions().firstOrNull()?.let {
            joinNowController.setFilterOption(it)
        }
    }

    fun setConnectCalendarClosed(closed: Boolean) {
        joinNowController.setConnectCalendarClosed(closed)
    }

    fun setFilterOption(joinNowFilterOption: IJoinNowFilterOption) {
        shouldRefresh = true
        joinNowController.setFilterOption(joinNowFilterOption)
    }

    fun startJoinFromRoom(context: Context) {
        Logger2.log(
            TAG,
            "(JoinNowViewModel.kt:505) startJoinFromRoom Enter"
        )
        val isBluetoothEnable = PhoneAsController.isBluetoothEnabled(context)
        joinFromRoomLiveData.value = isBluetoothEnable
    }

    /**
     * remove takes a value rather than an index here, so the first 11 and the first 14 are
     * dropped. Then 15 or 7 is added when a join URL exists, 6 is always added, and 16 is added
     * for join-from-room. For example, an IXLEVAN event with a URL that cannot join from a room
     * ends with [15, 6].
     */
    fun getMoreActions(
        actionsTypeList: ArrayList<Int>,
        joinNowEvent: IJoinNowEvent
    ): Triple<ArrayList<Int>, String, String> {
        val actions = ArrayList<Int>()
        val createActionItemIds = MeetingActionItemUtil.createActionItemIds(
            BaseApplication.getAppContext(),
            joinNowEvent,
            actionsTypeList
        )
        actions.addAll(createActionItemIds)
        actions.remove(11)
        actions.remove(14)
        if (hasMeetingUrl(joinNowEvent)) {
            val item = if (joinNowEvent.calendarProvider == ECalendarProviderId.IXLEVAN) {
                15
            } else {
                7
            }
            actions.add(item)
        }
        actions.add(6)
        if (canAddJoinFromRoomItem(joinNowEvent)) {
            actions.add(16)
        }
        return Triple(actions, joinNowEvent.title, "more_action")
    }

    fun enableRefresh() {
        joinNowController.setDisableRefresh(false)
    }

    fun startUpdateEventsStatus() {
        if (!isUpdatingEventsStatus) {
            joinNowController.startUpdateEventsStatus()
            isUpdatingEventsStatus = true
        }
    }

    fun disableRefresh() {
        joinNowController.setDisableRefresh(true)
    }

    fun stopUpdateEventsStatus() {
        if (isUpdatingEventsStatus) {
            joinNowController.stopUpdateEventsStatus()
            isUpdatingEventsStatus = false
        }
    }

    /**
     * Opens the join URL, which is null when the event has no join action, then posts hasJoinUrl.
     * A null event posts null.
     */
    fun updateJoinUrl(event: IJoinNowEvent?) {
        IntentUtils.openUrl(
            BaseApplication.getAppContext(),
            getJoinActionUrl(event)
        )
        hasJoinUrlLiveData.value = event?.hasJoinUrl()
    }

    companion object {
        private const val TAG = "JoinNowViewModel"
    }
}
