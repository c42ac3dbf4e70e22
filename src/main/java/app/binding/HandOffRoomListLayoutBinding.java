/*
 * Binds a list-row layout with a LinearLayout root holding a RecyclerViewItemProgressBar and a
 * room-name TextView. inflate creates the row from its layout resource and passes it to bind. bind
 * looks up the two children in a fixed order and stops at the first one missing, and it builds the
 * binding only when both are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.RecyclerViewItemProgressBar;

public final class HandOffRoomListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerViewItemProgressBar progressBar;

  @NonNull
  public final TextView roomName;

  private HandOffRoomListLayoutBinding(@NonNull LinearLayout root,
      @NonNull RecyclerViewItemProgressBar progressBar, @NonNull TextView roomName) {
    this.root = root;
    this.progressBar = progressBar;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HandOffRoomListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hand_off_room_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HandOffRoomListLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.progressBar;
      RecyclerViewItemProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reassigning id before each lookup makes the error name the right view. For example, if
      // progressBar is found but room_name is not, id still holds R.id.room_name when the break
      // reaches the throw.
      id = R.id.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // The LinearLayout cast comes after both lookups, so a root of the wrong type fails with
      // ClassCastException only once both children exist.
      return new HandOffRoomListLayoutBinding((LinearLayout) rootView, progressBar, roomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
