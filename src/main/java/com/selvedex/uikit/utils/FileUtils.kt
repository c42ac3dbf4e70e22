package com.selvedex.uikit.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

/**
 * File names, sizes, types and copies.
 */
object FileUtils {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    /**
     * 1536 gives "1.5 KB"; sizes under 1 KB are whole bytes.
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "${maxOf(size, 0)} B"
        var value = size.toDouble()
        var unit = 0
        while (value >= 1024 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.getDefault(), "%.1f %s", value, UNITS[unit])
    }

    @JvmStatic
    fun formatSizeString(size: Long): String = formatFileSize(size)

    @JvmStatic
    fun getFileSize(file: File?): Long = if (file != null && file.isFile) file.length() else 0L

    /**
     * The text after the last dot of the name, without the dot; null when there is none.
     */
    @JvmStatic
    fun getExtension(fileName: String?): String? {
        if (fileName == null) return null
        val name = fileName.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) null else name.substring(dot + 1)
    }

    @JvmStatic
    fun getFileExtension(fileName: String?): String? = getExtension(fileName)

    @JvmStatic
    fun getMimeType(uri: Uri?): String? =
        getExtension(uri?.lastPathSegment)?.let {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase(Locale.ROOT))
        }

    @JvmStatic
    fun getMimeTypeByPath(path: String?): String? =
        getExtension(path)?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase(Locale.ROOT)) }

    @JvmStatic
    fun getMimeType(context: Context, uri: Uri): String? =
        context.contentResolver.getType(uri) ?: getMimeType(uri)

    /** The extension of a shared file's name, else its mime type; null with no uri. */
    @JvmStatic
    fun getFileFormat(context: Context, uri: Uri?): String? =
        uri?.let { getExtensionFromUri(context, it) ?: getMimeType(context, it) }

    @JvmStatic
    fun getFileName(file: File): String = file.name

    /**
     * Zips [files] (folders with their content) into [output], leaving out folders named in
     * [excludedFolders] and files named in [excludedFiles]; either list may be null.
     */
    @JvmStatic
    fun packFiles(files: List<File>, output: File, excludedFolders: List<String>?, excludedFiles: List<String>?) {
        java.util.zip.ZipOutputStream(output.outputStream()).use { zip ->
            fun add(file: File, path: String) {
                if (file.isDirectory) {
                    if (excludedFolders?.contains(file.name) != true) {
                        file.listFiles()?.forEach { add(it, "$path${file.name}/") }
                    }
                } else if (file.isFile && excludedFiles?.contains(file.name) != true) {
                    zip.putNextEntry(java.util.zip.ZipEntry(path + file.name))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            files.forEach { add(it, "") }
        }
    }

    /** The incident id an uploaded log archive is named after: "k3f9.zip" gives "k3f9". */
    fun toIncidentId(fileName: String?): String = fileName.orEmpty().substringBeforeLast('.')

    @JvmStatic
    fun getFileName(path: String): String = path.substringAfterLast('/')

    /**
     * The display name of a content or file uri.
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? {
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0)
            }
        }
        return uri.lastPathSegment
    }

    @JvmStatic
    fun getExtensionFromUri(context: Context, uri: Uri): String? = getExtension(getFileName(context, uri))

    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    @JvmStatic
    fun exists(uri: Uri?): Boolean = uri?.path?.let { File(it).exists() } ?: false

    @JvmStatic
    fun deleteFile(path: String?): Boolean = path != null && File(path).delete()

    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)

    @JvmStatic
    @Throws(java.io.IOException::class)
    fun copyToFile(input: InputStream, file: File): Long = file.outputStream().use { input.copyTo(it) }

    /** Copies what [uri] holds into the file at [path], making its folder; false when nothing could be read. */
    @JvmStatic
    fun copyFile(uri: Uri, path: String, context: Context): Boolean =
        context.contentResolver.openInputStream(uri)?.use { input ->
            copyToFile(input, File(path).apply { parentFile?.mkdirs() })
            true
        } ?: false

    @JvmStatic
    fun readText(path: String?): String? =
        path?.let { File(it) }?.takeIf { it.isFile }?.readText()

    @JvmStatic
    fun readFileToString(path: String?): String? = readText(path)

    /** The app's "log" folder, which LogFileUiController zips. */
    @JvmStatic
    fun getLogDirectory(context: Context): File = File(context.filesDir, "log")

    /** A file named [fileName] in the app's "crash" folder, which is made when missing. */
    @JvmStatic
    fun getCrashLogFile(context: Context, fileName: String): File =
        File(context.filesDir, "crash").apply { mkdirs() }.let { File(it, fileName) }

    /** The folder [name] under the shared Pictures folder, made when missing; null if it can't be. */
    @JvmStatic
    fun getOrCreateDirectory(name: String): File? =
        File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), name)
            .takeIf { it.isDirectory || it.mkdirs() }
}
