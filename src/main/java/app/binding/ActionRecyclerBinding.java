/*
 * Holds typed references to a ConstraintLayout root and its Button and RecyclerView children. bind
 * looks each child up once by ID, so callers avoid repeated findViewById calls, and it throws
 * instead of returning a binding with a child missing.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class ActionRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Action view instance
   */
  @NonNull
  public final Button actionView;

  /**
   * Recycler view instance
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ActionRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionRecyclerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id still
    // holds the ID that failed. For example, if action_view is found but recyclerView is not, the
    // message names recyclerView.
    missingId: {
      id = R.id.action_view;
      Button actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActionRecyclerBinding((ConstraintLayout) rootView, actionView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
