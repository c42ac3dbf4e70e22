/*
 * Gets draw-state and click callbacks from the links that setLinkText installs.
 */
package com.selvedex.uikit.utils

import android.text.TextPaint

interface UrlSpanListener {
    fun onUpdateDrawState(ds: TextPaint)

    fun onLinkClick(name: String, url: String)
}
