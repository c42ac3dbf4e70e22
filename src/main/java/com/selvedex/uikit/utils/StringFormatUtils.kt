/*
 * Fills a string resource's format placeholders through Context.getString. formatString and
 * getFormattedString only forward to format, so all three give the same text for the same
 * arguments.
 */
package com.selvedex.uikit.utils

import android.content.Context
import androidx.annotation.StringRes

/**
 * A string resource filled with its format arguments.
 */
object StringFormatUtils {
    @JvmStatic
    fun format(context: Context, @StringRes resId: Int, vararg args: Any?): String =
        context.getString(resId, *args)

    @JvmStatic
    fun formatString(context: Context, @StringRes resId: Int, vararg args: Any?): String = format(context, resId, *args)

    @JvmStatic
    fun getFormattedString(context: Context, @StringRes resId: Int, vararg args: Any?): String =
        format(context, resId, *args)
}
