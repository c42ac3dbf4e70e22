/*
 * Lets the user pick files through a system file manager and passes each chosen uri to a
 * FileSelectListener. setVisible asks for storage permission and, once it is granted, launches the
 * picker with request code 10001. The host must route the result to onActivityResult, which tries
 * to persist read access for a single returned uri and then hands that uri, or each clip-data uri,
 * to handleUri. handleUri forwards a uri directly, or, when a limit checker was supplied, only
 * after the checker's asynchronous callback reports it valid.
 */
package com.selvedex.message.messages.compose.input

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposePlugin
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2

class FileInput(
    private val baseFragment: AbstractBaseFragment,
    composeView: ComposeHost,
    private val fileSelectListener: FileSelectListener,
    private val localFileSelector: AttachmentLimitChecker? = null
) : ComposePlugin(composeView) {
    /**
     * Listener for holding the file uri.
     */
    interface FileSelectListener {
        /**
         * The callback to hold file uri.
         * @param uri The uri of file.
         */
        fun onFileSelected(uri: Uri): Boolean
    }

    /**
     * With no checker every uri is forwarded at once; with one, forwarding happens later inside
     * the callback, and nothing is forwarded when the callback gets false.
     */
    private fun handleUri(uri: Uri) {
        val checker = localFileSelector
        if (checker != null) {
            checker.checkUriAsync(uri) { valid ->
                if (valid) {
                    fileSelectListener.onFileSelected(uri)
                }
            }
        } else {
            fileSelectListener.onFileSelected(uri)
        }
    }

    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        // Request code 10001 is claimed with true even for cancelled or empty results; any other
        // code returns false.
        return when (requestCode) {
            // Request code of the file manager
            10001 -> {
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    val uri = intent.data
                    try {
                        // Only the read-grant bit of the returned flags is kept, because
                        // takePersistableUriPermission accepts only read and write grant bits.
                        val takeFlags: Int = intent.flags and
                                (Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        uri?.let { item ->
                            baseFragment.lifecycleActivity?.contentResolver?.apply {
                                takePersistableUriPermission(item, takeFlags)
                            }
                        }
                    } catch (e: Throwable) {
                        // A failure to persist the grant, such as a SecurityException from a
                        // provider that offers no persistable permission, is only logged, and the
                        // uri is still handled below.
                        val msg = "Try to persist uri but failed, uri: $uri"
                        Logger2.error(TAG, "(FileInput.kt:82) handleActivityResult $msg", e)
                    }

                    if (uri != null) {
                        handleUri(uri)
                    } else {
                        // Reached only when intent.data is null; each clip item that has a uri is
                        // handled on its own, and no persistable grant is taken for these uris.
                        intent.clipData?.apply {
                            // Multiple selection comes as clip data
                            for (i in 0 until itemCount) {
                                getItemAt(i).uri?.let {
                                    handleUri(it)
                                }
                            }
                        }
                    }
                }
                true
            }
            else -> false
        }
    }

    override fun setVisible(visible: Boolean): Boolean {
        val context = composeView.getContext()
        PermissionChecker.from(baseFragment)
            .withPermissions(AppPermissions.STORAGE)
            .onGranted {
                try {
                    IntentUtils.openFileManager(baseFragment, 10001)
                } catch (e: ActivityNotFoundException) {
                    // Thrown when no activity can handle the file-manager intent, so a dialog is
                    // shown instead.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.no_file_manager_app_found_title)
                        .setMessage(R.string.no_file_manager_app_found_content)
                        .setPositiveButton(R.string.ok, null).show()
                }
            }.request()
        // Returns true at once; the picker opens later, and only if the permission is granted.
        return true
    }

    override fun setActive(active: Boolean): Boolean {
        return false
    }

    companion object {
        private const val TAG = "FileInput"
    }
}
