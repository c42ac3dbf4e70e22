/*
 * Every entry point ends in one legacy-mode Html.fromHtml call. A null source is parsed as an
 * empty string, and the image getter and tag handler may both be null.
 */
package com.selvedex.uikit.utils

import android.text.Html
import android.text.Spanned

/**
 * HTML text to styled text.
 */
object HtmlUtils {
    @JvmStatic
    fun fromHtml(source: String?): Spanned = fromHtml(source, null, null)

    @JvmStatic
    fun fromHtml(source: String?, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned =
        Html.fromHtml(source.orEmpty(), Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler)

    @JvmStatic
    fun toHtmlText(source: String?): Spanned = fromHtml(source)

    @JvmStatic
    fun parse(source: String?): Spanned = fromHtml(source)

    @JvmStatic
    fun parseHtml(source: String?): Spanned = fromHtml(source)
}
