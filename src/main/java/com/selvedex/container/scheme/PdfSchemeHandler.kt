/*
 * Opens a document preview from a "pdf:" scheme string, reading an item id and a download flag
 * from the text after the prefix.
 */
package com.selvedex.container.scheme

import android.app.Activity
import com.selvedex.common.scheme.SchemeHandler
import document.preview.DocumentPreviewLauncher

class PdfSchemeHandler : SchemeHandler {

    override fun execute(activity: Activity, scheme: String, flip: Any) {
        // Strip the "pdf:" prefix; the rest is "<item id>#<flag>"
        val data = scheme.substring(4, scheme.length)
        val separatorIndex = data.indexOf("#")
        // E.g. "pdf:42#1" opens item 42 with download allowed; with no '#', or '#' first, nothing
        // opens.
        if (separatorIndex > 0) {
            val itemId = data.substring(0, separatorIndex).toLong()
            val canDownload = data.substring(separatorIndex + 1, data.length).toInt() == 1
            DocumentPreviewLauncher.openDocumentById(activity, itemId, canDownload)
        }
    }
}
