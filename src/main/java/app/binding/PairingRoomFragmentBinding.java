/*
 * Binds a pairing screen inside a ScrollView root: two RCEditText fields for a meeting id and a
 * pairing code, a connect button, a tip label, a barrier and an inner ConstraintLayout. inflate
 * builds the screen and bind resolves the six children in field order, throwing with the resource
 * name of the first one missing. The returned binding holds no state beyond these references, so
 * callers read input and wire clicks through its fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.text.RCEditText;

public final class PairingRoomFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final RCEditText meetingIdEdit;

  @NonNull
  public final RCEditText pairCodeEdit;

  @NonNull
  public final Button pairConnectButton;

  /**
   * Not the root: a child ConstraintLayout found by its own id, while the ScrollView root is
   * reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout pairRoomContainer;

  @NonNull
  public final TextView tipsTextView;

  private PairingRoomFragmentBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
                                     @NonNull RCEditText meetingIdEdit, @NonNull RCEditText pairCodeEdit,
                                     @NonNull Button pairConnectButton,
                                     @NonNull ConstraintLayout pairRoomContainer,
                                     @NonNull TextView tipsTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.meetingIdEdit = meetingIdEdit;
    this.pairCodeEdit = pairCodeEdit;
    this.pairConnectButton = pairConnectButton;
    this.pairRoomContainer = pairRoomContainer;
    this.tipsTextView = tipsTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PairingRoomFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters for the inflated root; the root is attached only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pairing_room_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PairingRoomFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the error below names the view that failed; with barrier
    // present but meetingIdEdit absent, the message names meetingIdEdit.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.meetingIdEdit;
      RCEditText meetingIdEdit = ViewBindings.findChildViewById(rootView, id);
      if (meetingIdEdit == null) {
        break missingId;
      }

      id = R.id.pairCodeEdit;
      RCEditText pairCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (pairCodeEdit == null) {
        break missingId;
      }

      id = R.id.pairConnectButton;
      Button pairConnectButton = ViewBindings.findChildViewById(rootView, id);
      if (pairConnectButton == null) {
        break missingId;
      }

      id = R.id.pairRoomContainer;
      ConstraintLayout pairRoomContainer = ViewBindings.findChildViewById(rootView, id);
      if (pairRoomContainer == null) {
        break missingId;
      }

      id = R.id.tipsTextView;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      // The cast to ScrollView is done last; another root type throws ClassCastException after all
      // six children were found.
      return new PairingRoomFragmentBinding((ScrollView) rootView, barrier, meetingIdEdit,
          pairCodeEdit, pairConnectButton, pairRoomContainer, tipsTextView);
    }
    // Only reached when a lookup returned null; getResourceName gives the readable name of the id
    // still held.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
