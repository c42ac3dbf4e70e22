package util

import java.io.File
import java.security.MessageDigest

/**
 * A file's MD5 digest as lower-case hex, used as the identifier of an uploaded log file.
 */
object FileDigest {
    @JvmStatic
    fun digest(file: File): String {
        val md = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                md.update(buffer, 0, read)
            }
        }
        return md.digest().joinToString("") { "%02x".format(it) }
    }
}
