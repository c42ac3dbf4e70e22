/*
 * Checks the share file-count limit at its boundary. A list of exactly MAX_FILE_COUNT preview
 * items passes, and one more item is refused.
 */
package com.selvedex.foundation.share.preview

import android.net.Uri
import com.selvedex.foundation.share.preview.validator.CountOnlyFileValidator
import com.selvedex.foundation.share.preview.validator.SelectionValidator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 29 (share into the app): a share of more files than the app takes at once is refused. */
@RunWith(RobolectricTestRunner::class)
class ShareSelectionTest {
    /**
     * Builds n distinct PDF preview items numbered from 1. For example, n = 2 gives f1.pdf and
     * f2.pdf with matching content URIs, and n = 0 gives an empty list.
     */
    private fun files(n: Int) = (1..n).map {
        SharePreviewItem(Uri.parse("content://media/external/file/$it"), "f$it.pdf", "/sdcard/f$it.pdf", "pdf", false, "1 KB")
    }

    @Test
    fun sharedFilesAreCountedAgainstTheLimit() {
        val validator = CountOnlyFileValidator()
        assertEquals(SelectionValidator.RESULT_OK, validator.validate(files(CountOnlyFileValidator.MAX_FILE_COUNT)))
        // The two lists differ only in length, so the change of result turns on the count alone.
        assertEquals(SelectionValidator.RESULT_TOO_MANY, validator.validate(files(CountOnlyFileValidator.MAX_FILE_COUNT + 1)))
    }
}
