/*
 * Binds an already-inflated layout with a LinearLayout root and two text views, officeNameView and
 * officeTypeView. Only bind is offered; it requires both text views and throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class OfficeInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView officeNameView;

  @NonNull
  public final TextView officeTypeView;

  private OfficeInfoBinding(@NonNull LinearLayout root, @NonNull LinearLayout contentLayout,
      @NonNull TextView officeNameView, @NonNull TextView officeTypeView) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.officeNameView = officeNameView;
    this.officeTypeView = officeTypeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static OfficeInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // contentLayout is the root itself cast to LinearLayout, so root and contentLayout refer to
      // the same object. A root of another type throws ClassCastException before any lookup.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // officeNameView is checked before officeTypeView, so if both are missing only
      // officeNameView is named.
      id = R.id.officeNameView;
      TextView officeNameView = ViewBindings.findChildViewById(rootView, id);
      if (officeNameView == null) {
        break missingId;
      }

      id = R.id.officeTypeView;
      TextView officeTypeView = ViewBindings.findChildViewById(rootView, id);
      if (officeTypeView == null) {
        break missingId;
      }

      return new OfficeInfoBinding((LinearLayout) rootView, contentLayout, officeNameView,
          officeTypeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
