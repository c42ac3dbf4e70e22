/*
 * Binds a RelativeLayout root to the RcvHoldMeetingView and SwipeableViewPager inside it. bind
 * requires both children, checks the hold view first, and throws a NullPointerException naming the
 * first missing id. There is no inflate method, so callers must pass a view they already hold.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.common.views.SwipeableViewPager;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.hold.RcvHoldMeetingView;

public final class MeetingViewPagerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same RelativeLayout as rootView, made public under this name.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RcvHoldMeetingView holdMaskView;

  @NonNull
  public final SwipeableViewPager meetingViewPager;

  private MeetingViewPagerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull RcvHoldMeetingView holdMaskView,
      @NonNull SwipeableViewPager meetingViewPager) {
    this.rootView = rootView;
    this.container = container;
    this.holdMaskView = holdMaskView;
    this.meetingViewPager = meetingViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingViewPagerBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      // Casting first makes a root of any other type fail with ClassCastException before either
      // lookup runs.
      RelativeLayout container = (RelativeLayout) rootView;
      id = R.id.meetingOnHoldMaskView;
      RcvHoldMeetingView holdMaskView = ViewBindings.findChildViewById(rootView, id);
      if (holdMaskView == null) {
        break missingId;
      }

      id = R.id.meetingViewPager;
      SwipeableViewPager meetingViewPager = ViewBindings.findChildViewById(rootView, id);
      if (meetingViewPager == null) {
        break missingId;
      }

      // rootView is cast a second time for the private field; both casts yield the same object.
      return new MeetingViewPagerBinding((RelativeLayout) rootView, container, holdMaskView,
          meetingViewPager);
    }
    // If both children are missing, id still holds meetingOnHoldMaskView's id, since the block is
    // left at the first failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
