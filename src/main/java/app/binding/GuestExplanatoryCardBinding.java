/*
 * Inflates or binds a card laid out in a ConstraintLayout and exposes its close icon, image, title
 * and secondary text as typed fields. inflate always goes through bind, so both paths apply the
 * same checks. Lookups run in a fixed order and stop at the first missing ID with a
 * NullPointerException naming it. contentLayout is not looked up at all; it is the root view
 * itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class GuestExplanatoryCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconTextView closeTv;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView iconIv;

  @NonNull
  public final TextView subscriptionTv;

  @NonNull
  public final TextView titleTv;

  private GuestExplanatoryCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconTextView closeTv, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView iconIv, @NonNull TextView subscriptionTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.closeTv = closeTv;
    this.contentLayout = contentLayout;
    this.iconIv = iconIv;
    this.subscriptionTv = subscriptionTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestExplanatoryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the layout resolve its layout params against
    // parent without being added. The view is then added explicitly only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.contacts_company_guest_explanatory_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing ID throws only after the view has already been
    // attached to parent.
    return bind(root);
  }

  @NonNull
  public static GuestExplanatoryCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.closeTv;
      FontIconTextView closeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTv == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, because findChildViewById never matches the
      // root itself. contentLayout and rootView are therefore the same object, and this field has
      // no missing-ID check.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.subscriptionTv;
      TextView subscriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The same root is cast twice, once as contentLayout above and once here, so a root that is
      // not a ConstraintLayout throws ClassCastException before this line is reached.
      return new GuestExplanatoryCardBinding((ConstraintLayout) rootView, closeTv, contentLayout,
          iconIv, subscriptionTv, titleTv);
    }
    // getResourceName yields the 'package:id/name' form, e.g. '<package>:id/titleTv'. It throws
    // Resources.NotFoundException instead if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
