/*
 * Sends or removes upload files through a send-file controller that each sender creates for
 * itself.
 */
package com.selvedex.foundation.attachment

import com.selvedex.core.ESendStatus
import com.selvedex.core.ISendFileUiController
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.app.platform.ControllerFacade

class UploadFileSender {
    private val uiController: ISendFileUiController = ControllerFacade.createSendFileUi()

    fun removeFiles(fileItems: ArrayList<UploadFileModel>) {
        uiController.removeFiles(fileItems)
    }

    /**
     * Only files in NONE or FAIL status are sent, each under the same id, so calling again with
     * the same list retries failures without resending files in any other status.
     */
    fun sendFiles(id: Long, fileItems: ArrayList<UploadFileModel>) {
        val filesNeedToSend = arrayListOf<UploadFileModel>()

        fileItems.forEach {
            if (it.sendStatus == ESendStatus.NONE || it.sendStatus == ESendStatus.FAIL) {
                filesNeedToSend.add(it)
            }
        }

        filesNeedToSend.forEach {
            uiController.sendFile(id, it)
        }
    }
}
