/*
 * Parses an HTML string into a TextView, then copies the text into a SpannableString. In that
 * copy, each StyleSpan or URLSpan is swapped for a span that calls back into a listener. Each
 * replacement keeps the old span's start, end and flags, and the copy is then set back on the
 * view. setFormattedText only sets a formatted string resource.
 */
package com.selvedex.uikit.utils

import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.selvedex.widgets.utils.AccessibilityUtils

fun TextView.setStyledText(
    content: String,
    style: Int,
    styleSpanListener: StyleSpanListener
) {
    val formattedText = HtmlUtils.fromHtml(content)
    text = formattedText

    // replace StyleSpan for style
    val s = SpannableString(text)
    val end = s.length
    val spans = s.getSpans(0, end, StyleSpan::class.java)
    spans.forEach { span ->
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        val flags = s.getSpanFlags(span)
        s.removeSpan(span)
        // The replacement applies the caller's style rather than the parsed one, then lets the
        // listener adjust the paint.
        s.setSpan(object : StyleSpan(style) {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                styleSpanListener.onUpdateDrawState(ds)
            }
        }, start, end, flags)
    }
    // The spans were changed on a copy, so the view shows them only once the copy is assigned
    // back.
    text = s
}

fun TextView.setLinkText(
    content: String,
    clickableSpanListener: UrlSpanListener
) {
    val formattedText = HtmlUtils.fromHtml(content)
    text = formattedText
    movementMethod = LinkMovementMethod.getInstance()
    // replace URLSpan for clickable area
    val s = SpannableString(text)
    val end = s.length
    val spans = s.getSpans(0, end, URLSpan::class.java)
    spans.forEach { span ->
        val start = s.getSpanStart(span)
        val end = s.getSpanEnd(span)
        val flags = s.getSpanFlags(span)
        // Captures the visible link text before the span is removed, so a click can report it
        // together with span.url.
        val urlText = s.subSequence(start, end).toString()
        s.removeSpan(span)

        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                clickableSpanListener.onLinkClick(urlText, span.url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                clickableSpanListener.onUpdateDrawState(ds)
            }
        }, start, end, flags)
    }
    text = s

    if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
        // touch exploration(screen reader) issue
        AccessibilityUtils.setUpLinkClickHandler(this)
    }
}

fun TextView.setFormattedText(resId: Int, vararg formatArgs: Any?) {
    text = StringFormatUtils.format(context, resId, *formatArgs)
}
