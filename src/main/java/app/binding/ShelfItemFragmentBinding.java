/*
 * Binds a card-rooted layout that holds an empty-state view, a ContextRecyclerView and a ViewStub.
 * inflate builds shelf_item_fragment, and bind looks up the three children and casts the root to
 * CardView. All fields are non-null once built. A missing child stops bind, and the exception
 * carries that child's ID name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.ContextRecyclerView;

public final class ShelfItemFragmentBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final ContextRecyclerView recyclerView;

  /**
   * Holds the stub itself. ViewStub.inflate replaces the stub in its parent, so afterwards this
   * field points at a detached view, and a later bind on the same hierarchy would fail on
   * stub_progress_bar.
   */
  @NonNull
  public final ViewStub stubProgressBar;

  private ShelfItemFragmentBinding(@NonNull CardView rootView, @NonNull EmptyView emptyView,
      @NonNull ContextRecyclerView recyclerView, @NonNull ViewStub stubProgressBar) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.stubProgressBar = stubProgressBar;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ShelfItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. addView runs only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.shelf_item_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShelfItemFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      ContextRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stub_progress_bar;
      ViewStub stubProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (stubProgressBar == null) {
        break missingId;
      }

      return new ShelfItemFragmentBinding((CardView) rootView, emptyView, recyclerView,
          stubProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
