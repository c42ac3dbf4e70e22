package com.selvedex.widgets.layout

import android.content.Context
import android.util.AttributeSet
import jp.wasabeef.richeditor.RichEditor
import org.json.JSONObject

/** The note editor: a rich text web view whose page and field carry titles for screen readers. */
class ObservableRichEditorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : RichEditor(context, attrs, defStyleAttr) {

    /** Redraws after the decoration (bold, lists…) at the cursor changed. */
    fun refreshDecorationState() = invalidate()

    fun setEditTextTitle(title: String) = exec("javascript:RE.editor.setAttribute('title', ${JSONObject.quote(title)});")

    fun setHeadTitle(title: String) = exec("javascript:document.title = ${JSONObject.quote(title)};")

    /** Relative references in the note's HTML (images...) resolve against this URL. */
    fun setBaseUrl(url: String) = exec("javascript:(document.querySelector('base') || document.head.appendChild(document.createElement('base'))).href = ${JSONObject.quote(url)};")
}
