/*
 * Shows section header items by putting their title resource into the inflated header layout; the
 * adapter routes SectionHeaderItem rows to this holder.
 */
package app.profile.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ProfileSettingSectionHeadBinding
import app.settings.items.SectionHeaderItem
import app.settings.items.SettingsItem

internal class ValueViewHolder private constructor(private val binding: ProfileSettingSectionHeadBinding) :
    ProfileViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        // Any other item leaves the title unchanged, and the adapter's type mapping sends only
        // SectionHeaderItem here.
        if (item is SectionHeaderItem) {
            binding.titleView.setText(item.titleRes)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): ValueViewHolder {
            return ValueViewHolder(
                ProfileSettingSectionHeadBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
