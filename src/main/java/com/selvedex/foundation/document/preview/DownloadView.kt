/*
 * Screen callbacks the download presenter drives with results and progress percentages.
 */
package com.selvedex.foundation.document.preview

import base.BaseView

interface DownloadView : BaseView {
    fun showDocument()
    fun showDownloadError()
    fun updateProgress(progress: Int)
}
