/*
 * Binds the pinning screen layout: a ConstraintLayout holding a PinningListView, a screen-sharing
 * view and a check button tied to the annotation-mode id. inflate builds the layout detached,
 * attaches it to the parent only when asked, and passes its root to bind. bind looks up the three
 * children in turn and raises a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing.RcvScreenSharingView;
import com.selvedex.video.meeting.rcv.inmeeting.pinning.PinningListView;
import com.selvedex.widgets.button.FontIconCheckButton;

public final class PinningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PinningListView pinningListView;

  @NonNull
  public final RcvScreenSharingView screenSharingView;

  @NonNull
  public final FontIconCheckButton toggleAnnotationButton;

  private PinningBinding(@NonNull ConstraintLayout rootView,
      @NonNull PinningListView pinningListView, @NonNull RcvScreenSharingView screenSharingView,
      @NonNull FontIconCheckButton toggleAnnotationButton) {
    this.rootView = rootView;
    this.pinningListView = pinningListView;
    this.screenSharingView = screenSharingView;
    this.toggleAnnotationButton = toggleAnnotationButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pinningListView;
      // Each lookup searches only the descendants of rootView, not rootView itself. A found view
      // of another class fails the implicit cast with ClassCastException.
      PinningListView pinningListView = ViewBindings.findChildViewById(rootView, id);
      if (pinningListView == null) {
        break missingId;
      }

      id = R.id.screenSharingView;
      RcvScreenSharingView screenSharingView = ViewBindings.findChildViewById(rootView, id);
      if (screenSharingView == null) {
        break missingId;
      }

      id = R.id.toggleAnnotationMode;
      // The layout id is toggleAnnotationMode while the field is toggleAnnotationButton, so search
      // the layout by the id, not by the field name.
      FontIconCheckButton toggleAnnotationButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleAnnotationButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three children were found, so a
      // missing child is reported before a wrong root type.
      return new PinningBinding((ConstraintLayout) rootView, pinningListView, screenSharingView,
          toggleAnnotationButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PinningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // pinning_fragment is inflated with attachToParent false, so the returned view is the root
    // that bind casts. With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.pinning_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
