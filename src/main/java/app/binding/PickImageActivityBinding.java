/*
 * Binds a screen whose FrameLayout root holds an EmptyView and a RecyclerView named
 * mediaRecyclerView. inflate creates the tree from its layout resource and attaches it to parent
 * only on request. bind must resolve both children before it builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

public final class PickImageActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  private PickImageActivityBinding(@NonNull FrameLayout root, @NonNull EmptyView emptyView,
      @NonNull RecyclerView mediaRecyclerView) {
    this.root = root;
    this.emptyView = emptyView;
    this.mediaRecyclerView = mediaRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static PickImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickImageActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // findChildViewById returns the view cast to the declared type. If the id belongs to a view
      // of another class, the assignment throws ClassCastException instead of reaching the null
      // check.
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mediaRecyclerView;
      RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      // This line is reached only when both lookups succeed. The FrameLayout cast is the last
      // check and fails with ClassCastException for a root of another type.
      return new PickImageActivityBinding((FrameLayout) rootView, emptyView, mediaRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
