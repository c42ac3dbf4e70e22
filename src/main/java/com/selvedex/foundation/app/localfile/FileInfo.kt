/*
 * Holds a local file's id, path, name, size, extension and MIME type, and compares on all six. The
 * secondary constructor sets the first four, so extension and MIME type stay empty until assigned.
 */
package com.selvedex.foundation.app.localfile

class FileInfo() {
    /**
     * Private and not readable from outside, but still used by equals, hashCode and toString.
     */
    private var fileId = 0L
    var filePath = ""
    var fileName = ""
    var fileSize = 0L
    var fileExtension = ""
    var fileMimeType = ""

    constructor(fileId: Long, filePath: String, fileName: String, fileSize: Long) : this() {
        this.fileId = fileId
        this.filePath = filePath
        this.fileName = fileName
        this.fileSize = fileSize
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        if (fileExtension != other.fileExtension) return false
        if (fileMimeType != other.fileMimeType) return false
        if (fileId != other.fileId) return false
        if (filePath != other.filePath) return false
        if (fileName != other.fileName) return false
        if (fileSize != other.fileSize) return false

        return true
    }

    /**
     * Combines the same six fields as equals, so equal objects hash alike; since the fields are
     * var, changing one changes the hash code of an object already stored in a hash set.
     */
    override fun hashCode(): Int {
        var result = fileExtension.hashCode()
        result = 31 * result + fileMimeType.hashCode()
        result = 31 * result + fileId.hashCode()
        result = 31 * result + filePath.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileSize.hashCode()
        return result
    }

    override fun toString(): String {
        // trimMargin removes the leading whitespace up to each "|", so the text spans six lines
        // with no indentation.
        return """FileInfo(fileExtension='$fileExtension',
            |fileMimeType='$fileMimeType',
            |fileId=$fileId,
            |filePath='$filePath',
            |fileName='$fileName',
            |fileSize=$fileSize)""".trimMargin()
    }
}
