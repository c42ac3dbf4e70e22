package com.selvedex.video.meeting.component.postmeeting.recents.share

import base.BaseView
import ui.ConversationDataView

/**
 * Contract between the share presenter and its screen. Positions passed to refreshItem are indexes
 * into the shareList given to showContacts. The adapter shifts them by one for its leading action
 * row. participantLimit goes to the section header adapter.
 */
interface ShareRecordingView : BaseView, ConversationDataView {
    /**
     * Show the shared and revoked message.
     *
     * @param sharedSize number of the new shared contact
     * @param revokedSize number of the contact who will revoked the access
     */
    fun showSharedAndRevokedMessage(sharedSize: Long, revokedSize: Long)

    /**
     * Set whether can click the "Done" button.
     *
     * @param shareEnabled {@code true} if can click the "Done" button
     */
    fun setShareEnabled(shareEnabled: Boolean)

    /**
     * Set whether can select all contacts or not.
     *
     * @param checked {@code true} if select all
     */
    fun setSectionsEnabled(checked: Boolean)

    /**
     * Show all selectable contacts.
     *
     * @param shareList list the shared information of each contact
     */
    fun showContacts(shareList: List<ShareContactModel>, participantLimit: Int)

    /**
     * Show the message that the recording can't be shared.
     */
    fun showCannotShareMessage()

    /**
     * Refresh the item of the position.
     *
     * @param position the position of the item
     */
    fun refreshItem(position: Int)

    /**
     * Open the contact selector to add company contacts.
     *
     * @param shared ids of the already shared contacts, disabled in the selector
     */
    fun openContactSelector(shared: List<Long>)
}
