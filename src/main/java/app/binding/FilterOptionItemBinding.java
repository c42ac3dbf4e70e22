/*
 * Binds one filter option row to typed fields: a brand name label, a font icon text view and the
 * option label. inflate builds the row and bind resolves each child by id in field order,
 * returning the binding or throwing with the resource name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class FilterOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandNameTextView;

  @NonNull
  public final FontIconTextView filterCheckTextView;

  @NonNull
  public final TextView filterOptionTextView;

  private FilterOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brandNameTextView, @NonNull FontIconTextView filterCheckTextView,
      @NonNull TextView filterOptionTextView) {
    this.rootView = rootView;
    this.brandNameTextView = brandNameTextView;
    this.filterCheckTextView = filterCheckTextView;
    this.filterOptionTextView = filterOptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take layout parameters from it
    // without being added; adding happens only on request below.
    View root = inflater.inflate(R.layout.filter_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterOptionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view's id; if brandNameTextView is
    // found but filterCheckTextView is not, the message names filterCheckTextView.
    missingId: {
      id = R.id.brandNameTextView;
      TextView brandNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (brandNameTextView == null) {
        break missingId;
      }

      id = R.id.filterCheckTextView;
      FontIconTextView filterCheckTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterCheckTextView == null) {
        break missingId;
      }

      id = R.id.filterOptionTextView;
      TextView filterOptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionTextView == null) {
        break missingId;
      }

      // The cast runs after all lookups; a root that is not a ConstraintLayout fails with
      // ClassCastException.
      return new FilterOptionItemBinding((ConstraintLayout) rootView, brandNameTextView,
          filterCheckTextView, filterOptionTextView);
    }
    // getResourceName maps the numeric id back to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
