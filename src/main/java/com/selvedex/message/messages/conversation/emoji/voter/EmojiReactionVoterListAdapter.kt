/*
 * Binds the voter rows for one emoji reaction into the contact selector list. Row count and items
 * come from the voter-list view model, which may be null and can be swapped through setViewModel.
 * Each row shows the person's name and avatar and is made focusable for accessibility. Tapping a
 * row opens the contact profile unless the person is a robot.
 */
package com.selvedex.message.messages.conversation.emoji.voter

import android.view.View
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.IEmojiReactionVoterListViewModel
import com.selvedex.core.IPerson
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.widgets.image.AvatarType

class EmojiReactionVoterListAdapter(private var voterListViewModel: IEmojiReactionVoterListViewModel?) :
    ContactSelectorAdapter() {
    /**
     * A null view model gives zero rows; otherwise the count is converted to Int.
     */
    override fun getItemCount() = voterListViewModel?.count?.toInt() ?: 0

    public override fun bindItem(holder: ItemViewHolder?, item: Any?) {
        holder ?: return

        with(
            holder

        ) {
            // Items that are not IPerson return early, so the holder keeps whatever it showed
            // before.
            var person = item as? IPerson ?: return
            nameView.text = person.displayName
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                person.getHeadshotUrlWithSize(192),
                person.initialsAvatarName,
                AvatarColorPalette.getColor2(avatarView.context, person.headshotColor)
            )
            // Robot rows are made unclickable and get no listener, so tapping them opens nothing.
            if (person.isRobot) {
                itemView.isClickable = false
            } else {
                itemView.setOnClickListener {
                    ContactNavigator.startContactProfile(
                        avatarView.context,
                        person.id,
                        ContactUtil.getContactType(person)
                    )
                }
            }

            itemView.importantForAccessibility =
                    View.IMPORTANT_FOR_ACCESSIBILITY_YES
            itemView.isFocusable = true
        }
    }

    override fun getItem(position: Int) = voterListViewModel?.cellForRowAtIndex(position)

    /**
     * Only swaps the reference; nothing here asks the list to redraw.
     */
    fun setViewModel(ui: IEmojiReactionVoterListViewModel?) {
        voterListViewModel = ui
    }
}
