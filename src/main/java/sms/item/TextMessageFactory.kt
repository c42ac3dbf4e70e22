/*
 * Converts a text message into a message item with a Spannable body. The subject is wrapped in pre
 * tags, its newlines are turned into br tags, and the result is parsed as HTML. Each URL span is
 * then replaced by a LongClickableURLSpan in app colors. RCC invitations become an RCC item; all
 * other messages become a plain text item.
 */
package sms.item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import androidx.core.content.ContextCompat
import app.message.model.BaseMessageItem
import app.message.model.TextMsgRccItem
import app.message.model.TextMsgTextItem
import com.attofficeathand.android.R
import com.selvedex.core.ITextMessage
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.widgets.span.LongClickableURLSpan

class TextMessageFactory(private val message: ITextMessage) : MessageItemFactory() {

    private fun appendSpannable(builder: SpannableStringBuilder?, string: SpannableString) {
        builder?.let {
            // Separates successive pieces with a newline; buildSpannable makes the only call, on
            // an empty builder, so no newline is added there.
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(string)
        }
    }

    private fun createSpannable(text: String): SpannableString {
        // Newlines become br tags so that line breaks survive HTML parsing; for example, "a\nb"
        // becomes <pre>a<br/>b</pre>.
        val formattedText = "<pre>${text.replace("\n".toRegex(), "<br/>")}</pre>"
        return HtmlTextUtils.fromHtml(formattedText, null, true)
    }

    private fun buildSpannable(text: String, context: Context): Spannable {
        val builder = SpannableStringBuilder().also {
            appendSpannable(it, createSpannable(text))
        }
        return linkifyUrls(context, builder)
    }

    // Replaces plain URL spans with long-clickable, colored ones.
    private fun linkifyUrls(context: Context, spannable: Spannable): Spannable {
        // All spans are fetched before any change, so the loop walks a fixed array while it
        // removes and re-adds spans over the same ranges.
        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
        spans.forEach {
            val url = it.url
            val start = spannable.getSpanStart(it)
            val end = spannable.getSpanEnd(it)
            spannable.removeSpan(it)
            val spanColor = ContextCompat.getColor(context, R.color.colorInformativeF02)
            val highlightColor = ContextCompat.getColor(context, R.color.colorNeutralL02)
            spannable.setSpan(
                LongClickableURLSpan(url, spanColor, highlightColor),
                start,
                end,
                0
            )
        }
        return spannable
    }

    override fun toMessageItem(parentId: String?): BaseMessageItem {
        val content = message.formattedSubject
        val spannable = buildSpannable(content, BaseApplication.getAppContext())
        return if (message.isRCCInvitation()) {
            TextMsgRccItem(message.id, spannable, message.rccInvitation, parentId)
        } else {
            TextMsgTextItem(message.id, spannable, parentId)
        }
    }
}
