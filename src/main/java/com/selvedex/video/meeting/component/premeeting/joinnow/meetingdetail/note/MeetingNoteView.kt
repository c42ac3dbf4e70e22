/*
 * Defines the screen contract the note presenter drives: showing note text or closing itself.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.note

import base.BaseView

interface MeetingNoteView : BaseView {

    fun showNote(content: String)

    fun finish()
}
