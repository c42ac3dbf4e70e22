/*
 * Turns a tap on a local search result into one of two actions: opening the device contact, or,
 * for cloud, Google and Microsoft contacts, an asynchronous check of whether a phone number may be
 * added. The click reads the contact from the row's ItemTag, and handleContactSelection picks the
 * branch. The check's answer comes back through phoneCheckCallback, which hides the loading
 * indicator and shows either the add-number screen or an error dialog.
 */
package com.selvedex.foundation.contacts.cloud

import android.app.Activity
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.EContactType
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.core.ICheckAddPhoneNumberCallback
import com.selvedex.core.IContact
import com.selvedex.core.ILocalSearchUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.search.local.LocalSearchPresenter
import com.selvedex.message.shelf.viewholder.ItemTag

class CloudContactSearchPresenter(
    private val view: CloudContactView,
    searchType: ELocalSearchType,
    controller: ILocalSearchUiController?
) : LocalSearchPresenter(view, searchType, controller) {
    private val editUiController = ControllerFacade.createEditContactUi()

    private val phoneCheckCallback = object : ICheckAddPhoneNumberCallback() {
        override fun onCheckAddPhoneNumber(contactId: Long, isAllow: Boolean) {
            // Results that arrive after the view is no longer ready are dropped, so the loading
            // indicator is not hidden either.
            if (view.isUiReady()) {
                view.hideLoading()
                if (isAllow) {
                    view.showAddPhoneNumber(contactId)
                } else {
                    view.showErrorDialog(
                        R.string.can_not_add_number,
                        R.string.add_number_to_contact_failed
                    )
                }
            }
        }
    }

    override fun onItemClick(
        view: View,
        position: Int,
        category: ELocalSearchCategory,
        activity: Activity
    ) {
        // Here view is the clicked row, shadowing the presenter's CloudContactView; rows without
        // an ItemTag are ignored, and the tag's object must be an IContact for the cast to
        // succeed.
        val tag = view.tag
        if (tag is ItemTag) {
            handleContactSelection(tag.`object` as IContact)
        }
    }

    private fun handleContactSelection(contact: IContact) {
        if (contact.type == EContactType.CLOUD || contact.type == EContactType.GOOGLE || contact.type == EContactType.MICROSOFT) {
            view.showLoading()
            // check can add phone number
            editUiController.checkCanAddPhoneNumber(
                contact.id,
                CallbackWrappers.wrapCheckAddPhoneNumber(phoneCheckCallback, view)
            )
        } else {
            view.openLocalContact(contact.rawId)
        }
    }
}
