/*
 * Declares the screen contract for an attachment list: send and failure counts, added or replaced
 * files, formatted errors and a loading indicator.
 */
package com.selvedex.foundation.attachment

import androidx.annotation.StringRes
import com.selvedex.core.UploadFileModel
import base.BaseView

interface AttachmentView : BaseView {
    fun showCounts(sendingCount: Int, failedCount: Int)

    fun addFile(file: UploadFileModel)

    fun showError(@StringRes strResId: Int, arg: String)

    override fun showLoading3()

    override fun hideLoading3()

    fun updateFiles(files: ArrayList<UploadFileModel>)
}
