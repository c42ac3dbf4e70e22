package com.selvedex.common.utils

import android.app.NotificationManager
import android.content.Context

object DoNotDisturbUtils {

    /** False when Do Not Disturb holds back calls: everything silenced, or priority only without calls. */
    @JvmStatic
    fun isCallAllowed(context: Context): Boolean {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return true
        return when (nm.currentInterruptionFilter) {
            NotificationManager.INTERRUPTION_FILTER_NONE, NotificationManager.INTERRUPTION_FILTER_ALARMS -> false
            NotificationManager.INTERRUPTION_FILTER_PRIORITY ->
                nm.notificationPolicy.priorityCategories and NotificationManager.Policy.PRIORITY_CATEGORY_CALLS != 0
            else -> true
        }
    }
}
