/*
 * Builds per-user storage paths under the app's files directory and creates files in them. init
 * must run before any other method: it stores the context and user id, and replaces UserPaths when
 * the user changes. Each folder is worked out lazily and created on first access. One shared
 * instance comes from the companion.
 */
package com.selvedex.foundation.app.localfile

import android.content.Context
import com.selvedex.core.IItemFile
import java.io.File
import java.util.UUID

/**
 * The manager for some common operations related to file path.
 */
class LocalFileManager {
    private lateinit var context: Context
    /**
     * 0 means no user id, and paths then sit directly in filesDir.
     */
    private var userId = 0L
    private lateinit var userPaths: UserPaths

    private fun generateUuid() = UUID.randomUUID().toString()

    private fun lastPathSegment(fileName: String): String = File(fileName).name

    /**
     * Only the last name segment is kept, so "a/b/report.pdf" becomes "report.pdf". If
     * uploadFolder/report.pdf exists, the method tries uploadFolder/<uuid>/report.pdf with a new
     * UUID until a free path is found, keeping the original name.
     */
    fun createUniqueFile(fileName: String): File {
        val fileName = lastPathSegment(fileName)
        var uniquePath = File(userPaths.uploadFolder, fileName)
        var uniquePathString = userPaths.uploadFolder
        while (uniquePath.exists()) {
            uniquePathString = userPaths.uploadFolder + generateUuid() + File.separator
            uniquePath = File(uniquePathString + fileName)
        }
        // The containing folder is made first, because createNewFile does not create missing
        // parent folders.
        File(uniquePathString).apply {
            if (!exists()) {
                mkdirs()
            }
        }
        uniquePath.createNewFile()
        return uniquePath
    }

    fun buildCacheFileName(itemFile: IItemFile): String {
        // For example, id 42, timestamp 1700 and name "x/a.txt" give downloadFolder +
        // "42_1700_a.txt"; a null file name is treated as empty.
        return "${userPaths.downloadFolder}${itemFile.id}_${itemFile.lastVersionTimestamp}_${lastPathSegment(itemFile.fileName ?: "")}"
    }

    fun getFileDirectory() = File(userPaths.fileDirPath)

    fun init(context: Context, userId: Long) {
        this.context = context
        // The test reads the old id before it is replaced. Assigning userId after creating
        // UserPaths still works, because its lazy paths read userId only on first access.
        if (this.userId == 0L || this.userId != userId) {
            userPaths = UserPaths()
        }
        this.userId = userId
    }

    inner class UserPaths {
        val fileDirPath by lazy {
            val path = if (userId == 0L) {
                context.filesDir.absolutePath
            } else StringBuilder(BUFFER_SIZE).append(
                context.filesDir.absolutePath
            ).append(File.separator).append(userId).append(File.separator).toString()
            val fileDirectory = File(path)
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs()
            }
            path
        }

        /**
         * Ends with a separator, so callers can append file names directly.
         */
        val uploadFolder by lazy {
            (fileDirPath + UPLOAD_FOLDER_NAME + File.separator).also {
                File(it).apply {
                    if (!exists()) mkdirs()
                }
            }
        }

        val downloadFolder by lazy {
            (fileDirPath + DOWNLOAD_FOLDER_NAME + File.separator).also {
                File(it).apply {
                    if (!exists()) mkdirs()
                }
            }
        }
    }

    companion object {
        private const val BUFFER_SIZE = 64
        private const val UPLOAD_FOLDER_NAME = "UploadFolder"
        private const val DOWNLOAD_FOLDER_NAME = "DownloadFolder"

        @JvmStatic
        val instance: LocalFileManager by lazy {
            LocalFileManager()
        }
    }
}
