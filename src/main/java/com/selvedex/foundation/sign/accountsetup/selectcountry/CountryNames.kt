/*
 * Maps a few fixed English country names to localized string resources and passes any other name
 * through unchanged.
 */
package com.selvedex.foundation.sign.accountsetup.selectcountry

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.ISignInCountryInfo

fun ISignInCountryInfo.getLocalizedCountryName(context: Context?): String {
    // Without a context, return the country name as it is.
    context ?: return this.countryName

    // Matching is exact and case-sensitive: "Canada" gives R.string.canada, while "canada" or
    // "France" is returned as it is.
    when (this.countryName) {
        "United States" -> return context.getString(R.string.united_states)
        "United Kingdom" -> return context.getString(R.string.united_kingdom)
        "Australia" -> return context.getString(R.string.australia)
        "Canada" -> return context.getString(R.string.canada)
        "Europe" -> return context.getString(R.string.europe)
        "Others" -> return context.getString(R.string.others)
    }

    return this.countryName
}
