/*
 * Screen contract the log presenter uses to show an upload's file name, progress and end.
 */
package com.selvedex.foundation.debug.settings

import base.BaseView
import base.FragmentCallbacks
import net.gotev.uploadservice.UploadInfo

interface DebugLogView : BaseView, FragmentCallbacks {

    fun hideUploadProgress()

    fun showUploadingFile(fileName: String)

    fun updateUploadProgress(uploadInfo: UploadInfo)

}
