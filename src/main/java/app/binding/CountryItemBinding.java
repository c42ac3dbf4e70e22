/*
 * Wraps a country list row: bind finds the check icon and the name text under the given root,
 * casts the root to ConstraintLayout and stores the three views. The check icon is looked up
 * first, so when both children are absent the exception names countryCheckTv.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class CountryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView countryCheck;

  @NonNull
  public final TextView countryName;

  private CountryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconTextView countryCheck, @NonNull TextView countryName) {
    this.rootView = rootView;
    this.countryCheck = countryCheck;
    this.countryName = countryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The caller supplies a root already inflated from the matching layout; a root of another type
   * fails the cast with ClassCastException, but only after both lookups pass.
   */
  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.countryCheckTv;
      FontIconTextView countryCheck = ViewBindings.findChildViewById(rootView, id);
      if (countryCheck == null) {
        break missingId;
      }

      id = R.id.countryNameTv;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      return new CountryItemBinding((ConstraintLayout) rootView, countryCheck, countryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
