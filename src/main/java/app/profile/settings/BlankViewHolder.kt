/*
 * Supplies a holder that inflates a single view and ignores the bound item; the adapter uses it
 * for divider items.
 */
package app.profile.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.settings.items.SettingsItem
import app.ui.binding.SingleViewBinding

internal class BlankViewHolder private constructor(binding: SingleViewBinding) :
    ProfileViewHolder(binding.root) {

    /**
     * A divider carries nothing to show, so the view needs no per-item binding.
     */
    override fun bind(item: SettingsItem) {
        // Do nothing.
    }

    companion object Factory {
        fun create(parent: ViewGroup): BlankViewHolder {
            return BlankViewHolder(
                SingleViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
