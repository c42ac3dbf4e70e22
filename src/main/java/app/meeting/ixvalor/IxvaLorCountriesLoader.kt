/*
 * Builds localized display names for the dial-in countries reported by the meeting SDK's audio
 * controller. It hands them, plus the default set, to the view between showing and hiding
 * progress. load fills availableCountriesMap, which resolveCountries reads afterwards, so load
 * must run first or the lateinit read throws.
 */
package app.meeting.ixvalor

import android.content.Context
import android.icu.text.Collator
import android.os.Build
import com.selvedex.video.meeting.zoom.ZoomMeetingManager
import com.selvedex.video.meeting.zoom.dialincountries.IxvaLorCountryModel
import com.selvedex.video.meeting.zoom.dialincountries.i18n.CountryLocalizer
import java.util.Collections
import java.util.Locale

class IxvaLorCountriesLoader(private val selectorView: IxvaLorCountriesView) {

    private lateinit var availableCountriesMap: Map<String, IxvaLorCountryModel>

    private fun getSdkCountryIds(): ArrayList<String>? {
        return ZoomMeetingManager.getAudioController()?.a()?.a()
    }

    private fun getSdkDefaultCountryIds(): ArrayList<String>? {
        return ZoomMeetingManager.getAudioController()?.a()?.c()
    }

    fun resolveCountries(countryIds: List<String>): ArrayList<IxvaLorCountryModel> {
        val resolved = ArrayList<IxvaLorCountryModel>()
        for (countryId in countryIds) {
            // Names not in the map are skipped, so the result keeps input order but may be
            // shorter.
            resolved.add(availableCountriesMap[countryId] ?: continue)
        }
        return resolved
    }

    fun load(context: Context) {
        selectorView.showProgressBar()
        val countriesMap = mutableMapOf<String, IxvaLorCountryModel>()
        val countryNames = arrayListOf<String>()
        val defaultCountryNames = arrayListOf<String>()

        // Falls back to the upper-cased code when no localizer exists for it. A later duplicate
        // name replaces the earlier map entry but still adds another list entry.
        getSdkCountryIds()?.forEach { countryId ->
            val countryName = CountryLocalizer.fromCode(countryId)?.formatDisplayName(context)
                ?: countryId.uppercase(Locale.getDefault())
            val model = IxvaLorCountryModel(countryId.lowercase(Locale.getDefault()))
            countryNames.add(countryName)
            countriesMap[countryName] = model
        }
        availableCountriesMap = countriesMap
        getSdkDefaultCountryIds()?.forEach { countryId ->
            val countryName = CountryLocalizer.fromCode(countryId)?.formatDisplayName(context)
                ?: countryId.uppercase(Locale.getDefault())
            defaultCountryNames.add(countryName)
        }
        // 仅对全部国家名称按当前语言排序
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            // This runs only on versions newer than N; on older ones the names stay in SDK order.
            // Default names are never sorted.
            Collections.sort(countryNames, Collator.getInstance(Locale.getDefault()))
        }
        selectorView.hideProgressBar()
        selectorView.onCountriesLoaded(countryNames, defaultCountryNames)
    }
}
