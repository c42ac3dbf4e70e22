/*
 * Copies picked content URIs into local files through FileUtils from coroutines, turning any
 * exception into a logged false result instead of a thrown error.
 */
package com.selvedex.foundation.attachment

import android.content.Context
import android.net.Uri
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2

class FileCopyUiController {

    suspend fun copyFile(uri: Uri, name: String, context: Context): Boolean {
        return try {
            FileUtils.copyFile(uri, name, context)
        } catch (e: Exception) {
            val message = "exception:$e"
            Logger2.i(TAG, "(FileCopyUiController.kt:48) copyFile $message")
            return false
        }
    }

    /**
     * Copies entries in map iteration order and stops at the first failure, so files copied before
     * it stay in place; an empty map returns true.
     */
    suspend fun copyFiles(uris: Map<Uri, String>, context: Context): Boolean {
        uris.forEach {
            val result = copyFile(it.key, it.value, context)
            if (!result) {
                return false
            }
        }
        return true
    }

    companion object {
        private const val TAG = "FileCopyUiController"
    }
}
