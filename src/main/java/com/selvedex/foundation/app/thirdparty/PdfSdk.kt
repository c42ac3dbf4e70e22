package com.selvedex.foundation.app.thirdparty

import android.util.Log

/** PDF library wrapper: the viewer library needs no licence activation in this build. */
object PdfSdk {
    @JvmStatic
    fun initialize() {
        Log.i("PdfSdk", "initialize")
    }
}
