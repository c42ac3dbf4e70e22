/*
 * Validates a share selection against an extension list and size limits. Each per-path check is
 * handed to an AttachmentLimitChecker that is built once per instance. validate counts supported
 * paths through the interface's countSupported, which calls isSupported for each item, and then
 * maps that count to a result code.
 */
package com.selvedex.foundation.share.preview.validator

import android.content.Context
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.share.preview.SharePreviewItem

class LimitedFileValidator(context: Context) : SelectionValidator {

    companion object {
        private val SUPPORTED_EXTENSIONS = arrayOf(
            "PDF",
            "PSD",
            "DOC",
            "DOCM",
            "DOCX",
            "XLS",
            "XLSB",
            "XLSM",
            "XLSX",
            "PPT",
            "PPTM",
            "PPTX",
            "VSD",
            "PUB",
            "WPS",
            "WRI",
            "TIFF",
            "GIF",
            "JPEG",
            "BMP",
            "PNG",
            "PCX",
            "TGA",
            "WPD",
            "RTF",
            "TXT",
            "XML",
            "HTML",
            "CSV",
            "JPG",
            "HEIC"
        )
        const val MAX_FILE_COUNT = 20
        /**
         * 50 × 1024 × 1024 = 52,428,800 bytes; the same value is assigned below to the image, file
         * and GIF limits.
         */
        const val MAX_TOTAL_SIZE_BYTES = 50L * 1024L * 1024L
    }

    private var fileChecker: AttachmentLimitChecker =
        AttachmentLimitChecker(
            context,
            FileSelectLimitation().apply {
                supportedFileTypes = SUPPORTED_EXTENSIONS
                maxSingleImageSize = MAX_TOTAL_SIZE_BYTES
                maxFileSize = MAX_TOTAL_SIZE_BYTES
                maxGifSize = MAX_TOTAL_SIZE_BYTES
            },
            false
        )

    override fun validate(files: List<SharePreviewItem>): Int {
        val supportedFiles = countSupported(files)
        // Branch order decides the code when several apply. 25 items with 22 supported give
        // RESULT_TOO_MANY, not RESULT_SOME_INVALID; 12 items with 10 supported give
        // RESULT_SOME_INVALID; an empty list gives RESULT_NO_FILES.
        return when {
            supportedFiles == 0 -> SelectionValidator.RESULT_NO_FILES
            supportedFiles > MAX_FILE_COUNT -> SelectionValidator.RESULT_TOO_MANY
            supportedFiles != files.size -> SelectionValidator.RESULT_SOME_INVALID
            else -> SelectionValidator.RESULT_OK
        }
    }

    override fun isSupported(filePath: String): Boolean {
        return fileChecker.checkFilePath(filePath)
    }
}
