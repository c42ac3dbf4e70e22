/*
 * Wraps a LinearLayout root holding a RecyclerView and a TextView as typed final fields. The only
 * entry is bind, which takes an already-built root, finds both children by id, and returns the
 * binding or throws a NullPointerException naming the first missing id. The private constructor
 * ensures every instance holds two non-null views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class FilterOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView filterOptionRecyclerView;

  @NonNull
  public final TextView titleTv;

  private FilterOptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView filterOptionRecyclerView, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.filterOptionRecyclerView = filterOptionRecyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.filterOptionRecyclerView;
      // The RecyclerView is checked before the title, so when both are absent the error names
      // R.id.filterOptionRecyclerView.
      RecyclerView filterOptionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout; it runs only once
      // both lookups have succeeded.
      return new FilterOptionBinding((LinearLayout) rootView, filterOptionRecyclerView, titleTv);
    }
    // id still holds the value from the failed lookup, and getResourceName renders it as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
