/*
 * Binds one person row under a ConstraintLayout root: name, address, a status image, an
 * in-progress label and an arrow icon. bind looks up the five children in order and builds the
 * binding only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id, resolved through the root's resources.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class PersonItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView inProgressView;

  @NonNull
  public final FontIconTextView ivArrow;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final ImageView statusView;

  private PersonItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressView,
      @NonNull TextView inProgressView, @NonNull FontIconTextView ivArrow,
      @NonNull TextView nameView, @NonNull ImageView statusView) {
    this.rootView = rootView;
    this.addressView = addressView;
    this.inProgressView = inProgressView;
    this.ivArrow = ivArrow;
    this.nameView = nameView;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // Lookups run in the same order as the constructor parameters: address, in-progress, arrow,
    // name, status. When several are absent the earliest is reported, for example inProgressView
    // ahead of statusView.
    missingId: {
      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.inProgressView;
      TextView inProgressView = ViewBindings.findChildViewById(rootView, id);
      if (inProgressView == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      FontIconTextView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.statusView;
      ImageView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a wrong root type shows up as
      // ClassCastException, not as a missing view.
      return new PersonItemBinding((ConstraintLayout) rootView, addressView, inProgressView,
          ivArrow, nameView, statusView);
    }
    // The message carries the resource name rather than the numeric id, so it reads as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
