/*
 * Applies the Linkify patterns picked by a bit mask to text, but finds phone numbers with
 * PhoneNumberUtil rather than Linkify's own matcher. The Spannable extension adds the spans. The
 * TextView extension runs it on the view's text, copies non-spannable text into a SpannableString
 * and writes it back, then switches on link movement so taps open the links. PhoneLinkifier
 * exposes the TextView path as a static for Java callers.
 */
package com.selvedex.common.itemdetail

import android.telephony.PhoneNumberUtils
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import com.ixlevan.pal.impl.utils.PhoneNumberUtil

private fun enableLinkMovement(view: TextView) {
    val movementMethod = view.movementMethod
    // Only a movement method that isn't already link-aware is replaced, and only when the view
    // allows links to be clicked.
    if ((movementMethod == null || movementMethod !is LinkMovementMethod) && view.linksClickable) {
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

fun Spannable.linkify(mask: Int): Boolean {
    if (mask == 0) {
        return false
    }
    return if ((mask and Linkify.PHONE_NUMBERS) == Linkify.PHONE_NUMBERS) {
        // Phone numbers are detected with PhoneNumberUtil instead of Linkify.
        val mask = mask and Linkify.PHONE_NUMBERS.inv()
        val isLinked = Linkify.addLinks(this, mask)
        val phoneLinks = arrayListOf<LinkSpec>()
        collectPhoneLinks(phoneLinks, this)
        for (link in phoneLinks) {
            setUrlSpan(link.url, link.start, link.end, this)
        }
        // True if Linkify or the phone scan added any link; with a mask of only PHONE_NUMBERS,
        // Linkify gets 0 and the result rests on the phone scan alone.
        isLinked || phoneLinks.isNotEmpty()
    } else {
        Linkify.addLinks(this, mask)
    }
}

fun TextView.linkifyTextView(mask: Int): Boolean {
    if (mask == 0) {
        return false
    }

    val textToLinkify = text
    if (textToLinkify is Spannable) {
        val isLinked = textToLinkify.linkify(mask)
        if (isLinked) {
            enableLinkMovement(this)
        }
        return isLinked
    }

    // Non-spannable text is copied, and the copy is assigned back to the view only when a link was
    // added, so unlinked text is left as it was.
    val spannable = SpannableString.valueOf(textToLinkify)
    return if (spannable.linkify(mask)) {
        enableLinkMovement(this)
        text = spannable
        true
    } else {
        false
    }
}

private fun setUrlSpan(url: String, start: Int, end: Int, spannable: Spannable) {
    spannable.setSpan(URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

private fun collectPhoneLinks(phoneLinks: ArrayList<LinkSpec>, spannable: Spannable) {
    val str = spannable.toString()
    for (match in PhoneNumberUtil.findNumbersInString(str)) {
        val start = match.startIndex
        val end = match.endIndex
        val summitStr = str.subSequence(start, end).toString()
        // normalizeNumber strips formatting such as spaces and dashes, so the tel: URL holds the
        // bare number while the span still covers the text as written.
        val phoneStr = PhoneNumberUtils.normalizeNumber(summitStr)
        val lastNumStr = "tel:$phoneStr"
        phoneLinks.add(LinkSpec(lastNumStr, start, end))
    }
}

object PhoneLinkifier {
    @JvmStatic
    fun linkifyTextView(view: TextView, mask: Int): Boolean = view.linkifyTextView(mask)
}
