/*
 * Callbacks FaxDownloadController uses to show download progress, failures and the downloaded
 * file.
 */
package com.selvedex.phone.fax.preview

import base.BaseView

interface FaxDownloadView : BaseView {
    fun showDownloadProgress(downloaded: Long, total: Long)
    fun showDownloadError()
    fun showDownloadedFile(localUri: String)
}
