package com.selvedex.foundation.gallery.loader

import android.net.Uri
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.utils.HtmlTextUtils
import com.selvedex.uikit.utils.Logger2
import app.media.query.MediaFolder
import java.io.File

/**
 * Util class to work with Folders during query process
 */
object FolderUtil {

    private const val TAG = "FolderUtil"

    private const val EMPTY = ""

    private const val SEPARATOR = "/"

    /*
    * Util function to extract folder path from MediaItem.
    * Returns null if parent folder doesn't exist.
    * */
    private fun getFolderPath(item: MediaItem): String? {
        val path = item.path
        // parentFile is null for a path with no parent. A parent that is missing on disk also
        // yields null, so addItem drops the item.
        val folderFile = File(path).parentFile
        return if (folderFile != null && folderFile.exists()) {
            folderFile.absolutePath
        } else {
            Logger2.i(
                TAG,
                "(FolderUtil.kt:52) getFolderPath ".plus("FolderFile is doesn't exist.")
            )
            null
        }
    }

    /*
    * Returns MediaFolder if MediaFolder.path equals given one.
    * Otherwise returns null
    * */
    private fun findFolder(folders: List<MediaFolder>, path: String): MediaFolder? {
        for (folder in folders) {
            // Exact string match; the first folder with that path wins.
            if (path == folder.path) return folder
        }
        return null
    }

    /*
     * Returns root folder with given name and empty path
     * */
    fun createRootFolder(folderName: String, uri: Uri) = MediaFolder(folderName, EMPTY, uri)

    /*
    * Adds MediaItem to corresponding MediaFolder
    * */
    fun addItem(item: MediaItem, folderList: MutableList<MediaFolder>, uri: Uri) {
        // There is one folder per parent directory. It is created the first time that directory is
        // seen and appended, so the list keeps first-seen order.
        val folderPath = getFolderPath(item) ?: return

        var folder = findFolder(folderList, folderPath)
        if (folder == null) {
            val folderName = HtmlTextUtils.getLastPathSegment(folderPath)
            folder = MediaFolder(folderName, folderPath, uri)
            folderList.add(folder)
        }
        folder.addMedia(item)
    }

    /*
     * Creates folder with the separator as its path
     * */
    fun createFolder(folderName: String, uri: Uri) = MediaFolder(folderName, SEPARATOR, uri)
}
