/*
 * Binds one attendee row of a RecyclerView. bind fills the avatar, then the name (marked as host
 * at position 0) and an optional email line, and picks one of two constraint layouts depending on
 * whether the attendee has a non-zero id. Rows are clickable only when the brand check passes, the
 * id is non-zero and the contact type is known; a click then opens that contact's profile through
 * MeetingNavigator.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.resources3.AppConfig
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandType
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.EContactType
import com.selvedex.core.video.IAttendee
import com.selvedex.video.meeting.common.MeetingNavigator
import com.selvedex.widgets.image.AvatarType

class AttendeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * avatarView, crownView and emailText are nullable lookups, so the same holder works with row
     * layouts that omit them; each use goes through a safe call.
     */
    private val avatarView: PresenceAvatarView? = itemView.findViewById(R.id.avatarView)
    private val crownView: View? = itemView.findViewById(R.id.crownView)
    private val displayNameText = itemView.findViewById<TextView>(R.id.displayNameText)
    private val emailText: TextView? = itemView.findViewById(R.id.emailText)
    private val attendeeItemContainer =
        itemView.findViewById<ConstraintLayout>(R.id.attendeeItemContainer)

    /**
     * position decides the host styling, so the adapter must pass this row's own position; the
     * container also supplies the context for strings and navigation.
     */
    fun bind(attendee: IAttendee, position: Int) {
        val context = attendeeItemContainer.context
        bindAvatar(attendee)
        bindAttendee(context, position, attendee)

        val contactType: EContactType = attendee.getContactType()
        // All three conditions must hold, so id 0 or type UNKNOWN gives false whatever the brand.
        val clickable =
            AppConfig.brand !== BrandType.ATT && attendee.id != 0L && contactType !== EContactType.UNKNOWN
        // Setting the listener on every bind replaces one left from a previously bound attendee.
        attendeeItemContainer.setOnClickListener {
            onAttendeeClicked(clickable, context, attendee, contactType, it)
        }
        // This must follow setOnClickListener, which marks the view clickable; setting it
        // afterwards is what turns taps off for non-clickable rows.
        attendeeItemContainer.isClickable = clickable
    }

    private fun bindAvatar(attendee: IAttendee) {
        avatarView?.let {
            it.setShowTextAlways(true)
            it.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                attendee.getAvatarUri(),
                attendee.initialsAvatarName,
                AvatarColorPalette.getColor2(it.context, attendee.headshotColor)
            )

            // Zero or negative remote ids are passed as 0, so a recycled avatar drops the previous
            // presenter id.
            if (attendee.remoteId > 0L) {
                it.updatePresenterId(attendee.remoteId)
            } else {
                it.updatePresenterId(0L)
            }
        }
    }

    private fun bindAttendee(context: Context?, position: Int, attendee: IAttendee) {
        // A zero id marks an attendee without a contact record: the row shows the email as the
        // name, hides the email line and uses the centred single-line layout.
        val validAttendee = attendee.id != 0L

        val name = if (validAttendee) with(attendee) {
            getDisplayName()
        } else {
            attendee.email
        }
        if (position == 0) {
            // The first attendee is shown as the host
            crownView?.visibility = View.VISIBLE
            // With a null context the text becomes null, and the row shows no name.
            displayNameText.text = context?.getString(R.string.participant_name_host, name)
        } else {
            crownView?.visibility = View.GONE
            displayNameText?.text = name
        }

        if (validAttendee) {
            emailText?.let {
                it.visibility = View.VISIBLE
                it.text = attendee.email
            }
            attendeeItemContainer.applyEmailLayout()
        } else {
            emailText?.visibility = View.GONE
            attendeeItemContainer.applyNoEmailLayout()
        }
    }

    private fun ConstraintLayout.applyNoEmailLayout() {
        // If the nameTextId view's params are not ConstraintLayout params, nothing changes and the
        // previous layout stays.
        val nameTextParam = findViewById<TextView>(ResourceIds.nameTextId).layoutParams
        if (nameTextParam !is ConstraintLayout.LayoutParams) {
            return
        }

        nameTextParam.topMargin =
            context.resources.getDimension(R.dimen.dimen_2dp).toInt()
        val constraintSet = ConstraintSet()
        // Cloning the containerId layout keeps its other constraints; only displayNameText's
        // vertical anchors change, pinned to the parent's top and bottom to centre it.
        constraintSet.clone(findViewById<ConstraintLayout>(ResourceIds.containerId))
        constraintSet.connect(R.id.displayNameText, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(R.id.displayNameText, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.applyTo(findViewById<ConstraintLayout>(ResourceIds.containerId))
    }

    private fun ConstraintLayout.applyEmailLayout() {
        val nameTextParam = findViewById<TextView>(ResourceIds.nameTextId).layoutParams
        if (nameTextParam !is ConstraintLayout.LayoutParams) {
            return
        }

        // A 16dp top margin, with the name above and the email below horizontalCenterGuideline,
        // stacks the two lines around the guideline.
        nameTextParam.topMargin =
            context.resources.getDimension(R.dimen.dimen_16dp).toInt()
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(ResourceIds.containerId))
        constraintSet.connect(
            R.id.displayNameText,
            ConstraintSet.BOTTOM,
            R.id.horizontalCenterGuideline,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            R.id.emailText,
            ConstraintSet.TOP,
            R.id.horizontalCenterGuideline,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(findViewById<ConstraintLayout>(ResourceIds.containerId))
    }

    companion object {
        private fun onAttendeeClicked(
            clickable: Boolean,
            context: Context?,
            attendee: IAttendee,
            contactType: EContactType,
            view: View
        ) {
            // context must be non-null whenever clickable is true, because the !! throws
            // otherwise.
            if (clickable) {
                MeetingNavigator.openContactProfile(context!!, attendee.id, contactType)
            }
        }
    }
}
