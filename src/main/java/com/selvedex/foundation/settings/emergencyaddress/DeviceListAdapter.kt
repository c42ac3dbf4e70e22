/*
 * Shows each device of an IDeviceListViewModel as a row with a type icon and its name. Rows come
 * only from the deviceList of the assignable deviceListViewModel property, read by position.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.binding.NameTypeItemBinding

import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.EDeviceType
import com.selvedex.core.phone.telephony.IDeviceInfo
import com.selvedex.core.phone.telephony.IDeviceListViewModel
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class DeviceListAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning this does not refresh the rows by itself; while it is null the list shows nothing.
     */
    var deviceListViewModel: IDeviceListViewModel? = null

    override fun getItemCount(): Int {
        return deviceListViewModel?.deviceList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.emergency_address_list_item, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        // Only DeviceViewHolder rows are filled, and position indexes deviceList directly, so it
        // must match the count that getItemCount reported for the same view model.
        if (viewHolder is DeviceViewHolder) {
            deviceListViewModel?.let {
                viewHolder.bind(it.deviceList[position])
            }
        }
    }

    inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = NameTypeItemBinding.bind(itemView)

        fun bind(deviceInfo: IDeviceInfo) {
            // Only HARDPHONE gets the hardphone icon; every other device type shows the softphone
            // icon.
            val resId = if (deviceInfo.deviceType == EDeviceType.HARDPHONE) {
                R.drawable.img_ea_hardphone
            } else {
                R.drawable.img_ea_softphone
            }

            binding.typeImageView.setImageDrawable(ContextCompat.getDrawable(itemView.context, resId))
            binding.nameTextView.text = deviceInfo.deviceName
        }
    }
}
