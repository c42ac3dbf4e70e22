/*
 * Maps the stored film-strip location setting to enum entries and answers layout questions from
 * it. Tablets follow the stored value; phones ignore it and choose by orientation.
 * getLocationLabel turns the stored value into a display string through two parallel string
 * arrays.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils

enum class FilmStripLocation(val value: Int) {
    Bottom(0),
    Top(1),
    Left(2),
    Right(3);

    companion object {

        private const val TAG = "FilmStripLocation"

        /**
         * Keyed by each entry's stored int; an int with no entry gives null from findByValue.
         */
        private val locationsByValue: Map<Int, FilmStripLocation> = values().associateBy { it.value }

        private fun findByValue(value: Int): FilmStripLocation? = locationsByValue[value]

        fun isTablet(context: Context): Boolean = DeviceUtils.isTablet(context)

        fun getCurrentLocation(
            context: Context,
            isLandscape: Boolean
        ): FilmStripLocation {
            // An unknown stored value falls back to Bottom.
            val filmStripLocation = findByValue(AppSharedPreferences.instance.rcvFilmstripLocation) ?: Bottom

            return if (isTablet(context)) {
                filmStripLocation
            } else {
                // Phones: Right in landscape, Bottom in portrait, whatever is stored.
                if (isLandscape) Right else Bottom
            }
        }

        fun isBottomLocationAllowed(context: Context, isLandscape: Boolean) : Boolean {
            val filmStripLocation = findByValue(AppSharedPreferences.instance.rcvFilmstripLocation)
            return if (isTablet(context)) {
                // Here an unknown stored value is not Bottom: stored 7 makes getCurrentLocation
                // return Bottom but this return false on a tablet.
                filmStripLocation == Bottom
            } else {
                !isLandscape
            }
        }

        fun isTopLocation(context: Context) : Boolean {
            val filmStripLocation = findByValue(AppSharedPreferences.instance.rcvFilmstripLocation)
            return (isTablet(context) && filmStripLocation == Top)
        }

        fun getLocationLabel(context: Context): String {
            val currentKey = AppSharedPreferences.instance.rcvFilmstripLocation

            val resources = context.resources
            val values = resources.getStringArray(R.array.rcv_filmstrip_location_values).toList()
            val options = resources.getStringArray(R.array.rcv_filmstrip_location_options).toList()

            // Matches the stored int's text form against the values array; the found index is then
            // used in options, so both arrays must share order.
            val position = values.indexOfFirst { it == currentKey.toString() }

            return if (position == -1) {
                Logger2.i(
                    TAG,
                    "(FilmStripLocation.kt:62) getSettingString filmStripLocation is not exist, double " +
                        "check values and options."
                )
                // With no match the first option is returned.
                options[0]
            } else {
                options[position]
            }
        }
    }
}
