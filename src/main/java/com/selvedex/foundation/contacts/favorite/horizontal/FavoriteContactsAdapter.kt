/*
 * Feeds a horizontal RecyclerView from a favorites view model, with an optional trailing "add"
 * cell. getItemCount adds one slot to the view model's totalCount when showAddItem is set.
 * getItemViewType marks the position equal to totalCount as that add cell, and onCreateViewHolder
 * inflates the layout for that type. Only favorite holders are bound, each with the favorite
 * returned by cellForRowAtIndex. The view model stays null until updateViewModel supplies one and
 * reloads the whole list.
 */
package com.selvedex.foundation.contacts.favorite.horizontal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.ICloudFavorite
import com.selvedex.core.ICloudFavoriteViewModel
import com.selvedex.core.IContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.utils.setAccessibilityDelegate

class FavoriteContactsAdapter(val context: Context, private var viewModel: ICloudFavoriteViewModel?, private val showAddItem: Boolean) : ItemClickAdapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        val count = viewModel?.totalCount ?: 0
        // With totalCount 5 and showAddItem true, the count is 6: positions 0 to 4 are favorites
        // and position 5 is the add cell.
        return if (showAddItem) count + 1 else count
    }

    override fun getItemViewType(position: Int): Int {
        // Without a view model, every position is reported as a favorite cell.
        val viewModel = viewModel ?: return VIEW_TYPE_ITEM
        // Only the single position equal to totalCount is the add type. When showAddItem is false,
        // no position reaches totalCount, so every cell is a favorite.
        return if (position != viewModel.totalCount) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_ADD
        }
    }

    fun getFavoriteAt(position: Int): ICloudFavorite? {
        val viewModel = viewModel ?: return null
        return viewModel.cellForRowAtIndex(position)
    }

    fun updateViewModel(viewModel: ICloudFavoriteViewModel) {
        this.viewModel = viewModel
        // The whole list is reloaded because the new view model may differ entirely from the
        // previous one.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is FavoriteViewHolder) {
            // Add-cell holders get no binding. A null favorite leaves the holder unchanged.
            holder.bindFavorite(getFavoriteAt(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val view = LayoutInflater.from(context).inflate(R.layout.favorite_contacts_horizontal_item_view, parent, false)
                FavoriteViewHolder(view)
            }
            else -> {
                val addView = LayoutInflater.from(context).inflate(R.layout.favorite_contacts_horizontal_add_item, parent, false)
                AddItemViewHolder(addView)
            }
        }
    }

    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_ADD = 1
    }

    /**
     * Holds the name and presence avatar views for one favorite and builds its spoken label from
     * both.
     */
    private inner class FavoriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = itemView.findViewById(R.id.nameText)
        val avatarView: PresenceAvatarView = itemView.findViewById(R.id.avatarView)

        init {
            with(itemView) {
                setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info?.let {
                            val statusText = avatarView.contentDescription
                            // If the avatar has no content description, the label falls back to
                            // the name text alone.
                            val newDescription = if (statusText == null) {
                                null
                            } else {
                                this@FavoriteContactsAdapter.context.getString(
                                    R.string.accessibility_quick_contact_item,
                                    nameText.text,
                                    statusText
                                )
                            }
                            it.contentDescription = newDescription ?: nameText.text
                        }
                    }
                })
            }
        }

        fun bindFavorite(favorite: ICloudFavorite?) {
            // A recycled holder keeps its previous content when no favorite exists at this
            // position.
            if (favorite == null) return
            val contact: IContact = favorite.contact
            val contactKey = ContactUtil.contactKey(contact)
            val avatarType = ContactUtils.getAvatarType(contact.type)
            avatarView.setAvatarImage(avatarType, contactKey, contact.initialsAvatarName, AvatarColorPalette.getColor2(context, contact.headshotColor))
            nameText.text = favorite.shortName
            // The presence id is the contact's remoteId only for contact types accepted by
            // isGlipOrCompanyType. All other contacts get 0L.
            avatarView.updatePresenterId(if (ContactUtil.isGlipOrCompanyType(contact.type)) contact.remoteId else 0L)
        }
    }

    /**
     * Has no binding of its own. Taps on it reach the fragment through the adapter's item click
     * listener.
     */
    private inner class AddItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
