/*
 * Shortcuts on View that ask DisplayCutoutUtils about the display cutout.
 */
package com.selvedex.uikit.utils

import android.view.View

fun View.hasCutout(): Boolean = DisplayCutoutUtils.getDisplayCutoutCompat(this) != null

fun View.cutoutHeight(): Float = DisplayCutoutUtils.getSafeInsetTop(this)
