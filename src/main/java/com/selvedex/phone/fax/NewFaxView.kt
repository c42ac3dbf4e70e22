/*
 * Screen contract `NewFaxPresenter` drives: shows contacts, upload files, cover page name and
 * alerts, and closes the screen after sending.
 */
package com.selvedex.phone.fax

import androidx.annotation.StringRes
import com.selvedex.core.UploadFileModel
import com.selvedex.widgets.tokenautocomplete.Contact
import base.BaseView

interface NewFaxView : BaseView {
    fun showSelectedContacts(contacts: ArrayList<Contact>)
    fun showUploadFiles(uploadFiles: ArrayList<UploadFileModel>)
    fun finish()
    fun onFaxSending()
    fun showAlert(@StringRes title: Int, @StringRes message: Int)
    fun showCoverPageName(pageName: String)
}
