/*
 * Supplies section header views for the location list as a SimpleItemDelegate that uses the same
 * flat positions as the location adapter. A position maps to its section by walking the row
 * counts, so every row of a section resolves to the same header type. The caller must set
 * viewModel, and this class never triggers a refresh itself. personalEnabled controls whether
 * non-public headers show their edit control.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.binding.EmergencyResponseLocationsSectionItemBinding
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class EmergencyResponseSectionAdapter(val personalEnabled: Boolean = true) :
    SimpleItemDelegate<RecyclerView.ViewHolder> {

    var viewModel: IEmergencyResponseLocationViewModel? = null

    /**
     * With counts 2 and 3, positions 0–1 give 0 and positions 2–4 give 1. Position 5 or beyond
     * gives -1, as does a missing view model.
     */
    private fun findSectionIndex(position: Int): Int {
        viewModel?.let {
            var sectionSum = position
            for (i in 0 until it.numberOfSections()) {
                val sectionCount = it.numberOfRowsInSection(i)
                if (sectionCount > sectionSum) {
                    return i
                } else {
                    sectionSum -= sectionCount
                }
            }
        }

        return -1
    }

    override fun createViewHolder(parent: ViewGroup): SectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SectionViewHolder(
            inflater.inflate(
                R.layout.emergency_response_locations_list_section_item,
                parent,
                false /* attachToRoot */
            )
        )
    }

    /**
     * Items of the same section share the section index as their id.
     */
    override fun getItemId(position: Int): Long {
        return findSectionIndex(position).toLong()
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Without a view model nothing is bound, so the holder keeps whatever it showed before.
        viewModel?.let {
            val sectionType = it.sectionAtIndex(findSectionIndex(position))
            (holder as SectionViewHolder).bind(sectionType)
        }
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = EmergencyResponseLocationsSectionItemBinding.bind(itemView)

        fun bind(type: String) {
            // Only Public gets the company label with no divider or edit control. Every other
            // type, including Private, gets the personal label and the divider.
            if (type == AddressType.Public.name) {
                binding.label.setText(R.string.erl_company_label)
                binding.divider.root.isVisible = false
                binding.edit.isVisible = false
            } else {
                binding.label.setText(R.string.erl_personal_label)
                binding.divider.root.isVisible = true
                binding.edit.isVisible = personalEnabled
            }
        }
    }
}
