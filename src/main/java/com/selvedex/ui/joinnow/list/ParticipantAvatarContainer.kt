/*
 * Shows a horizontal row of participant avatar slots. The slots are inflated once at construction
 * and kept in avatarViews. Each call to bindParticipantsAvatar hides every slot, then picks one of
 * two fills. When the attendee count is larger than the number of slots, every slot is filled in
 * order and the last one becomes a "+N" badge; otherwise one slot is shown per contact. Slots that
 * are not filled stay hidden, and when a size check fails the row is left empty after a logged
 * error.
 */
package com.selvedex.ui.joinnow.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.core.IContact
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.image.TextAvatarDrawable
import com.selvedex.ui.contacts.ContactUtils

class ParticipantAvatarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the inflated item views in display order; each slot's index matches the index of the
     * contact it shows.
     */
    private val avatarViews = mutableListOf<View>()
    /**
     * Read only during init, so the number of slots is fixed once the view is built.
     */
    private var avatarCount = 4

    init {
        orientation = HORIZONTAL
        initAvatarViews(context)
    }

    private fun initAvatarViews(context: Context) {
        val layoutInflater = LayoutInflater.from(context)
        for (i in 0 until avatarCount) {
            val avatar = layoutInflater.inflate(R.layout.participant_avatar_item, this, false)
            avatarViews.add(avatar)
            addView(avatar)
        }
    }

    private fun showAvatar(avatarView: AvatarView, contact: IContact?) {
        // On a null contact the error is logged and run's return leaves showAvatar, so the slot
        // keeps whatever image it had before.
        contact ?: Logger.e(TAG, "(ParticipantAvatarContainer.kt:45) showAvatar The contact is null").run { return }
        avatarView.setAvatar(
            AvatarType.INDIVIDUAL_AVATAR,
            ContactUtils.getAvatarUrl(contact),
            contact.initialsAvatarName,
            contact.headshotColor
        )
    }

    private fun showMoreCount(avatarView: AvatarView, moreCount: Int) {
        // The badge is capped: 150 remaining shows "+99", while 7 remaining shows "+7".
        val moreCountText = if (moreCount > 99) "+99" else "+$moreCount"
        val moreCountIcon = TextAvatarDrawable.Builder()
            .setText(moreCountText)
            .setTextSize(
                DeviceUtils.getDimensionPixelSize(
                    avatarView.context,
                    R.dimen.join_now_more_participant_text_size
                )
            )
            .setTextColor(DeviceUtils.getColor(avatarView.context, R.color.colorPaletteOnBgVI100))
            .build()
        moreCountIcon.setBackgroundColor(
            DeviceUtils.getColor(avatarView.context, R.color.colorPaletteOnBgIII300)
        )
        avatarView.setAvatarImage(moreCountIcon)
    }

    private fun hideAllAvatars() {
        avatarViews.forEach { it.visibility = View.GONE }
    }

    private fun showParticipantsAndMoreIcon(participants: ArrayList<IContact>, participantsCount: Long) {
        // The last avatar only shows the more icon, so every other avatar needs a contact from the list.
        if (((avatarViews.size - 1) > participants.size)) {
            Logger.e(TAG, "(ParticipantAvatarContainer.kt:78) showParticipantsAndMoreIcon The contact counts should more than participant avatar list count")
            return
        }
        avatarViews.forEachIndexed { index, view ->
            view.findViewById<AvatarView>(R.id.participant_avatar_view)?.also { avatar ->
                if (index == avatarViews.size - 1) {
                    // With 10 attendees and 4 slots, the first three slots show contacts and this
                    // one shows 10 - 4 + 1, which is "+7".
                    showMoreCount(avatar, participantsCount.toInt() - avatarViews.size + 1)
                } else {
                    showAvatar(avatar, participants[index])
                }
            }
            // The slot is made visible even when it has no AvatarView child.
            view.visibility = View.VISIBLE
        }
    }

    private fun showAllParticipants(participants: ArrayList<IContact>) {
        // More contacts than slots aborts the whole fill instead of showing the first few, so the
        // row stays hidden.
        if (participants.size > avatarViews.size) {
            Logger.e(TAG, "(ParticipantAvatarContainer.kt:95) showAllParticipants The participant avatar count should not less than contact list count")
            return
        }
        participants.forEachIndexed { index, contact ->
            val avatarContainer = avatarViews[index]
            val avatarView = avatarContainer.findViewById<AvatarView>(R.id.participant_avatar_view)
            showAvatar(avatarView, contact)
            avatarContainer.visibility = View.VISIBLE
        }
    }

    fun bindParticipantsAvatar(contactList: ArrayList<IContact>?, meetingInfoAttendeeCount: Long) {
        // Hiding first means a shorter list or a failed check never leaves avatars from an earlier
        // bind showing.
        hideAllAvatars()

        if (contactList.isNullOrEmpty()) {
            Logger.w(TAG, "(ParticipantAvatarContainer.kt:109) bindParticipantsAvatar The contactList is null or empty")
            return
        }

        // Only the attendee count picks the branch: with 4 slots, 4 attendees take
        // showAllParticipants and 5 take the badge path.
        if (meetingInfoAttendeeCount > avatarViews.size) {
            showParticipantsAndMoreIcon(contactList, meetingInfoAttendeeCount)
        } else {
            showAllParticipants(contactList)
        }
    }

    companion object {
        private const val TAG = "ParticipantAvatarContainer"
    }
}
