/*
 * Camera capture flow for the chat. startCameraIntent picks a new cache file and remembers its
 * path, getCapturedImagePath and getCapturedBitmap read that path back after the camera returns,
 * and clearCapture or deleteCapturedFile end the capture. The path is one static value shared by
 * every caller.
 */
package com.mitanix.dimelosdk.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mitanix.dimelosdk.helpers.BitmapHelper;

import java.io.File;

/** The photo the camera takes for the chat: where it goes, and reading or dropping it afterwards. */
public final class Utils {

    /**
     * Null before the first capture and after either clear call; a new capture overwrites it.
     */
    private static String capturedImagePath;

    private Utils() {
    }

    public static void startCameraIntent(Activity activity, int requestCode) {
        // The millisecond timestamp gives each capture its own file name inside the app cache.
        File file = new File(activity.getCacheDir(), "mitanix_capture_" + System.currentTimeMillis() + ".jpg");
        capturedImagePath = file.getPath();
        // The authority must match a FileProvider declared in the manifest, otherwise
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".mitanix.fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // This grant lets the camera app write the photo into the app's private cache file.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getCapturedImagePath() {
        return capturedImagePath;
    }

    public static Bitmap getCapturedBitmap() {
        // Returns null when no capture is recorded.
        return capturedImagePath == null ? null : BitmapHelper.decodeFile(capturedImagePath);
    }

    /** Forgets the photo; the file stays for the message that sends it. */
    public static void clearCapture(Context context) {
        capturedImagePath = null;
    }

    /**
     * Removes the file and forgets the path; with no recorded path it does nothing.
     */
    public static void deleteCapturedFile(Context context) {
        if (capturedImagePath != null) {
            new File(capturedImagePath).delete();
            capturedImagePath = null;
        }
    }
}
