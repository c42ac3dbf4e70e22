/*
 * Shows the calendars already connected for one provider and whether its calendar sync can be
 * used. The status delegate reacts to auth, calendar sync and scope-group changes for this
 * provider by calling reloadCalendars, and ignores contact and directory sync changes.
 * reloadCalendars reads the sync status from the integration controller. When sync is ready, it
 * rebuilds the list from the calendar controller's connected calendars, then publishes the list
 * and a connected flag. The calendar controller's load callback does nothing here, and onCleared
 * destroys both controllers.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.distinctUntilChanged
import com.selvedex.core.common.Calendar
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EExternalContactErrorCode
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.IExternalCalendarSettingDelegate
import com.selvedex.core.common.IRcIntegrationStatusDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class CloudCalendarViewModel constructor(private val providerId: EProviderId) : ViewModel() {

    class CloudCalendarViewModelFactory(private val providerId: EProviderId) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CloudCalendarViewModel(providerId) as T
        }
    }

    /**
     * Empty delegate; it exists only so a calendar setting controller can be created.
     */
    class CalendarInfoLoadListener : IExternalCalendarSettingDelegate() {
        override fun onAvailableCalendarsInfoLoaded(success: Boolean) {}
    }

    /**
     * Each handler compares the event's provider id with this view model's own, so events for
     * another provider cause no reload.
     */
    private val statusListener = object : IRcIntegrationStatusDelegate() {

        override fun onAuthStatusChanged(providerId: EProviderId, authStatus: EAuthStatus) {
            if (providerId == this@CloudCalendarViewModel.providerId) reloadCalendars()
        }

        override fun onCalendarSyncStatusChanged(
            providerId: EProviderId,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
            if (providerId == this@CloudCalendarViewModel.providerId) reloadCalendars()
        }

        override fun onContactSyncStatusChanged(
            providerId: EProviderId,
            syncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
        }

        override fun onScopeGroupsChanged(providerId: EProviderId, scope: ArrayList<EScopeGroup>) {
            if (providerId == this@CloudCalendarViewModel.providerId) reloadCalendars()
        }

        override fun onDirectorySyncStatusChanged(
            providerId: EProviderId,
            contactSyncStatus: ESyncStatus,
            errorCode: EExternalContactErrorCode
        ) {
        }
    }

    private val calendarListener = CalendarInfoLoadListener()

    /**
     * These must stay below statusListener and calendarListener, because Kotlin runs property
     * initializers in declaration order.
     */
    private val calendarDataUiController = ControllerFacade.createExternalCalendarSettingUiController(calendarListener)
    private val rcIntegrationUiController = ControllerFacade.createRcIntegrationStatusUiController(statusListener)

    /**
     * initialChecked is fixed at creation, and checked changes only through copyToggled, which
     * returns a new instance. Because both flags take part in data-class equality, a toggled copy
     * is not equal to the original. toCalendar passes the inverse of checked, matching the
     * constructor that reads the inverse of disabled.
     */
    data class CloudCalendarModel(
        private val id: String,
        private val calendarName: String,
        private val initialChecked: Boolean,
        private val checked: Boolean,
        private val isPrimary: Boolean
    ) {
        constructor(calendar: Calendar) : this(
            calendar.id,
            calendar.name,
            !calendar.disabled,
            !calendar.disabled,
            calendar.isPrimary
        )

        fun getCalendarName() = calendarName

        fun isChecked() = checked

        fun getCalendarId() = id

        fun isInitialChecked() = initialChecked

        fun toCalendar() = Calendar(id, calendarName, isPrimary, !checked)

        fun copyToggled() =
            CloudCalendarModel(id, calendarName, initialChecked, !checked, isPrimary)
    }

    /**
     * The same list instance is cleared, refilled and posted on every reload, so
     * calendarModelsLiveData always holds this one object.
     */
    private val calendarModels = arrayListOf<CloudCalendarModel>()

    private val calendarModelsLiveData = MutableLiveData<ArrayList<CloudCalendarModel>>(arrayListOf())

    private val connectedState = MutableLiveData<Boolean>()

    /**
     * Observers hear only real changes of the flag. It has no value until reloadCalendars first
     * runs, and nothing here calls reloadCalendars at construction.
     */
    private val connectedStateLiveData = connectedState.distinctUntilChanged()

    fun getCalendarModels(): LiveData<ArrayList<CloudCalendarModel>> {
        return calendarModelsLiveData
    }

    fun getConnectedState(): LiveData<Boolean> {
        return connectedStateLiveData
    }

    fun getEmailAddress() = rcIntegrationUiController.getEmailAddress(providerId)

    /**
     * It sets LiveData values directly, so it has to run on the main thread. FSYNC_LOADING,
     * FSYNC_FAILED, NONE or INIT give an empty list and false. ISYNC_LOADING lists the calendars
     * but still reports false. Any other status lists them and reports true.
     */
    fun reloadCalendars() {
        val syncStatus = rcIntegrationUiController.getCalendarSyncStatus(providerId)

        val isReady = isSyncReady(syncStatus)
        val isLoading = syncStatus == ESyncStatus.FSYNC_LOADING || syncStatus == ESyncStatus.ISYNC_LOADING

        calendarModels.clear()
        if (isReady) {
            calendarDataUiController.viewModel.getConnectedCalendars(providerId)
                .forEach {
                    calendarModels.add(CloudCalendarModel(it))
                }
        }

        connectedState.value = isReady && !isLoading

        calendarModelsLiveData.value = calendarModels
    }

    private fun isSyncReady(syncStatus: ESyncStatus): Boolean {
        return syncStatus != ESyncStatus.FSYNC_FAILED && syncStatus != ESyncStatus.FSYNC_LOADING && syncStatus != ESyncStatus.NONE && syncStatus != ESyncStatus.INIT
    }

    /**
     * Both controllers are destroyed before the base class clears itself.
     */
    override fun onCleared() {
        rcIntegrationUiController.onDestroy()
        calendarDataUiController.onDestroy()
        super.onCleared()
    }

}
