/*
 * Binds a ConstraintLayout-rooted layout with a heading text, a list, an empty-state view and a
 * show-all text button. inflate builds the tree and passes it to bind. bind resolves the four
 * children in order and returns the holder or throws, naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

public final class FavoriteContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView quickAccessText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView showAllButton;


  private FavoriteContactsBinding(@NonNull ConstraintLayout root, @NonNull EmptyView emptyView,
      @NonNull TextView quickAccessText, @NonNull RecyclerView recyclerView,
      @NonNull TextView showAllButton) {
    this.root = root;
    this.emptyView = emptyView;
    this.quickAccessText = quickAccessText;
    this.recyclerView = recyclerView;
    this.showAllButton = showAllButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FavoriteContactsBinding bind(@NonNull View view) {
    // Holds the ID being resolved, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(view, R.id.emptyView);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.quickAccessText;
      TextView quickAccessText = ViewBindings.findChildViewById(view, R.id.quickAccessText);
      if (quickAccessText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.showAllBtn;
      TextView showAllButton = ViewBindings.findChildViewById(view, R.id.showAllBtn);
      if (showAllButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FavoriteContactsBinding((ConstraintLayout) view, emptyView, quickAccessText,
          recyclerView, showAllButton);
    }
    // If only showAllBtn is absent, the first three lookups succeed, the fourth breaks, and the
    // message names showAllBtn.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FavoriteContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout params suited to parent.
    View root = inflater.inflate(R.layout.favorite_contacts_horizontal_fragment, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
