/*
 * Loads a file by id and routes the result to the preview activity. loadFile passes this presenter
 * as the callback, so the answer arrives in loadFileByIdOnReady. That method opens PDFs directly,
 * shows other files as page URLs, and finishes the activity when no file exists.
 */
package com.selvedex.foundation.document.preview

import com.selvedex.core.IDocumentPreviewModelCallback
import com.selvedex.core.IDocumentPreviewUiController
import com.selvedex.core.IItemFile
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import app.ui.helpers.FileIcons

class DocumentPreviewPresenter(
    private val documentView: DocumentPreviewActivity
) : IDocumentPreviewModelCallback() {

    private val uiController: IDocumentPreviewUiController =
        ControllerFacade.createDocumentPreviewUi()

    fun loadFile(fileId: Long, isCloudFile: Boolean) {
        uiController.loadFileById(fileId, isCloudFile, this)
    }

    override fun loadFileByIdOnReady(isExisted: Boolean, file: IItemFile?) {
        if (isExisted && file != null) {
            if (FileIcons.isPdf(file)) {
                documentView.loadDocumentFile(file)
            } else {
                val size = file.filePageLength
                val documentPages = arrayListOf<String>()
                // A file with 3 pages yields URLs for indexes 0, 1 and 2, and with 0 pages the
                // list stays empty.
                for (i in 0 until size) {
                    val page = file.getFilePageByIndex(i)
                    documentPages.add(page.url)
                }

                documentView.showDocumentFile(file, documentPages)
            }
        } else {
            documentView.finish()
            Logger2.error(TAG, "Error isExisted: $isExisted")
        }
    }

    companion object {
        private const val TAG = "DocumentPreviewPresenter"
    }
}
