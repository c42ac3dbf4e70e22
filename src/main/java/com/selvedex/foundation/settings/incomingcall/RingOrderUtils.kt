/*
 * Helpers for the ring order screens: ring count labels and matching number arrays, HTML string
 * resources turned into long-clickable links, and a delete confirmation dialog. getRingText also
 * builds the ring part of each adapter status line.
 */
package com.selvedex.foundation.settings.incomingcall

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.HtmlUtils
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod
import com.selvedex.widgets.span.LongClickableURLSpan
import com.selvedex.widgets.utils.AccessibilityUtils

object RingOrderUtils {
    /**
     * Sizes both arrays, so index i of getRingTexts is the text for i rings and getRingNumbers
     * gives the string of i, from 0 to 15.
     */
    private const val RING_COUNT = 16
    private const val SECONDS_PER_RING = 5

    @JvmStatic
    fun getRingTexts(context: Context): Array<String?> {
        return Array(RING_COUNT) {
            getRingText(context, it)
        }
    }

    @JvmStatic
    fun getRingText(context: Context, ringCount: Int?): String {
        return String.format(
            context.resources.getQuantityString(
                R.plurals.ring_for_text,
                ringCount ?: 0
            ), ringCount, ringCount?.times(SECONDS_PER_RING)
        )
    }

    @JvmStatic
    fun getRingNumbers(): Array<String?> {
        return Array(RING_COUNT) {
            it.toString()
        }
    }

    @JvmStatic
    fun linkifyText(
        context: Context,
        stringId: Int,
        textView: TextView?,
        listener: LongClickableURLSpan.OnUrlClickListener
    ) {
        val html: Spanned = HtmlUtils.parseHtml(context.getString(stringId))
        // Copied into a builder so spans can be removed and added.
        val spannableStringBuilder = SpannableStringBuilder(html)
        val spans = spannableStringBuilder.getSpans(0, html.length, URLSpan::class.java)
        for (i in spans.indices) {
            val urlSpan = spans[i]
            // Read the range before removeSpan, since a detached span no longer has a start or
            // end.
            val start = spannableStringBuilder.getSpanStart(urlSpan)
            val end = spannableStringBuilder.getSpanEnd(urlSpan)
            spannableStringBuilder.removeSpan(urlSpan)
            // Each link becomes a long-clickable span over the same range, with fixed colors,
            // underline and the caller's listener.
            val longClickableURLSpan = LongClickableURLSpan(
                urlSpan.url,
                ContextCompat.getColor(context, R.color.colorInteractiveF01),
                ContextCompat.getColor(context, R.color.colorNeutralL02),
                LongClickableURLSpan.UnderlineStyle.SHOW,
            )
            longClickableURLSpan.setOnUrlClickListener(listener)
            spannableStringBuilder.setSpan(longClickableURLSpan, start, end, 0)
        }
        if (textView != null) {
            // The movement method routes taps and long presses to the spans; with touch
            // exploration on, an extra handler is set up as well.
            textView.movementMethod = LinkMovementWithLongClickMethod.getSharedInstance()
            textView.text = spannableStringBuilder
            if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
                AccessibilityUtils.setUpLinkClickHandler(textView)
            }
        }
    }

    @JvmStatic
    fun showDeleteDialog(context: Context?, isSingle: Boolean, clickListener: DialogInterface.OnClickListener) {
        // Without a context no dialog shows; only the delete button calls clickListener, and
        // isSingle picks the single or multiple number message.
        context?.let {
            AlertDialog.Builder(context)
                .setTitle(R.string.delete_number)
                .setMessage(if (isSingle) R.string.call_handling_delete_alert_message else R.string.call_handling_delete_numbers_alert_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, clickListener)
                .show()
        }
    }
}
