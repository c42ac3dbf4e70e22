/*
 * Binds the private chat list screen: a RelativeLayout holding an empty-state view, the chat
 * RecyclerView and a speed-dial search button. inflate creates the views from the
 * private_chat_list_fragment layout and hands the result to bind. bind finds the three children in
 * order and throws a NullPointerException naming the first one it cannot find. Callers that
 * already hold the inflated view can call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;

public final class PrivateChatListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView privateChatList;

  @NonNull
  public final FabSpeedDial searchFab;

  private PrivateChatListBinding(@NonNull RelativeLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView privateChatList, @NonNull FabSpeedDial searchFab) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.privateChatList = privateChatList;
    this.searchFab = searchFab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivateChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters. attachToParent true adds the view after
    // inflation and needs a non-null parent, while false leaves adding it to the caller.
    View root = inflater.inflate(R.layout.private_chat_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivateChatListBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // If the recycler view and the search button are both missing, privateChatList is checked
    // first and is the one named in the error.
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.privateChatList;
      RecyclerView privateChatList = ViewBindings.findChildViewById(rootView, id);
      if (privateChatList == null) {
        break missingId;
      }

      id = R.id.searchFab;
      FabSpeedDial searchFab = ViewBindings.findChildViewById(rootView, id);
      if (searchFab == null) {
        break missingId;
      }

      // All three children were found before the root is cast, so a root that is not a
      // RelativeLayout fails here with ClassCastException.
      return new PrivateChatListBinding((RelativeLayout) rootView, emptyView, privateChatList,
          searchFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
