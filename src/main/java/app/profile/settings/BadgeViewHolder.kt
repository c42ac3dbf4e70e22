/*
 * Renders switch items as a navigation row, putting a red dot at the end of the title when the
 * item is checked. The factory wires the adapter's shared click listener to the row root. That
 * listener reads the item from the root's tag, which the adapter sets on each bind.
 */
package app.profile.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NavigationItemBinding
import app.settings.items.SettingsItem
import app.settings.items.SwitchItem
import com.attofficeathand.android.R

internal class BadgeViewHolder private constructor(private val binding: NavigationItemBinding) :
    ProfileViewHolder(binding.root) {

    override fun bind(item: SettingsItem) {
        // Any other item type leaves the views untouched, so a reused holder keeps its earlier
        // text.
        if (item !is SwitchItem) {
            return
        }

        binding.titleView.setText(item.titleRes)
        binding.fontIconView.setText(item.summaryRes)
        val icon = if (item.checked) {
            R.drawable.badge_red_dot
        } else {
            // Zero means no drawable, which also clears a dot left by an earlier checked item.
            0
        }
        binding.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
    }

    companion object Factory {
        fun create(parent: ViewGroup, onClickListener: View.OnClickListener): BadgeViewHolder {
            val binding = NavigationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            binding.root.setOnClickListener(onClickListener)
            return BadgeViewHolder(binding)
        }
    }
}
