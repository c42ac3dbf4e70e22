/*
 * Turns a list of picked Uris into UploadFileModel entries on a background executor and hands them
 * to a caller-supplied callback. Both public entry points start an UploadFileTask. For each Uri
 * the task first tries to resolve a filesystem path and read the file directly through
 * getUploadFiles, and otherwise queries the content resolver for MIME type, display name and size.
 * Image entries also carry pixel dimensions. A non-empty result goes to onUploadFilesReady, an
 * empty one produces a short toast instead, and uploadFilesToGroup can bypass the work entirely
 * via onUploadSkipped.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.attofficeathand.android.R;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.IGroup;
import com.selvedex.core.UploadFileModel;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.utils.FileSizeUtils;
import com.selvedex.uikit.utils.FileUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupFileUploadController {
    private static final String logTag = "GroupFileUploadModelUiController";
    private Context context;

    public interface UploadCallback {
        void onUploadFilesReady(List<UploadFileModel> uploadFiles);
        void onUploadSkipped();
    }

    public GroupFileUploadController(Context context) {
        this.context = context;
    }

    /**
     * Builds models for Uris that map to existing regular files; Uris whose path does not exist or
     * is a directory are dropped without logging, so the returned list can be shorter than the
     * input or empty. Every model gets id 0 and status INPROGRESS, and stores the original Uri
     * string, not the resolved path.
     */
    private static ArrayList<UploadFileModel> getUploadFiles(Context context, List<Uri> uris) {
        ArrayList<UploadFileModel> uploadFilesList = new ArrayList<>();
        for (Uri uri : uris) {
            String filePath = FileSizeUtils.getPath(context, uri);

            String logMsg = "uploadFile: path=" + filePath;
            Logger2.info("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:103) getUploadFiles ").append(logMsg).toString());

            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            String fileName = file.getName();
            String filePathWrapped = file.getPath();
            String type = FileSizeUtils.getMimeType(filePath);
            // Without an extension in the path, the MIME type is used as the file type
            String extension = type == null ? "" : type;
            // The file type is the text after the last dot anywhere in the path, e.g.
            // /sdcard/Docs/report.pdf gives pdf; when a dot is found this replaces the MIME
            // fallback above.
            int slashIdx = filePath.lastIndexOf(".");
            if (slashIdx != -1) {
                extension = filePath.substring(slashIdx + 1);
            }

            // When the path-based MIME lookup yields nothing but an extension was found, the
            // platform MimeTypeMap is asked instead; it may still return null, which is stored as
            // an empty string when the model is built.
            if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(extension)) {
                MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                type = mimeTypeMap.getMimeTypeFromExtension(extension);
            }

            long fileSize = file.length();
            boolean isImageFile = FileSizeUtils.isImage(type);
            Point imageDimensions = new Point();
            // Dimensions stay 0x0 for non-images. An EXIF read failure is logged and leaves the
            // unrotated size, e.g. a 4000x3000 photo with orientation 6 is reported as 3000x4000
            // only when the read succeeds.
            if (isImageFile) {
                FileSizeUtils.getImageSize(filePath, imageDimensions);
                try {
                    ExifInterface exif = new ExifInterface(filePath);
                    int orient = exif.getAttributeInt("Orientation", 1);
                    // Swap width and height for images rotated by 90 or 270 degrees
                    if (orient == 6 || orient == 8) {
                        int temp = imageDimensions.x;
                        imageDimensions.x = imageDimensions.y;
                        imageDimensions.y = temp;
                    }
                } catch (IOException e) {
                    Logger2.errorWithThrowable("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:131) getUploadFiles ").append("error in getAttributeInt").toString(), e);
                }
            }

            String logMsg2 = "uploadFile, fileName=" + fileName + ", filePath=" + filePathWrapped + ", fileSize=" + fileSize + ", fileType=" + extension + ", isImageFile=" + isImageFile + ", width=" + imageDimensions.x + ", height=" + imageDimensions.y;
            Logger2.info("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:141) getUploadFiles ").append(logMsg2).toString());
            UploadFileModel uploadFileModel = new UploadFileModel(0L, fileName, uri.toString(), extension, type == null ? "" : type, fileSize, imageDimensions.x, imageDimensions.y, ESendStatus.INPROGRESS);
            uploadFilesList.add(uploadFileModel);
        }
        return uploadFilesList;
    }

    /**
     * With enabled false, onUploadSkipped runs synchronously on the calling thread and no task
     * starts.
     */
    public void uploadFilesToGroup(List<Uri> uris, IGroup group, boolean enabled, UploadCallback callback) {
        if (enabled) {
            // The list is wrapped in a one-element array because doInBackground reads only
            // params[0].
            new UploadFileTask(context, callback).executeOnExecutor(BgThreadPoolExecutor.getInstance(), new List[]{uris});
        } else {
            callback.onUploadSkipped();
        }
    }

    /**
     * Same background path as uploadFilesToGroup, with no enable check.
     */
    public void uploadFiles(List<Uri> uris, UploadCallback callback) {
        new UploadFileTask(context, callback).executeOnExecutor(BgThreadPoolExecutor.getInstance(), new List[]{uris});
    }

    /**
     * Each instance handles one batch; AsyncTask runs doInBackground on the BgThreadPoolExecutor
     * and onPostExecute on the main thread, where the callback or toast is issued.
     */
    private static class UploadFileTask extends AsyncTask<List<Uri>, Void, ArrayList<UploadFileModel>> {
        @SuppressLint({"StaticFieldLeak"})
        private final Context context;
        private UploadCallback callback;

        UploadFileTask(Context context, UploadCallback callback) {
            // Only the application context is kept, so the task holds no reference to the possibly
            // shorter-lived context passed in while it runs in the background.
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        /**
         * Returns an extension, trying three sources in order: the display name's extension, then
         * one derived from the Uri, then the MIME subtype after the last slash, e.g. image/png
         * gives png. If the Uri yields nothing and mimeType is null, the Uri result is returned as
         * is.
         */
        private String resolveFileName(Context context, Uri uri, String fileName, String mimeType) {
            String resolved = FileUtils.getExtension(fileName);
            if (!TextUtils.isEmpty(resolved)) {
                return resolved;
            }
            String displayName = FileUtils.getExtensionFromUri(context, uri);
            if (!TextUtils.isEmpty(displayName) || mimeType == null) {
                return displayName;
            }
            int slashIdx = mimeType.lastIndexOf("/");
            return slashIdx != -1 ? mimeType.substring(slashIdx + 1) : mimeType;
        }

        @Override
        protected ArrayList<UploadFileModel> doInBackground(List<Uri>... params) {
            ArrayList<UploadFileModel> uploadFilesList = new ArrayList<>();
            // Each Uri is handled independently: any Throwable is logged and only that Uri is
            // dropped, so one bad entry does not abort the batch.
            for (Uri uri : params[0]) {
                try {
                    String logMsg = "ContentUriUploadTask: uri = " + uri;
                    Logger2.info("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:192) doInBackground ").append(logMsg).toString());
                    UploadFileModel uploadFile = buildUploadModel(uri);
                    // A non-null result means the direct file route succeeded, so the
                    // content-resolver query is skipped.
                    if (uploadFile != null) {
                        uploadFilesList.add(uploadFile);
                        continue;
                    }
                    Cursor query = null;
                    try {
                        query = this.context.getContentResolver().query(uri, null, null, null, null);
                        // Only the first row is read; an empty or null cursor drops the Uri
                        // without logging. Missing columns leave the defaults: empty MIME type,
                        // empty name, size 0.
                        if (query != null && query.getCount() > 0) {
                            query.moveToFirst();
                            int columnMimeType = query.getColumnIndex("mime_type");
                            String mimeType = "";
                            if (columnMimeType >= 0) {
                                mimeType = query.getString(columnMimeType);
                            }
                            int columnDisplayName = query.getColumnIndex("_display_name");
                            String fileName = "";
                            if (columnDisplayName >= 0) {
                                fileName = query.getString(columnDisplayName);
                            }
                            int columnSize = query.getColumnIndex("_size");
                            long fileSize = 0L;
                            if (columnSize >= 0) {
                                fileSize = query.getLong(columnSize);
                            }
                            String fileName2 = resolveFileName(this.context, uri, fileName, mimeType);
                            boolean isImageFile = FileSizeUtils.isImage(mimeType);
                            Point imageDimensions = new Point();
                            if (isImageFile) {
                                FileSizeUtils.getImageSizeFromUri(this.context, uri, imageDimensions);
                            }

                            String logMsg2 = "uploadFile, fileName=" + fileName + ", filePath=" + uri.getPath() + ", fileSize=" + fileSize + ", fileType=" + fileName2 + ", isImageFile=" + isImageFile + ", width=" + imageDimensions.x + ", height=" + imageDimensions.y;
                            Logger2.info("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:221) doInBackground ").append(logMsg2).toString());
                            // A missing or zero size is recorded as 1 byte, e.g. a provider
                            // without a _size column yields 1; the direct file route has no such
                            // floor. The raw display name becomes the model's name, while the
                            // resolved extension fills the type field.
                            UploadFileModel uploadFileModel = new UploadFileModel(0L, fileName, uri.toString(), fileName2, mimeType, fileSize > 0 ? fileSize : 1L, imageDimensions.x, imageDimensions.y, ESendStatus.INPROGRESS);
                            uploadFilesList.add(uploadFileModel);
                        }
                    } finally {
                        // The finally block closes the cursor even when a read or model build
                        // throws.
                        if (query != null) {
                            query.close();
                        }
                    }
                } catch (Throwable th) {
                    String logMsg3 = "uploadFile:error=" + th;
                    Logger2.error("GroupFileUploadModelUiController", new StringBuffer().append("(GroupFileUploadModelUiController.java:232) doInBackground ").append(logMsg3).toString());
                }
            }
            return uploadFilesList;
        }

        // Uris that resolve to a non-content path are read directly from the file
        UploadFileModel buildUploadModel(Uri uri) {
            // Returns null, sending the caller to the cursor query, when no path resolves, when
            // the path itself parses with a content scheme, or when getUploadFiles rejects the
            // file. A plain path such as /storage/x.jpg has no scheme, so it takes the direct
            // route.
            String filePath = FileSizeUtils.getPath(this.context, uri);
            if (filePath != null) {
                Uri parsedUri = Uri.parse(filePath);
                String scheme = parsedUri != null ? parsedUri.getScheme() : null;
                if (!"content".equalsIgnoreCase(scheme)) {
                    List<Uri> uris = new ArrayList<>();
                    uris.add(uri);
                    ArrayList<UploadFileModel> results = GroupFileUploadController.getUploadFiles(this.context, uris);
                    if (!results.isEmpty()) {
                        return results.get(0);
                    }
                    return null;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<UploadFileModel> uploadFileList) {
            if (!uploadFileList.isEmpty()) {
                this.callback.onUploadFilesReady(uploadFileList);
            } else {
                ToastUtils.showToastShort(this.context, R.string.file_not_found_error);
            }
        }
    }
}
