/*
 * Gives a meeting view a list of countries and stores the chosen one through the meeting's
 * controller. loadCountries caches a map from ISO code to display name on its first call and shows
 * the names with the current selection. setCountryByName maps a chosen name back to its code, so
 * it depends on that map already existing.
 */
package ixvalor.ui

import android.content.Context
import android.icu.text.Collator
import android.os.Build
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IIxvaLorUiController
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.video.meeting.component.inmeeting.ixvalor.getCountryDisplayName
import java.util.Collections
import java.util.Locale

class IxvaLorPresenter(
    meetingId: String,
    private val view: IxvaLorView
) {

    /**
     * Either controller may be null. Safe calls then give an empty country map and ignore any
     * selection.
     */
    private val meetingController: IActiveMeetingUiController? =
        ControllerFacade.createActiveMeetingUi(meetingId, null, view)

    private val ixvaLorController: IIxvaLorUiController? =
        meetingController?.ixvaLorUiController

    private var countryNames: Map<String, String>? = null

    private fun buildCountryNames(context: Context): Map<String, String> =
        LinkedHashMap<String, String>().apply {
            ixvaLorController?.ixvaLorCountries?.forEach { country ->
                put(country.isoCode(), country.getCountryDisplayName(context))
            }
        }

    fun loadCountries(context: Context) {
        if (countryNames == null) {
            countryNames = buildCountryNames(context)
        }

        // An empty device country code falls back to "US".
        val defaultIsoCode: String =
            AppUtil.getCountryCode(context).uppercase(Locale.getDefault()).takeIf { it.isNotEmpty() } ?: "US"

        val selectedIsoCode = ixvaLorController?.selectedCountry?.isoCode() ?: defaultIsoCode
        val selectedCountryName = countryNames?.get(selectedIsoCode).orEmpty()

        val countries = countryNames?.map { it.value }?.toMutableList()

        // The names are sorted by the locale's collator only above API level N. Otherwise they
        // keep the controller's order.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && countries != null) {
            Collections.sort(countries, Collator.getInstance(Locale.getDefault()))
        }

        view.showCountries(countries, selectedCountryName)
    }

    fun setCountryByName(context: Context, countryName: String?) {
        // Takes the key of the first entry whose name matches. With no match, or no map yet, the
        // uppercased device code is used.
        val isoCode: String = countryNames?.entries
            ?.filter { it.value == countryName }
            ?.associate { it.key to it.value }
            ?.keys
            ?.firstOrNull()
            ?: AppUtil.getCountryCode(context).uppercase(Locale.getDefault())

        ixvaLorController?.setSelectedCountry(isoCode)
    }
}
