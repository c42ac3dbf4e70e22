/*
 * Wraps a row layout with a ConstraintLayout root holding a radio button and two text views, which
 * bind finds by id under the given root. bind either returns the filled binding or throws, naming
 * the first child id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class AddressRadioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView detailAddressText;

  @NonNull
  public final TextView nameText;

  private AddressRadioItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView detailAddressText,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.detailAddressText = detailAddressText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressRadioItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Field names do not match ids: radioButton maps to checkedView, detailAddressText to
      // detailAddressInfo and nameText to name, so a renamed layout id must be changed here, not
      // in the fields.
      id = R.id.checkedView;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.detailAddressInfo;
      TextView detailAddressText = ViewBindings.findChildViewById(rootView, id);
      if (detailAddressText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Only reached after all three lookups returned non-null; the cast assumes the root is a
      // ConstraintLayout.
      return new AddressRadioItemBinding((ConstraintLayout) rootView, radioButton, detailAddressText,
          nameText);
    }
    // id still holds the last value assigned before the break, which is the id of the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
