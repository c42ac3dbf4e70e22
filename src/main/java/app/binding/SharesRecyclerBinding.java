/*
 * Holds the single RecyclerView found inside a ConstraintLayout root. bind is the only way to
 * build it: it looks up R.id.sharesRecyclerView and, when that view is absent, throws a
 * NullPointerException carrying the id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SharesRecyclerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView sharesRecyclerView;

  private SharesRecyclerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView sharesRecyclerView) {
    this.rootView = rootView;
    this.sharesRecyclerView = sharesRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharesRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sharesRecyclerView;
      // The search covers descendants of rootView only. A match that is not a RecyclerView fails
      // the implicit cast with ClassCastException.
      RecyclerView sharesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sharesRecyclerView == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes after the lookup, so a missing list is reported
      // before a wrong root type.
      return new SharesRecyclerBinding((ConstraintLayout) rootView, sharesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
