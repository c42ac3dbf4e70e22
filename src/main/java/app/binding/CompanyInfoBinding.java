/*
 * Holds typed references to a LinearLayout root and the two TextViews inside it, so callers can
 * use them without repeated lookups. An instance can only be created through bind, which looks up
 * each child by id and either returns a binding or throws an exception naming the first id it
 * could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class CompanyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind passes the cast root into both slots.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView companyDataText;

  @NonNull
  public final TextView companyTypeText;

  private CompanyInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView companyDataText, @NonNull TextView companyTypeText) {
    this.rootView = rootView;
    this.container = container;
    this.companyDataText = companyDataText;
    this.companyTypeText = companyTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompanyInfoBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.companyDataView;
      TextView companyDataText = ViewBindings.findChildViewById(rootView, id);
      if (companyDataText == null) {
        break missingId;
      }

      id = R.id.companyTypeView;
      TextView companyTypeText = ViewBindings.findChildViewById(rootView, id);
      if (companyTypeText == null) {
        break missingId;
      }

      return new CompanyInfoBinding((LinearLayout) rootView, container, companyDataText,
          companyTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
