/*
 * Binds a layout of video playback controls: play and full-screen buttons, a preparing spinner, a
 * shadow overlay, position and duration labels, and a seek bar. bind walks the child ids in a
 * fixed order. Eight views must exist, while deleteRecordingButton, shareRecordingButton,
 * videoProgress and videoProgressBackground are looked up without a check and may be null. The
 * root is kept as a plain View with no cast, so any root type is accepted. inflate builds the tree
 * from its layout resource and hands it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class MeetingsRecentsVideoPlayerControllerControlsBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final FontIconButton centralPlayButton;

  @NonNull
  public final FontIconButton closeFullScreenButton;

  @Nullable
  public final FontIconButton deleteRecordingButton;

  @NonNull
  public final ProgressBar preparingProgress;

  @NonNull
  public final FrameLayout shadow;

  @Nullable
  public final FontIconButton shareRecordingButton;

  @NonNull
  public final FontIconButton toggleFullScreenButton;

  @NonNull
  public final TextView videoDurationTextView;

  @NonNull
  public final TextView videoPositionTextView;

  @Nullable
  public final FrameLayout videoProgress;

  @Nullable
  public final FrameLayout videoProgressBackground;

  @NonNull
  public final AppCompatSeekBar videoSeekBar;

  private MeetingsRecentsVideoPlayerControllerControlsBinding(@NonNull View root,
      @NonNull FontIconButton centralPlayButton, @NonNull FontIconButton closeFullScreenButton,
      @Nullable FontIconButton deleteRecordingButton, @NonNull ProgressBar preparingProgress,
      @NonNull FrameLayout shadow, @Nullable FontIconButton shareRecordingButton,
      @NonNull FontIconButton toggleFullScreenButton, @NonNull TextView videoDurationTextView,
      @NonNull TextView videoPositionTextView, @Nullable FrameLayout videoProgress,
      @Nullable FrameLayout videoProgressBackground, @NonNull AppCompatSeekBar videoSeekBar) {
    this.root = root;
    this.centralPlayButton = centralPlayButton;
    this.closeFullScreenButton = closeFullScreenButton;
    this.deleteRecordingButton = deleteRecordingButton;
    this.preparingProgress = preparingProgress;
    this.shadow = shadow;
    this.shareRecordingButton = shareRecordingButton;
    this.toggleFullScreenButton = toggleFullScreenButton;
    this.videoDurationTextView = videoDurationTextView;
    this.videoPositionTextView = videoPositionTextView;
    this.videoProgress = videoProgress;
    this.videoProgressBackground = videoProgressBackground;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static MeetingsRecentsVideoPlayerControllerControlsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params. It
    // is attached below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.meetings_recents_video_player_controller_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingsRecentsVideoPlayerControllerControlsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name;
    // views without a null check are optional in some layout variants.
    int id;
    missingId: {
      // Required views are checked in declaration order. If several are missing, only the first,
      // for example centralPlayButton, is named in the exception.
      id = R.id.centralPlayButton;
      FontIconButton centralPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (centralPlayButton == null) {
        break missingId;
      }

      id = R.id.closeFullScreenButton;
      FontIconButton closeFullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (closeFullScreenButton == null) {
        break missingId;
      }

      id = R.id.deleteRecordingButton;
      // No null check follows, so a missing delete button leaves the field null and does not
      // abort. id is still updated, so later failures report the right name.
      FontIconButton deleteRecordingButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.preparingProgress;
      ProgressBar preparingProgress = ViewBindings.findChildViewById(rootView, id);
      if (preparingProgress == null) {
        break missingId;
      }

      id = R.id.shadow;
      FrameLayout shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.shareRecordingButton;
      FontIconButton shareRecordingButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toggleFullScreenButton;
      FontIconButton toggleFullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleFullScreenButton == null) {
        break missingId;
      }

      id = R.id.videoDurationTextView;
      TextView videoDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationTextView == null) {
        break missingId;
      }

      id = R.id.videoPositionTextView;
      TextView videoPositionTextView = ViewBindings.findChildViewById(rootView, id);
      if (videoPositionTextView == null) {
        break missingId;
      }

      // Both progress frames are optional in the same way. If videoSeekBar is then missing, id has
      // already moved on to R.id.videoSeekBar, so the error names the seek bar and not an optional
      // view.
      id = R.id.videoProgress;
      FrameLayout videoProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoProgressBackground;
      FrameLayout videoProgressBackground = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoSeekBar;
      AppCompatSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Swapping two arguments of
      // the same type, such as the FontIconButtons, would still compile but bind the wrong views.
      return new MeetingsRecentsVideoPlayerControllerControlsBinding(rootView, centralPlayButton,
          closeFullScreenButton, deleteRecordingButton, preparingProgress, shadow, shareRecordingButton,
          toggleFullScreenButton, videoDurationTextView, videoPositionTextView, videoProgress,
          videoProgressBackground, videoSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
