/*
 * Turns the screen-capture permission result into a MediaProjection when the service is created,
 * and hands it out through a static getter. ShareSdkHelper.isSdkShare() picks the owner of each
 * step: either ShareSdkController or ScreenShareManager supplies the result intent, gets the ready
 * callback, and gets stopShare. Both task removal and destruction stop the share through that same
 * owner. The projection stays published until onDestroy clears it.
 */
package com.belrozo.videobox.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.belrozo.videobox.ZMBaseService;
import com.belrozo.videobox.sdk.ShareSdkController;
import com.belrozo.videobox.sdk.ShareSdkHelper;

public class ScreenShareService extends ZMBaseService {
  /**
   * Shared with callers of getMediaProjection; null before onCreate obtains a projection, when no
   * intent or projection was available, and after onDestroy.
   */
  static MediaProjection mediaProjection;

  @Override
  public void onCreate() {
    super.onCreate();
    MediaProjectionManager mediaProjectionManager =
        (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    Intent intent;
    if (ShareSdkHelper.isSdkShare()) {
      intent = ShareSdkController.getInstance().getIntent();
    } else {
      intent = ScreenShareManager.getInstance().getIntent();
    }

    if (intent != null) {
      // The result code is fixed to RESULT_OK because only the intent is kept by the owner, not
      // the code that came with it.
      mediaProjection = mediaProjectionManager.getMediaProjection(
          Activity.RESULT_OK,
          intent
      );
      // The ready callback fires only when a projection was obtained, so a missing intent or a
      // null projection leaves the owner waiting and the getter returning null.
      if (mediaProjection != null) {
        if (ShareSdkHelper.isSdkShare()) {
          ShareSdkController.getInstance().onMediaProjectionReady();
        } else {
          ScreenShareManager.getInstance().onMediaProjectionReady();
        }
      }
    }
  }

  public static MediaProjection getMediaProjection() {
    return mediaProjection;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * task is removed,
   * stop sharing and stop this service
   *
   * @param rootIntent
   */
  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    if (ShareSdkHelper.isSdkShare()) {
      ShareSdkController.getInstance().stopShare();
    } else {
      ScreenShareManager.getInstance().stopShare();
    }
    stopSelf();
  }

  @Override
  public void onDestroy() {
    if (ShareSdkHelper.isSdkShare()) {
      ShareSdkController.getInstance().stopShare();
    } else {
      ScreenShareManager.getInstance().stopShare();
    }
    super.onDestroy();
    stopForeground(false);
    // Cleared last, after the owner has stopped sharing, so the stop path can still reach the
    // projection through the getter.
    mediaProjection = null;
  }
}
