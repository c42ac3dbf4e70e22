/*
 * Unwraps ContextWrapper base contexts recursively until an Activity turns up; a null context, or
 * any other kind of context, yields null.
 */
package com.selvedex.uikit.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

fun Context?.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> this.baseContext?.findActivity()
        else -> null
    }
}

@JvmName("findActivityOf")
fun findActivity(context: Context?): Activity? = context.findActivity()
