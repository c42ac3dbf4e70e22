/*
 * Maps time zone ID strings to a pair of Android string resource IDs, the first for a display name
 * and the second for a description, and turns them into text on demand. The table is built once in
 * a HashMap when the shared instance is first used. It holds only resource IDs, so the text
 * follows whatever Resources the caller passes at lookup time. getLocalizedPair returns both
 * strings and getLocalizedName returns only the name. They differ on an unknown ID: the first
 * yields two empty strings and the second yields the ID itself. Callers reach the table only
 * through the lazily created companion instance.
 */
package com.selvedex.video.meeting.zoom.schedule.timezone

import android.content.res.Resources
import com.attofficeathand.android.R

/**
 * The private constructor leaves the companion instance as the only way in, so the table below is
 * built once rather than on each use.
 */
class TimeZoneLocalization private constructor() {
    /**
     * Keys are matched by plain, case-sensitive string equality with no normalization, so a lookup
     * must use exactly the spelling put here; the values are resource IDs, not text, which keeps
     * the table valid when the locale changes.
     */
    private val localizationMap = hashMapOf<String, Pair<Int, Int>>().apply {
        // Every entry has the same shape, Pair(name resource, description resource);
        // getLocalizedName reads only the first element, while getLocalizedPair reads both.
        put("Pacific/Midway", Pair(R.string.pacific_midway, R.string.pacific_midway_description))
        put(
            "Pacific/Pago_Pago",
            Pair(R.string.pacific_pago_pago, R.string.pacific_pago_pago_description)
        )
        put(
            "Pacific/Honolulu",
            Pair(R.string.pacific_honolulu, R.string.pacific_honolulu_description)
        )
        put(
            "America/Anchorage",
            Pair(R.string.america_anchorage, R.string.america_anchorage_description)
        )
        put("America/Juneau", Pair(R.string.america_juneau, R.string.america_juneau_description))
        put(
            "America/Vancouver",
            Pair(R.string.america_vancouver, R.string.america_vancouver_description)
        )
        put(
            "America/Los_Angeles",
            Pair(R.string.america_los_angeles, R.string.america_los_angeles_description)
        )
        put("America/Tijuana", Pair(R.string.america_tijuana, R.string.america_tijuana_description))
        put(
            "America/Edmonton",
            Pair(R.string.america_edmonton, R.string.america_edmonton_description)
        )
        put("America/Denver", Pair(R.string.america_denver, R.string.america_denver_description))
        put("America/Phoenix", Pair(R.string.america_phoenix, R.string.america_phoenix_description))
        put(
            "America/Mazatlan",
            Pair(R.string.america_mazatlan, R.string.america_mazatlan_description)
        )
        put(
            "America/Chihuahua",
            Pair(R.string.america_chihuahua, R.string.america_chihuahua_description)
        )
        put(
            "America/Winnipeg",
            Pair(R.string.america_winnipeg, R.string.america_winnipeg_description)
        )
        put("America/Regina", Pair(R.string.america_regina, R.string.america_regina_description))
        put(
            "America/Chicago",
            Pair(R.string.america_chicago, R.string.america_chicago_description)
        )
        put(
            "America/Mexico_City",
            Pair(R.string.america_mexico_city, R.string.america_mexico_city_description)
        )
        put(
            "America/Guatemala",
            Pair(R.string.america_guatemala, R.string.america_guatemala_description)
        )
        put(
            "America/El_Salvador",
            Pair(R.string.america_el_salvador, R.string.america_el_salvador_description)
        )
        put(
            "America/Managua",
            Pair(R.string.america_managua, R.string.america_managua_description)
        )
        put(
            "America/Costa_Rica",
            Pair(R.string.america_costa_rica, R.string.america_costa_rica_description)
        )
        put(
            "America/Tegucigalpa",
            Pair(R.string.america_tegucigalpa, R.string.america_tegucigalpa_description)
        )
        put(
            "America/Monterrey",
            Pair(R.string.america_monterrey, R.string.america_monterrey_description)
        )
        put(
            "America/Montreal",
            Pair(R.string.america_montreal, R.string.america_montreal_description)
        )
        put(
            "America/New_York",
            Pair(R.string.america_new_york, R.string.america_new_york_description)
        )
        // Only this exact spelling matches: a caller passing "America/Indiana/Indianapolis" finds
        // no entry, so getLocalizedName returns that string unchanged and getLocalizedPair returns
        // two empty strings.
        put(
            "America/Indianapolis",
            Pair(R.string.america_indianapolis, R.string.america_indianapolis_description)
        )
        put("America/Panama", Pair(R.string.america_panama, R.string.america_panama_description))
        put("America/Bogota", Pair(R.string.america_bogota, R.string.america_bogota_description))
        put("America/Lima", Pair(R.string.america_lima, R.string.america_lima_description))
        put(
            "America/Halifax",
            Pair(R.string.america_halifax, R.string.america_halifax_description)
        )
        put(
            "America/Puerto_Rico",
            Pair(R.string.america_puerto_rico, R.string.america_puerto_rico_description)
        )
        put(
            "America/Caracas",
            Pair(R.string.america_caracas, R.string.america_caracas_description)
        )
        // Keys need not start with a continent; "Canada/Atlantic" is looked up like any other
        // string and is independent of the America/Halifax entry above.
        put(
            "Canada/Atlantic",
            Pair(R.string.canada_atlantic, R.string.canada_atlantic_description)
        )
        put(
            "America/La_Paz",
            Pair(R.string.america_la_paz, R.string.america_la_paz_description)
        )
        put(
            "America/Santiago",
            Pair(R.string.america_santiago, R.string.america_santiago_description)
        )
        put(
            "America/Guyana",
            Pair(R.string.america_guyana, R.string.america_guyana_description)
        )
        put(
            "America/St_Johns",
            Pair(R.string.america_st_johns, R.string.america_st_johns_description)
        )
        put(
            "America/Montevideo",
            Pair(R.string.america_montevideo, R.string.america_montevideo_description)
        )
        put(
            "America/Araguaina",
            Pair(R.string.america_araguaina, R.string.america_araguaina_description)
        )
        // The slashes carry no meaning to the lookup, so a three-part ID such as this one is
        // simply a longer key.
        put(
            "America/Argentina/Buenos_Aires",
            Pair(
                R.string.america_argentina_buenos_aires,
                R.string.america_argentina_buenos_aires_description
            )
        )
        put(
            "America/Godthab",
            Pair(R.string.america_godthab, R.string.america_godthab_description)
        )
        put(
            "America/Sao_Paulo",
            Pair(R.string.america_sao_paulo, R.string.america_sao_paulo_description)
        )
        put(
            "Atlantic/Azores",
            Pair(R.string.atlantic_azores, R.string.atlantic_azores_description)
        )
        put(
            "Atlantic/Cape_Verde",
            Pair(R.string.atlantic_cape_verde, R.string.atlantic_cape_verde_description)
        )
        // Bare IDs such as "UTC" and, further down, "CET" work the same way; a near spelling like
        // "GMT" or "Etc/UTC" has no entry and takes the fallback path in the lookups below.
        put("UTC", Pair(R.string.utc, R.string.utc_description))
        // Etc/Greenwich is its own key with its own resources, separate from UTC above, so the two
        // resolve to their own name and description text.
        put(
            "Etc/Greenwich",
            Pair(R.string.etc_greenwich, R.string.etc_greenwich_description)
        )
        put(
            "Atlantic/Reykjavik",
            Pair(R.string.atlantic_reykjavik, R.string.atlantic_reykjavik_description)
        )
        put(
            "Europe/Dublin",
            Pair(R.string.europe_dublin, R.string.europe_dublin_description)
        )
        put("Europe/London", Pair(R.string.europe_london, R.string.europe_london_description))
        put("Europe/Lisbon", Pair(R.string.europe_lisbon, R.string.europe_lisbon_description))
        put(
            "Africa/Casablanca",
            Pair(R.string.africa_casablanca, R.string.africa_casablanca_description)
        )
        put(
            "Africa/Nouakchott",
            Pair(R.string.africa_nouakchott, R.string.africa_nouakchott_description)
        )
        put(
            "Europe/Belgrade",
            Pair(R.string.europe_belgrade, R.string.europe_belgrade_description)
        )
        put(
            "CET",
            Pair(R.string.cet, R.string.cet_description)
        )
        put(
            "Europe/Oslo",
            Pair(R.string.europe_oslo, R.string.europe_oslo_description)
        )
        put(
            "Europe/Stockholm",
            Pair(R.string.europe_stockholm, R.string.europe_stockholm_description)
        )
        put("Europe/Copenhagen", Pair(R.string.europe_copenhagen, R.string.europe_copenhagen_description))
        put("Europe/Berlin", Pair(R.string.europe_berlin, R.string.europe_berlin_description))
        put("Europe/Amsterdam", Pair(R.string.europe_amsterdam, R.string.europe_amsterdam_description))
        put("Europe/Brussels", Pair(R.string.europe_brussels, R.string.europe_brussels_description))
        put("Europe/Luxembourg", Pair(R.string.europe_luxembourg, R.string.europe_luxembourg_description))
        put("Europe/Paris", Pair(R.string.europe_paris, R.string.europe_paris_description))
        put("Europe/Zurich", Pair(R.string.europe_zurich, R.string.europe_zurich_description))
        put("Europe/Madrid", Pair(R.string.europe_madrid, R.string.europe_madrid_description))
        // Where an entry sits among its neighbours has no effect on lookup; Africa/Bangui is found
        // only through its own key, even though the keys around it are Europe IDs.
        put("Africa/Bangui", Pair(R.string.africa_bangui, R.string.africa_bangui_description))
        put("Europe/Rome", Pair(R.string.europe_rome, R.string.europe_rome_description))
        put("Africa/Algiers", Pair(R.string.africa_algiers, R.string.africa_algiers_description))
        put("Africa/Tunis", Pair(R.string.africa_tunis, R.string.africa_tunis_description))
        put("Europe/Warsaw", Pair(R.string.europe_warsaw, R.string.europe_warsaw_description))
        put("Europe/Prague", Pair(R.string.europe_prague, R.string.europe_prague_description))
        put("Europe/Vienna", Pair(R.string.europe_vienna, R.string.europe_vienna_description))
        put("Europe/Budapest", Pair(R.string.europe_budapest, R.string.europe_budapest_description))
        put("Europe/Helsinki", Pair(R.string.europe_helsinki, R.string.europe_helsinki_description))
        put("Africa/Harare", Pair(R.string.africa_harare, R.string.africa_harare_description))
        put("Europe/Sofia", Pair(R.string.europe_sofia, R.string.europe_sofia_description))
        put("Europe/Istanbul", Pair(R.string.europe_istanbul, R.string.europe_istanbul_description))
        put("Europe/Athens", Pair(R.string.europe_athens, R.string.europe_athens_description))
        put("Europe/Bucharest", Pair(R.string.europe_bucharest, R.string.europe_bucharest_description))
        put("Asia/Nicosia", Pair(R.string.asia_nicosia, R.string.asia_nicosia_description))
        put("Asia/Beirut", Pair(R.string.asia_beirut, R.string.asia_beirut_description))
        put("Asia/Damascus", Pair(R.string.asia_damascus, R.string.asia_damascus_description))
        put("Asia/Jerusalem", Pair(R.string.asia_jerusalem, R.string.asia_jerusalem_description))
        put("Asia/Amman", Pair(R.string.asia_amman, R.string.asia_amman_description))
        put("Africa/Tripoli", Pair(R.string.africa_tripoli, R.string.africa_tripoli_description))
        put("Africa/Cairo", Pair(R.string.africa_cairo, R.string.africa_cairo_description))
        put("Africa/Johannesburg", Pair(R.string.africa_johannesburg, R.string.africa_johannesburg_description))
        put("Europe/Kiev", Pair(R.string.europe_kiev, R.string.europe_kiev_description))
        put("Africa/Nairobi", Pair(R.string.africa_nairobi, R.string.africa_nairobi_description))
        put("Europe/Moscow", Pair(R.string.europe_moscow, R.string.europe_moscow_description))
        put("Asia/Baghdad", Pair(R.string.asia_baghdad, R.string.asia_baghdad_description))
        put("Asia/Kuwait", Pair(R.string.asia_kuwait, R.string.asia_kuwait_description))
        put("Asia/Riyadh", Pair(R.string.asia_riyadh, R.string.asia_riyadh_description))
        put("Asia/Bahrain", Pair(R.string.asia_bahrain, R.string.asia_bahrain_description))
        put("Asia/Qatar", Pair(R.string.asia_qatar, R.string.asia_qatar_description))
        put("Asia/Aden", Pair(R.string.asia_aden, R.string.asia_aden_description))
        put("Africa/Khartoum", Pair(R.string.africa_khartoum, R.string.africa_khartoum_description))
        put("Africa/Djibouti", Pair(R.string.africa_djibouti, R.string.africa_djibouti_description))
        put("Africa/Mogadishu", Pair(R.string.africa_mogadishu, R.string.africa_mogadishu_description))
        put("Europe/Minsk", Pair(R.string.europe_minsk, R.string.europe_minsk_description))
        put("Asia/Tehran", Pair(R.string.asia_tehran, R.string.asia_tehran_description))
        put("Asia/Dubai", Pair(R.string.asia_dubai, R.string.asia_dubai_description))
        put("Asia/Muscat", Pair(R.string.asia_muscat, R.string.asia_muscat_description))
        put("Asia/Baku", Pair(R.string.asia_baku, R.string.asia_baku_description))
        put("Asia/Kabul", Pair(R.string.asia_kabul, R.string.asia_kabul_description))
        put("Asia/Yekaterinburg", Pair(R.string.asia_yekaterinburg, R.string.asia_yekaterinburg_description))
        put("Asia/Tashkent", Pair(R.string.asia_tashkent, R.string.asia_tashkent_description))
        // Asia/Calcutta and Asia/Kolkata two lines below are distinct keys with their own resource
        // pairs, so either spelling resolves, and editing one entry leaves the other unchanged.
        put("Asia/Calcutta", Pair(R.string.asia_calcutta, R.string.asia_calcutta_description))
        put("Asia/Novosibirsk", Pair(R.string.asia_novosibirsk, R.string.asia_novosibirsk_description))
        put("Asia/Kolkata", Pair(R.string.asia_kolkata, R.string.asia_kolkata_description))
        put("Asia/Kathmandu", Pair(R.string.asia_kathmandu, R.string.asia_kathmandu_description))
        put("Asia/Almaty", Pair(R.string.asia_almaty, R.string.asia_almaty_description))
        // The same holds for Asia/Dacca and Asia/Dhaka on the next line: two keys with two
        // resource pairs.
        put("Asia/Dacca", Pair(R.string.asia_dacca, R.string.asia_dacca_description))
        put("Asia/Dhaka", Pair(R.string.asia_dhaka, R.string.asia_dhaka_description))
        put("Asia/Rangoon", Pair(R.string.asia_rangoon, R.string.asia_rangoon_description))
        put("Asia/Krasnoyarsk", Pair(R.string.asia_krasnoyarsk, R.string.asia_krasnoyarsk_description))
        put("Asia/Bangkok", Pair(R.string.asia_bangkok, R.string.asia_bangkok_description))
        put("Asia/Saigon", Pair(R.string.asia_saigon, R.string.asia_saigon_description))
        put("Asia/Jakarta", Pair(R.string.asia_jakarta, R.string.asia_jakarta_description))
        put("Asia/Irkutsk", Pair(R.string.asia_irkutsk, R.string.asia_irkutsk_description))
        put("Asia/Shanghai", Pair(R.string.asia_shanghai, R.string.asia_shanghai_description))
        put("Asia/Hong_Kong", Pair(R.string.asia_hong_kong, R.string.asia_hong_kong_description))
        put("Asia/Taipei", Pair(R.string.asia_taipei, R.string.asia_taipei_description))
        put("Asia/Kuala_Lumpur", Pair(R.string.asia_kuala_lumpur, R.string.asia_kuala_lumpur_description))
        put("Asia/Singapore", Pair(R.string.asia_singapore, R.string.asia_singapore_description))
        put("Australia/Perth", Pair(R.string.australia_perth, R.string.australia_perth_description))
        put("Asia/Yakutsk", Pair(R.string.asia_yakutsk, R.string.asia_yakutsk_description))
        put("Asia/Seoul", Pair(R.string.asia_seoul, R.string.asia_seoul_description))
        put("Asia/Tokyo", Pair(R.string.asia_tokyo, R.string.asia_tokyo_description))
        put("Australia/Darwin", Pair(R.string.australia_darwin, R.string.australia_darwin_description))
        put("Australia/Adelaide", Pair(R.string.australia_adelaide, R.string.australia_adelaide_description))
        put("Asia/Vladivostok", Pair(R.string.asia_vladivostok, R.string.asia_vladivostok_description))
        put("Pacific/Port_Moresby", Pair(R.string.pacific_port_moresby, R.string.pacific_port_moresby_description))
        put("Australia/Brisbane", Pair(R.string.australia_brisbane, R.string.australia_brisbane_description))
        put("Australia/Sydney", Pair(R.string.australia_sydney, R.string.australia_sydney_description))
        put("Australia/Hobart", Pair(R.string.australia_hobart, R.string.australia_hobart_description))
        put("Asia/Magadan", Pair(R.string.asia_magadan, R.string.asia_magadan_description))
        put("Pacific/Guadalcanal", Pair(R.string.pacific_guadalcanal, R.string.pacific_guadalcanal_description))
        put("Pacific/Noumea", Pair(R.string.pacific_noumea, R.string.pacific_noumea_description))
        put("Asia/Kamchatka", Pair(R.string.asia_kamchatka, R.string.asia_kamchatka_description))
        put("Pacific/Auckland", Pair(R.string.pacific_auckland, R.string.pacific_auckland_description))
        put("Pacific/Fiji", Pair(R.string.pacific_fiji, R.string.pacific_fiji_description))
        // A HashMap keeps no insertion order and this class never iterates it, so new entries can
        // go anywhere in this block; putting an existing key again replaces its earlier pair
        // without any error.
        put("Pacific/Apia", Pair(R.string.pacific_apia, R.string.pacific_apia_description))
    }

    /**
     * Resolves both strings against the caller's Resources on every call, so no text is cached.
     * For a key such as "Europe/Paris" it returns the name and description text. For an unknown
     * key it returns Pair("", "") instead of throwing, so the raw ID cannot be recovered from the
     * result.
     */
    fun getLocalizedPair(resources: Resources, key: String): Pair<String, String> =
        localizationMap[key]?.let {
            // Resources.getString throws Resources.NotFoundException when an ID is absent from the
            // given Resources, so both strings of every key added above must exist.
            Pair(resources.getString(it.first), resources.getString(it.second))
        } ?: Pair("", "")

    /**
     * Unlike getLocalizedPair, an unknown key falls back to the key itself, so "Asia/Karachi"
     * comes back as "Asia/Karachi" and the caller always has something to show; the description
     * resource is never read here.
     */
    fun getLocalizedName(resources: Resources, key: String): String =
        localizationMap[key]?.let {
            resources.getString(it.first)
        } ?: key

    companion object {
        /**
         * by lazy defaults to synchronized initialization, so concurrent first accesses still
         * build a single instance and a single table.
         */
        val instance: TimeZoneLocalization by lazy { TimeZoneLocalization() }
    }
}
