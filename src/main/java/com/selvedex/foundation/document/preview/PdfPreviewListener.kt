/*
 * Callbacks a host activity implements to receive events from the PDF preview.
 */
package com.selvedex.foundation.document.preview

interface PdfPreviewListener {
    fun onDocumentOpened()

    fun onPageChanged(pageIndex: Int, pageCount: Int)

    fun onSingleTap()

    fun onViewportChanged(viewWidth: Int, viewHeight: Int)
}
