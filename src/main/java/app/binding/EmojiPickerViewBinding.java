/*
 * Binds the emoji picker layout: a LinearLayout root holding a RecyclerView, a FrameLayout and a
 * TabLayout, each found by id. inflate creates the tree and passes it to bind. bind either returns
 * a binding holding all three views or throws naming the first one it could not find, checking in
 * the order recyclerView, tabBar, tabLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.tabs.TabLayout;

public final class EmojiPickerViewBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final FrameLayout tabBar;

  @NonNull public final TabLayout tabLayout;

  private EmojiPickerViewBinding(
      @NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView,
      @NonNull FrameLayout tabBar,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tabBar = tabBar;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiPickerViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the new root even when the root is not attached here;
    // attaching on request needs a non-null parent.
    View root = inflater.inflate(R.layout.emoji_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiPickerViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tabBar;
      FrameLayout tabBar = ViewBindings.findChildViewById(rootView, R.id.tabBar);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // Looked up from the root, not from tabBar, so it is found anywhere below the root, whether
      // or not it sits inside tabBar.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tabLayout);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast happens last. If all three children exist but the root is not a LinearLayout,
      // ClassCastException is thrown instead of the missing-view error.
      return new EmojiPickerViewBinding((LinearLayout) rootView, recyclerView, tabBar, tabLayout);
    }
    // For example, if recyclerView and tabBar exist but tabLayout does not, id still holds
    // R.id.tabLayout and the message ends with id/tabLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
