/*
 * Shows the emergency addresses from section 0 of an IEmergencyResponseLocationViewModel as a
 * RecyclerView list, one row per address. setViewModel stores the source, and getItemCount and
 * onBindViewHolder read from it each time they run, so rows reflect whatever the view model
 * returns at bind time. Each row shows the location name and address, plus a status icon, circle
 * color and progress view picked from the address status string.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.PersonItemBinding
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class EmergencyAddressAdapter2 : ItemClickAdapter<EmergencyAddressAdapter2.EmergencyAddressViewHolder>() {

    /**
     * While null, the list has zero rows and getAddressAt returns null.
     */
    private var viewModel: IEmergencyResponseLocationViewModel? = null

    override fun getItemCount(): Int {
        // Only section 0 is ever read.
        return viewModel?.numberOfRowsInSection(0) ?: 0
    }

    fun getAddressAt(index: Int): IEmergencyAddressInfo? {
        return viewModel?.cellForRowAtIndex(0, index)
    }

    override fun onBindViewHolder(holder: EmergencyAddressViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // If no address comes back for this position, bind is skipped and the holder keeps the
        // views from its previous bind.
        getAddressAt(position)?.let { erl ->
            holder.bind(erl)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyAddressViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val containerView = LayoutInflater.from(parent.context).inflate(R.layout.emergency_address_manage_item, parent, false)
        return EmergencyAddressViewHolder(containerView)
    }

    fun setViewModel(viewModel: IEmergencyResponseLocationViewModel?) {
        this.viewModel = viewModel
    }

    inner class EmergencyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = PersonItemBinding.bind(itemView)

        fun bind(erl: IEmergencyAddressInfo) {
            with(binding) {
                nameView.text = erl.locationName
                addressView.text = erl.addressText
                // The neutral color is reset on every bind because the Invalid branch turns the
                // text red, and a recycled holder would otherwise keep it.
                addressView.setTextColor(ContextCompat.getColor(statusView.context, R.color.colorNeutralF05))
                // The safe cast gives null if the background is not a GradientDrawable, and the
                // color calls below are then skipped.
                val background = statusView.background as? GradientDrawable
                // addressStatus is matched against enum constant names. A value matching none of
                // them leaves the progress view, icon and color from the last bind.
                when (erl.addressStatus) {
                    EmergencyAddressStatus.Valid.name -> {
                        inProgressView.visibility = View.GONE
                        statusView.foreground = ContextCompat.getDrawable(statusView.context, R.drawable.ic_erl_manage_success)
                        background?.setColor(ContextCompat.getColor(statusView.context, R.color.colorPresenceAvailable))
                    }
                    EmergencyAddressStatus.Invalid.name -> {
                        inProgressView.visibility = View.GONE
                        // Overwrites the address text set above with the unavailable message.
                        addressView.setText(R.string.location_unavailable)
                        addressView.setTextColor(ContextCompat.getColor(statusView.context, R.color.colorDangerF02))
                        statusView.foreground = ContextCompat.getDrawable(statusView.context, R.drawable.ic_erl_manage_failed)
                        background?.setColor(ContextCompat.getColor(statusView.context, R.color.colorPresenceBusy))
                    }
                    EmergencyAddressStatus.Provisioning.name -> {
                        inProgressView.visibility = View.VISIBLE
                        statusView.foreground = ContextCompat.getDrawable(statusView.context, R.drawable.ic_erl_manage_progress)
                        background?.setColor(ContextCompat.getColor(statusView.context, R.color.colorPresenceInvisible))
                    }
                }
            }
        }
    }

}
