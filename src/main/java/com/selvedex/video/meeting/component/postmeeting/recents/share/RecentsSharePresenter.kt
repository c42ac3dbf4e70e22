/*
 * Manages sharing a meeting recording with contacts: a share controller is created from the
 * meeting id, and load() registers a delegate that fills one flat contacts list, with meeting
 * participants first and company participants after them. Contacts supplied before loading
 * finishes wait in pendingContacts and are merged once didLoad succeeds. Every selection change
 * goes through setContactSelected, which keeps the controller, the row, the share button and the
 * select-all state in step. load() must run first, because the delegate is only attached there and
 * the loaded flag is only set from it.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.share

import android.os.Bundle
import app.meeting.util.MeetingAnalytics
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecentsParticipantModel
import com.selvedex.core.rcv.IRecentsShareDelegate
import com.selvedex.core.rcv.IRecentsShareUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.foundation.app.platform.guard
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsMeetingModel
import com.selvedex.video.meeting.component.postmeeting.recents.RecentsParticipantModel
import com.selvedex.widgets.tokenautocomplete.Contact

class RecentsSharePresenter(
    private val view: ShareRecordingView,
    model: RecentsMeetingModel
) {
    /**
     * Selection state lives in this controller; the model objects in contacts only mirror it
     * through their shared flag.
     */
    private val controller: IRecentsShareUiController = RcvUiFactory.createShareRecording(model.id)

    /**
     * This is read once on first use and then kept, so it fixes the index where the participant
     * rows end and the company rows begin.
     */
    private val participantCount by lazy { controller.participantsInMeeting.size }

    /**
     * The indices in this list are the positions passed to view.refreshItem and view.showContacts.
     */
    private val contacts = arrayListOf<ShareContactModel>()

    /**
     * Null means nothing is waiting to be merged.
     */
    private var pendingContacts: MutableList<ShareContactModel>? = null

    /**
     * This is set only at the end of a successful didLoad.
     */
    private var loaded = false

    /**
     * Being lazy keeps one delegate instance, which load() wraps with guard(view) before handing
     * it to the controller.
     */
    private val delegate by lazy {
        object : IRecentsShareDelegate() {
            override fun didLoad(e: IMeetingError?) {
                view.hideProgress()

                // A null error counts as success here, just as a STATUS_OK error does.
                if (e == null || e.type() == MeetingErrorType.STATUS_OK) {
                    // Participants are added before company contacts, so a company entry at offset
                    // k lands at index participantCount + k.
                    contacts.addAll(controller.participantsInMeeting.map { createShareModel(it) })
                    contacts.addAll(controller.companyParticipants.map { createShareModel(it) })
                    view.showContacts(contacts, participantCount)
                    // Merging happens after showContacts, so any pending entries are appended
                    // behind the loaded rows, and their refreshes target rows the view already
                    // has.
                    mergePendingContacts()
                    view.setShareEnabled(controller.hasChanges())
                    loaded = true
                    updateSelectAll()
                }
            }

            override fun didShare(sharedCount: Long, totalCount: Long, e: IMeetingError?) {
                view.hideProgress()
                // On failure only a message is shown; the local and controller selections are left
                // as they were.
                if (e != null && e.type() != MeetingErrorType.STATUS_OK) {
                    view.showCannotShareMessage()
                } else {
                    MeetingAnalytics.trackShareRecording(sharedCount - totalCount)
                    view.showSharedAndRevokedMessage(sharedCount, totalCount)
                }
            }

            override fun onCompanyParticipantUpdate(
                participant: IRecentsParticipantModel,
                offset: Long
            ) {
                // With 3 meeting participants, company offset 2 maps to index 5.
                val position = participantCount + offset.toInt()
                // Updates for rows outside the current list are dropped.
                if (position !in contacts.indices) return
                contacts[position] = createShareModel(participant)
                view.refreshItem(position)
            }

            override fun onParticipantUpdate(participant: IRecentsParticipantModel, offset: Long) {
                val position = offset.toInt()
                if (position !in contacts.indices) return
                contacts[position] = createShareModel(participant)
                view.refreshItem(position)
            }
        }
    }

    /**
     * The initial shared flag is read from the controller's selection for this extension id.
     */
    private fun createShareModel(model: IRecentsParticipantModel): ShareContactModel {
        return ShareContactModel(
            RecentsParticipantModel(
                name = model.fullName,
                // Photo thumbnail size
                headshotUrl = model.getHeadshotUrlWithSize(192),
                initialsAvatarName = model.initialsAvatarName,
                avatarColor = AvatarColorPalette.getColor2(BaseApplication.getInstance(), model.headshotColor),
                personId = model.personId,
                extensionId = model.extensionId
            ),
            shared = controller.isSelected(model.extensionId)
        )
    }

    private fun indexOfContact(model: ShareContactModel): Int {
        return contacts.indexOfFirst { contact ->
            contact.participantModel.extensionId == model.participantModel.extensionId
        }
    }

    /**
     * The extension id is passed separately because before loading it is the contact id as a
     * string, and after loading it comes from the controller.
     */
    private fun createContactModel(contact: Contact, extensionId: String): ShareContactModel {
        return ShareContactModel(
            RecentsParticipantModel(
                contact.name,
                contact.avatarUrl,
                contact.initials,
                contact.colorIndex,
                contact.id,
                extensionId
            ),
            shared = controller.isSelected(extensionId)
        )
    }

    /**
     * A pending entry already in the list, matched by extensionId, gets its shared flag applied.
     * Otherwise the controller is asked to add the entry by personId. When that returns a
     * participant, the entry adopts its extensionId, is appended and is force-synced. Entries with
     * no personId, or ones the controller doesn't return, are skipped. The pending list is cleared
     * afterwards, so each batch merges only once.
     */
    private fun mergePendingContacts() {
        pendingContacts?.forEach { pendingContact ->
            val targetContact = contacts.firstOrNull { other ->
                other.participantModel.extensionId == pendingContact.participantModel.extensionId
            }

            if (targetContact == null) {
                val participant = pendingContact.participantModel.personId?.let {
                    controller.addParticipantFromCompany(it)
                }
                participant ?: return@forEach

                // The pending model is changed in place so that later lookups by extensionId match
                // the controller's id.
                pendingContact.participantModel.extensionId = participant.extensionId
                contacts.add(pendingContact)
                // Force is needed because the pending model's shared flag already equals the
                // target value, which would otherwise return early without telling the controller.
                setContactSelected(contacts.lastIndex, pendingContact.shared, true)
            } else {
                val targetIndex = contacts.indexOf(targetContact)
                setContactSelected(targetIndex, pendingContact.shared)
            }
        }
        pendingContacts = null
    }

    /**
     * Models with no extensionId are ignored. An unchanged value is a no-op unless force is set.
     */
    private fun setContactSelected(index: Int, selected: Boolean, force: Boolean = false) {
        val model = contacts.getOrNull(index) ?: return
        model.participantModel.extensionId ?: return
        if (!force && model.shared == selected) return
        model.shared = selected
        if (selected) {
            controller.selectUser(model.participantModel.extensionId)
        } else {
            controller.unSelectUser(model.participantModel.extensionId)
        }
        view.refreshItem(index)
        view.setShareEnabled(controller.hasChanges())
        updateSelectAll()
    }

    /**
     * Only the participant section counts: the section action is enabled while at least one
     * participant is not shared.
     */
    private fun updateSelectAll() {
        (0 until participantCount).map { i -> contacts[i] }.let { contacts ->
            view.setSectionsEnabled(contacts.any { contact -> !contact.shared })
        }
    }

    fun addContact(contact: Contact) {
        // The current user is never added as a share target.
        if (contact.id == CommonProfileInformation.getUserId()) return
        if (loaded) {
            // If the controller returns null, nothing is added or selected.
            controller.addParticipantFromCompany(contact.id)?.let {
                val model = createContactModel(contact, it.extensionId)
                val index = indexOfContact(model)
                if (index == -1) {
                    contacts.add(model)
                    setContactSelected(contacts.lastIndex, true)
                } else {
                    setContactSelected(index, true)
                }
            }
        } else {
            // The contact id string serves as a provisional extensionId until mergePendingContacts
            // replaces it with the controller's id.
            val model = createContactModel(contact, contact.id.toString()).apply { shared = true }
            pendingContacts?.add(model)
        }
    }

    fun reportSharedUsers() {
        // The selector receives the person ids of the users currently shared with; users without a
        // personId are left out.
        view.openContactSelector(controller.sharedUsers().mapNotNull { model ->
            model.personId
        })
    }

    fun load() {
        view.showProgress()
        // The delegate must be set before load() so that didLoad reaches this presenter.
        controller.setDelegate(delegate.guard(view))
        controller.load()
    }

    fun setPendingContacts(contacts: List<ShareContactModel>?) {
        // The list is copied so the presenter owns it. If loading is already done it merges at
        // once; otherwise didLoad merges it later.
        pendingContacts = contacts?.toMutableList()
        if (loaded) mergePendingContacts()
    }

    fun share() {
        view.showProgress()
        controller.share()
    }

    fun saveState(outState: Bundle, key: String) {
        // The whole list is saved with its shared flags, in a form that setPendingContacts can
        // take back in.
        outState.putParcelableArrayList(key, ArrayList<ShareContactModel>(contacts))
    }

    fun toggleContact(index: Int) {
        val model = contacts.getOrNull(index) ?: return
        // An out-of-range index is ignored.
        setContactSelected(index, !model.shared)
    }

    /**
     * Only the first participantCount rows are changed; company contacts keep their selection.
     */
    fun selectAll(selectAll: Boolean) {
        (0 until participantCount).forEach { index ->
            setContactSelected(index, selectAll)
        }
    }
}
