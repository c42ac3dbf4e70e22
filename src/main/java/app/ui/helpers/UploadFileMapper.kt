package app.ui.helpers

import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.attachment.AttachmentModel

/**
 * Util for mapping UploadFileModel to AttachmentModel
 */

fun UploadFileModel.toAttachment() = AttachmentModel(
    id = id,
    name = name,
    path = path,
    fileType = fileType,
    mimeType = mimeType,
    size = size,
    width = width,
    height = height,
    sendStatus = sendStatus
)
