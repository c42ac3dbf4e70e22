/*
 * Shows a code snippet as text inside a WebView page that loads a highlighting script and
 * stylesheet from the app assets. onCreate reads the id and content from the arguments and parses
 * the page skeleton with jsoup. createFallbackView inflates the layout and enables JavaScript on
 * the WebView. onViewCreated then appends the snippet to the parsed page and loads it. showCode
 * needs both the parsed document and the bound WebView; reaching it without either throws for an
 * uninitialized lateinit.
 */
package com.selvedex.message.messages.code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.attofficeathand.android.R
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

class CodeSnippetDetailFragment : AbstractBaseFragment() {
    private var codeId: Long = 0L
    private var content: String? = null
    private lateinit var codeSnippetContentView: WebView

    private lateinit var document: Document
    private var baseUrl: String? = null
    private var historyUrl: String? = null

    /**
     * text() stores the snippet as a text node, so any markup in it is escaped and shown
     * literally; because the document is kept between calls, each call adds another pre/code
     * block.
     */
    private fun showCode(codeSnippet: String?) {
        document.body().appendElement("pre").appendElement("code").text(codeSnippet ?: "")
        codeSnippetContentView.loadDataWithBaseURL(baseUrl, document.outerHtml(), "text/html", "utf-8", historyUrl)
    }

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.item_code_snippet_detail_fragment, container, false)
        codeSnippetContentView = view.findViewById(R.id.code_snippet_content_view)
        // The page's only behaviour comes from the asset script calling hljs on load, which needs
        // JavaScript enabled.
        codeSnippetContentView.settings.javaScriptEnabled = true
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            codeId = getLong(CODE_ID_ARG)
            content = getString(CONTENT_ARG)
        }
        document = Jsoup.parse(BASE_HTML)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(false)
        showCode(content)
    }

    companion object {
        private const val CODE_ID_ARG = "code_id"
        private const val CONTENT_ARG = "content"
        private const val BASE_HTML = """<!DOCTYPE html>
<html>
<head>
	<script src="file:///android_asset/code.js"></script>
	<script>hljs.initHighlightingOnLoad();</script>
	<link rel="stylesheet" href="file:///android_asset/styles/code.css"/>
	<title></title>
</head>
</body>
</html>"""

        /**
         * Values travel in the arguments bundle, so they are still present when the system
         * recreates the fragment.
         */
        fun newInstance(codeId: Long, content: String?): CodeSnippetDetailFragment {
            return CodeSnippetDetailFragment().apply {
                val args = Bundle().apply {
                    putLong(CODE_ID_ARG, codeId)
                    putString(CONTENT_ARG, content)
                }
                arguments = args
            }
        }
    }
}
