/*
 * Lists a device's private emergency locations and opens the edit screen for the tapped one.
 * onCreate reads deviceId, attaches an adapter that reports clicks to this activity, then builds a
 * view model through a factory bound to deviceId. It observes the locations LiveData and starts
 * loadPrivateLocations. Each emission replaces the adapter's data and refreshes the whole list.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.binding.RecyclerBinding2
import com.attofficeathand.android.R
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.recyclerview.OnItemClickListener

class EmergencyAddressManageActivity : AbstractBaseActivity(), OnItemClickListener {

    private lateinit var erlViewModel: EmergencyAddressViewModel

    private lateinit var adapter: EmergencyAddressAdapter2

    private lateinit var viewBinding: RecyclerBinding2

    private var deviceId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_address_manage_activity)
        viewBinding = RecyclerBinding2.bind(contentView)

        intent?.let {
            deviceId = it.getLongExtra(EXTRA_DEVICE_ID, -1L)
        }

        // The adapter must exist before setupViewModel, because the observer writes into it.
        setupAdapter()
        setupViewModel()
    }

    private fun setupAdapter() {
        adapter = EmergencyAddressAdapter2().apply {
            setItemClickListener(this@EmergencyAddressManageActivity)
        }
        viewBinding.recyclerView.adapter = adapter
    }

    private fun setupViewModel() {
        // The factory is used so the view model is built with this deviceId.
        erlViewModel = ViewModelProvider(this, EmergencyAddressViewModel.ViewModelFactory(deviceId)).get(EmergencyAddressViewModel::class.java).apply {
            getLocationsLiveData().observe(this@EmergencyAddressManageActivity) {
                adapter.setViewModel(it)
                adapter.notifyDataSetChanged()
            }

            loadPrivateLocations()
        }
    }

    override fun onItemClick(itemView: View, position: Int) {
        // A position with no address does nothing. Otherwise the edit screen opens with isNewEa
        // true, the item's locationId and the EDIT action.
        adapter.getAddressAt(position)?.let { info ->
            SettingsNavigator.openEmergencyAddressEdit(this, deviceId, true, info.locationId, EmergencyAddressEditActivity.ERL_ACTION_EDIT)
        }
    }

    companion object {
        const val EXTRA_DEVICE_ID = "device_id"
    }
}
