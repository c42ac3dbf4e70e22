/*
 * Loads one device-calendar event's details off the main thread and publishes them through
 * LiveData for the detail screen. loadData starts a coroutine on the main dispatcher.
 * loadEventDetail queries JoinNowUtil on the background executor for a seven-day window, and
 * handleEventDetail then handles the result back on the main thread, where LiveData values must be
 * set. A null result raises notFoundSignal; otherwise the model is stored in eventDetail, or
 * eventChangedSignal is raised when an editable detail is already held and the new one differs.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar

class DeviceCalendarController {
    companion object {
        const val DAYS_IN_WEEK = 7
    }

    private var job: Job? = null
    private val eventDetail = MutableLiveData<JoinNowEventDetailModel>()
    val eventDetailData: LiveData<JoinNowEventDetailModel> get() = eventDetail
    /**
     * Both signals carry a fresh Any() on each emission, so observers fire every time; the value
     * itself is never read.
     */
    val notFoundSignal = MutableLiveData<Any>()
    val eventChangedSignal = MutableLiveData<Any>()

    private fun updateEventDetail(eventDetailModel: JoinNowEventDetailModel) {
        // Compares with equals: an equal model is set again, which still notifies observers, while
        // a different one leaves eventDetail as it was and only raises the change signal.
        if (eventDetail.value == eventDetailModel) {
            // Only update if the detail didn't change.
            setEventDetail(eventDetailModel)
        } else {
            eventChangedSignal.value = Any()
        }
    }

    private fun setEventDetail(eventDetailModel: JoinNowEventDetailModel) {
        eventDetail.value = eventDetailModel
    }

    private suspend fun loadEventDetail(
        eventId: String,
        instanceId: String
    ): JoinNowEventDetailModel? =
        withContext(
            BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
            // Search from the start of today to the end of the last day of the week.
            val calendar = Calendar.getInstance()
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            val startTime = calendar.timeInMillis
            // Calendar is lenient by default, so going past month end rolls over: the 28th of a
            // 30-day month plus six days becomes the 4th of the next month, and the window runs
            // from today 00:00:00 to 23:59:59 on that day.
            calendar[Calendar.DAY_OF_MONTH] += DAYS_IN_WEEK - 1
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            val endTime = calendar.timeInMillis
            val context = BaseApplication.getInstance()
            JoinNowUtil.getEventDetail(context, eventId, instanceId, startTime, endTime)
        }

    private fun handleEventDetail(eventDetailModel: JoinNowEventDetailModel?) {
        if (eventDetailModel != null) {
            // Reads the value already held, so the first load always goes to setEventDetail; only
            // reloads of an editable event are compared.
            if (eventDetailData.value?.isEditable == true) {
                updateEventDetail(eventDetailModel)
            } else {
                setEventDetail(eventDetailModel)
            }
        } else {
            notFoundSignal.value = Any()
        }
    }

    fun loadData(eventId: String, instanceId: String) {
        // Each call replaces job, so release cancels only the most recent load.
        job = CoroutineScope(Dispatchers.Main).launch {
            val eventDetailModel = loadEventDetail(eventId, instanceId)
            handleEventDetail(eventDetailModel)
        }
    }

    fun release() {
        job?.cancel()
    }
}
