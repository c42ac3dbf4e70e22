/*
 * Receives the loader's country names and default country names as display strings.
 */
package app.meeting.ixvalor

import base.FragmentCallbacks

interface IxvaLorCountriesView : FragmentCallbacks {
    fun onCountriesLoaded(countries: ArrayList<String>, defaultCountries: ArrayList<String>)
}
