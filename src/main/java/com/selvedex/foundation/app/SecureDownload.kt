/*
 * Answers whether a download URL needs a token, and builds the "Bearer " value that carries that
 * token.
 */
package com.selvedex.foundation.app

import com.selvedex.core.DownloadUtil

object SecureDownload {
    @JvmStatic
    fun isSecureDownloadUrl(url: String): Boolean = DownloadUtil.isDownloadNeedGlipToken(url)

    @JvmStatic
    fun getBearTokenByUrl(url: String): String = "Bearer " + DownloadUtil.getDownloadTokenByUrl(url)
}
