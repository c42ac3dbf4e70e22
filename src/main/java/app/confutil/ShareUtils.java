/*
 * Helps with screen and camera-picture sharing in a meeting. Most methods read the share session
 * from the ConfMgr singleton, return false when it is absent, and test its status codes.
 * shareBitmap rotates a captured picture by the video session's action, shrinks it to a capped
 * area through rotateAndScaleBitmap, saves it to a file and switches the meeting to share it.
 * bindUserScreenName fills the sharer and presenter labels, and isCloudShareAvailable checks
 * per-provider flags and a file URL.
 */
package app.confutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ShareOptionType;
import com.belrozo.videobox.util.BitmapFileUtils;

import java.io.File;

import app.resources2.ColorRes2;
import app.resources2.StringRes2;
import app.resources2.ViewIds;

import ng.TraceLogger;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.FileUtils;
import us.zoom.androidlib.utils.StringUtils;

public final class ShareUtils {
    @Nullable
    private static Bitmap rotateAndScaleBitmap(Bitmap bitmap, int i, float f) {
        // f is a linear downscale factor. With rotation 0 and at most 30% oversize the input
        // itself is returned, so a factor of 1.25 is left unscaled while 1.5 is scaled by 1/1.5.
        if (i == 0 && f - 1.0f <= 0.3f) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        if (i != 0) {
            matrix.postRotate((float) i);
        }
        if (f - 1.0f > 0.3f) {
            float f2 = 1.0f / f;
            matrix.postScale(f2, f2);
        }
        Bitmap bitmap2 = null;
        try {
            // The source is recycled only after createBitmap succeeds. On OutOfMemoryError it is
            // left alone and null is returned, which makes shareBitmap stop.
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
        } catch (OutOfMemoryError unused) {
        }
        if (bitmap2 == null) {
            return null;
        }
        return bitmap2;
    }

    public static void bindUserScreenName(@NonNull Context context, long j, View view) {
        view.setBackgroundResource(ColorRes2.defaultBackground);
        // A non-positive id only resets the background and leaves the labels as they were.
        if (j > 0) {
            CmmUser userById = ConfMgr.getInstance().getUserById(j);
            if (userById != null) {
                String screenName = StringUtils.safeString(userById.getScreenName());
                TextView textView = (TextView) view.findViewById(ViewIds.sharerNameText);
                // Names ending in a lowercase s pick a separate format string.
                if (screenName.endsWith("s")) {
                    textView.setText(context.getString(StringRes2.nameEndingWithSFormat, new Object[]{screenName}));
                } else {
                    textView.setText(context.getString(StringRes2.nameFormat, new Object[]{screenName}));
                }
            }
            // The presenter label is hidden first. It is shown with my own screen name only when
            // the watermark needs it and myself exists, so old text never stays visible otherwise.
            TextView textView2 = (TextView) view.findViewById(ViewIds.presenterNameText);
            textView2.setVisibility(8);
            if (MeetingUtils.needShowPresenterNameOnWatermark()) {
                view.setBackgroundResource(ColorRes2.presenterNameBackground);
                CmmUser myself = ConfMgr.getInstance().getMyself();
                if (myself != null) {
                    textView2.setVisibility(0);
                    textView2.setText(myself.getScreenName());
                }
            }
        }
    }

    public static void shareBitmap(@NonNull Bitmap bitmap, int i, int i2) {
        Bitmap bitmap2;
        ZMLog.log("ZmShareUtils", "onShareBitmap start");
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj != null) {
            // Map the camera video action to a rotation in degrees.
            int mcVideoAction = videoObj.getMcVideoAction();
            // Actions other than 1 to 3 leave the rotation at 0.
            int i3 = 0;
            if (mcVideoAction != 0) {
                if (mcVideoAction == 1) {
                    i3 = 90;
                } else if (mcVideoAction == 2) {
                    i3 = 180;
                } else if (mcVideoAction == 3) {
                    i3 = 270;
                }
            }
            Point basePoint = ZMCameraMgr.getBasePoint(i, i2);
            // The base area is capped at (4096 / 1.3)^2 pixels.
            int min = (int) Math.min((double) (basePoint.x * basePoint.y), Math.pow(4096.0d, 2.0d) / Math.pow((double) 1.3f, 2.0d));
            // The pixel ratio against the base area is an area factor, and its square root is the
            // linear factor. For example, a 4000x3000 bitmap against a 1920x1080 base gives
            // 12,000,000/2,073,600 ≈ 5.79, a factor of about 2.41, so each side shrinks to roughly
            // 41%. The cap of about 9.93 million pixels limits the base.
            float width = ((float) (bitmap.getWidth() * bitmap.getHeight())) * 1.0f;
            float f2 = (float) min;
            double d = (double) (width / f2);
            ZMLog.log("ZmShareUtils", "onShareBitmap ratio=%f ratio sqrt=%f rotation =%d baseArea = %d, bitmap width=%d, height=%d", Double.valueOf(d), Double.valueOf(Math.sqrt(d)), Integer.valueOf(i3), Integer.valueOf(min), Integer.valueOf(bitmap.getWidth()), Integer.valueOf(bitmap.getHeight()));
            Bitmap rotateAndScaleBitmap = rotateAndScaleBitmap(bitmap, i3, (float) Math.sqrt(d));
            if (rotateAndScaleBitmap == null) {
                return;
            }
            ZMLog.log("ZmShareUtils", "onShareBitmap destBitmap width=%d, height=%d", Integer.valueOf(rotateAndScaleBitmap.getWidth()), Integer.valueOf(rotateAndScaleBitmap.getHeight()));
            Context context = AppContext.getContext();
            // The picture is written to a fixed file name under the storage path, so every call
            // targets the same file.
            File file = new File(FileUtils.getStoragePath(context), "123.jpeg");
            ZMLog.log("ZmShareUtils", "processImage destFile=%s ", file.getAbsolutePath());
            BitmapFileUtils.saveBitmap(rotateAndScaleBitmap, file.getAbsolutePath(), 60);
            ZMConfComponentMgr.getInstance().switchToShareCameraPicture(rotateAndScaleBitmap);
            bitmap2 = rotateAndScaleBitmap;
        } else {
            bitmap2 = null;
        }
        // bitmap2 is non-null only when a picture was shared, so the end log marks that case.
        if (bitmap2 != null) {
            ZMLog.log("ZmShareUtils", "onShareBitmap end");
        }
    }

    public static boolean isShareStatusPaused() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return false;
        }
        // True only for share status 3; a missing session gives false.
        return shareObj.getShareStatus() == 3;
    }

    public static boolean isCloudShareAvailable(ShareOptionType shareOptionType) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            return false;
        }
        String str = null;
        boolean z = false;
        // A provider counts only when its off switch is clear and its in-meeting flag, queried
        // with 0, is on; only then is its file URL fetched. An empty URL still makes it
        // unavailable, and option types without a case leave z false.
        switch (shareOptionType) {
            case SHARE_DROPBOX:
                if (!confContext.isShareDropBoxOFF() && confContext.isDropBoxInMeetingOn(0)) {
                    z = true;
                }
                if (z) {
                    str = confContext.getShareDropboxFileInASUrl();
                    break;
                }
                break;
            case SHARE_ONE_DRIVE:
                if (!confContext.isShareOneDriveOFF() && confContext.isOneDriveInMeetingOn(0)) {
                    z = true;
                }
                if (z) {
                    str = confContext.getShareOneDriveFileInASUrl();
                    break;
                }
                break;
            case SHARE_BOX:
                if (!confContext.isShareBoxComOFF() && confContext.isBoxInMeetingOn(0)) {
                    z = true;
                }
                if (z) {
                    str = confContext.getShareBoxFileInASUrl();
                    break;
                }
                break;
            case SHARE_GOOGLE_DRIVE:
                if (!confContext.isShareGoogleDriveOFF() && confContext.isGoogleDriveInMeeting(0)) {
                    z = true;
                }
                if (z) {
                    str = confContext.getShareGoogleDriveFileInASUrl();
                    break;
                }
                break;
        }
        if (!z) {
            return false;
        }
        return !StringUtils.isEmpty(str);
    }

    public static boolean isPureComputerAudioViewing() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        return shareObj != null && shareObj.isViewingPureComputerAudio();
    }

    public static boolean isShareStatusStarted() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return false;
        }
        return shareObj.getShareStatus() == 2;
    }

    public static boolean isShareSessionActive() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return false;
        }
        int shareStatus = shareObj.getShareStatus();
        // Statuses 2 and 1 both count as active, whereas isShareStatusStarted accepts only 2.
        return shareStatus == 2 || shareStatus == 1;
    }

    public static boolean isShareSessionTypeActive() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj != null) {
            int shareStatus = shareObj.getShareStatus();
            // This also requires share session type 5, the same check getCurrentCameraId uses to
            // keep the session's camera.
            if (shareObj.getShareSessionType() == 5 && (shareStatus == 2 || shareStatus == 1)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startShareSession() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return false;
        }
        // Returns the session's own result, so false can also mean there was no session.
        return shareObj.startShare();
    }

    public static boolean stopShareSession() {
        // The trace is recorded before the null check, so it appears even when no session exists.
        TraceLogger.record("stopShareSession");
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj == null) {
            return false;
        }
        return shareObj.stopShare();
    }
}
