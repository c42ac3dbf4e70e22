/*
 * Renders one invite row: the avatar, the name, the first email or phone, and a control that
 * depends on the invite status. Invite taps are forwarded to the listener. bind stores the row
 * data so that the click handler reports the contact this holder currently shows, even after the
 * holder has been recycled.
 */
package com.selvedex.foundation.sign.invite

import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.foundation.contacts.ContactUtil
import app.binding.InviteItemBinding

internal class ContactInviteViewHolder(
    itemView: View,
    private val listener: ContactClickListener?
) : RecyclerView.ViewHolder(itemView) {

    private val binding = InviteItemBinding.bind(itemView)
    private var contactInviteData: ContactInviteData? = null

    init {
        // Only the invite button reacts to taps; the rest of the row has no click handler.
        binding.inviteButton.setOnClickListener {
            onRootClick(it)
        }
    }

    private fun onRootClick(view: View) {
        // Taps are ignored while the holder has no adapter position, for example after its item
        // has been removed.
        if (adapterPosition != RecyclerView.NO_POSITION) {
            contactInviteData?.let {
                listener?.onContactClicked(it.contact)
            }
        }
    }

    fun bind(contactInviteData: ContactInviteData) {
        this.contactInviteData = contactInviteData
        val contact = contactInviteData.contact

        // The avatar is keyed by the merged contact key, and its color comes from the contact's
        // headshot color index.
        binding.avatarView.setAvatarImage(
            ContactUtils.getAvatarType(contact.type),
            ContactUtil.mergedContactKey(contact),
            contact.initialsAvatarName,
            AvatarColorPalette.getColor2(binding.avatarView.context, contact.headshotColor)
        )
        binding.nameTextView.text = contact.displayName
        binding.emailTextView.text = contact.firstEmailOrPhone()

        // Each branch sets the visibility of all three status views, because a recycled holder
        // keeps whatever its previous bind left.
        when (contactInviteData.status) {
            ContactInviteData.InviteStatus.NORMAL -> {
                // NORMAL and DISABLED both show the button and differ only in isEnabled.
                binding.inviteButton.isEnabled = true
                binding.inviteButton.isInvisible = false
                binding.invitedTextView.isInvisible = true
                binding.inviteProgressBar.isInvisible = true
            }
            // isEnabled is left as the previous bind set it; since the button is hidden, that
            // state only matters once a later NORMAL or DISABLED bind sets it again.
            ContactInviteData.InviteStatus.INVITED -> {
                binding.inviteButton.isInvisible = true
                binding.invitedTextView.isInvisible = false
                binding.inviteProgressBar.isInvisible = true
            }
            ContactInviteData.InviteStatus.INVITING -> {
                binding.inviteButton.isInvisible = true
                binding.invitedTextView.isInvisible = true
                binding.inviteProgressBar.isInvisible = false
            }
            ContactInviteData.InviteStatus.DISABLED -> {
                binding.inviteButton.isEnabled = false
                binding.inviteButton.isInvisible = false
                binding.invitedTextView.isInvisible = true
                binding.inviteProgressBar.isInvisible = true
            }
        }
    }
}
