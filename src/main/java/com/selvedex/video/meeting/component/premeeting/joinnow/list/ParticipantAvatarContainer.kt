/*
 * Lays out a horizontal row of a fixed number of avatar slots, inflated once at construction and
 * reused on every bind. bindParticipants first hides all slots. If the total participant count
 * exceeds the slot count, it fills every slot but the last with contacts and turns the last one
 * into a "+N" counter; otherwise it shows one slot per contact. Slots that are not used stay GONE.
 * Each avatar is drawn from a participant's photo, initials and color, and device contacts get
 * their photo URL from ContactUtils.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.image.AvatarTextDrawable
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class ParticipantAvatarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Slot views in display order. The list is filled once in init and never shrinks, so its size
     * equals avatarCount.
     */
    private val avatarViews: MutableList<View> = mutableListOf()
    /**
     * Read only by addAvatarViews during init, so the number of slots is fixed when the view is
     * constructed.
     */
    private var avatarCount: Int = DEFAULT_AVATAR_COUNT

    init {
        orientation = HORIZONTAL
        addAvatarViews(context)
    }

    private fun addAvatarViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        repeat(avatarCount) {
            // Inflated without attaching so each view can be both tracked in avatarViews and added
            // to the row.
            val view = inflater.inflate(R.layout.participant_avatar_item, this, false)
            avatarViews.add(view)
            addView(view)
        }
    }

    private fun clearAvatars() {
        // GONE rather than INVISIBLE, so slots that are not reused take no width in the row.
        avatarViews.forEach { it.visibility = GONE }
    }

    private fun showAvatar(view: AvatarView, participant: JoinNowEventParticipant?) {
        // A null participant is logged and the view keeps whatever image it showed before.
        participant ?: run {
            Logger2.e(TAG, "(ParticipantAvatarContainer.kt:49) showAvatar The contact is null")
            return
        }

        view.setAvatarImage(
            AvatarType.INDIVIDUAL_AVATAR,
            resolvePhotoUri(participant),
            participant.initialsAvatarName,
            AvatarColorPalette.getColor2(view.context, participant.headShotColor)
        )
    }

    private fun resolvePhotoUri(participant: JoinNowEventParticipant): String {
        return if (participant.isDevice) {
            ContactUtils.getDevicePhotoUrl(participant.photoUri, participant.id)
        } else {
            participant.photoUri
        }
    }

    private fun showMoreIcon(view: AvatarView, excessCount: Int) {
        // Example: an excess of 150 shows "+99", while an excess of 5 shows "+5".
        val avatarDisplayText = if (excessCount > 99) {
            "+99"
        } else {
            "+" + excessCount
        }
        val avatarTextDrawable = AvatarTextDrawable.Builder()
            .setText(avatarDisplayText)
            .setTextSize(
                ResourceUtils.getDimensionPixel(
                    view.context,
                    R.dimen.join_now_more_participant_text_size
                )
            )
            .setBackgroundColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorNeutralF01
                )
            )
            .build()
            .apply { setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorNeutralF05)) }
        view.setAvatarImage(avatarTextDrawable)
    }

    private fun showAllParticipants(contactList: ArrayList<JoinNowEventParticipant>) {
        // More contacts than slots only logs, so every slot stays hidden from clearAvatars.
        if (contactList.size > avatarViews.size) {
            Logger2.e(TAG, "(ParticipantAvatarContainer.kt:106) showAllParticipants The participant avatar count should not less than contact list count")
        } else {
            val contactCount = contactList.size
            // Slot i gets contact i. Slots past the contact count stay GONE.
            for (position in 0 until contactCount) {
                val avatarView = avatarViews[position]
                val avatar = avatarView.findViewById<AvatarView>(R.id.participant_avatar_view)
                showAvatar(avatar, contactList[position])
                avatarView.visibility = VISIBLE
            }
        }
    }

    private fun showParticipantsAndMoreIcon(contactList: ArrayList<JoinNowEventParticipant>, participantCount: Long) {
        val avatarViewsSize = avatarViews.size
        val contactListSize = contactList.size
        // The non-counter slots need a contact each. With 4 slots, fewer than 3 contacts logs and
        // leaves the row hidden.
        if ((avatarViewsSize - 1) > contactListSize) {
            Logger2.e(TAG, "(ParticipantAvatarContainer.kt:89) showParticipantsAndMoreIcon The contact counts should more than participant avatar list count")
        } else {
            val moreParticipantIndex = avatarViewsSize - 1

            avatarViews.forEachIndexed { index, view ->
                val avatarView = view.findViewById<AvatarView>(R.id.participant_avatar_view)
                if (avatarView != null) {
                    if (index == moreParticipantIndex) {
                        // Example: 10 participants and 4 slots give 10 - 4 + 1 = 7, so three
                        // avatars plus "+7" account for all ten.
                        val excessCount = participantCount.toInt() - avatarViewsSize + 1
                        showMoreIcon(avatarView, excessCount)
                    } else {
                        showAvatar(avatarView, contactList[index])
                    }
                }
                // Each slot is made visible even when its AvatarView could not be found.
                view.visibility = VISIBLE
            }
        }
    }

    /**
     * Call after every data change. Only participantCount, not the list size, chooses between the
     * counter layout and the plain layout.
     */
    fun bindParticipants(contactList: ArrayList<JoinNowEventParticipant>?, participantCount: Long) {
        clearAvatars()
        if (contactList.isNullOrEmpty()) {
            Logger2.i(TAG, "(ParticipantAvatarContainer.kt:120) bindParticipantsAvatar The contactList is null or empty")
            return
        }

        val contactCount = participantCount

        // With 4 slots, a count of 4 shows four avatars, while a count of 5 shows three avatars
        // plus "+2".
        if (contactCount > avatarViews.size) {
            showParticipantsAndMoreIcon(contactList, contactCount)
        } else {
            showAllParticipants(contactList)
        }
    }

    companion object {
        private const val TAG = "ParticipantAvatarContainer"
        const val DEFAULT_AVATAR_COUNT = 4
    }
}
