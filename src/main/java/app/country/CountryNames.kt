/*
 * Maps two-letter ISO country codes to localized country names through string resources. Each
 * instance fills its lookup table once in init. getCountryName lowercases the code, looks it up
 * and resolves the resource, so the text follows the app's current localization. Codes missing
 * from the table return the caller's default name instead.
 */
package app.country

import android.content.res.Resources
import com.attofficeathand.android.R
import java.util.HashMap
import java.util.Locale

class CountryNames {
    /**
     * Keys are always lowercase, and init adds 43 entries.
     */
    private val countryNames: MutableMap<String, Int> = HashMap()

    init {
        countryNames["us"] = R.string.united_states
        countryNames["ca"] = R.string.canada
        countryNames["gb"] = R.string.united_kingdom
        countryNames["de"] = R.string.germany
        countryNames["fr"] = R.string.france
        countryNames["nl"] = R.string.netherlands
        countryNames["ch"] = R.string.switzerland
        countryNames["es"] = R.string.spain
        countryNames["ie"] = R.string.ireland
        countryNames["it"] = R.string.italy
        countryNames["se"] = R.string.sweden
        countryNames["dk"] = R.string.denmark
        countryNames["fi"] = R.string.finland
        countryNames["be"] = R.string.belgium
        countryNames["sg"] = R.string.singapore
        countryNames["hk"] = R.string.hong_kong
        countryNames["ph"] = R.string.philippines
        countryNames["my"] = R.string.malaysia
        countryNames["th"] = R.string.thailand
        countryNames["au"] = R.string.australia
        countryNames["nz"] = R.string.new_zealand
        countryNames["jp"] = R.string.japan
        countryNames["kr"] = R.string.south_korea
        countryNames["tw"] = R.string.taiwan
        countryNames["br"] = R.string.brazil
        countryNames["ar"] = R.string.argentina
        countryNames["cl"] = R.string.chile
        countryNames["in"] = R.string.india
        countryNames["mx"] = R.string.mexico
        countryNames["cn"] = R.string.china
        countryNames["at"] = R.string.austria
        countryNames["pt"] = R.string.portugal
        countryNames["no"] = R.string.norway
        countryNames["ro"] = R.string.romania
        countryNames["il"] = R.string.israel
        countryNames["cz"] = R.string.czech_republic
        countryNames["lu"] = R.string.luxembourg
        countryNames["pl"] = R.string.poland
        countryNames["sk"] = R.string.slovakia
        countryNames["pe"] = R.string.peru
        countryNames["hr"] = R.string.croatia
        countryNames["hu"] = R.string.hungary
        countryNames["za"] = R.string.south_africa
    }

    fun getCountryName(resources: Resources, isoCode: String, defaultName: String): String {
        // Locale.ROOT keeps lowercasing from depending on the device locale. For example, "GB"
        // becomes "gb" and resolves to R.string.united_kingdom.
        val stringId = countryNames[isoCode.lowercase(Locale.ROOT)]
        // Any code not in the table, mixed case included after lowercasing, returns defaultName
        // unchanged, e.g. "XX".
        return if (stringId != null) resources.getString(stringId) else defaultName
    }
}
