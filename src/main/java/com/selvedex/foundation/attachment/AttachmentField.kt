/*
 * A form field for an attachment picker. It holds size and count limits, the selector mode, and
 * whether multiple or edited files are allowed. Its current files are stored as AttachmentModel
 * and exposed as UploadFileModel lists.
 */
package com.selvedex.foundation.attachment

import androidx.annotation.StringRes
import app.ui.helpers.toAttachment
import com.selvedex.core.EFileSelectorMode
import com.selvedex.core.UploadFileModel
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.FieldId

class AttachmentField(
    id: FieldId,
    @StringRes stringResId: Int,
    mandatory: Boolean,
    editable: Boolean,
    val maxSize: Long,
    val maxCount: Int,
    val fileSelectorMode: EFileSelectorMode,
    val allowMultiple: Boolean,
    val allowEdit: Boolean
) : AbstractField(id, stringResId, mandatory, editable) {

    private var attachments = arrayListOf<AttachmentModel>()

    /**
     * Each read builds a fresh list, so changing the returned list does not change the field; to
     * update it, assign a whole new list.
     */
    var uploadFiles: ArrayList<UploadFileModel>
        get() = ArrayList(attachments.map { it.toUploadFileModel() })
        set(fileItems) {
            attachments =
                ArrayList(fileItems.map { it.toAttachment() })
        }
}
