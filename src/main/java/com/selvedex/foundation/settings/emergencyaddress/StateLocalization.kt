/*
 * Maps English state, province and territory names to localized strings for display. A single
 * lazily created instance fills a map once in its constructor, and getLocalizedState looks the
 * given name up and falls back to the name itself when it has no entry.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.content.res.Resources

import com.attofficeathand.android.R

/**
 * The private constructor leaves instance as the only way to reach the map.
 */
class StateLocalization private constructor() {
    /**
     * Keys must match the caller's names exactly, including case and spacing, because lookup is a
     * plain HashMap get.
     */
    private val stateResIds = HashMap<String, Int>()

    /**
     * For example, "Ohio" returns the text of R.string.state_ohio for the given resources, while
     * "ohio" or an unlisted name is returned unchanged.
     */
    fun getLocalizedState(resources: Resources, key: String): String {
        return stateResIds[key]?.let { resources.getString(it) } ?: key
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the map is built once even if first accessed
         * from several threads.
         */
        val instance: StateLocalization by lazy { StateLocalization() }
    }

    /**
     * The map is written only here and only read afterwards; it ends with 68 keys, 55 US names and
     * 13 Canadian ones.
     */
    init {
        // US states and territories
        stateResIds["Alabama"] = R.string.state_alabama
        stateResIds["Alaska"] = R.string.state_alaska
        stateResIds["American Samoa"] = R.string.state_american_samoa
        stateResIds["Arizona"] = R.string.state_arizona
        stateResIds["Arkansas"] = R.string.state_arkansas
        stateResIds["California"] = R.string.state_california
        stateResIds["Colorado"] = R.string.state_colorado
        stateResIds["Connecticut"] = R.string.state_connecticut
        stateResIds["Delaware"] = R.string.state_delaware
        // The key spells "Of" with a capital O, so "District of Columbia" would fall back to the
        // raw name.
        stateResIds["District Of Columbia"] = R.string.state_district_of_columbia
        stateResIds["Florida"] = R.string.state_florida
        stateResIds["Georgia"] = R.string.state_georgia
        stateResIds["Guam"] = R.string.state_guam
        stateResIds["Hawaii"] = R.string.state_hawaii
        stateResIds["Idaho"] = R.string.state_idaho
        stateResIds["Illinois"] = R.string.state_illinois
        stateResIds["Indiana"] = R.string.state_indiana
        stateResIds["Iowa"] = R.string.state_iowa
        stateResIds["Kansas"] = R.string.state_kansas
        stateResIds["Kentucky"] = R.string.state_kentucky
        stateResIds["Louisiana"] = R.string.state_louisiana
        stateResIds["Maine"] = R.string.state_maine
        stateResIds["Maryland"] = R.string.state_maryland
        stateResIds["Massachusetts"] = R.string.state_massachusetts
        stateResIds["Michigan"] = R.string.state_michigan
        stateResIds["Minnesota"] = R.string.state_minnesota
        stateResIds["Mississippi"] = R.string.state_mississippi
        stateResIds["Missouri"] = R.string.state_missouri
        stateResIds["Montana"] = R.string.state_montana
        stateResIds["Nebraska"] = R.string.state_nebraska
        stateResIds["Nevada"] = R.string.state_nevada
        stateResIds["New Hampshire"] = R.string.state_new_hampshire
        stateResIds["New Jersey"] = R.string.state_new_jersey
        stateResIds["New Mexico"] = R.string.state_new_mexico
        stateResIds["New York"] = R.string.state_new_york
        stateResIds["North Carolina"] = R.string.state_north_carolina
        stateResIds["North Dakota"] = R.string.state_north_dakota
        stateResIds["Ohio"] = R.string.state_ohio
        stateResIds["Oklahoma"] = R.string.state_oklahoma
        stateResIds["Oregon"] = R.string.state_oregon
        stateResIds["Pennsylvania"] = R.string.state_pennsylvania
        stateResIds["Puerto Rico"] = R.string.state_puerto_rico
        stateResIds["Rhode Island"] = R.string.state_rhode_island
        stateResIds["South Carolina"] = R.string.state_south_carolina
        stateResIds["South Dakota"] = R.string.state_south_dakota
        stateResIds["Tennessee"] = R.string.state_tennessee
        stateResIds["Texas"] = R.string.state_texas
        stateResIds["Utah"] = R.string.state_utah
        stateResIds["Vermont"] = R.string.state_vermont
        stateResIds["Virgin Islands"] = R.string.state_virgin_islands
        stateResIds["Virginia"] = R.string.state_virginia
        stateResIds["Washington"] = R.string.state_washington
        stateResIds["West Virginia"] = R.string.state_west_virginia
        stateResIds["Wisconsin"] = R.string.state_wisconsin
        stateResIds["Wyoming"] = R.string.state_wyoming
        // Canada provinces and territories
        stateResIds["Alberta"] = R.string.state_alberta
        // Canadian names share the map with US names, so lookups need no country as long as no
        // name appears in both lists.
        stateResIds["British Columbia"] = R.string.state_british_columbia
        stateResIds["Manitoba"] = R.string.state_manitoba
        stateResIds["New Brunswick"] = R.string.state_new_brunswick
        stateResIds["Newfoundland"] = R.string.state_newfoundland
        stateResIds["Northwest Territory"] = R.string.state_northwest_territory
        stateResIds["Nova Scotia"] = R.string.state_nova_scotia
        // Nunavut, Yukon and Northwest keys include the word Territory, so the bare names are not
        // found.
        stateResIds["Nunavut Territory"] = R.string.state_nunavut_territory
        stateResIds["Ontario"] = R.string.state_ontario
        stateResIds["Prince Edward Island"] = R.string.state_prince_edward_island
        stateResIds["Quebec"] = R.string.state_quebec
        stateResIds["Saskatchewan"] = R.string.state_saskatchewan
        stateResIds["Yukon Territory"] = R.string.state_yukon_territory
        // Puerto Rico is already mapped above with the same resource; this put overwrites that
        // entry, leaving one key.
        stateResIds["Puerto Rico"] = R.string.state_puerto_rico
    }
}
