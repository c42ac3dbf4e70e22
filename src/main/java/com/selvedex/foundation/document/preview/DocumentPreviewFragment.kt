/*
 * Shows a document as a series of page URLs inside a DocumentPageView and forwards page events to
 * the hosting activity. newInstance packs the URLs and page size into arguments, readArguments
 * restores them, and onViewCreated builds a DocumentPages model and hands it to the page view.
 * Callbacks go through a PdfPreviewListener that is taken from the activity on attach and cleared
 * on detach.
 */
package com.selvedex.foundation.document.preview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.DocumentPreviewFragmentBinding
import com.selvedex.foundation.document.page.DocumentPageView
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import events.dispatch.PageChangeListener
import events.dispatch.PageLoadListener

class DocumentPreviewFragment : AbstractBaseFragment() {
    companion object {
        private val KEY_PAGE_WIDTH = "DOCUMENT_PAGE_WIDTH"
        private val KEY_PAGE_HEIGHT = "DOCUMENT_PAGE_HEIGHT"
        private val KEY_DOCUMENT_URLS = "DOCUMENT_URLS"

        /**
         * Values go into the arguments bundle so that they are restored by readArguments when the
         * fragment is recreated.
         */
        fun newInstance(urls: ArrayList<String>, pageWidth: Int, pageHeight: Int): DocumentPreviewFragment {
            return DocumentPreviewFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(KEY_DOCUMENT_URLS, urls)
                    putInt(KEY_PAGE_WIDTH, pageWidth)
                    putInt(KEY_PAGE_HEIGHT, pageHeight)
                }
            }
        }
    }

    private var urls: List<String>? = null
    private var pageWidth: Int = 0
    private var pageHeight: Int = 0

    /**
     * Null when the activity is not a PdfPreviewListener and after detach, so all callback calls
     * are skipped then.
     */
    private var callbacks: PdfPreviewListener? = null

    /**
     * Resolved on first access, so it must not be read before the binding exists.
     */
    private val pageView: DocumentPageView by lazy {
        requireBinding().documentPageView
    }

    private fun requireBinding(): DocumentPreviewFragmentBinding {
        return requireViewBinding<DocumentPreviewFragmentBinding>()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = lifecycleActivity as? PdfPreviewListener
    }

    override fun onDetach() {
        callbacks = null
        super.onDetach()
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        this.urls = arguments?.getStringArrayList(KEY_DOCUMENT_URLS)
        // getInt already returns 0 for a missing key, and the elvis operator covers a null bundle.
        this.pageWidth = arguments?.getInt(KEY_PAGE_WIDTH) ?: 0
        this.pageHeight = arguments?.getInt(KEY_PAGE_HEIGHT) ?: 0
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        return DocumentPreviewFragmentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPageView()
    }

    private fun setupPageView() {
        // With no URLs, nothing is set up and the activity never gets onDocumentOpened.
        urls?.let {
            callbacks?.onDocumentOpened()
            val pageSize = PageViewSize(pageWidth, pageHeight)
            val previewParams = DocumentPages(it, pageSize).apply {
                removeListener(object : PageLoadListener {
                    override fun onPageLoaded(page: Int) {
                        callbacks?.onSingleTap()
                    }
                })
                addListener(object : PageChangeListener {
                    override fun onPageChanged(page: Int) {
                        // Reports the changed page, with the size of the DocumentPages URL list as
                        // the second argument.
                        callbacks?.onViewportChanged(page, this@apply.urls.size)
                    }
                })
            }
            pageView.setPreviewParams(previewParams)
        }
    }
}
