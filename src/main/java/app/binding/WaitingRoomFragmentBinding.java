/*
 * Binds the waiting room screen, exposing a leave button, the root ConstraintLayout and a nested
 * binding for an included waiting room layout. inflate builds the screen, optionally adds it to a
 * parent, and passes its root to bind. bind finds the leave button, reuses the root as
 * containerLayout, finds the included layout's view, and hands that view to
 * WaitingRoomBinding.bind. A missing top-level view is reported here by resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class WaitingRoomFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView leaveButton;

  @NonNull
  public final ConstraintLayout containerLayout;

  /**
   * A nested binding rather than a plain view, so its children are reached through this object.
   */
  @NonNull
  public final WaitingRoomBinding waitingRoomLayout;

  private WaitingRoomFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView leaveButton, @NonNull ConstraintLayout containerLayout,
      @NonNull WaitingRoomBinding waitingRoomLayout) {
    this.rootView = rootView;
    this.leaveButton = leaveButton;
    this.containerLayout = containerLayout;
    this.waitingRoomLayout = waitingRoomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static WaitingRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.waiting_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WaitingRoomFragmentBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.leaveButton;
      TextView leaveButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveButton == null) {
        break missingId;
      }

      // The root serves as containerLayout, so this field is never found by id.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.waitingRoomLayout;
      // Found as a plain View first so it can be null-checked here before the nested bind.
      View waitingRoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (waitingRoomLayout == null) {
        break missingId;
      }
      // The nested bind does its own lookups, so a view missing inside the included layout is
      // reported by WaitingRoomBinding, not by the message below.
      WaitingRoomBinding binding_waitingRoomLayout = WaitingRoomBinding.bind(waitingRoomLayout);

      return new WaitingRoomFragmentBinding((ConstraintLayout) rootView, leaveButton,
          containerLayout, binding_waitingRoomLayout);
    }
    // Covers only leaveButton and waitingRoomLayout, the two ids this method looks up itself.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
