/*
 * Binds a video preview controller with a ConstraintLayout root holding a bottom bar, a central
 * play button, a start and pause button, a time label and a seek bar. inflate builds the tree from
 * the layout resource and attaches it only when asked. bind then resolves the five controls in
 * order and returns them with the root, or throws naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class VideoPreviewControllerBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomControlBar;

  @NonNull
  public final FontIconButton centralPlayButton;

  @NonNull
  public final FontIconButton startPauseButton;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final AppCompatSeekBar videoSeekBar;

  private VideoPreviewControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomControlBar, @NonNull FontIconButton centralPlayButton,
      @NonNull FontIconButton startPauseButton, @NonNull TextView timeLabel,
      @NonNull AppCompatSeekBar videoSeekBar) {
    this.rootView = rootView;
    this.bottomControlBar = bottomControlBar;
    this.centralPlayButton = centralPlayButton;
    this.startPauseButton = startPauseButton;
    this.timeLabel = timeLabel;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPreviewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root parent's layout
    // parameters while keeping it detached. The root is added to parent only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.video_preview_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPreviewControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout bottomControlBar = ViewBindings.findChildViewById(rootView, R.id.bottomControlBar);
      if (bottomControlBar == null) {
        id = R.id.bottomControlBar;
        break missingId;
      }

      // centralPlayButton and startPauseButton have the same type, so only their ids keep them
      // from being swapped.
      FontIconButton centralPlayButton = ViewBindings.findChildViewById(rootView, R.id.centralPlayButton);
      if (centralPlayButton == null) {
        id = R.id.centralPlayButton;
        break missingId;
      }

      FontIconButton startPauseButton = ViewBindings.findChildViewById(rootView, R.id.startPauseButton);
      if (startPauseButton == null) {
        id = R.id.startPauseButton;
        break missingId;
      }

      TextView timeLabel = ViewBindings.findChildViewById(rootView, R.id.timeLabel);
      if (timeLabel == null) {
        id = R.id.timeLabel;
        break missingId;
      }

      AppCompatSeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, R.id.videoSeekBar);
      if (videoSeekBar == null) {
        id = R.id.videoSeekBar;
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new VideoPreviewControllerBinding((ConstraintLayout) rootView, bottomControlBar,
          centralPlayButton, startPauseButton, timeLabel, videoSeekBar);
    }
    // The message ends with the full resource name of the missing id. bottomControlBar is checked
    // first, so if that view is absent its name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
