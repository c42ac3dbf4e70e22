/*
 * Adapts an at-mention people view model to the contact selector list, reading counts and items
 * from the view model on each call. Each row shows a name and an avatar. A person whose id equals
 * MessageNavigator.INVALID_ID is shown as a team entry, with a team avatar and the notify_everyone
 * string.
 */
package com.selvedex.message.messages.conversation.atmention

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.IAtMentionPeopleViewModel
import com.selvedex.core.IPerson
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.widgets.image.AvatarType

class AtMentionSuggestionsAdapter : ContactSelectorAdapter() {
    private var viewModel: IAtMentionPeopleViewModel? = null

    private fun getAvatarType(person: IPerson): AvatarType =
        if (person.id == MessageNavigator.INVALID_ID) {
            AvatarType.TEAM_AVATAR
        } else {
            AvatarType.INDIVIDUAL_AVATAR
        }

    private fun resolveDisplayName(person: IPerson, context: Context): String =
        if (person.id == MessageNavigator.INVALID_ID) {
            context.getString(R.string.notify_everyone, person.displayName)
        } else {
            person.displayName
        }


    /**
     * With no view model set, the list is empty and getItem returns null.
     */
    override fun getItemCount(): Int {
        return viewModel?.count ?: 0
    }

    override fun bindItem(holder: ItemViewHolder, item: Any) {
        // The cast throws ClassCastException if the item is not an IPerson.
        val person = item as IPerson
        holder.nameView.text = resolveDisplayName(person, holder.itemView.context)
        holder.avatarView.setAvatarImage(
            getAvatarType(person),
            person.getHeadshotUrlWithSize(192),
            person.initialsAvatarName,
            AvatarColorPalette.getColor2(holder.avatarView.context, person.headshotColor)
        )
    }

    override fun getItem(position: Int): IPerson? {
        return viewModel?.getItemAtIndex(position, true)
    }

    /**
     * Only stores the reference; getItemCount and getItem read it on their next call.
     */
    fun setViewModel(viewModel: IAtMentionPeopleViewModel?) {
        this.viewModel = viewModel
    }
}
