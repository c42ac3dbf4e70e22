/*
 * Calendar helpers: a READ_CALENDAR permission check, installation checks for two calendar apps by
 * package name, and a query listing the device's calendars. getCalendars reads the
 * CalendarContract calendars table through the content resolver and maps each row into a
 * CalendarInfo. The permission check and the query are independent. Calling getCalendars without
 * the permission ends in the catch block, so it returns whatever rows were read, usually none.
 */
package calendar.utils

import android.Manifest
import android.content.Context
import android.database.Cursor
import android.provider.CalendarContract
import androidx.annotation.WorkerThread
import com.selvedex.common.utils.CommonAppUtil
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger2

object CalendarUtils {
    private const val TAG = "CalendarUtils"
    private const val GOOGLE_CALENDAR_PACKAGE = "com.google.android.calendar"
    private const val OUTLOOK_PACKAGE = "com.microsoft.office.outlook"


    @JvmStatic
    fun hasCalendarPermission(context: Context): Boolean {
        return PermissionChecker.hasPermission(
            context, Manifest.permission.READ_CALENDAR
        )
    }

    @JvmStatic
    fun isGoogleCalendarInstalled(context: Context): Boolean {
        return CommonAppUtil.isAppInstalled(context, GOOGLE_CALENDAR_PACKAGE)
    }

    @JvmStatic
    fun isOutlookInstalled(context: Context): Boolean {
        return CommonAppUtil.isAppInstalled(context, OUTLOOK_PACKAGE)
    }

    @JvmStatic
    fun hasCalendarAppInstalled(context: Context): Boolean {
        // Returns true if either app is present; Outlook is checked first and short-circuits.
        return isOutlookInstalled(context) || isGoogleCalendarInstalled(context)
    }

    @JvmStatic
    @WorkerThread
    fun getCalendars(context: Context): MutableList<CalendarInfo> {
        // The order of these columns fixes indices 0 to 3 read in the loop below.
        val projects = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_COLOR
        )
        var cursor: Cursor? = null
        val calendarInfoList = mutableListOf<CalendarInfo>()
        try {
            cursor = context.contentResolver.query(
                CalendarContract.Calendars.CONTENT_URI,
                projects,
                null,
                null,
                "account_type ASC, lower(account_name) ASC, lower(calendar_displayName) ASC"
            )

            // The query may return a null cursor, and comparing the safe call against true ends
            // the loop in that case.
            while (cursor?.moveToNext() == true) {
                val calendarInfo = CalendarInfo().apply {
                    // The numeric row id is stored as a string.
                    this.setId(cursor.getLong(0).toString())
                    this.setAccountName(cursor.getString(1))
                    this.setDisplayName(cursor.getString(2))
                    this.setColor(cursor.getInt(3))
                }

                calendarInfoList.add(calendarInfo)
            }
        } catch (e: Exception) {
            // Any failure is logged, and the rows collected so far are still returned.
            Logger2.exception(
                TAG,
                "Fail to get calendars",
                e
            )
        } finally {
            // Closes the cursor in finally whether or not the loop completed.
            cursor?.close()
        }
        return calendarInfoList
    }
}
