/*
 * Validates a selection of SMS attachments. Allowed extensions come from SmsConversationHelper,
 * and each path is checked through an AttachmentLimitChecker with its own size and image-count
 * limits; validate maps the supported count to a result code.
 */
package com.selvedex.foundation.share.preview.validator

import android.content.Context
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.share.preview.SharePreviewItem
import com.selvedex.phone.sms.SmsConversationHelper

class SmsAttachmentValidator(context: Context) : SelectionValidator {

    companion object {
        const val MAX_FILE_COUNT = 10
    }

    private var fileChecker: AttachmentLimitChecker =
        AttachmentLimitChecker(
            context,
            FileSelectLimitation().apply {
                supportedFileTypes = SmsConversationHelper.getAttachmentExtensions()
                maxSingleImageSize = 20971520L
                maxFileSize = 1500000L
                maxGifSize = 1500000L
                maxImgCountInMeetingOrCalling = 3
                maxImgCountInNormal = 10
            },
            false
        )

    override fun validate(files: List<SharePreviewItem>): Int {
        // Branches are tried in order: 0 supported gives RESULT_NO_FILES, 11 or more gives
        // RESULT_TOO_MANY, and a count equal to files.size gives RESULT_OK, so 8 supported out of
        // 9 gives RESULT_SOME_INVALID.
        return when (val supportedFiles = countSupported(files)) {
            0 -> SelectionValidator.RESULT_NO_FILES
            in 11..Int.MAX_VALUE -> SelectionValidator.RESULT_TOO_MANY
            files.size -> SelectionValidator.RESULT_OK
            else -> SelectionValidator.RESULT_SOME_INVALID
        }
    }

    override fun isSupported(filePath: String): Boolean {
        return fileChecker.checkFilePath(filePath)
    }
}
