package com.selvedex.container.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Hands a deep link that waited for sign-in on to the deep link screen. */
object DeepLinkHandler {
    @JvmStatic
    fun openDeepLink(context: Context, uri: Uri?, flags: Int) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, uri, context, DeeplinkHandlerActivity::class.java)
                .putExtra(DeeplinkHandlerActivity.EXTRA_IS_FROM_SIGNED_IN, true)
                .addFlags(flags)
        )
    }
}
