/*
 * Holds one previewed file; the ShareTarget values in supportedTypes decide whether
 * SharePreviewFlowLayout dims its view.
 */
package com.selvedex.foundation.share.preview

import android.net.Uri

data class SharePreviewItem(
    val uri: Uri,
    val fileName: String,
    val filePath: String,
    val fileExtension: String,
    val isImageFile: Boolean,
    val fileSizeFormatString: String,
    val supportedTypes: MutableSet<ShareTarget> = mutableSetOf(),
)
