/*
 * Backs a screen where the user chooses which calendars of one provider stay connected, without
 * going over a connection limit. Construction sets loading and asks the controller to enter
 * calendar management. The controller answers through the delegate, which fills the limit, the
 * connected count and the model list, or fires a one-shot load error. toggleCalendar flips one
 * model and keeps connectedCount in step with it, while saveChanges sends only the calendars whose
 * checked state differs from the state they were loaded with.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.common.utils.SingleLiveEvent
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.IExternalCalendarSettingDelegate
import com.selvedex.core.common.IExternalCalendarSettingUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.settings.SettingsAnalytics

class CloudCalendarSettingsViewModel constructor(private val providerId: EProviderId) : ViewModel() {

    /**
     * Builds a CloudCalendarSettingsViewModel for the given provider whatever modelClass is asked
     * for; the cast is unchecked.
     */
    class CloudCalendarSettingsViewModelFactory(private val providerId: EProviderId) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CloudCalendarSettingsViewModel(providerId) as T
        }
    }

    /**
     * Load callback: loading is cleared on success and on failure. On failure only the error event
     * fires and any list already shown stays as it was.
     */
    private val calendarDataDelegate = object: IExternalCalendarSettingDelegate() {
        override fun onAvailableCalendarsInfoLoaded(success: Boolean) {
            loadingMutable.value = false
            if (success) {
                val settingViewModel = settingUiController.viewModel
                setConnectionLimit(settingViewModel.getLimitNumberOfConnectedCalendars(providerId))
                val calendarsModels = settingViewModel.getAvailableCalendars(providerId)
                // Example: three calendars with one disabled give connectedCount 2, and each model
                // starts with checked equal to its initial state.
                connectedCount = calendarsModels.count { !it.disabled }
                calendarModels.value = calendarsModels.map {
                    CloudCalendarViewModel.CloudCalendarModel(it)
                }
            } else {
                loadErrorEventMutable.value = true
            }
        }
    }

    private val settingUiController: IExternalCalendarSettingUiController = ControllerFacade.createExternalCalendarSettingUiController(calendarDataDelegate)

    private val calendarModels = MutableLiveData<List<CloudCalendarViewModel.CloudCalendarModel>>()

    fun getCalendarModels() : LiveData<List<CloudCalendarViewModel.CloudCalendarModel>> {
        return calendarModels
    }

    private val loadErrorEventMutable = SingleLiveEvent<Boolean>()

    val loadErrorEvent : LiveData<Boolean> = loadErrorEventMutable

    /**
     * Stays 0 until a successful load, so until then toggleCalendar refuses to check any calendar.
     */
    private var connectionLimit = 0

    private var connectedCount = 0

    private val limitExceededEventMutable = SingleLiveEvent<Int>()

    val limitExceededEvent: LiveData<Int> = limitExceededEventMutable

    private val loadingMutable = MutableLiveData<Boolean>()

    val loading : LiveData<Boolean> = loadingMutable

    /**
     * This block must stay below the field declarations. Kotlin runs initializers in order, and
     * the delegate writes to loadingMutable, calendarModels and the counters.
     */
    init {
        loadingMutable.value = true
        settingUiController.enterManageCalendars(providerId)
    }

    override fun onCleared() {
        super.onCleared()
        settingUiController.onDestroy()
    }

    /**
     * Returns true when nothing is loaded yet or the changes were sent, and false when
     * connectedCount is over the limit. In that case it also posts the limit on
     * limitExceededEvent. Equal is allowed: with limit 2 and count 2 it saves.
     */
    fun saveChanges(): Boolean {
        calendarModels.value?.also { calendarModels ->
            if (connectedCount <= connectionLimit) {
                val innerAddCalendars = ArrayList(calendarModels.filter { it.isChecked() && !it.isInitialChecked() }
                    .map { it.toCalendar() })
                val innerDeleteCalendars = ArrayList(calendarModels.filter { !it.isChecked() && it.isInitialChecked() }
                    .map { it.toCalendar() })
                // Nothing reaches the controller or analytics when no checkbox differs from its
                // initial state; any provider other than MICROSOFT is logged as "Google".
                if (innerAddCalendars.isNotEmpty() || innerDeleteCalendars.isNotEmpty()) {
                    settingUiController.setCloudCalendarSources(innerAddCalendars, innerDeleteCalendars, providerId)
                    SettingsAnalytics.logManageCalendars(connectedCount, if (providerId == EProviderId.MICROSOFT) "Microsoft" else "Google" )
                }
            } else {
                limitExceededEventMutable.value = connectionLimit
                return false
            }
        }
        return true
    }

    fun getConnectionLimit() = connectionLimit

    fun setConnectionLimit(limit: Int) {
        connectionLimit = limit
    }

    /**
     * Returns false with no event when the list is not loaded or the id is absent, and false with
     * limitExceededEvent when checking would pass the limit. Unchecking is always allowed.
     */
    fun toggleCalendar(calendarId: String) : Boolean {
        calendarModels.value?.also { calendarModels ->
            val targetModelIndex = calendarModels.indexOfFirst { it.getCalendarId() == calendarId }
            if (targetModelIndex >= 0) {
                val targetModel = calendarModels[targetModelIndex]
                if (targetModel.isChecked() || connectedCount < connectionLimit) {
                    // A fresh list is posted so observers get a new list object; the old list is
                    // never changed in place.
                    this@CloudCalendarSettingsViewModel.calendarModels.value = ArrayList(calendarModels).also {
                        it[targetModelIndex] = targetModel.copyToggled()
                    }
                    // targetModel holds the state before the toggle. Example: with limit 3 and
                    // count 3, unchecking a checked calendar gives 2, and checking another one
                    // after that gives 3 again.
                    connectedCount += if (targetModel.isChecked()) -1 else 1
                    return true
                } else {
                    limitExceededEventMutable.value = connectionLimit
                    return false
                }
            }
        }
        return false
    }
}
