/*
 * On API 31 (S) and later, adds PendingIntent's mutable or immutable flag to a flag value; on
 * older releases, returns the value unchanged. The other helpers forward to these.
 */
package com.selvedex.uikit.utils

import android.app.PendingIntent
import android.os.Build

fun Int.withImmutable(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        this or PendingIntent.FLAG_IMMUTABLE
    } else {
        this
    }
}

fun Int.withMutable(): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        this or PendingIntent.FLAG_MUTABLE
    } else {
        this
    }
}

fun Int.applyPIImmutableFlag(): Int = withImmutable()

object PendingIntentFlagsCompat {
    @JvmStatic
    fun withMutable(flags: Int): Int = flags.withMutable()
}
