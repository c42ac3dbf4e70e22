package com.selvedex.message.messages.common

import android.content.Context
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.attofficeathand.android.R
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.HtmlTextUtils
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Custom text view that displays a list of names.
 *
 * It handles displaying lengthy list of names and fill in the view by showing
 * as many names as possible, followed by "x and n more" if there are more names
 * than what the view can hold.
 */
class MultipleNamesView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {
    private var names: List<String> = ArrayList()
    private var layoutJob: Job? = null

    /**
     * Join the list of names using the comma and "and" conjunctions.
     *
     * @return the joined string
     */
    private fun joinNames(names: List<String>): SpannableStringBuilder {
        // names must not be empty, because names[0] throws otherwise.
        val sequence: CharSequence = HtmlTextUtils.fromHtml(names[0], context, false)
        val builder = SpannableStringBuilder(sequence)

        val conjunction = resources.getString(R.string.comma_conjunction)
        val conjunctionForLast = resources.getString(R.string.and_conjunction)
        val size = names.size
        if (size > 1) {
            var i = 1
            while (i < size) {
                // Example: [A, B, C] gives A, comma_conjunction, B, and_conjunction, C.
                builder.append(if (i != names.size - 1) conjunction else conjunctionForLast)
                builder.append(HtmlTextUtils.fromHtml(names[i], context, false))
                i++
            }
        }
        return builder
    }

    /**
     * Calculate how many characters of the string can be fit in the given length.
     *
     * Basically try to fit the string into the length and if it doesn't fit, shorten
     * it in half and check again and so on until it fits.
     *
     * @return the number of characters within the length of the given string
     */
    private fun fitLength(str: String, width: Float): Int {
        val textPaint = paint
        if (Layout.getDesiredWidth(str, textPaint) <= width) {
            return str.length
        } else if (str.length < 2) {
            // A single character that doesn't fit leaves nothing to show.
            return 0
        }
        val middle = str.length / 2
        val substr = str.substring(0, middle)
        val substrWidth = Layout.getDesiredWidth(substr, textPaint)
        return if (substrWidth <= width) {
            // Example: for "abcd" where only three characters fit, "ab" fits, giving 2 +
            // fitLength("cd", width left). Then "c" fits and "d" gives 0, so the total is 3. The
            // result is always in 0..str.length.
            middle + fitLength(str.substring(middle), width - substrWidth)
        } else {
            fitLength(str.substring(0, middle), width)
        }
    }

    /**
     * Build text that is truncated if necessary to fit within the view
     *
     * @param availableWidth available width
     */
    private fun buildTruncatedText(availableWidth: Float, names: List<String>): SpannableStringBuilder {
        val result = SpannableStringBuilder("")
        // Without a layout, the result is empty text.
        val layout = layout ?: return result
        val count = names.size
        val textPaint = paint
        val andMore = resources.getString(R.string.and_n_more_format)
        // A single name takes the singular form, and several take the plural.
        val restWord = if (names.size == 1) {
            resources.getString(R.string.is_typing)
        } else {
            resources.getString(R.string.are_typing)
        }
        val restWidth = Layout.getDesiredWidth(String.format(andMore, count - 1), textPaint)
        val joinedString = joinNames(names)
        val wordWidth = Layout.getDesiredWidth(restWord, textPaint)
        val ellipsizedJoinedString = TextUtils.ellipsize(
            joinedString, textPaint, availableWidth - wordWidth, ellipsize
        )
        // TextUtils.ellipsize returns the text whole when it fits in the width left after the
        // trailing word. Equality means nothing was cut.
        if (ellipsizedJoinedString == joinedString) {
            // All names fit without being ellipsized
            result.append(ellipsizedJoinedString.toString())
        } else {
            val firstName = names[0]
            val firstNameWidth = Layout.getDesiredWidth(firstName, textPaint)
            val viewWidth = measuredWidth.toFloat()
            // The budget left after the first name, the and-more text for count - 1, and the
            // trailing word.
            var widthLeft = viewWidth - firstNameWidth - restWidth - wordWidth
            if (widthLeft > 0) {
                result.append(HtmlTextUtils.fromHtml(firstName, context, false))
                val comma = resources.getString(R.string.comma_conjunction)
                // trying concatenate the rest of names to display until view width run out
                var x = 1
                while (x < count) {
                    val item = names[x]
                    val nameWidth = Layout.getDesiredWidth(comma + item, textPaint)
                    // The comparison is strict, so a name whose width exactly equals what is left
                    // is dropped.
                    if (nameWidth < widthLeft) {
                        result.append(comma)
                        result.append(HtmlTextUtils.fromHtml(item, context, false))
                        widthLeft -= nameWidth
                    } else {
                        break
                    }
                    x++
                }
                if (x < count) { // Some names are not been displayed, append x and n more
                    // x is the first name not shown. With 5 names and 2 shown, this reports 3
                    // more.
                    val andMoreString = String.format(andMore, count - x)
                    result.append(andMoreString)
                }
            } else {
                // Not all names could fit in, see if we can at least fit in first few characters of
                // the first name.
                val andMoreString = String.format(andMore, count - 1)
                val ellipsizedNames = "...${andMoreString}"
                val ellipsizedWidth = Layout.getDesiredWidth(
                    ellipsizedNames,
                    textPaint
                )
                val spaceForFirstNameCharacters = viewWidth - ellipsizedWidth
                // This is zero when not even one character fits, leaving only the ellipsis and the
                // and-more text.
                val length = fitLength(firstName, spaceForFirstNameCharacters)
                val firstNameSubstr = firstName.substring(0, length)
                result.append(HtmlTextUtils.fromHtml(firstNameSubstr, context, false))
                result.append(ellipsizedNames)
            }
        }
        result.append(restWord)
        return result
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cancelling the previous build stops an older, slower result from overwriting text built
        // for a newer measure.
        layoutJob?.cancel()
        layoutJob = CoroutineScope(Dispatchers.Main).launch {
            val availableWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                .toFloat() - compoundPaddingLeft - compoundPaddingRight
            // The text is built on a background executor and applied back on the main thread
            val content = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                buildTruncatedText(availableWidth, names)
            }
            // Setting text requests another layout and measure, so skipping equal content stops
            // that cycle from repeating.
            if (content != text) {
                text = content
            }
        }
    }

    /**
     * Set the name list to display in the text view.
     *
     * The list is copied and the view is laid out again when it differs from the current one.
     *
     * @param names name list to display
     */
    fun setNames(names: List<String>) {
        if (this.names != names) {
            // Later changes to the caller's list do not reach this view.
            this.names = ArrayList<String>().apply {
                addAll(names)
            }
            requestLayout()
        }
    }
}
