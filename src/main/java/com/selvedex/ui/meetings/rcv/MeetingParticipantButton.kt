/*
 * Inflates a participant-count layout into a LinearLayout and lets callers set the number it
 * shows.
 */
package com.selvedex.ui.meetings.rcv

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.attofficeathand.android.R

class MeetingParticipantButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val participantsNumberView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.meeting_participant_view, this, true)

        participantsNumberView = findViewById(R.id.participantsNumberText)
    }

    /**
     * The count is shown as plain decimal text with no grouping or bounds, so negative values keep
     * their minus sign.
     */
    fun setParticipantsNumber(number: Int) {
        participantsNumberView.text = number.toString()
    }
}
