/*
 * Turns deeplink URIs and strings into normalized paths and tests paths for wildcard characters.
 */
@file:SuppressLint("DefaultLocale")

package com.selvedex.uikit.router

import android.annotation.SuppressLint
import android.net.Uri

fun Uri.getDeeplinkPath(): String {
    val path = if (scheme == "https" || scheme == "http") {
        path
    } else {
        if (host.isNullOrEmpty()) path else host + path
    }
    return path.normalizePath()
}

/**
 * Returns [path] with a leading slash, or "/" when it is null or empty.
 */
fun String?.normalizePath(): String {
    val path = this
    return when {
        path.isNullOrEmpty() -> "/"
        !path.startsWith("/") -> "/$path"
        else -> path
    }
}

fun String.toUri(): Uri = if (isEmpty()) Uri.EMPTY else Uri.parse(this)

fun String?.isWildcardPath(): Boolean {
    val pathPart = this
    return pathPart != null && (pathPart.contains("#") || pathPart.contains("*"))
}
