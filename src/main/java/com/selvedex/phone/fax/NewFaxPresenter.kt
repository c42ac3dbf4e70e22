/*
 * Presenter for creating or editing a fax. It holds the chosen cover page, contacts and upload
 * files, mirrors them to `NewFaxView`, and turns them into an `XSendFaxModel` for saving a draft,
 * checking for changes and sending. `init` creates the controller with this object as its
 * delegate. `initialize` must run before anything reads `selectedCoverPage`. Given a fax id,
 * `initialize` has the controller load that fax, and `onUiControllerReady` then copies the
 * controller's view model into the presenter and the view.
 */
package com.selvedex.phone.fax

import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.ISendFaxDelegate
import com.selvedex.core.ISendFaxUiController
import com.selvedex.core.UploadFileModel
import com.selvedex.core.XSendFaxModel
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.widgets.tokenautocomplete.Contact

class NewFaxPresenter(private val view: NewFaxView) : ISendFaxDelegate() {
    private val sendFaxUiController: ISendFaxUiController
    /**
     * When this is true, `onUiControllerReady` returns at once and leaves the presenter's state
     * untouched.
     */
    private var ignoreUiUpdates = false
    /**
     * The property is `lateinit`, so reading it before `initialize` or `onUiControllerReady`
     * assigns it throws.
     */
    private lateinit var selectedCoverPage: FaxCoverPageListItem
    private val selectedContacts: ArrayList<Contact> = arrayListOf()

    private var uploadFiles: ArrayList<UploadFileModel> = arrayListOf()

    /**
     * Set to false by `initialize` when a fax id is given. It decides how `hasChanges` compares.
     */
    private var isNewFax = true

    init {
        sendFaxUiController = ControllerFacade.createSendFaxUi(this, view)
    }

    override fun onUiControllerReady(sendFaxUiController: ISendFaxUiController) {
        if (ignoreUiUpdates) {
            return
        }
        if (view.isUiReady()) {
            // This reads from the `this.sendFaxUiController` field, not from the callback
            // parameter of the same name.
            selectedCoverPage = FaxCoverPageLoader.findCoverPageById(BaseApplication.getAppContext(), this.sendFaxUiController.viewModel.coverPageIndex)
            selectedCoverPage.notes = this.sendFaxUiController.viewModel.coverPageText
            setSelectedCoverPage(selectedCoverPage)

            // Each controller contact is mapped into the token widget's `Contact`, with avatar,
            // initials, name, phone and color.
            setSelectedContacts(this.sendFaxUiController.viewModel.selectedContacts.map { c ->
                Contact().apply {
                    avatarType = ContactUtils.getAvatarType(c.type)
                    avatarUrl = ContactUtil.phoneContactKey(c)
                    initials = c.initialsAvatarName
                    name = c.displayName
                    phone = c.phoneNumber
                    colorIndex = AvatarColorPalette.getColor2(BaseApplication.getAppContext(), c.headshotColor)
                }
            }.toCollection(ArrayList()))

            uploadFiles = sendFaxUiController.viewModel.uploadFiles
            view.showUploadFiles(uploadFiles)

            // If the page returned has a different id than the one stored, the user is alerted and
            // the draft is re-saved with the returned page's id.
            if (selectedCoverPage.id != this.sendFaxUiController.viewModel.coverPageIndex) {
                view.showAlert(R.string.fax_cover_page_update, R.string.fax_cover_page_update_message)
                saveDraft()
            }
        }
    }

    override fun onFaxDraftSaved(sendFaxUiController: ISendFaxUiController?) {}

    override fun onFaxSent(resultCode: Int, sendFaxUiController: ISendFaxUiController?) {}

    fun initialize(faxId: Long?, ignoreUiUpdates: Boolean) {
        this.ignoreUiUpdates = ignoreUiUpdates
        selectedCoverPage = FaxCoverPageLoader.findCoverPageById(BaseApplication.getAppContext(), sendFaxUiController.viewModel.coverPageIndex)
        view.showSelectedContacts(selectedContacts)
        // `title!!` throws if the cover page has no title.
        view.showCoverPageName(selectedCoverPage.title!!)

        // A null id keeps new-fax mode. A non-null id switches to edit mode and loads the fax.
        if (faxId != null) {
            isNewFax = false
            sendFaxUiController.initUiController(faxId)
        }
    }

    fun setSelectedCoverPage(coverPage: FaxCoverPageListItem?) {
        coverPage?.also {
            selectedCoverPage = coverPage
            view.showCoverPageName(coverPage.title!!)
        }
    }

    fun setSelectedContacts(contacts: List<Contact>?) {
        // A null list clears the selection just as an empty list does, and the view is refreshed
        // either way.
        if (contacts == null) {
            selectedContacts.clear()
        } else {
            selectedContacts.clear()
            selectedContacts.addAll(contacts)
        }
        view.showSelectedContacts(selectedContacts)
    }

    fun getSelectedContacts2(): ArrayList<Contact> {
        // This returns the live list, so changes made by the caller also change what is sent.
        return selectedContacts
    }

    fun getSelectedCoverPage(): FaxCoverPageListItem {
        return selectedCoverPage
    }

    fun setUploadFiles(uploadFiles: ArrayList<UploadFileModel>) {
        // The reference is replaced but the view is not refreshed.
        this.uploadFiles = uploadFiles
    }

    fun hasChanges() : Boolean {
        // A new fax counts as changed once it has any contact or file. An edited fax asks the
        // controller to compare the rebuilt model.
        return if (isNewFax) {
            !selectedContacts.isEmpty() || !uploadFiles.isEmpty()
        } else {
            sendFaxUiController.isSendModelChanged(buildSendFaxModel())
        }
    }

    fun saveDraft() {
        sendFaxUiController.saveFaxDraft(buildSendFaxModel())
    }

    fun sendFax() {
        // Makes sure the fax status notifier exists before the fax is sent.
        FaxStatusNotifier.instance
        sendFaxUiController.sendFax(buildSendFaxModel())
        // The view is finished only if it is still ready.
        if (view.isUiReady()) {
            view.finish()
        }
    }

    private fun buildSendFaxModel() : XSendFaxModel {
        val contacts: ArrayList<String> = ArrayList()

        // Only phone numbers go into the model. Names and avatars stay in the UI.
        selectedContacts.mapTo(contacts) { it.phone }

        return XSendFaxModel(selectedCoverPage.id, selectedCoverPage.notes, contacts, uploadFiles)
    }
}
