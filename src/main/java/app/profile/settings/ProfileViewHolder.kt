/*
 * Base holder for every settings row; the adapter calls bind with the item at the holder's
 * position.
 */
package app.profile.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.settings.items.SettingsItem

internal abstract class ProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: SettingsItem)
}
