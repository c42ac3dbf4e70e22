/*
 * Lets the user edit a custom status, starting from the "custom_status" intent extra. The result
 * is returned under the same extra key. Tapping a suggestion from SuggestStatusAdapter copies its
 * text into the field. Every edit invalidates the options menu, so onPrepareOptionsMenu re-enables
 * Done only while the text differs from the starting value. Pressing Done with a network
 * connection sets RESULT_OK with the text, reports its suggestion category and finishes. Typing is
 * capped at 40 visible symbols by LengthLimitFilter, which counts with EMOJI_PATTERN.
 */
package com.selvedex.ui.contacts.profile

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.ui.R as UiR
import com.selvedex.ui.contacts.ContactsHelper
import com.selvedex.ui.utils.EditTextUtils
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.text.CleanableEditText
import com.ixlevan.pal.impl.utils.NetworkUtil
import java.util.regex.Pattern

class CustomStatusActivity : AbstractBaseActivity(), OnItemClickListener {
    private var initialStatus: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_status_activity)
        // The adapter is both the suggestion list and the lookup table used later by onItemClick
        // and getStatusCategory.
        findViewById<RecyclerView>(UiR.id.recyclerView).let {
            it.adapter = SuggestStatusAdapter(this).apply {
                setOnItemClickListener(this@CustomStatusActivity)
            }
            it.layoutManager = LinearLayoutManager(this)
        }
        intent?.apply {
            initialStatus = getStringExtra("custom_status")
            findViewById<CleanableEditText>(UiR.id.updateStatus).apply {
                setClearButtonMode(CleanableEditText.ClearButtonMode.HASTEXT)
                setText(initialStatus)
                clearFocus()
            }
        }
        // Each text change triggers onPrepareOptionsMenu, which recomputes whether Done is
        // enabled.
        EditTextUtils.addTextChangeCallback(findViewById<CleanableEditText>(UiR.id.updateStatus)) {
            invalidateOptionsMenu()
        }
        // The filter is installed after the initial setText. TextView applies input filters inside
        // setText, so an initial status longer than the limit is kept whole rather than cut.
        findViewById<CleanableEditText>(UiR.id.updateStatus).apply {
            filters = arrayOf(LengthLimitFilter())
        }
    }

    /**
     * The suggestion replaces the whole field and the cursor moves to its end. This setText passes
     * through LengthLimitFilter, so a long suggestion is capped too.
     */
    override fun onItemClick(view: View?, position: Int) {
        findViewById<RecyclerView>(UiR.id.recyclerView).apply {
            val suggestStatusAdapter = (adapter as SuggestStatusAdapter)
            suggestStatusAdapter.getStatusText(position).let {
                this@CustomStatusActivity.findViewById<CleanableEditText>(UiR.id.updateStatus).apply {
                    setText(it)
                    setSelection(it.length)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.base_app_bar_view
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.done, menu)
        menu?.findItem(R.id.menu_done)?.apply {
            icon = IconDrawableFactory.getIconDrawable(this@CustomStatusActivity, R.string.icon_done)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true keeps the menu shown. Only the enabled state of Done changes.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_done)?.apply {
            isEnabled = hasStatusChanged()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done -> {
                // With no network an error dialog is shown and the screen stays open without
                // setting a result.
                if (!NetworkUtil.hasNetwork(this)) {
                    AlertDialogs.showErrorDialog(
                        this,
                        R.string.no_internet_connection,
                        R.string.no_internet_connection_message
                    )
                } else {
                    val intent = Intent()
                    val statusText =
                        findViewById<CleanableEditText>(UiR.id.updateStatus).text.toString()
                    intent.putExtra("custom_status", statusText)
                    setResult(RESULT_OK, intent)
                    ContactsHelper.reportStatusCategory(getStatusCategory(statusText))
                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * According to the status text,find the corresponding category
     */
    private fun getStatusCategory(statusText: String): String {
        // This is a linear scan for the first suggestion whose text exactly equals the status.
        // Editing a suggestion by even one character, or a suggestion with a null category, yields
        // "others".
        val suggestStatusAdapter = findViewById<RecyclerView>(UiR.id.recyclerView).adapter as SuggestStatusAdapter
        (0 until suggestStatusAdapter.itemCount).find {
            suggestStatusAdapter.getStatusText(it) == statusText
        }?.let { position ->
            suggestStatusAdapter.getCategory(position)?.let {
                return it
            }
        }
        return "others"
    }

    companion object {
        /**
         * Each match is one visible symbol. A surrogate pair, a flag pair, a trailing combining
         * mark, a variation selector, a skin-tone modifier and zero-width-joiner chains all fold
         * into the single unit counted by LengthLimitFilter.
         */
        private val EMOJI_PATTERN: Pattern = Pattern.compile(
            "\\ud83c[\\udffb-\\udfff](?=\\ud83c[\\udffb-\\udfff])" +
                    "|(?:[^\\ud800-\\udfff][\\u0300-\\u036f\\ufe20-\\ufe23\\u20d0-\\u20f0]?" +
                    "|[\\u0300-\\u036f\\ufe20-\\ufe23\\u20d0-\\u20f0]" +
                    "|(?:\\ud83c[\\udde6-\\uddff]){2}" +
                    "|[\\ud800-\\udbff][\\udc00-\\udfff]" +
                    "|[\\ud800-\\udfff])" +
                    "[\\ufe0e\\ufe0f]?(?:[\\u0300-\\u036f\\ufe20-\\ufe23\\u20d0-\\u20f0]" +
                    "|\\ud83c[\\udffb-\\udfff])?" +
                    "(?:\\u200d" +
                    "(?:[^\\ud800-\\udfff]" +
                    "|(?:\\ud83c[\\udde6-\\uddff]){2}" +
                    "|[\\ud800-\\udbff][\\udc00-\\udfff])" +
                    "[\\ufe0e\\ufe0f]?(?:[\\u0300-\\u036f\\ufe20-\\ufe23\\u20d0-\\u20f0]" +
                    "|\\ud83c[\\udffb-\\udfff])?)*"
        )
    }

    private inner class LengthLimitFilter : InputFilter {
        // Counts characters, treating each emoji sequence as a single one.
        private fun countEmoji(cs: CharSequence) = EMOJI_PATTERN.matcher(cs).let {
            var count = 0
            while (it.find()) {
                count++
            }
            count
        }

        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int
        ): CharSequence? {
            // The room left is 40 minus the units that remain in dest once the range being
            // replaced is taken out. For example, with 38 units in dest and 2 being replaced, 40 -
            // 36 = 4 units may be inserted.
            val availableEmojiCount =
                40 - (countEmoji(dest) - countEmoji(dest.subSequence(dstart, dend)))
            return when {
                // When the status is already full, returning an empty string rejects the insertion
                // and shows the limit toast.
                availableEmojiCount <= 0 -> {
                    showMaxStatusToast()
                    ""
                }
                // When the insertion has more units than fit, only the first availableEmojiCount
                // whole units are kept. For example, pasting 5 with 3 free keeps 3. Whole-unit
                // lengths are summed, so the cut never splits a surrogate pair or joined sequence.
                availableEmojiCount < countEmoji(source) -> {
                    showMaxStatusToast()
                    var count = 0
                    var basePosition = start
                    EMOJI_PATTERN.matcher(source).let { matcher ->
                        while (matcher.find() && count < availableEmojiCount) {
                            count++
                            basePosition += matcher.group().length
                        }
                    }
                    source.subSequence(start, basePosition)
                }
                else -> null
            }
        }
    }

    /**
     * Changing the text back to exactly the starting value disables Done again.
     */
    private fun hasStatusChanged(): Boolean {
        return findViewById<CleanableEditText>(UiR.id.updateStatus).text?.toString() != initialStatus
    }

    private fun showMaxStatusToast() {
        Toast.makeText(
            this,
            resources.getString(R.string.up_to_max_status_characters),
            Toast.LENGTH_SHORT
        ).show()
    }
}
