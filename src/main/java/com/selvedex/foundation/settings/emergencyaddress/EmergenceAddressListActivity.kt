/*
 * Shows a list of devices for emergency address settings and opens a detail screen when one is
 * tapped. A view model supplies the device list, which is handed to the adapter and logged. When
 * either emergency-location flag is on, the view model also fetches the emergency response
 * location list, and its result sets requestState and needsReview. onItemClick reads that state to
 * choose between navigating, showing loading, offering a retry dialog or logging. The device
 * adapter is wrapped in a footer adapter before it is displayed.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import com.selvedex.widgets.recyclerview.OnItemClickListener
import app.binding.SingleRecyclerBinding

class EmergenceAddressListActivity : AbstractBaseActivity(), OnItemClickListener {

    private lateinit var viewBinding: SingleRecyclerBinding
    private lateinit var eaListViewModel: DeviceListViewModel
    private lateinit var eaListAdapter: DeviceListAdapter

    /**
     * Passed to the detail screen; it becomes true only after a successful location request whose
     * second value is false, and it stays false when neither flag is on.
     */
    private var needsReview: Boolean = false
    /**
     * onItemClick branches on this state, and only the result observer moves it to SUCCESS or
     * ERROR.
     */
    private var requestState: LoadState = LoadState.NOT_STATED

    private fun setUpViews() {
        eaListViewModel = ViewModelProvider(this).get(DeviceListViewModel::class.java)
        // LiveData calls this observer only once the activity is at least started, which is after
        // onCreate has finished, so eaListAdapter (assigned further down) is set by the time it
        // runs.
        eaListViewModel.getDeviceListLiveData().observe(this, Observer { deviceListViewModel ->
            deviceListViewModel?.let {
                eaListAdapter.deviceListViewModel = it
                eaListAdapter.notifyDataSetChanged()
                SettingsAnalytics.logEmergencyAddressList(it.getDeviceList().size)
            }
        })

        if (EmergencyAddressHelper.isEmergencyLocationsEnabled() || EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            // pair.first signals success, and on success needsReview is the inverse of
            // pair.second; for example, (true, false) gives SUCCESS with needsReview true.
            // hideLoading clears the loading view that onItemClick shows while REQUESTING.
            eaListViewModel.getErlListResultLiveData().observe(this, Observer { pair ->
                hideLoading()
                if (pair.first) {
                    requestState = LoadState.SUCCESS
                    needsReview = !pair.second
                } else {
                    requestState = LoadState.ERROR
                }
            })
            eaListViewModel.requestErlList()
            // Setting the state after the call still comes first, because the result observer
            // cannot run before the activity starts.
            requestState = LoadState.REQUESTING
        }

        eaListAdapter = DeviceListAdapter()
        eaListAdapter.setItemClickListener(this)

        val recyclerView = viewBinding.recyclerView
        recyclerView.adapter = eaListAdapter
        // Replaces the adapter set just above with a wrapper that holds it and appends the footer.
        setUpRecyclerFooter()
    }

    // Wraps the device list adapter so the footer is shown below the list.
    private fun setUpRecyclerFooter() {
        val recyclerView = viewBinding.recyclerView
        val footerHolder = HeaderFooterAdapter(eaListAdapter)
        footerHolder.addFooterView(
            layoutInflater.inflate(
                R.layout.emergency_address_list_footer,
                viewBinding.recyclerView,
                false
            )
        )
        recyclerView.adapter = footerHolder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_address_list_activity)
        viewBinding = SingleRecyclerBinding.bind(contentView)

        setUpViews()
    }

    override fun onItemClick(view: View?, position: Int) {
        // position indexes the adapter's device list directly; nothing happens if the adapter has
        // no view model yet or the entry at that position is null.
        val deviceList = eaListAdapter.deviceListViewModel?.getDeviceList() ?: return
        deviceList[position]?.let {
            if (EmergencyAddressHelper.isEmergencyLocationsEnabled() || EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
                when (requestState) {
                    LoadState.SUCCESS -> {
                        SettingsNavigator.openEmergencyAddressDetail(this, it.id, needsReview)
                    }
                    // A tap while the request is in flight only shows loading; the user must tap
                    // again after the result arrives.
                    LoadState.REQUESTING -> showLoading()
                    LoadState.ERROR -> {
                        // Choosing OK requests the location list again, and the answer reaches the
                        // observer registered in setUpViews.
                        AlertDialog.Builder(this)
                            .setTitle(R.string.request_failed)
                            .setMessage(R.string.request_failed_message)
                            .setPositiveButton(R.string.ok) { _, _ ->
                                eaListViewModel.requestErlList()
                            }
                            .show()
                    }
                    LoadState.NOT_STATED -> Logger.w(TAG, "Not requested emergency response locations yet.")
                }
            } else {
                // With both flags off no request is made, so navigation is immediate and
                // needsReview is always false here.
                SettingsNavigator.openEmergencyAddressDetail(this, it.id, needsReview)
            }
        }
    }

    companion object {
        private const val TAG = "EmergenceAddressListActivity"
    }

    private enum class LoadState {
        NOT_STATED, REQUESTING, SUCCESS, ERROR
    }
}
