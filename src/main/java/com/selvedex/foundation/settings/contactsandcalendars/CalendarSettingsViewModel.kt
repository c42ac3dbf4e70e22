/*
 * Supplies the calendar settings screen with the calendar presence switch and the list of calendar
 * apps to offer. The presence status is read from a join-now controller at construction and read
 * again whenever that controller's delegate reports a setting change. The calendar options are
 * rebuilt on each loadCalendarOptions call from the installed apps, the calendar permission and
 * the Google and Microsoft link states. Both values reach the screen as LiveData, and the join-now
 * controller is destroyed in onCleared.
 */
package com.selvedex.foundation.settings.contactsandcalendars

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import calendar.utils.CalendarUtils
import com.attofficeathand.android.R
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EProviderId
import com.selvedex.core.joinnow.IJoinNowSettingsDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.settings.base.preference.DropDownOption

/**
 * Hold data for calendar settings, also including handling logic for API use cases
 */

class CalendarSettingsViewModel : ViewModel() {

    /**
     * Ignores the enabled flag it receives and reads the status from the controller again, so
     * presenceStatus takes the controller's value rather than the reported one.
     */
    private val joinNowSettingsDelegate: IJoinNowSettingsDelegate =
        object : IJoinNowSettingsDelegate() {
            override fun onSettingUpdated(enabled: Boolean) {
                refreshPresenceStatus()
            }
        }

    private val joinNowSettingsUiController =
        ControllerFacade.createJoinNowSettingsUiWithDelegate(joinNowSettingsDelegate)
    private val rcIntegrationStatusUiController = ControllerFacade.createRcIntegrationStatusUi(
        null
    )

    /**
     * Seeded with the current status so observers get a value before any change is reported.
     */
    private val presenceStatus = MutableLiveData( joinNowSettingsUiController.getCalendarPresenceStatus() )
    private var preferenceItems = MediatorLiveData<List<DropDownOption>>()
    /**
     * Read-only view of the options; only loadCalendarOptions writes them.
     */
    val preferenceItemsLive: LiveData<List<DropDownOption>> = preferenceItems

    /**
     * Used when calendar permission is granted. Outlook (id 1) and Google Calendar (id 2) are
     * offered only if installed, while device calendar (3) and the no-calendar choice (4) are
     * always added. For example, with only Google Calendar installed the list holds ids 2, 3 and
     * 4.
     */
    private fun buildAllCalendarOptions(context: Context): List<DropDownOption> {
        val calendarOptions = mutableListOf<DropDownOption>()

        if (CalendarUtils.isOutlookInstalled(context)) {
            calendarOptions.add(
                DropDownOption(
                    context.getString(R.string.outlook),
                    context.getString(R.string.outlook),
                    1
                )
            )
        }
        if (CalendarUtils.isGoogleCalendarInstalled(context)) {
            calendarOptions.add(
                DropDownOption(
                    context.getString(R.string.google_calendar),
                    context.getString(R.string.google_calendar),
                    2
                )
            )
        }
        calendarOptions.add(
            DropDownOption(
                context.getString(R.string.device_calendar),
                context.getString(R.string.device_calendar),
                3
            )
        )
        calendarOptions.add(
            DropDownOption(
                context.getString(R.string.schedule_without_calendar),
                context.getString(R.string.none),
                4
            )
        )
        return calendarOptions
    }

    /**
     * Used without calendar permission. Device calendar is never offered, and an installed Outlook
     * or Google Calendar is offered only when at least one of the two accounts is linked, since
     * either link unlocks both apps. For example, Outlook installed with Google linked and
     * Microsoft not gives ids 1 and 4; with no link the list stays empty.
     */
    private fun buildFilteredCalendarOptions(context: Context,
                                             isGoogleLinked: Boolean, 
                                             isMicrosoftLinked: Boolean): List<DropDownOption> {
        val calendarOptions = mutableListOf<DropDownOption>()

        // show when calendar app(e.g. device calendar, google calendar, Microsoft calendar) is installed,
        // not permission allowed, but calendar has authorized
        if (CalendarUtils.hasCalendarAppInstalled(context)) {
            if (isMicrosoftLinked || isGoogleLinked) {
                if (CalendarUtils.isOutlookInstalled(context)) {
                    calendarOptions.add(
                        DropDownOption(
                            context.getString(R.string.outlook),
                            context.getString(R.string.outlook),
                            1
                        )
                    )
                }
                if (CalendarUtils.isGoogleCalendarInstalled(context)) {
                    calendarOptions.add(
                        DropDownOption(
                            context.getString(R.string.google_calendar),
                            context.getString(R.string.google_calendar),
                            2
                        )
                    )
                }
            }
            // when at least one calendar option is added,
            // we should add calendar none option
            if (calendarOptions.isNotEmpty()) {
                calendarOptions.add(
                    DropDownOption(
                        context.getString(R.string.schedule_without_calendar),
                        context.getString(R.string.none),
                        4
                    )
                )
            }
        }
        return calendarOptions
    }

    private fun refreshPresenceStatus() {
        presenceStatus.value = isCalendarPresenceEnabled()
    }

    fun isCalendarPresenceEnabled() = joinNowSettingsUiController.getCalendarPresenceStatus()

    fun getPresenceStatus(): LiveData<Boolean> = presenceStatus

    fun shouldShowDuplicationBanner() = joinNowSettingsUiController.shoudShowDuplicationBanner()

    /**
     * Both auth statuses are read before the permission check, but only the no-permission path
     * uses them. Assigning value directly means this must be called on the main thread.
     */
    fun loadCalendarOptions(context: Context) {
        val isGoogleLinked = (rcIntegrationStatusUiController.getAuthStatus(EProviderId.GOOGLE) == EAuthStatus.CONNECTED)
        val isMicrosoftLinked = (rcIntegrationStatusUiController.getAuthStatus(EProviderId.MICROSOFT) == EAuthStatus.CONNECTED)
        val options = mutableListOf<DropDownOption>()
        if (CalendarUtils.hasCalendarPermission(context)) {
            options.addAll(buildAllCalendarOptions(context))
        } else {
            //do not have calendar read permission
            options.addAll(buildFilteredCalendarOptions(context, isGoogleLinked, isMicrosoftLinked))
        }
        preferenceItems.value = options
    }

    /**
     * Leaves presenceStatus unchanged; that LiveData changes only when the delegate's
     * onSettingUpdated runs.
     */
    fun setCalendarPresenceEnabled(enable: Boolean) {
        return joinNowSettingsUiController.enableCalendarPresenceStatus(enable)
    }

    override fun onCleared() {
        joinNowSettingsUiController.onDestroy()
        super.onCleared()
    }
}
