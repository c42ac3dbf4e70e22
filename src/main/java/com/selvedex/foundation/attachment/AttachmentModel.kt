/*
 * A serializable value that holds one attachment's file details, image dimensions and send status,
 * plus a converter to UploadFileModel that passes the same fields in the same order.
 */
package com.selvedex.foundation.attachment

import com.selvedex.core.ESendStatus
import com.selvedex.core.UploadFileModel
import java.io.Serializable

data class AttachmentModel(
    val id: Long,
    val name: String,
    val path: String,
    val fileType: String,
    val mimeType: String,
    val size: Long,
    val width: Int,
    val height: Int,
    val sendStatus: ESendStatus
) : Serializable

fun AttachmentModel.toUploadFileModel(): UploadFileModel {
    return UploadFileModel(id, name, path, fileType, mimeType, size, width, height, sendStatus)
}
