/*
 * Publishes the active meeting's password, note, title, formatted ID, join link and host name as
 * LiveData for a view to observe. Every value except the note is read once from the manager's
 * active meeting UI controller at construction. The note arrives later through a delegate
 * callback, and refreshHostName re-reads only the host name. Each getter returns the
 * MutableLiveData this class writes to, typed as LiveData.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingNoteDelegate
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class ActiveMeetingInfoViewModel : ViewModel() {
    companion object{
        private const val TAG = "ActiveMeetingInfoViewModel"
    }

    /**
     * Read once at construction. If it is null, the password, title, ID and host name stay null,
     * the link becomes an empty string and no note request is made.
     */
    private val uiController: IActiveMeetingUiController? = RcvMeetingsManager.getInstance().activeMeetingUiController
    private val passwordData = MutableLiveData<String>()
    private val noteData = MutableLiveData<String>()
    private val titleData = MutableLiveData<String>()
    private val meetingIdData = MutableLiveData<String>()
    private val linkData = MutableLiveData<String>()
    private val hostNameData = MutableLiveData<String>()

    /**
     * These are the same objects as the backing fields; the getters hand them out typed as
     * read-only LiveData.
     */
    private val password = passwordData
    private val meetingNote = noteData
    private val title = titleData
    private val meetingId = meetingIdData
    private val linkToJoin = linkData
    private val hostName = hostNameData

    /**
     * Created on first use. The safe call in initMeetingInfo evaluates it only when the controller
     * is present.
     */
    private val noteDelegate by lazy { NoteDelegate() }

    init {
        if(uiController == null){
            Logger2.i(TAG,"ActiveMeetingUiController is null")
        }

        initMeetingInfo()
    }

    private inner class NoteDelegate : IMeetingNoteDelegate(){
        override fun onUpdateMeetingNote(note: String?, error: IMeetingError?) {
            if(note.isNullOrEmpty()) Logger2.w(TAG,"meeting note is empty, please check it")
            // A null note is published as an empty string, an empty note is only logged, and the
            // error argument is not used.
            noteData.value = note ?: ""
        }
    }

    private fun initMeetingInfo(){
        passwordData.value = uiController?.meetingInfo?.password
        uiController?.requestMeetingNotes(noteDelegate)
        titleData.value = uiController?.meetingInfo?.title
        meetingIdData.value = uiController?.formattedMeetingId
        // Unlike the other values, a missing link is published as an empty string rather than
        // null.
        var tempLink = uiController?.linkToJoin
        if(tempLink == null) tempLink = ""
        linkData.value = tempLink
        hostNameData.value = uiController?.hostName
    }

    fun refreshHostName(){
        hostNameData.value = uiController?.hostName
    }

    fun getMeetingId(): LiveData<String>{
        return meetingId
    }

    fun getHostName(): LiveData<String>{
        return hostName
    }

    fun getMeetingNote(): LiveData<String>{
        return meetingNote
    }

    fun getPassword(): LiveData<String>{
        return password
    }

    fun getTitle(): LiveData<String>{
        return title
    }

    fun getLinkToJoin(): LiveData<String>{
        return linkToJoin
    }
}
