/*
 * Callback through which a presenter hands over country names to display.
 */
package app.country2

interface CountryListView {
    fun showCountryNames(countries: List<String>)
}
