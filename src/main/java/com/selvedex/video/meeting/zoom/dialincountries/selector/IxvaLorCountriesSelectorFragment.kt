/*
 * Shows all dial-in countries in a ListView with toggleable selection and returns the chosen ones
 * to the hosting activity. onViewCreated reads the preselected display strings from the arguments,
 * builds the adapter and starts the loader. The loader's list arrives in onCountriesLoaded.
 * confirmSelection converts the adapter's selected strings back through the loader and sets them
 * as the activity result.
 */
package com.selvedex.video.meeting.zoom.dialincountries.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import app.meeting.ixvalor.IxvaLorCountriesLoader
import app.meeting.ixvalor.IxvaLorCountriesSelectorAdapter
import app.meeting.ixvalor.IxvaLorCountriesView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment

class IxvaLorCountriesSelectorFragment : AbstractBaseFragment(), IxvaLorCountriesView, AdapterView.OnItemClickListener {

    private val presenter = IxvaLorCountriesLoader(this)
    private lateinit var listView: ListView
    private lateinit var adapter: IxvaLorCountriesSelectorAdapter
    private lateinit var selectedCountries: List<String>

    private fun loadCountriesFromArguments() {
        selectedCountries = arguments?.getStringArrayList(ARG_DIAL_IN_SELECTOR_COUNTRIES) ?: ArrayList()
    }

    override fun createFallbackView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(R.layout.ixvalor_countries_selector_fragment, viewGroup, false).also {
            // The layout root must be a ListView, or this cast throws. listView is set here and
            // then used in onViewCreated.
            listView = it as ListView
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        adapter.toggleItem(position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCountriesFromArguments()
        adapter = IxvaLorCountriesSelectorAdapter(requireContext())
        listView.onItemClickListener = this
        listView.adapter = adapter
        presenter.load(requireContext())
    }

    fun confirmSelection() {
        // Does nothing when the fragment has no activity. Otherwise it sets RESULT_OK with the
        // resolved list under DIAL_IN_COUNTRY_LIST and finishes.
        getLifecycleActivity()?.apply {
            setResult(
                Activity.RESULT_OK,
                Intent().putParcelableArrayListExtra(DIAL_IN_COUNTRY_LIST,
                    presenter.resolveCountries(adapter.selectedItems))
            )
            finish()
        }
    }

    override fun onCountriesLoaded(allCountries: ArrayList<String>, selectedCountries: ArrayList<String>) {
        // The preselection comes from the arguments, not from the selectedCountries parameter. It
        // is copied into a mutable list that the adapter can change.
        adapter.selectedItems = this.selectedCountries.toMutableList()
        adapter.setItems(allCountries)
    }

    /**
     * adapter is set in onViewCreated, so this throws if it is called before the view exists.
     */
    fun isSelectionEmpty() = adapter.selectedItems.isEmpty()

    companion object {
        const val ARG_DIAL_IN_SELECTOR_COUNTRIES = "arg_dial_in_selector_countries"
        const val DIAL_IN_COUNTRY_LIST = "dial_in_country_list"
        fun newInstance(countries: ArrayList<String>): IxvaLorCountriesSelectorFragment {
            val fragment = IxvaLorCountriesSelectorFragment()
            fragment.arguments = Bundle().also {
                it.putStringArrayList(ARG_DIAL_IN_SELECTOR_COUNTRIES, countries)
            }
            return fragment
        }
    }
}
