/*
 * Shows search results for one device's emergency response locations and reports a tapped location
 * to the hosting activity. The device id is read from the arguments when the binding is created,
 * before onViewCreated builds the list and creates the view model with it. Each result pair from
 * the view model's search live data either refreshes the adapters or shows the empty view. The
 * host drives searching through filterLocations, which works only once the view model exists.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import app.binding.EmergencyResponseLocationsSearchBinding as EmergencyResponseLocationsSearchFragmentBinding

class EmergencyResponseLocationsSearchFragment : AbstractBaseFragment() {
    companion object {
        const val TAG = "EmergencyResponseLocationsSearchFragment"

        const val DEVICE_ID_ARG = "device_id"

        const val SELECTED_LOCATION_ID_ARG = "selected_location_id"
    }

    private lateinit var erlViewModel: EmergencyAddressViewModel

    private var adapter: EmergencyResponseSectionAdapter? = null

    private var deviceId = -1L

    private val locationAdapter = EmergencyResponseLocationAdapter()

    private val binding: EmergencyResponseLocationsSearchFragmentBinding
        get() = requireViewBinding<EmergencyResponseLocationsSearchFragmentBinding>()

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        // Read here so deviceId is set before observeViewModel builds the view model factory;
        // missing arguments leave -1.
        deviceId = arguments?.getLong(DEVICE_ID_ARG, -1L) ?: -1L
        return EmergencyResponseLocationsSearchFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeViewModel()
    }

    private fun setupRecyclerView() {
        // The sticky header wrapper around the location adapter is what the RecyclerView receives.
        // Section headers and their decoration are added only when the new calling framework is
        // enabled; otherwise the section adapter stays null.
        val adapter = StickyHeadersWrapperAdapter(locationAdapter, null)
        if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            this.adapter = EmergencyResponseSectionAdapter(false).also {
                adapter.setHeaderProvider(it)
            }
            binding.recyclerView.addItemDecoration(StickyHeaderDecoration(adapter))
            binding.recyclerView.setAdapter(adapter)
        }

        locationAdapter.setItemClickListener(this::onItemClick)

        // Seeds the highlighted row from the location id the activity passed in, which may be
        // null.
        locationAdapter.selectedLocationId = arguments?.getString(SELECTED_LOCATION_ID_ARG)

        binding.recyclerView.setAdapter(adapter)
    }

    private fun observeViewModel() {
        val factory = EmergencyAddressViewModel.ViewModelFactory(deviceId)
        // The view model is scoped to this fragment and gets the device id through the factory.
        erlViewModel = ViewModelProvider(this, factory)[EmergencyAddressViewModel::class.java]
        erlViewModel.getSearchLiveData().observe(viewLifecycleOwner) {
            updateLocations(it)
        }
    }

    private fun updateLocations(model: Pair<String, IEmergencyResponseLocationViewModel>) {
        // Only the second element of the pair is used; zero sections shows the empty view in place
        // of the list.
        if (model.second.numberOfSections() == 0) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            adapter?.viewModel = model.second
            locationAdapter.viewModel = model.second
            // The selection is re-applied from the arguments each time results arrive.
            locationAdapter.selectedLocationId = arguments?.getString(SELECTED_LOCATION_ID_ARG)
            binding.emptyView.visibility = View.GONE
        }
    }

    private fun onItemClick(itemView: View, position: Int) {
        locationAdapter.getAddressAt(position)?.let { model ->
            if (model.addressStatus == EmergencyAddressStatus.Invalid.name) {
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.location_unavailable,
                    R.string.location_unavailable_message
                )
                return
            }

            // Marks the tapped row, then tells the host of the pick if it implements
            // HostInterface; otherwise nothing is reported.
            locationAdapter.selectedLocationId = model.locationId
            // A full refresh so both the old and the new selected rows redraw.
            locationAdapter.notifyDataSetChanged()

            (activity as? EmergencyResponseLocationsFragment.HostInterface)
                ?.onLocationSelected(model.locationId)
        }
    }

    /**
     * Relies on erlViewModel, which is set in onViewCreated; calling this earlier throws because
     * the property is lateinit.
     */
    fun filterLocations(keyword: String) {
        erlViewModel.searchLocations(keyword)
    }
}
