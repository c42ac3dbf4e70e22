/*
 * Outcome of trying to toggle a media item's selection: checked, unchecked or ignored.
 */
package com.selvedex.foundation.gallery.picker

sealed class MediaSelectionResult {
    object Checked : MediaSelectionResult()
    object Unchecked : MediaSelectionResult()
    object Ignored : MediaSelectionResult()
}
