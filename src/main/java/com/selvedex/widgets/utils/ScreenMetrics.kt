package com.selvedex.widgets.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect

/**
 * Screen size in pixels, from the context's display metrics.
 */
object ScreenMetrics {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun getWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun getHeight(context: Context): Int = getScreenHeight(context)

    @JvmStatic
    fun shortSide(context: Context): Int = minOf(getScreenWidth(context), getScreenHeight(context))

    @JvmStatic
    fun longSide(context: Context): Int = maxOf(getScreenWidth(context), getScreenHeight(context))

    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    /**
     * The part of the window that the app may draw in, without the system bars.
     */
    @JvmStatic
    fun getContentRect(activity: Activity): Rect =
        Rect().also { activity.window.decorView.getWindowVisibleDisplayFrame(it) }
}
