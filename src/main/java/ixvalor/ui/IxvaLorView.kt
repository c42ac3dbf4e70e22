/*
 * Displays country names and the selected name, which may be empty.
 */
package ixvalor.ui

import base.BaseView

interface IxvaLorView : BaseView {

    fun showCountries(countries: List<String>?, selectedCountry: String)

}
