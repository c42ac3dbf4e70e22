/*
 * Enforces only a file-count limit. Every path counts as supported, so validate returns
 * RESULT_TOO_MANY above 20 files and RESULT_OK otherwise, including for an empty list.
 */
package com.selvedex.foundation.share.preview.validator

import com.selvedex.foundation.share.preview.SharePreviewItem

class CountOnlyFileValidator : SelectionValidator {

    companion object {
        const val MAX_FILE_COUNT = 20
    }

    override fun validate(files: List<SharePreviewItem>): Int {
        return if (countSupported(files) > MAX_FILE_COUNT) {
            SelectionValidator.RESULT_TOO_MANY
        } else {
            SelectionValidator.RESULT_OK
        }
    }

    override fun isSupported(filePath: String): Boolean = true
}
