/*
 * Binds a full-screen screen-sharing layout made of an exit control, the sharing view and an
 * annotation toggle under a ConstraintLayout root. inflate builds the tree from the layout
 * resource and passes it to bind, which resolves each child by ID and either returns the binding
 * or throws naming the absent ID.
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
import com.selvedex.widgets.button.FontIconCheckButton;
import com.selvedex.widgets.icon.FontIconTextView;

public final class FullScreenSharingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView exitView;

  @NonNull
  public final RcvScreenSharingView fullScreenSharingView;

  /**
   * Found under the resource ID fullScreenToggleAnnotationMode, not an ID matching this field's
   * name, so the layout must keep that ID.
   */
  @NonNull
  public final FontIconCheckButton fullScreenAnnotationToggle;

  private FullScreenSharingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconTextView exitView, @NonNull RcvScreenSharingView fullScreenSharingView,
      @NonNull FontIconCheckButton fullScreenAnnotationToggle) {
    this.rootView = rootView;
    this.exitView = exitView;
    this.fullScreenSharingView = fullScreenSharingView;
    this.fullScreenAnnotationToggle = fullScreenAnnotationToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenSharingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout parameters for
    // that parent without adding it; the conditional addView then does the attach and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.full_screen_sharing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenSharingFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exitView;
      FontIconTextView exitView = ViewBindings.findChildViewById(rootView, R.id.exitView);
      if (exitView == null) {
        break missingId;
      }

      id = R.id.fullScreenSharingView;
      RcvScreenSharingView fullScreenSharingView = ViewBindings.findChildViewById(rootView, R.id.fullScreenSharingView);
      if (fullScreenSharingView == null) {
        break missingId;
      }

      // The recorded id and the looked-up ID must stay the same constant, or a missing toggle
      // would be reported under a different name.
      id = R.id.fullScreenToggleAnnotationMode;
      FontIconCheckButton fullScreenAnnotationToggle = ViewBindings.findChildViewById(rootView, R.id.fullScreenToggleAnnotationMode);
      if (fullScreenAnnotationToggle == null) {
        break missingId;
      }

      return new FullScreenSharingFragmentBinding((ConstraintLayout) rootView, exitView,
          fullScreenSharingView, fullScreenAnnotationToggle);
    }
    // getResourceName yields a name of the form package:id/entry for the absent view, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
