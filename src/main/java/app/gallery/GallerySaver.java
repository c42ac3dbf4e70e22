/*
 * Copies a stored message attachment into the device gallery on a background thread, reporting
 * progress through SaveCallback. The caller's thread resolves the session, the file and its
 * SmsFileItem, and rejects unsupported types; then it picks a source path and starts the worker.
 * The worker copies the file either to a content Uri when scoped storage is on, or into a save
 * directory with a media scan. Early failures call onSaveFinished on the caller's thread, and
 * later results arrive from the worker thread, so callbacks must not assume the UI thread.
 */
package app.gallery;

import android.content.Context;
import android.net.Uri;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.sip.server.CallManager;
import com.belrozo.videobox.sip.server.IPBXFile;
import com.belrozo.videobox.sip.server.IPBXMessageDataAPI;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.util.BitmapFileUtils;
import com.belrozo.videobox.util.PtUtils;
import com.belrozo.videobox.view.sip.sms.SmsFileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AppInitializer;
import us.zoom.androidlib.utils.FileUtils;
import us.zoom.androidlib.utils.MediaFileUtils;
import us.zoom.androidlib.utils.MediaScanUtils;
import us.zoom.androidlib.utils.StringUtils;

public class GallerySaver {

    private static final String TAG = "a";

    /**
     * onSaveStarted fires once, just before the worker starts; onSaveFinished reports the outcome
     * and can arrive without onSaveStarted when validation fails early.
     */
    public interface SaveCallback {
        void onSaveStarted();

        void onSaveFinished(boolean success);
    }

    public static void saveImageToGallery(final Context context, final String sessionId,
                                          final String fileKey, boolean save,
                                          final SaveCallback callback) {
        // Any missing input ends the call at once with a failure result and starts no thread.
        if (context == null || StringUtils.isEmptyOrNull(sessionId) || StringUtils.isEmptyOrNull(fileKey)) {
            callback.onSaveFinished(false);
            return;
        }

        // The message data API is read only after CallManager.init, so the lookup below depends on
        // this order.
        CallManager.init();
        IPBXMessageDataAPI dataAPI = CallManager.getMessageDataApi();
        if (dataAPI == null) {
            callback.onSaveFinished(false);
            return;
        }
        IPBXMessageSession session = dataAPI.getSession(sessionId);
        if (session == null) {
            callback.onSaveFinished(false);
            return;
        }

        final IPBXFile file = session.getFile(fileKey);
        if (file == null) {
            callback.onSaveFinished(false);
            return;
        }
        final SmsFileItem item = SmsFileItem.from(file);
        if (item == null || !PtUtils.isSupportedType(item.getType())) {
            callback.onSaveFinished(false);
            return;
        }

        // With save set, a downloaded item whose local file is valid uses its local path, and
        // otherwise the download path is used, as it is for an item not yet downloaded; with save
        // clear, the local path is used even if it is invalid, which the worker then rejects.
        final String filePath;
        if (save) {
            if (item.isDownloaded()) {
                if (BitmapFileUtils.isFileValid(item.getLocalPath())) {
                    filePath = item.getLocalPath();
                } else {
                    filePath = item.getDownloadPath();
                }
            } else {
                filePath = item.getDownloadPath();
            }
        } else {
            filePath = item.getLocalPath();
        }

        Thread saveThread = new Thread("SaveImage") {
            @Override
            public void run() {
                // The path is checked again on the worker, so an invalid source is reported as a
                // failure.
                if (!BitmapFileUtils.isFileValid(filePath)) {
                    notifyFinished(false);
                    return;
                }
                final File file = new File(filePath);
                // Under scoped storage the file is written through a content Uri rather than a
                // direct file path.
                if (AppInitializer.isScopedStorageEnabled()) {
                    Context context = AppContext.getContext();
                    if (context == null) {
                        return;
                    }
                    Uri uri = FileUtils.getFileUri(context, file);
                    if (uri == null) {
                        notifyFinished(false);
                        return;
                    }
                    boolean success = MediaFileUtils.copyFileToUri(context, file, uri);
                    if (!success) {
                        ZMLog.a(TAG, "saveToGallery, copyFileToUri failure");
                    }
                    notifyFinished(success);
                } else {
                    File saveDir = BitmapFileUtils.getSaveDir();
                    if (saveDir == null) {
                        return;
                    }
                    // The destination keeps the source file's name, so two sources with the same
                    // name map to one gallery file.
                    String tofile = saveDir.getPath() + File.separator + file.getName();
                    File toFile = new File(tofile);
                    // An existing non-empty file of that name counts as already saved and is
                    // reported as a success without copying.
                    if (toFile.exists() && toFile.length() > 0) {
                        notifyFinished(true);
                        return;
                    }
                    // Try-with-resources closes all four streams and channels even when the
                    // transfer throws.
                    try (FileInputStream fis = new FileInputStream(file);
                         FileChannel fisc = fis.getChannel();
                         FileOutputStream fos = new FileOutputStream(toFile);
                         FileChannel foub = fos.getChannel();) {
                        long sz = fisc.size();
                        // transferFrom returns the byte count written; an empty source gives 0 and
                        // is reported as a failure.
                        long wz = foub.transferFrom(fisc, 0, sz);
                        if (wz > 0) {
                            // The media scan makes the new file visible to gallery apps before
                            // success is reported.
                            MediaScanUtils.scanFile(
                                    context, toFile, BitmapFileUtils.getUriForPath(tofile)
                            );
                            notifyFinished(true);
                            return;
                        }
                    } catch (Exception e) {
                        ZMLog.a(TAG, "saveToGallery, copyFileToUri failure");
                    }
                    notifyFinished(false);
                }
            }

            private void notifyFinished(boolean success) {
                callback.onSaveFinished(success);
            }
        };

        // onSaveStarted runs on the caller's thread before the worker exists, so it always comes
        // before the worker's result.
        callback.onSaveStarted();
        saveThread.start();
    }
}
