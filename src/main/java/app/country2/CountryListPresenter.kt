/*
 * Maps each country's localized display name to its name from the UI controller's list, and hands
 * the display names to the view. countryNameMap holds that map, so the two lookups return empty or
 * null until loadCountries has run.
 */
package app.country2

import android.content.Context
import android.icu.text.Collator
import android.os.Build
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.callmeout.country.Country
import java.util.Collections
import java.util.Locale

class CountryListPresenter(private val view: CountryListView) {

    private val countryListUiController = RcvUiFactory.createCountryListUiController()

    private var countryNameMap: Map<String, String> = mapOf()

    fun loadCountries(context: Context) {
        countryNameMap = buildCountryMap(context)
        val keys = countryNameMap.keys.toMutableList()
        // Sorting runs only above API 24; otherwise the keys keep the list's order, since
        // mutableMapOf keeps insertion order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Collections.sort(keys, Collator.getInstance(Locale.getDefault()))
        }
        view.showCountryNames(keys)
    }

    private fun buildCountryMap(context: Context): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        val list = countryListUiController.allCountries
        for (item in list) {
            // Items without a matching Country or display name are left out.
            val country = Country.findByName(item.name) ?: continue
            val displayName =
                country.getDisplayName(context) ?: continue
            // A repeated display name keeps the later item's name.
            map[displayName] = item.name
        }
        return map
    }

    fun getDisplayNameForCountry(countryName: String): String {
        val map = countryNameMap.filter {
            it.value == countryName
        }
        return map.entries.firstOrNull()?.key ?: ""
    }

    fun getCountryNameByDisplay(displayName: String): String? {
        return countryNameMap[displayName]
    }
}
