/*
 * Lists emergency response locations under sticky section headers and lets the user pick one. A
 * view model built for the device id from the arguments loads the locations into both adapters. A
 * tap on a location whose status is not Invalid marks it selected and reports it to the host
 * activity. confirm sends the selected id to the view model, whose edit result either finishes the
 * activity or shows an error dialog.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.EEAEditResultType
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.widgets.recyclerview.StickyHeadersWrapperAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderDecoration
import app.binding.EmergencyResponseLocationsBinding

/**
 * The emergency response locations a device can use, in sections. A tap picks one; confirm saves
 * the pick for the device and closes the screen.
 */
class EmergencyResponseLocationsFragment : AbstractBaseFragment() {

    /**
     * The fragment reaches these callbacks only when its activity implements this interface.
     * Otherwise the calls are skipped.
     */
    interface HostInterface {
        fun onLocationSelected(selectedLocationId: String)

        fun setSearchBarVisible(visible: Boolean)
    }

    private lateinit var erlViewModel: EmergencyAddressViewModel

    private val locationAdapter = EmergencyResponseLocationAdapter()

    private val sectionAdapter = EmergencyResponseSectionAdapter()

    /**
     * Stays -1 when the arguments carry no device id. It is read in createBinding, before
     * onViewCreated builds the view model factory from it.
     */
    private var deviceId = -1L

    private val host: HostInterface?
        get() = activity as? HostInterface

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        deviceId = arguments?.getLong("device_id", -1L) ?: -1L
        return EmergencyResponseLocationsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = requireBinding<EmergencyResponseLocationsBinding>().recycler
        // The wrapper shows locationAdapter's rows and takes section headers from sectionAdapter.
        // The decoration draws those headers pinned at the top.
        val adapter = StickyHeadersWrapperAdapter(locationAdapter, null)
        adapter.setHeaderProvider(sectionAdapter)
        recycler.addItemDecoration(StickyHeaderDecoration(adapter))
        recycler.setAdapter(adapter)
        // A preselection passed in the arguments is marked before any locations load, so confirm
        // can save it without a tap.
        locationAdapter.selectedLocationId = arguments?.getString("selected_location_id")
        locationAdapter.setItemClickListener(this::onItemClick)

        erlViewModel = ViewModelProvider(this, EmergencyAddressViewModel.ViewModelFactory(deviceId))
            .get(EmergencyAddressViewModel::class.java)
        erlViewModel.getLocationsLiveData().observe(viewLifecycleOwner) { updateLocations(it) }
        erlViewModel.getEditResultLiveData().observe(viewLifecycleOwner) { result ->
            if (result == EEAEditResultType.NOERROR) {
                // A successful edit closes the whole activity, not just this fragment. Any other
                // result keeps the screen open with a dialog.
                activity?.finish()
            } else {
                DialogUtils.showDialogWithResIds(
                    requireContext(),
                    R.string.cannot_update_settings_title,
                    R.string.cannot_update_settings_content
                )
            }
        }
        erlViewModel.loadLocations()
    }

    private fun updateLocations(model: IEmergencyResponseLocationViewModel) {
        // Both adapters read the same model, one for headers and one for rows, but only the row
        // adapter is notified here.
        sectionAdapter.viewModel = model
        locationAdapter.viewModel = model
        locationAdapter.notifyDataSetChanged()
        // Searching only helps once there is something to search.
        host?.setSearchBarVisible(model.numberOfSections() > 0)
    }

    private fun onItemClick(itemView: View, position: Int) {
        // A position with no address behind it is ignored.
        val model = locationAdapter.getAddressAt(position) ?: return
        // Status is stored as a string, so it is compared with the enum's name. Invalid locations
        // show a dialog and are never selected.
        if (model.addressStatus == EmergencyAddressStatus.Invalid.name) {
            DialogUtils.showDialogWithResIds(
                requireContext(),
                R.string.location_unavailable,
                R.string.location_unavailable_message
            )
            return
        }
        // The list marks the pick first, and then the host is told.
        selectLocation(model.locationId)
        host?.onLocationSelected(model.locationId)
    }

    /**
     * The whole list is redrawn so the old selection mark goes away and the new one appears.
     */
    fun selectLocation(locationId: String) {
        locationAdapter.selectedLocationId = locationId
        locationAdapter.notifyDataSetChanged()
    }

    fun confirm() {
        // Nothing is sent when no location is selected. The outcome of a save comes back through
        // the edit result observer.
        locationAdapter.selectedLocationId?.let { erlViewModel.updateAddress(it) }
    }
}
