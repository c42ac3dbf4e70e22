/*
 * Binds a layout whose root is a SlidableView to typed fields. inflate builds the view tree from
 * its layout resource and passes the root to bind. bind finds the nested pair-code layout, wraps
 * it in its own HandOffPairCodeBinding, and stores the root twice, as root and as slidableView. If
 * the nested layout is missing, bind throws a NullPointerException that names the resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.SlidableView;

public final class ActiveMeetingHandOffPairCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final SlidableView root;

  @NonNull
  public final HandOffPairCodeBinding pairCodeLayout;

  @NonNull
  public final SlidableView slidableView;

  private ActiveMeetingHandOffPairCodeFragmentBinding(@NonNull SlidableView root,
      @NonNull HandOffPairCodeBinding pairCodeLayout, @NonNull SlidableView slidableView) {
    this.root = root;
    this.pairCodeLayout = pairCodeLayout;
    this.slidableView = slidableView;
  }

  @Override
  @NonNull
  public SlidableView getRoot() {
    return root;
  }

  @NonNull
  public static ActiveMeetingHandOffPairCodeFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout params and does not attach the view. The view
    // is added below only when attachToParent is true, so a caller passing true must also pass a
    // non-null parent.
    View root = inflater.inflate(R.layout.active_meeting_hand_off_pair_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiveMeetingHandOffPairCodeFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.hand_off_pair_code_layout;
      View pairCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (pairCodeLayout == null) {
        break missingId;
      }
      // The nested layout gets its own binding, so its child views are reached through
      // pairCodeLayout and not directly from this class.
      HandOffPairCodeBinding binding_pairCodeLayout = HandOffPairCodeBinding.bind(pairCodeLayout);

      // slidableView and root are the same object; the cast throws ClassCastException if the
      // layout root is of another type.
      SlidableView slidableView = (SlidableView) rootView;

      return new ActiveMeetingHandOffPairCodeFragmentBinding((SlidableView) rootView,
          binding_pairCodeLayout, slidableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
