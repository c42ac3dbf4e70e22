/*
 * Shows the controller's sectioned location list as one flat RecyclerView list of radio rows. A
 * flat position maps to a (section, row) pair by walking section row counts in order, and maps
 * back by summing the counts of earlier sections. Setting viewModel refreshes every row. Setting
 * selectedLocationId only changes which row is checked at its next bind. Each row shows the
 * location name plus either the address or an unavailable warning, and it is dimmed and disabled
 * when the view model says it can't be selected.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddressRadioItemBinding
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.widgets.recyclerview.ItemClickAdapter

class EmergencyResponseLocationAdapter : ItemClickAdapter<RecyclerView.ViewHolder>() {
    /**
     * Any section may have changed, so assigning a new value rebinds the whole list.
     */
    var viewModel: IEmergencyResponseLocationViewModel? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Setting this triggers no rebind, so the caller must notify the adapter for the radio buttons
     * to change.
     */
    var selectedLocationId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.emergency_response_locations_list_item, parent, false
        )

        return LocationViewHolder(view)
    }

    /**
     * Total rows across all sections, or 0 when no view model is set. For example, sections of 2
     * and 3 rows give 5.
     */
    override fun getItemCount(): Int {
        viewModel?.let {
            var ret = 0
            for (i in 0 until it.numberOfSections()) {
                ret += it.numberOfRowsInSection(i)
            }
            return ret
        }
        return 0
    }

    override fun getItemId(position: Int): Long {
        // Uses the numeric locationId as a stable id. It falls back to the position when no
        // address maps there or the id is null. A non-numeric id makes toLong throw.
        return getAddressAt(position)?.locationId?.toLong() ?: position.toLong()
    }

    /**
     * Inverse of getAddressAt. With 2 rows in section 0, an id at row 0 of section 1 gives 2 + 0 =
     * 2. Without a view model it returns 0, the same as the first row.
     */
    fun findPositionByLocationId(locationId: String): Int {
        viewModel?.let {
            var ret = 0
            val sectionIndex = it.sectionByLocationId(locationId)
            for (i in 0 until sectionIndex) {
                ret += it.numberOfRowsInSection(i)
            }
            ret += it.rowIndexByLocationId(locationId)
            return ret
        }
        return 0
    }

    /**
     * Subtracts each section's row count until the remaining offset fits inside a section. With
     * counts 2 and 3, position 3 skips section 0 (3 ≥ 2), leaving offset 1, which becomes row 1 of
     * section 1. Returns null past the end or when no view model is set.
     */
    fun getAddressAt(position: Int): IEmergencyAddressInfo? {
        viewModel?.let {
            var sum = position
            for (i in 0 until it.numberOfSections()) {
                val sectionCount = it.numberOfRowsInSection(i)
                if (sectionCount > sum) {
                    return it.cellForRowAtIndex(i, sum)
                } else {
                    sum -= sectionCount
                }
            }
        }
        return null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val addressInfo = getAddressAt(position)
        (holder as LocationViewHolder).bind(addressInfo)
    }

    inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = AddressRadioItemBinding.bind(itemView)

        fun bind(addressInfo: IEmergencyAddressInfo?) {
            binding.nameText.text = addressInfo?.locationName
            // The status arrives as a string, so it is compared with the enum name. Invalid rows
            // show the unavailable text in the danger colour instead of an address.
            if (addressInfo?.addressStatus == EmergencyAddressStatus.Invalid.name) {
                binding.detailAddressText.setText(R.string.location_unavailable)
                binding.detailAddressText.setTextColor(
                    ContextCompat.getColor(binding.detailAddressText.context, R.color.colorDangerF02)
                )
            } else {
                binding.detailAddressText.text = addressInfo?.addressText
                binding.detailAddressText.setTextColor(
                    ContextCompat.getColor(binding.detailAddressText.context, R.color.colorNeutralF05)
                )
            }

            // A missing view model or a false answer counts as unselectable. The row is dimmed and
            // the item view is disabled.
            if (viewModel?.canSelectERL(addressInfo) == true) {
                binding.nameText.alpha = ALPHA_ENABLED
                binding.detailAddressText.alpha = ALPHA_ENABLED
                binding.radioButton.alpha = ALPHA_ENABLED
                itemView.isEnabled = true
            } else {
                binding.nameText.alpha = ALPHA_DISABLED
                binding.detailAddressText.alpha = ALPHA_DISABLED
                binding.radioButton.alpha = ALPHA_DISABLED
                itemView.isEnabled = false
            }

            // A row is checked when its id equals the selection. A null address with a null
            // selection also matches.
            binding.radioButton.isChecked = addressInfo?.locationId == selectedLocationId
        }
    }

    companion object {
        private const val ALPHA_ENABLED = 1f
        /**
         * Alpha applied to the name, address and radio button of unselectable rows.
         */
        private const val ALPHA_DISABLED = 0.4f
    }
}
