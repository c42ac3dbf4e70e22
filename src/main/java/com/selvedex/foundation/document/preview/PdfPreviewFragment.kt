/*
 * Shows a PDF file in a PDF viewer and forwards viewer events to the host activity. The path
 * arrives through the arguments set by newInstance, and the document is opened once the view
 * exists. The stream, document and viewer are closed again when the view is destroyed. An open
 * failure shows a blocking dialog that ends the activity.
 */
package com.selvedex.foundation.document.preview

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.attofficeathand.android.R
import com.selvedex.foundation.app.thirdparty.PdfSdk
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.radaee.pdf.Document
import com.radaee.pdf.view.PDFViewer
import app.binding.PdfPreviewBinding as PdfPreviewFragmentBinding
import pdfstream.PdfFileStream

class PdfPreviewFragment : AbstractBaseFragment(), PDFViewer.IPDFViewerEvents {
    companion object {
        const val ARG_PDF_PATH = "PDF_PATH"

        fun newInstance(path: String): PdfPreviewFragment {
            return PdfPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PDF_PATH, path)
                }
            }
        }

        private const val DEFAULT_PAGE = 0
    }

    private var path: String? = null
    private var document: Document? = null
    private var pdfStream: PdfFileStream? = null
    private val viewer by lazy { binding.pdfViewer }
    private var listener: PdfPreviewListener? = null

    private val binding: PdfPreviewFragmentBinding
        get() = requireViewBinding()

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        path = arguments?.getString(ARG_PDF_PATH)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return PdfPreviewFragmentBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement PdfPreviewListener leaves listener null, so every
        // callback below is skipped.
        listener = lifecycleActivity as? PdfPreviewListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The SDK is initialized here, before onViewCreated opens any document.
        PdfSdk.initialize()
    }

    override fun onDestroyView() {
        // Closing runs in reverse of openDocument: first the viewer that shows the document, then
        // the document, then the stream it was read from.
        viewer.close()
        document?.Close()
        pdfStream?.close()

        super.onDestroyView()
    }

    override fun onDetach() {
        // Cleared so that viewer events arriving after detach are not forwarded to the old
        // activity.
        listener = null

        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<AbstractBaseFragment>.onViewCreated(view, savedInstanceState)

        openDocument()
    }

    private fun openDocument() {
        pdfStream = PdfFileStream().also {
            it.open(path)
        }
        document = Document()
        // Any result other than 0 means the document could not be opened
        val result = document?.OpenStream(pdfStream, "")
        // The dialog cannot be dismissed with back or an outside touch, so OK is the only way out,
        // and OK finishes the activity.
        if (result != 0) {
            AlertDialog.Builder(requireActivity())
                .setTitle(R.string.pdf_preview_error_alert_title)
                .setMessage(R.string.pdf_preview_error_alert_message)
                .setNegativeButton(R.string.ok) { _, _ ->
                    hideProgress()
                    lifecycleActivity?.finish()
                }
                .setCancelable(false)
                .show()
        } else {
            // This fragment is passed as the event handler, so page changes and taps come back
            // through onPageChanged and onSingleTap.
            viewer.open(document, this)

            listener?.onDocumentOpened()
        }
    }

    override fun onDisplayed() {}

    override fun onSingleTap() {
        listener?.onSingleTap()
    }

    override fun onPageChanged(pageIndex: Int, pageCount: Int) {
        listener?.onPageChanged(pageIndex, pageCount)
    }
}
