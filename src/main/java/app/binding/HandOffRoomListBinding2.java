/*
 * Binds the hand-off room list layout: a LinearLayout root holding a drag handle image, a title, a
 * RecyclerView of rooms, a nested layout for other rooms and three plain divider views. inflate
 * creates the layout detached, attaches it to the given parent only on request, then calls bind.
 * bind finds all seven children by id and fails on the first absent one. The resulting object only
 * holds references; nothing here sets adapters or listeners.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class HandOffRoomListBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomDividerView;

  @NonNull
  public final ImageView handOffListHandleView;

  @NonNull
  public final RecyclerView handOffRoomList;

  @NonNull
  public final TextView handOffRoomTitle;

  @NonNull
  public final View otherDividerView;

  @NonNull
  public final LinearLayout otherRoomLayout;

  @NonNull
  public final View topDividerView;

  private HandOffRoomListBinding2(@NonNull LinearLayout rootView, @NonNull View bottomDividerView,
      @NonNull ImageView handOffListHandleView, @NonNull RecyclerView handOffRoomList,
      @NonNull TextView handOffRoomTitle, @NonNull View otherDividerView,
      @NonNull LinearLayout otherRoomLayout, @NonNull View topDividerView) {
    this.rootView = rootView;
    this.bottomDividerView = bottomDividerView;
    this.handOffListHandleView = handOffListHandleView;
    this.handOffRoomList = handOffRoomList;
    this.handOffRoomTitle = handOffRoomTitle;
    this.otherDividerView = otherDividerView;
    this.otherRoomLayout = otherRoomLayout;
    this.topDividerView = topDividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandOffRoomListBinding2 bind(@NonNull View rootView) {
    int id;
    // The layout ids use snake_case while the fields are camelCase; for example,
    // R.id.hand_off_room_list becomes handOffRoomList. The checks run in alphabetical order of id.
    missingId: {
      id = R.id.bottom_divider_view;
      // The dividers are typed as plain View, so any view class is accepted for them. For the
      // other fields, the declared type of the local variable sets the cast, and a view of a
      // different class fails with ClassCastException.
      View bottomDividerView = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerView == null) {
        break missingId;
      }

      id = R.id.hand_off_list_handle_view;
      ImageView handOffListHandleView = ViewBindings.findChildViewById(rootView, id);
      if (handOffListHandleView == null) {
        break missingId;
      }

      id = R.id.hand_off_room_list;
      RecyclerView handOffRoomList = ViewBindings.findChildViewById(rootView, id);
      if (handOffRoomList == null) {
        break missingId;
      }

      id = R.id.hand_off_room_title;
      TextView handOffRoomTitle = ViewBindings.findChildViewById(rootView, id);
      if (handOffRoomTitle == null) {
        break missingId;
      }

      id = R.id.other_divider_view;
      View otherDividerView = ViewBindings.findChildViewById(rootView, id);
      if (otherDividerView == null) {
        break missingId;
      }

      id = R.id.other_room_layout;
      // findChildViewById searches only below the root, so otherRoomLayout must be a nested
      // LinearLayout; the root LinearLayout itself never matches this id.
      LinearLayout otherRoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherRoomLayout == null) {
        break missingId;
      }

      id = R.id.top_divider_view;
      View topDividerView = ViewBindings.findChildViewById(rootView, id);
      if (topDividerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only as the last step, so a wrong root type surfaces
      // after every child was found.
      return new HandOffRoomListBinding2((LinearLayout) rootView, bottomDividerView,
          handOffListHandleView, handOffRoomList, handOffRoomTitle, otherDividerView, otherRoomLayout,
          topDividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static HandOffRoomListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, which bind needs.
    // Attaching afterwards with addView requires a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.hand_off_room_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
