/*
 * Binds the recents meeting details screen under a LinearLayout root: an app bar, a meeting info
 * area, topic and duration texts, a list and a video player controller. bind looks up six children
 * by id in order and throws a NullPointerException naming the first absent one.
 * meetingInfoContainer is not looked up; it is the root itself, so rootView and
 * meetingInfoContainer refer to the same object.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.postmeeting.recents.details.RecentsMeetingsVideoPlayerController;
import com.google.android.material.appbar.AppBarLayout;

public final class RecentsMeetingDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout detailRecordingAppbar;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ConstraintLayout meetingInfoLayout;

  /**
   * Same object as rootView, so any change made through this field, such as adding children or
   * changing padding, applies to the whole screen root.
   */
  @NonNull
  public final LinearLayout meetingInfoContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView topicTextView;

  @NonNull
  public final RecentsMeetingsVideoPlayerController videoPlayerController;

  private RecentsMeetingDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout detailRecordingAppbar, @NonNull TextView durationTextView,
      @NonNull ConstraintLayout meetingInfoLayout, @NonNull LinearLayout meetingInfoContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView topicTextView,
      @NonNull RecentsMeetingsVideoPlayerController videoPlayerController) {
    this.rootView = rootView;
    this.detailRecordingAppbar = detailRecordingAppbar;
    this.durationTextView = durationTextView;
    this.meetingInfoLayout = meetingInfoLayout;
    this.meetingInfoContainer = meetingInfoContainer;
    this.recyclerView = recyclerView;
    this.topicTextView = topicTextView;
    this.videoPlayerController = videoPlayerController;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentsMeetingDetailsBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.detailRecordingAppbar;
      AppBarLayout detailRecordingAppbar = ViewBindings.findChildViewById(rootView, id);
      if (detailRecordingAppbar == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.meetingInfoLayout;
      ConstraintLayout meetingInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (meetingInfoLayout == null) {
        break missingId;
      }

      // Taken from the root instead of a lookup, so it can never be missing. The cast still throws
      // ClassCastException here, before the remaining lookups run, if the root is not a
      // LinearLayout.
      LinearLayout meetingInfoContainer = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topicTextView;
      TextView topicTextView = ViewBindings.findChildViewById(rootView, id);
      if (topicTextView == null) {
        break missingId;
      }

      id = R.id.videoPlayerController;
      // The custom controller is found like any other view; if the layout declares
      // videoPlayerController with a different class, this assignment fails with a
      // ClassCastException.
      RecentsMeetingsVideoPlayerController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      // The same rootView object is passed twice: once as the root and once as
      // meetingInfoContainer.
      return new RecentsMeetingDetailsBinding((LinearLayout) rootView, detailRecordingAppbar,
          durationTextView, meetingInfoLayout, meetingInfoContainer, recyclerView, topicTextView,
          videoPlayerController);
    }
    // For example, if only detailRecordingAppbar and durationTextView exist, id still holds
    // meetingInfoLayout and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
