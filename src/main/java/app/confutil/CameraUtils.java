/*
 * Picks the camera that meeting video should use and works out its rotation, facing and mirroring.
 * getCurrentCameraId prefers the video session's default device while video, preview or a type-5
 * share is running. Otherwise it falls back to getDefaultCameraToUse, which keeps a device only if
 * it is still in the session's camera list and else takes the camera manager's default. The
 * rotation and facing helpers build on the chosen id, and mirroring combines the front-camera and
 * virtual-background checks with an MDM policy that can lock the value.
 */
package app.confutil;

import android.content.Context;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.nydus.camera.ZMCameraCharacteristic;
import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.MediaDevice;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.meeting.vb.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.util.ZMPolicyDataHelper;

import java.util.List;

import us.belrozo.mdm.MdmPolicyUtil;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtils;

public final class CameraUtils {
    public static int getVideoCameraCount() {
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return 0;
        }
        return videoObj.getNumberOfCameras();
    }

    public static int getVideoRotation(@Nullable Context context, @Nullable String str) {
        if (context == null) {
            return 0;
        }
        if (StringUtils.isEmpty(str)) {
            return 0;
        }
        ZMLog.log("ZmVideoUtils", "getCurrentMyVideoRotation: thread=%s", Thread.currentThread().getName());
        // Display rotations 0 to 3 map to compensating degrees in the opposite direction:
        // ROTATION_90 gives 270 and ROTATION_270 gives 90, while ROTATION_0 and any unknown value
        // stay 0. NydusUtil.getRotation then combines this angle with the camera named by str.
        int rotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
        int i = 0;
        if (rotation != 0) {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation == 3) {
                        i = 90;
                    }
                } else {
                    i = 180;
                }
            } else {
                i = 270;
            }
        }
        return NydusUtil.getRotation(str, i);
    }

    public static int getVideoRotationForFacing(@Nullable Context context, boolean z) {
        if (context == null) {
            return 0;
        }
        return getVideoRotation(context, getCurrentCameraId(z));
    }

    public static int getCameraFacingForUse(boolean z) {
        String currentCameraId = getCurrentCameraId(z);
        // A null or empty current id falls back to front facing without asking the camera manager.
        if (StringUtils.isEmpty(currentCameraId)) {
            return ZMCameraCharacteristic.FACING_FRONT;
        }
        return ZMCameraMgr.getCameraFacing(currentCameraId);
    }

    @Nullable
    public static String getDefaultCameraToUse(boolean z) {
        String str;
        boolean z2;
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj == null) {
            return null;
        }
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        int launchReason = confContext != null ? confContext.getLaunchReason() : 0;
        // When z is set or the launch reason is one of the listed values, the session default is
        // taken as is. Otherwise it is kept only if it is not an internal camera, so an internal
        // last-used camera becomes null and the method ends on the manager default.
        if (z || launchReason == 6 || launchReason == 5 || launchReason == 10 || launchReason == 11 || launchReason == 12) {
            str = videoObj.getDefaultDevice();
            if (!StringUtils.isEmpty(str)) {
                ZMLog.log("ZmVideoUtils", "getDefaultCameraToUse, failover, camId=%s", str);
            }
        } else {
            str = videoObj.getDefaultDevice();
            if (!ZMCameraMgr.isInternalCameraId(str)) {
                ZMLog.log("ZmVideoUtils", "getDefaultCameraToUse, last used camera is not internal camera, camId=%s", str);
            } else {
                str = null;
            }
        }
        if (!StringUtils.isEmpty(str)) {
            // Only use the camera if it is still in the camera list.
            List<MediaDevice> camList = videoObj.getCamList();
            if (camList != null && camList.size() > 0) {
                // Null entries are skipped, and a null or empty list counts as no match, so the id
                // is dropped.
                int i = 0;
                while (true) {
                    if (i >= camList.size()) {
                        z2 = false;
                        break;
                    }
                    MediaDevice mediaDevice = camList.get(i);
                    if (mediaDevice != null && str.equals(mediaDevice.getDeviceId())) {
                        z2 = true;
                        break;
                    }
                    i++;
                }
            } else {
                z2 = false;
            }
            if (z2) {
                return str;
            }
        }
        return ZMCameraMgr.getDefaultCameraId();
    }

    public static boolean isMirrorAllowed(@Nullable String str) {
        if (str == null) {
            return false;
        }
        if (!ZMCameraMgr.isFrontCamera(str)) {
            return false;
        }
        return !ZmVirtualBackgroundMgr.getInstance().needDisableMirrorBecauseOfVB();
    }

    public static boolean isMirrorEnabled(@NonNull String str) {
        // When the MDM mirror policy is locked, its value wins and nothing is written. When it is
        // unlocked, mirroring follows isMirrorAllowed, and a result that differs from the policy
        // value is stored under key 64 so the two agree.
        boolean b = MdmPolicyUtil.getMirrorPolicyValue();
        boolean mirror;
        if (!MdmPolicyUtil.isMirrorPolicyLocked()) {
            mirror = isMirrorAllowed(str);
        } else {
            mirror = b;
        }
        if (b != mirror) {
            ZMPolicyDataHelper.getInstance().setBoolean(64, mirror);
        }
        return mirror;
    }

    @Nullable
    public static String getCurrentCameraId(boolean z) {
        String str;
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj != null) {
            // The session default counts only when z is set, or camera video, preview or a type-5
            // share is active; otherwise the id comes from getDefaultCameraToUse(false). With no
            // video session at all, the front camera id is returned.
            if (z || videoObj.isVideoStarted() || videoObj.isPreviewing() || ShareUtils.isShareSessionTypeActive()) {
                str = videoObj.getDefaultDevice();
            } else {
                str = null;
            }
            if (StringUtils.isEmpty(str)) {
                return getDefaultCameraToUse(false);
            }
            return str;
        }
        return ZMCameraMgr.getFrontCameraId();
    }

    /**
     * Maps 0, 90, 180 and 270 degrees to indices 0 to 3. Any other value, such as 45, gives 0, the
     * same as 0 degrees.
     */
    public static int rotationToIndex(int i) {
        if (i == 0) {
            return 0;
        }
        if (i == 90) {
            return 1;
        }
        if (i == 180) {
            return 2;
        }
        if (i != 270) {
            return 0;
        }
        return 3;
    }
}
