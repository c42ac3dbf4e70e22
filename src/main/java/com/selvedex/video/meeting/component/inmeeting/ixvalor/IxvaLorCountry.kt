/*
 * Builds a country's display label, preferring the localized name found by ISO code and falling
 * back to a string resource that combines the country name and calling code.
 */
package com.selvedex.video.meeting.component.inmeeting.ixvalor

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IIxvaLorCountry
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryLocalizer

fun IIxvaLorCountry.getCountryDisplayName(context: Context): String {
    return CountryLocalizer.fromCode(isoCode())
        ?.formatDisplayName(context)
        ?: context.getString(R.string.country_name_and_code, countryName(), callingCode())
}
