/*
 * Wraps an inflated meeting-info layout whose root is itself an ActiveMeetingInfoView, and exposes
 * that same view both as the root and as meetingInfoView. inflate builds the layout without
 * attaching it, adds it to the parent only when asked, then hands the root to bind. bind only
 * checks for null and casts; it does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo.ActiveMeetingInfoView;

public final class ActiveMeetingInfoBinding implements ViewBinding {
  @NonNull
  private final ActiveMeetingInfoView rootView;

  @NonNull
  public final ActiveMeetingInfoView meetingInfoView;

  private ActiveMeetingInfoBinding(@NonNull ActiveMeetingInfoView rootView,
      @NonNull ActiveMeetingInfoView meetingInfoView) {
    this.rootView = rootView;
    this.meetingInfoView = meetingInfoView;
  }

  @Override
  @NonNull
  public ActiveMeetingInfoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveMeetingInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not an ActiveMeetingInfoView.
    ActiveMeetingInfoView meetingInfoView = (ActiveMeetingInfoView) rootView;

    return new ActiveMeetingInfoBinding((ActiveMeetingInfoView) rootView, meetingInfoView);
  }

  @NonNull
  public static ActiveMeetingInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root itself, which is what bind
    // needs. Attaching is done by hand below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.active_meeting_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
