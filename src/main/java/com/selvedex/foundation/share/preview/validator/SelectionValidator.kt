package com.selvedex.foundation.share.preview.validator

import com.selvedex.foundation.share.preview.SharePreviewItem

interface SelectionValidator {
    /**
     * If the given file is supported by the selection
     */
    fun isSupported(filePath: String): Boolean

    /**
     * If the selection is valid, an `RESULT_OK` will be returned, otherwise an error code
     */
    fun validate(files: List<SharePreviewItem>): Int

    /**
     * Count how many files in the files list are supported
     */
    fun countSupported(files: List<SharePreviewItem>): Int {
        // Each entry is checked on its own, so a repeated path counts once per occurrence; an
        // empty list gives 0.
        var supported = 0
        files.forEach {
            if (isSupported(it.filePath)) {
                supported++
            }
        }
        return supported
    }

    companion object {
        /**
         * The validators shown return exactly one of these codes, and RESULT_OK is 0.
         */
        const val RESULT_OK = 0
        const val RESULT_NO_FILES = 1
        const val RESULT_SOME_INVALID = 2
        const val RESULT_TOO_MANY = 3
    }
}
