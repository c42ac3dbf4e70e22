/*
 * Pairs a RecyclerView with an EmptyView inside a ConstraintLayout root, and both are required.
 * bind resolves them by ID and throws if either is missing, so a binding that is returned always
 * has both.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

public final class EmptyRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Empty view UI component
   */
  @NonNull
  public final EmptyView emptyView;

  /**
   * Recycler view instance
   */
  @NonNull
  public final RecyclerView recyclerView;

  private EmptyRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull EmptyView emptyView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run emptyView first, then recyclerView. The labeled block exits at the first miss
    // with id left on that ID, so when both are missing the message names only emptyView.
    missingId: {
      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast without a check; a root of another layout type throws a
      // ClassCastException here, after both children were found.
      return new EmptyRecyclerBinding((ConstraintLayout) rootView, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
