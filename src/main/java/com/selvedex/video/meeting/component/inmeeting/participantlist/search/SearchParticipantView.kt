/*
 * Contract for the search screen: it receives a participant list view model, or closes.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.search

import base.BaseView
import com.selvedex.core.rcv.IParticipantListViewModel

interface SearchParticipantView : BaseView {
    fun updateParticipants(participantViewModel: IParticipantListViewModel)
    fun closeView()
}
