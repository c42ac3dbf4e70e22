/*
 * Maps file extensions to MIME type strings. It looks first in a fixed table filled once when the
 * object is initialized, then falls back to FileSizeUtils, and returns an empty string when
 * neither knows the extension. It also offers a case-insensitive GIF check.
 */
package com.selvedex.foundation.attachment

import com.selvedex.uikit.utils.FileSizeUtils
import java.util.HashMap
import java.util.Locale

object MimeTypes {
    /**
     * Keys are lowercase extensions without a dot; getMimeType lowercases its input, so "PDF" and
     * "pdf" find the same entry.
     */
    private val mimeTypeMap: HashMap<String, String> = HashMap()

    init {
        mimeTypeMap["pdf"] = "application/pdf"
        mimeTypeMap["psd"] = "image/vnd.adobe.photoshop"
        mimeTypeMap["doc"] = "application/msword"
        mimeTypeMap["docm"] = "application/vnd.ms-word.document.macroenabled.12"
        mimeTypeMap["docx"] =
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        mimeTypeMap["xls"] = "application/vnd.ms-excel"
        mimeTypeMap["xlsb"] = "application/vnd.ms-excel.sheet.binary.macroenabled.12"
        mimeTypeMap["xlsm"] = "application/vnd.ms-excel.sheet.macroenabled.12"
        mimeTypeMap["xlsx"] = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        mimeTypeMap["ppt"] = "application/vnd.ms-powerpoint"
        mimeTypeMap["pptm"] = "application/vnd.ms-powerpoint.presentation.macroenabled.12"
        mimeTypeMap["pptx"] =
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        mimeTypeMap["vsd"] = "application/vnd.visio"
        mimeTypeMap["pub"] = "application/x-mspublisher"
        mimeTypeMap["wps"] = "application/vnd.ms-works"
        mimeTypeMap["wri"] = "application/x-mswrite"
        mimeTypeMap["tiff"] = "image/tiff"
        mimeTypeMap["gif"] = "image/gif"
        mimeTypeMap["jpeg"] = "image/jpeg"
        // Both jpeg and jpg map to one type, as do vcard and vcf below.
        mimeTypeMap["jpg"] = "image/jpeg"
        mimeTypeMap["bmp"] = "image/bmp"
        mimeTypeMap["png"] = "image/png"
        mimeTypeMap["pcx"] = "image/x-pcx"
        mimeTypeMap["tga"] = "image/x-tga"
        mimeTypeMap["wpd"] = "application/vnd.wordperfect"
        mimeTypeMap["rtf"] = "application/rtf"
        mimeTypeMap["txt"] = "text/plain"
        mimeTypeMap["xml"] = "application/xml"
        mimeTypeMap["html"] = "text/html"
        mimeTypeMap["csv"] = "text/csv"
        mimeTypeMap["vcard"] = "text/vcard"
        mimeTypeMap["vcf"] = "text/vcard"
    }

    @JvmStatic
    fun getMimeType(extension: String): String {
        var mimeType: String? = mimeTypeMap[extension.lowercase(Locale.getDefault())]
        if (mimeType == null) {
            // The fallback receives the extension as passed in, not the lowercased form.
            mimeType = FileSizeUtils.getMimeTypeFromExtension(extension)
        }

        // Callers get an empty string rather than null for an unknown extension.
        return mimeType ?: ""
    }

    fun isGif(extension: String): Boolean {
        // Uppercases in the default locale before comparing, so "gif" and "Gif" match, but ".gif"
        // with its dot does not.
        return "GIF" == extension.uppercase(Locale.getDefault())
    }
}
