/*
 * Shows a pinned-header list of countries and marks the country passed in the host activity's
 * intent as selected. It returns the tapped country to the caller as an activity result.
 * onViewCreated builds the adapter and presenter and asks the presenter to load countries. The
 * list is filled when showCountryNames receives the names.
 */
package com.selvedex.video.meeting.component.inmeeting.callmeout.country

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.viewbinding.ViewBinding
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.widgets.listview.PinnedHeaderListView
import app.country2.CountryListPresenter
import app.country2.CountryListView
import app.binding.IxvaLorCountriesSelectorBinding
import app.meeting.ixvalor.IxvaLorCountriesSelectorAdapter

class RcvCountrySelectListFragment : AbstractBaseFragment(),
    CountryListView, AdapterView.OnItemClickListener {

    /**
     * Both this and presenter are set in onViewCreated; reading either earlier throws.
     */
    private lateinit var ixvaLorCountryAdapter: IxvaLorCountriesSelectorAdapter
    private lateinit var presenter: CountryListPresenter

    /**
     * Null whenever listBinding is null.
     */
    private val countryListView: PinnedHeaderListView?
        get() = listBinding?.countryList

    private val listBinding: IxvaLorCountriesSelectorBinding?
        get() = getBinding<IxvaLorCountriesSelectorBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return IxvaLorCountriesSelectorBinding.inflate(inflater, container, false)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent()
        val adapter = ixvaLorCountryAdapter
        // If getItem returns null, the result is still OK but the intent carries no country_name
        // extra.
        adapter.getItem(position)?.let { countryDisplayName ->
            val countryName = presenter.getCountryNameByDisplay(countryDisplayName)
            intent.putExtra("country_name", countryName)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created before loadCountries, because showCountryNames writes to this adapter.
        ixvaLorCountryAdapter = IxvaLorCountriesSelectorAdapter(requireContext())
        countryListView?.apply {
            adapter = ixvaLorCountryAdapter
            onItemClickListener = this@RcvCountrySelectListFragment
        }

        presenter = CountryListPresenter(this)
        presenter.loadCountries(requireContext())
    }

    override fun showCountryNames(countryList: List<String>) {
        // With no country_name extra, the display name is looked up for an empty string.
        val countryName = activity?.intent?.getStringExtra("country_name") ?: ""
        val countryDisplayName = presenter.getDisplayNameForCountry(countryName)
        // Exactly one entry, the incoming country, is marked as selected.
        ixvaLorCountryAdapter.selectedItems = mutableListOf(countryDisplayName)
        ixvaLorCountryAdapter.setItems(countryList.toMutableList())
    }
}
