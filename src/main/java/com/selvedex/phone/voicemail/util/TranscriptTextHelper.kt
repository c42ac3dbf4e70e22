/*
 * Makes a voicemail transcript TextView interactive by linkifying phone numbers, then styling
 * every long-clickable URL span and attaching click and long-click listeners to it. A click routes
 * the URL through SchemeHandler2 and logs an outgoing-call event. A long click on a link opens a
 * copy menu holding that link's text. A long click elsewhere offers the whole transcript content
 * for copying. All span work is skipped when the text is not Spannable.
 */
package com.selvedex.phone.voicemail.util

import android.app.Activity
import android.os.Build
import android.text.Spannable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import call.launcher.CallAnalyticsTracker
import com.attofficeathand.android.R
import com.selvedex.common.itemdetail.PhoneLinkifier
import com.selvedex.common.scheme.SchemeHandler2
import com.selvedex.common.utils.setCopyContextMenu
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod
import com.selvedex.widgets.span.LongClickableURLSpan
import com.selvedex.widgets.utils.AccessibilityUtils

object TranscriptTextHelper {
    @JvmStatic
    fun bindTranscriptText(activity: Activity, transText: TextView, content: String) {
        // Linkifying first creates the spans that the rest of this method inspects.
        PhoneLinkifier.linkifyTextView(transText, 4)
        transText.movementMethod = LinkMovementWithLongClickMethod.getSharedInstance()
        // For plain text, only linkify and the movement method are applied.
        if (transText.text is Spannable) {
            val spannable = transText.text as Spannable

            HtmlTextUtils.setLongClickableUrls(
                spannable,
                ContextCompat.getColor(transText.context, R.color.colorInteractiveF01),
                ContextCompat.getColor(transText.context, R.color.colorNeutralL02)
            )

            // handle url click and long click actions
            for (span in spannable.getSpans(0, spannable.length, LongClickableURLSpan::class.java)) {
                // Each span gets its own listener pair, so a long click copies that span's own
                // text.
                setUrlClickListener(activity, span)
                setUrlLongClickListener(span, spannable)
            }

            // The copy menu uses the given content rather than the displayed text, and returning
            // false lets the view's default long-click handling go on.
            transText.setOnLongClickListener {
                transText.setCopyContextMenu(content)
                false
            }
            // The extra link handler is installed only while touch exploration is on.
            if (AccessibilityUtils.isTouchExplorationEnabled(transText.context)) {
                AccessibilityUtils.setUpLinkClickHandler(transText, "atmentionmine:")
            }
        }
    }

    private fun setUrlClickListener(activity: Activity, span: LongClickableURLSpan) {
        span.setOnUrlClickListener(UrlClickListener(activity))
    }

    private fun setUrlLongClickListener(span: LongClickableURLSpan, spannable: Spannable) {
        span.setOnUrlLongClickListener(UrlLongClickListener(spannable, span))
    }

    /**
     * Keeps the spannable and the span so the linked range can be read at long-click time.
     */
    private class UrlLongClickListener(val spannable: Spannable, val span: LongClickableURLSpan) :
        LongClickableURLSpan.OnUrlLongClickListener {
        override fun onUrlLongClick(widget: View, url: String, x: Float, y: Float): Boolean {
            // The copied text runs from the span's start to its end in the transcript, which can
            // differ from the url argument.
            widget.setCopyContextMenu(spannable.subSequence(spannable.getSpanStart(span), spannable.getSpanEnd(span)).toString())
            // On API 24 and above the menu is anchored at the touch point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                widget.showContextMenu(x, y)
            } else {
                widget.showContextMenu()
            }
            // Returning true consumes the long click.
            return true
        }
    }

    private class UrlClickListener(private val activity: Activity) : LongClickableURLSpan.OnUrlClickListener {
        override fun onUrlClick(widget: View, url: String) {
            // The third argument is passed as null. The analytics call then runs on each link
            // click, whatever the URL scheme.
            SchemeHandler2.route(activity, url, null)
            CallAnalyticsTracker.trackVoicemailTranscriptOutgoingCall()
        }
    }
}
