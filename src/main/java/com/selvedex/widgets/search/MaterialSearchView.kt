package com.selvedex.widgets.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import com.attofficeathand.android.R

/** A search bar: a back button and the query field; reports query changes and submits. */
class MaterialSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnQueryTextListener {
        fun onQueryTextChange(newText: String): Boolean

        fun onQueryTextSubmit(query: String): Boolean
    }

    interface SearchViewListener {
        fun onSearchViewShown()

        fun onSearchViewClosed()

        fun onSearchViewExpanded()
    }

    /** Answers true when it handled the back button; otherwise the search closes. */
    fun interface SearchViewBackListener {
        fun onBackPressed(): Boolean
    }

    private val backButton = ImageButton(context)
    private val editText = EditText(context)
    private var queryListener: OnQueryTextListener? = null
    private var searchViewListener: SearchViewListener? = null
    private var backListener: SearchViewBackListener? = null

    val text: String
        get() = editText.text.toString()

    init {
        orientation = HORIZONTAL
        backButton.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        backButton.contentDescription = context.getString(R.string.accessibility_back)
        backButton.setOnClickListener { if (backListener?.onBackPressed() != true) closeSearch() }
        editText.id = R.id.searchTextView
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                queryListener?.onQueryTextChange(s.toString())
            }
        })
        editText.setOnEditorActionListener { _, _, _ -> queryListener?.onQueryTextSubmit(text) ?: false }
        addView(backButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        queryListener = listener
    }

    fun setOnSearchViewListener(listener: SearchViewListener?) {
        searchViewListener = listener
    }

    fun setSearchViewBackListener(listener: SearchViewBackListener?) {
        backListener = listener
    }

    fun setText(text: String?) = editText.setText(text)

    fun setSelection(index: Int) = editText.setSelection(index)

    fun setHint(hint: CharSequence?) {
        editText.hint = hint
    }

    fun setEditFocus() {
        editText.requestFocus()
    }

    /** This bar has no voice search; false keeps it that way. */
    fun setVoiceSearch(enabled: Boolean) = Unit

    fun setEllipsize(ellipsize: Boolean) {
        editText.ellipsize = if (ellipsize) TextUtils.TruncateAt.END else null
    }

    fun showSearch(animate: Boolean) {
        visibility = View.VISIBLE
        editText.requestFocus()
        searchViewListener?.onSearchViewShown()
    }

    fun closeSearch() {
        visibility = View.GONE
        searchViewListener?.onSearchViewClosed()
    }
}
