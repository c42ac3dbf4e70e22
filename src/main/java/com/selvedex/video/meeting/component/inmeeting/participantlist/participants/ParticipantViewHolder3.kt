/*
 * Holds one section header row of the participant list. bind picks the layout from sectionId: 100
 * is the participant section, with the room name, participant and device counts, and the
 * raise-hand filter; 101 is the not-connected section; and 102 is the waiting room, with an
 * optional admit-all text. Any other id leaves the views exactly as the last bind set them. Until
 * the first bind, the init block shows the not-connected text.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import android.content.Context
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import config.AppConfigProvider

class ParticipantSectionViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    private val sectionText: TextView = root.findViewById(R.id.section_text)
    private val admitText: TextView = root.findViewById(R.id.admit_text)
    private val breakoutRoomText: TextView = root.findViewById(R.id.breakout_room_text)
    private val filterTitle: TextView = root.findViewById(R.id.filter_title)
    private val filterTipsContainer: View = root.findViewById(R.id.filter_tips_container)
    private val filterSwitch: Switch = root.findViewById(R.id.filter_switch)

    init {
        sectionText.setText(R.string.not_connected)
    }

    /**
     * Three cases. With equal counts, for example 3 participants on 3 devices, only the
     * participant count is shown, and 1 on 1 also lands here. With 1 participant on 2 devices, the
     * one-participant string is used with the device count 2. With 3 participants on 5 devices,
     * the multi string gets 3 and 5.
     */
    private fun buildCountText(context: Context, participantCount: Int, deviceCount: Int): String {
        if (participantCount == deviceCount || participantCount != 1) {
            if (participantCount == deviceCount) {
                return context.getString(
                    R.string.participant_count_with_space_prefix,
                    participantCount
                )
            }
            return context.resources.getString(
                R.string.multi_participant_and_device_count,
                participantCount,
                deviceCount
            )
        }
        return context.resources.getString(
            R.string.one_participant_and_device_count,
            deviceCount
        )
    }

    /**
     * Each known id sets the visibility of the admit, breakout-room, switch and tips views
     * explicitly. This clears any state a recycled holder carries from a different section.
     */
    fun bind(data: ParticipantSectionData) {
        val context: Context = sectionText.context
        // 100: participants section, 101: not connected section, 102: waiting room section
        when (data.sectionId) {
            100L -> {
                // An empty room name falls back to the default-name resource from the app config.
                val str = if (data.breakoutRoomName.isNotEmpty()) {
                    data.breakoutRoomName
                } else {
                    context.getString(AppConfigProvider.getConfig().getDefaultRoomNameRes())
                }
                breakoutRoomText.text = str
                admitText.visibility = View.GONE
                sectionText.text =
                    buildCountText(context, data.number, data.totalDeviceCount)
                breakoutRoomText.visibility = View.VISIBLE
                // The switch and its tips container share one flag, so they are always shown or
                // hidden together.
                filterSwitch.visibility =
                    if (data.shouldShowRaiseHandFilter) View.VISIBLE else View.GONE
                filterTipsContainer.visibility =
                    if (data.shouldShowRaiseHandFilter) View.VISIBLE else View.GONE
                filterTitle.text = context.getString(
                    R.string.show_only_raise_hand,
                    data.raiseHandCount
                )
                // The checked state is set after the switch's visibility and reflects the current
                // filter, whether or not the switch is visible.
                filterSwitch.isChecked = data.isRaiseHandFilter
            }
            101L -> {
                admitText.visibility = View.GONE
                sectionText.setText(R.string.not_connected)
                breakoutRoomText.visibility = View.GONE
                filterSwitch.visibility = View.GONE
                filterTipsContainer.visibility = View.GONE
            }
            102L -> {
                // The waiting-room count is converted to a string before it goes into the format
                // resource.
                val str2 = data.number.toString()
                sectionText.text = sectionText.context.getString(
                    R.string.in_waiting_room_with_number,
                    str2
                )
                // Admit-all is shown only when more than one person is waiting and the data allows
                // the button. For example, number 1 hides it even when isAdmitButtonVisible is
                // true.
                admitText.visibility =
                    if (data.number <= 1 || !data.isAdmitButtonVisible) View.GONE else View.VISIBLE
                breakoutRoomText.visibility = View.GONE
                filterSwitch.visibility = View.GONE
                filterTipsContainer.visibility = View.GONE
            }
        }
    }
}
