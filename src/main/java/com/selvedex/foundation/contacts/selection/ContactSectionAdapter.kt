/*
 * Supplies section-header rows for a contact selection list. The injected provider first turns a
 * flat adapter position into a group position. That position is then located inside the view
 * model's sections by walking their row counts. The resulting section index is both the item id
 * and the key for the section type that picks the header title. Until setViewModel is called,
 * every row resolves to section -1 and binding does nothing.
 */
package com.selvedex.foundation.contacts.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionTitleBinding
import com.attofficeathand.android.R
import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.core.common.EContactSectionType
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class ContactSectionAdapter(private val groupPositionProvider: (childPosition: Int) -> Int) : SimpleItemDelegate<RecyclerView.ViewHolder> {
    private var viewModel: IContactSelectionListViewModel? = null

    /**
     * Every row in the same section gets the same id.
     */
    override fun getItemId(position: Int): Long {
        return sectionForRow(position).toLong()
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_section_item, parent, false)
        return SectionViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view model maps the section index to a type value, which is then used as an ordinal
        // into EContactSectionType.
        viewModel?.let { vm -> (holder as SectionViewHolder).bindTitle(EContactSectionType.values()[vm.sectionAtIndex(sectionForRow(position))]) }
    }

    /**
     * Subtracts each section's row count from the group position until a section has more rows
     * than what remains. For example, with row counts 3 and 2 and group position 4, section 0
     * leaves 1, and section 1 is chosen since 2 > 1. Returns -1 when there is no view model, no
     * sections, or the position lies past the last row.
     */
    private fun sectionForRow(childPosition: Int): Int {
        var section = -1
        val position = groupPositionProvider(childPosition)

        viewModel?.run {
            val sectionCount = numberOfSections().toInt()
            if (sectionCount > 0) {
                var cur = position
                for (sec in 0 until sectionCount) {
                    if (numberOfRowsInSection(sec).toInt() > cur) {
                        section = sec
                        break
                    } else {
                        cur -= numberOfRowsInSection(sec).toInt()
                    }
                }
            }
        }

        return section
    }

    fun setViewModel(vm: IContactSelectionListViewModel?) {
        viewModel = vm
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = SectionTitleBinding.bind(itemView)

        fun bindTitle(type: EContactSectionType?) {
            // A null type falls through to the no-contacts title.
            val title = when (type) {
                EContactSectionType.PERSONAL -> R.string.personal_contacts
                EContactSectionType.DIRECTORY -> R.string.company_contacts
                EContactSectionType.GUEST -> R.string.guest_contacts
                EContactSectionType.OTHER -> R.string.other_string
                else -> R.string.no_contacts
            }

            binding.sectionTitleView.setText(title)
        }
    }
}
