/*
 * Binds the layout R.layout.contacts_selector_content_view, a FrameLayout holding an EmptyView and
 * a RecyclerView, to typed final fields. inflate creates the tree and hands its root to bind. bind
 * resolves the two children by id and returns a binding, or throws a NullPointerException naming
 * an id that is absent. Because the constructor is private, bind is the only way to get an
 * instance, and every field is non-null.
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

public final class ContactsSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final RecyclerView itemsRecyclerView;

  private ContactsSelectorBinding(@NonNull FrameLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView itemsRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.itemsRecyclerView = itemsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsSelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The id is R.id.empty_view, not emptyView like the field, so renaming the id in the layout
      // means changing this line too.
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.itemsRecyclerView;
      RecyclerView itemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (itemsRecyclerView == null) {
        break missingId;
      }

      // This line is reached only when both views exist; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ContactsSelectorBinding((FrameLayout) rootView, emptyView, itemsRecyclerView);
    }
    // getResourceName converts the stored id into package:type/name text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContactsSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind requires, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.contacts_selector_content_view, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers must pass a parent in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
