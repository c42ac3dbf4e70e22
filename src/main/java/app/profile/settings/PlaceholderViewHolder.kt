/*
 * Wraps a custom view built elsewhere in a holder whose bind does nothing.
 */
package app.profile.settings

import android.view.View
import app.settings.items.SettingsItem

internal open class PlaceholderViewHolder(itemView: View) :
    ProfileViewHolder(itemView) {
    override fun bind(item: SettingsItem) {
        // Do nothing.
    }
}
