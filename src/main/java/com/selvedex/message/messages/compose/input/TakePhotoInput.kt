/*
 * Lets the composer capture a photo with the camera. setVisible asks for camera permission,
 * creates an image file, stores its path and starts an activity for result with a FileProvider uri
 * for that file. onActivityResult later matches the request code, optionally checks the file
 * through AttachmentLimitChecker, and hands its file uri to TakePhotoCallback. photoPath carries
 * the file between those two calls, and saveState/restoreState keep it in a Bundle so a recreated
 * host can still find the file.
 */
package com.selvedex.message.messages.compose.input

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.attofficeathand.android.R
import com.selvedex.common.localfile.AttachmentLimitChecker
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.gallery.GalleryUtil
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.message.messages.compose.ComposePlugin
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import java.io.File

/**
 * Takes a photo using system Camera app.
 */
class TakePhotoInput(val baseFragment: AbstractBaseFragment,
                     composeView: ComposeHost,
                     val takePhotoView: TakePhotoCallback,
                     val localFileManager: AttachmentLimitChecker? = null) : ComposePlugin(composeView) {

    // Camera application uses a photo file to capture taken image
    private var photoPath: String? = null

    fun setPhotoPath(photoPath: String?) {
        this.photoPath = photoPath
    }

    /**
     * Always false, so this plugin never takes the active state.
     */
    override fun setActive(active: Boolean): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 10003 is the request code the camera is launched with in setVisible
        if (requestCode == 10003) {
            // A cancelled or failed camera result falls through and still returns true, because
            // the request code matched.
            if (resultCode == Activity.RESULT_OK) {
                // Copied into a local so the null check can smart-cast the mutable field.
                val photoPath = photoPath
                if (photoPath != null) {
                    // With no limit checker any captured file is reported. If checkFilePath fails,
                    // the photo is dropped without a callback, yet the result still counts as
                    // handled.
                    if (localFileManager == null || localFileManager.checkFilePath(photoPath)) {
                        takePhotoView.onPhotoTaken(Uri.fromFile(File(photoPath)))
                    }
                } else {
                    // OK result but no recorded path: returns false, so the result is not treated
                    // as handled here.
                    return false
                }
            }
            return true
        }
        return false
    }

    override fun restoreState(savedState: Bundle) {
        super.restoreState(savedState)
        // A missing key gives null, so a later result would take the no-path branch.
        photoPath = savedState.getString(PHOTO_PATH_KEY, null)
    }

    override fun saveState(savedState: Bundle) {
        super.saveState(savedState)
        savedState.putString(PHOTO_PATH_KEY, photoPath)
    }

    override fun setVisible(visible: Boolean): Boolean {
        val context = composeView.getContext()
        PermissionChecker.with(baseFragment)
                .withPermissions(AppPermissions.CAMERA)
                .onGranted {
                    val file = GalleryUtil.createImageFile()
                    setPhotoPath(file.path)
                    // The authority is the app's package name, so a FileProvider has to be
                    // declared under that exact authority or getUriForFile throws.
                    val uri = FileProvider.getUriForFile(context, context.packageName, file)
                    // If the launch fails, the user sees an informational dialog, while photoPath
                    // still points to the newly created file.
                    if (!IntentUtils.startActivityForResultSafely(baseFragment, 10003, uri)) {
                        AlertDialog.Builder(context)
                                .setTitle(R.string.no_camera_app_found)
                                .setMessage(R.string.install_camera_app_message)
                                .setPositiveButton(R.string.ok, null)
                                .show()
                    }
                }
                .check()
        // Returns true at once, before permission is granted or the camera returns.
        return true
    }

    interface TakePhotoCallback {

        fun onPhotoTaken(uri: Uri)
    }

    companion object {
        private const val TAG = "TakePhotoInput"
        private const val PHOTO_PATH_KEY = "take_photo_path"
    }
}
