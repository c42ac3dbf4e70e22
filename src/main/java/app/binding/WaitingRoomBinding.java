/*
 * Binds the waiting-room screen. bind looks up seven required children in a fixed order and, at
 * the first absent one, throws a NullPointerException naming its id. It then looks up two optional
 * views that may be null, and finally casts the root to ConstraintLayout. Users of the two
 * nullable fields must check for null before use.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class WaitingRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView detailIcon;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextView hostText;

  @NonNull
  public final TextView loginTip;

  @NonNull
  public final TextView meetingName;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView title;

  /**
   * Null when there is no vCenterGuideline under the root; its absence raises no error.
   */
  @Nullable
  public final Guideline centerGuideline;

  /**
   * Null when no waitingRoomScrollView exists under the root.
   */
  @Nullable
  public final ScrollView scrollView;

  private WaitingRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconTextView detailIcon, @NonNull Guideline endGuideline,
      @NonNull TextView hostText, @NonNull TextView loginTip, @NonNull TextView meetingName,
      @NonNull Guideline startGuideline, @NonNull TextView title,
      @Nullable Guideline centerGuideline, @Nullable ScrollView scrollView) {
    this.rootView = rootView;
    this.detailIcon = detailIcon;
    this.endGuideline = endGuideline;
    this.hostText = hostText;
    this.loginTip = loginTip;
    this.meetingName = meetingName;
    this.startGuideline = startGuideline;
    this.title = title;
    this.centerGuideline = centerGuideline;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Required views are checked in the order detailIcon, endGuideline, hostTextView,
   * loginTipTextView, meetingNameTextView, startGuideline, titleTextView; with several absent, the
   * message names the earliest. No inflate method exists, so the root must be inflated elsewhere.
   */
  @NonNull
  public static WaitingRoomBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.detailIcon;
      FontIconTextView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.endGuideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.hostTextView;
      TextView hostText = ViewBindings.findChildViewById(rootView, id);
      if (hostText == null) {
        break missingId;
      }

      id = R.id.loginTipTextView;
      TextView loginTip = ViewBindings.findChildViewById(rootView, id);
      if (loginTip == null) {
        break missingId;
      }

      id = R.id.meetingNameTextView;
      TextView meetingName = ViewBindings.findChildViewById(rootView, id);
      if (meetingName == null) {
        break missingId;
      }

      id = R.id.startGuideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // These two lookups neither set id nor break, so a null result is kept as is and the
      // constructor receives null for that field.
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.vCenterGuideline);
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.waitingRoomScrollView);

      // The ConstraintLayout cast comes last, so a wrongly typed root fails with
      // ClassCastException only once every required child has been found.
      return new WaitingRoomBinding((ConstraintLayout) rootView, detailIcon, endGuideline,
          hostText, loginTip, meetingName, startGuideline, title, centerGuideline, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
