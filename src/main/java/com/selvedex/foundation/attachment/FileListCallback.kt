/*
 * Callback that receives a whole list of upload file models at once.
 */
package com.selvedex.foundation.attachment

import com.selvedex.core.UploadFileModel

interface FileListCallback {
    fun onFilesReady(files: ArrayList<UploadFileModel>)
}
