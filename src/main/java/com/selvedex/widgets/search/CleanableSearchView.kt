package com.selvedex.widgets.search

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.resources4.LayoutIds
import app.resources4.StyleableRes
import app.resources4.ViewIds
import com.selvedex.widgets.button.FontIconButton
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * CleanableSearchView to help us display the searchView and deal with the focus in clean icon
 * the searchView schema looks like:
 * ________________________________________________
 * |  [searchIcon]   searchText        [cleanIcon]|
 * |_______________________________________________|
 */
class CleanableSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * View.inflate with a root returns that root, so this is this view itself; clearSearch moves
     * focus here.
     */
    private val rootView: View
    /**
     * Kept free of duplicates by addListener; listeners are notified in the order they were added.
     */
    private val listeners = ArrayList<CleanableSearchListener>()
    private val searchEditText: EditText
    private val cleanButton: ImageButton
    private val searchIcon: FontIconButton

    /**
     * Get the search EditText
     */
    val editText: EditText
        get() = searchEditText

    /**
     * Get the searchText
     * @return current search string
     */
    val searchText: String
        get() = searchEditText.getText().toString()

    /**
     * hide the soft input keyboard
     */
    private fun hideKeyboard() {
        val imm: InputMethodManager =
            getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(getWindowToken(), 0)
    }

    /**
     * setup clean button click listener, search text watcher and focus change listener for searchET
     */
    private fun setupListeners() {
        // Focus is kept so the user can type again. The clean button turns GONE once the text is
        // empty, so focus events are sent to steer accessibility onto the field.
        cleanButton.setOnClickListener {
            clearSearch(false /* resetFocus */)
            AccessibilityUtils.sendFocusEvents(editText)
        }
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Also runs for setText("") in clearSearch, so clears reach listeners and hide the
            // clean button.
            override fun afterTextChanged(s: Editable) {
                notifySearchTextChanged()
                cleanButton.setVisibility(if (editText.getText().length == 0) GONE else VISIBLE)
            }
        })
        searchEditText.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            searchIcon.setSelected(hasFocus)
            notifyFocusChanged(hasFocus)
        }
        // Consumes only the IME search action or Enter and just hides the keyboard; results are
        // driven by text change notifications. Returning false leaves other actions to the default
        // handling.
        searchEditText.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            val handled = actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
            if (handled) {
                hideKeyboard()
            }
            handled
        }
    }

    /**
     * Apply style attributes configuration for this CleanableSearchView
     */
    private fun applyStyledAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        val styledAttributes: TypedArray = getContext().obtainStyledAttributes(
            attrs,
            StyleableRes.CleanableSearchView,
            defStyleAttr,
            0
        )
        // Each attribute is applied only when set, so the layout's defaults stay otherwise.
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_showSearchIcon)) {
            val isShowSearch: Boolean = styledAttributes.getBoolean(StyleableRes.CleanableSearchView_showSearchIcon, false)
            searchIcon.setVisibility(if (isShowSearch) VISIBLE else GONE)
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchTextColor)) {
            searchEditText.setTextColor(styledAttributes.getColorStateList(StyleableRes.CleanableSearchView_searchTextColor))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchHintTextColor)) {
            searchEditText.setHintTextColor(styledAttributes.getColorStateList(StyleableRes.CleanableSearchView_searchHintTextColor))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_cleanIconTint)) {
            cleanButton.setImageTintList(styledAttributes.getColorStateList(StyleableRes.CleanableSearchView_cleanIconTint))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_cleanIconPadding)) {
            // Only horizontal padding changes; vertical padding from the layout is kept.
            val padding: Int = styledAttributes.getDimensionPixelSize(StyleableRes.CleanableSearchView_cleanIconPadding, 0)
            cleanButton.setPadding(
                padding,
                cleanButton.getPaddingTop(),
                padding,
                cleanButton.getPaddingBottom()
            )
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_cleanIconBackground)) {
            cleanButton.setBackground(styledAttributes.getDrawable(StyleableRes.CleanableSearchView_cleanIconBackground))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchHint)) {
            searchEditText.setHint(styledAttributes.getString(StyleableRes.CleanableSearchView_searchHint))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchIconColor)) {
            searchIcon.setTextColor(styledAttributes.getColorStateList(StyleableRes.CleanableSearchView_searchIconColor))
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchIconMargin)) {
            val params = searchIcon.getLayoutParams() as? ViewGroup.MarginLayoutParams
            // Read in pixels and truncated, so 12.6px becomes 12.
            val iconMargin: Float = styledAttributes.getDimension(StyleableRes.CleanableSearchView_searchIconMargin, 0f)
            params?.leftMargin = iconMargin.toInt()
            params?.rightMargin = iconMargin.toInt()
            searchIcon.setLayoutParams(params)
        }
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_cleanIcon)) {
            cleanButton.setImageDrawable(styledAttributes.getDrawable(StyleableRes.CleanableSearchView_cleanIcon))
        }
        // getDimension already returns pixels, so COMPLEX_UNIT_PX avoids scaling twice. The
        // current size is the fallback.
        if (styledAttributes.hasValue(StyleableRes.CleanableSearchView_searchTextSize)) {
            val defaultSize: Float = searchEditText.getTextSize()
            searchEditText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                styledAttributes.getDimension(
                    StyleableRes.CleanableSearchView_searchTextSize,
                    defaultSize
                )
            )
        }
        // Comes after every read, because the TypedArray must not be used once recycled.
        styledAttributes.recycle()
    }

    /**
     * Notify all listeners when searchEditText's focus changed
     * @param hasFocus focus state
     */
    private fun notifyFocusChanged(hasFocus: Boolean) {
        for (listener: CleanableSearchListener in listeners) {
            listener.onSearchFocusChanged(hasFocus)
        }
    }

    /**
     * Notify all listeners when searchEditText's text changed
     */
    private fun notifySearchTextChanged() {
        for (listener: CleanableSearchListener in listeners) {
            // Each listener receives the full current text.
            listener.onSearchTextChanged(searchText)
        }
    }

    /**
     * Add a listener to CleanableSearchView which could report the searchEditText's focus change,
     * and text change event
     * @param listener the listener that will receive the notification
     */
    fun addListener(listener: CleanableSearchListener) {
        // A listener registered twice, by equals, is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * clear the input text in search view, reset the searchView focus if required
     * @param resetFocus whether reset the focus state for searchEditText and whole view
     */
    fun clearSearch(resetFocus: Boolean) {
        // Triggers afterTextChanged, so listeners get "" and the clean button hides before any
        // focus reset.
        searchEditText.setText("")
        if (resetFocus) {
            searchEditText.clearFocus()
            // Focus moves to the container, so the cleared field does not keep it, before the
            // keyboard is hidden.
            rootView.requestFocus()
            hideKeyboard()
        }
    }

    /**
     * Clears the search view's text and focus.
     */
    fun clearAndResetFocus() {
        clearSearch(true)
    }

    /**
     * Gets whether the search view may be active to filter data or not.
     *
     * @return true if the search view has focus or has text, otherwise false.
     */
    fun hasActiveSearch(): Boolean {
        // A focused but empty field still counts as active.
        return searchEditText.isFocused() || searchText.isNotEmpty()
    }

    /**
     * Remove all listeners registered with CleanableSearchView
     */
    fun removeAllListeners() {
        listeners.clear()
    }

    /**
     * Set the hint when system will set the layout of searchView.
     * @param resId hint text
     */
    fun setHintText(@StringRes resId: Int) {
        searchEditText.setHint(resId)
    }

    init {
        rootView = View.inflate(context, LayoutIds.cleanable_search_view, this)

        searchEditText = findViewById(ViewIds.search_view)
        cleanButton = findViewById(ViewIds.clean_btn)
        searchIcon = findViewById(ViewIds.search_icon)

        // hide the search icon by default
        searchIcon.setVisibility(GONE)

        // Runs after the default GONE, so showSearchIcon can override it. The child views must
        // already be found, since the attributes style them.
        if (attrs != null) {
            applyStyledAttributes(attrs, defStyleAttr)
        }

        setupListeners()
    }
}
