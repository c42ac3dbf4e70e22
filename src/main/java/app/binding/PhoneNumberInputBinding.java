/*
 * Binds a phone entry form with a LinearLayout root: two CleanableEditText fields, for a name and
 * a number, plus a title text view. bind resolves the three by id in order and either returns them
 * with the root or throws NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.text.CleanableEditText;

public final class PhoneNumberInputBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * phoneName and phoneNumber share a type, so only the ids phoneNameView and phoneNumberView in
   * the lookups tell them apart; swapping those ids would still compile.
   */
  @NonNull
  public final CleanableEditText phoneName;

  @NonNull
  public final TextView phoneNumberTitle;

  @NonNull
  public final CleanableEditText phoneNumber;

  private PhoneNumberInputBinding(@NonNull LinearLayout rootView,
      @NonNull CleanableEditText phoneName, @NonNull TextView phoneNumberTitle,
      @NonNull CleanableEditText phoneNumber) {
    this.rootView = rootView;
    this.phoneName = phoneName;
    this.phoneNumberTitle = phoneNumberTitle;
    this.phoneNumber = phoneNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CleanableEditText phoneName = ViewBindings.findChildViewById(rootView, R.id.phoneNameView);
      if (phoneName == null) {
        id = R.id.phoneNameView;
        break missingId;
      }

      TextView phoneNumberTitle = ViewBindings.findChildViewById(rootView, R.id.phoneNumberTitleView);
      if (phoneNumberTitle == null) {
        id = R.id.phoneNumberTitleView;
        break missingId;
      }

      CleanableEditText phoneNumber = ViewBindings.findChildViewById(rootView, R.id.phoneNumberView);
      if (phoneNumber == null) {
        id = R.id.phoneNumberView;
        break missingId;
      }

      // The cast to LinearLayout is the last check, made after all three lookups have succeeded.
      return new PhoneNumberInputBinding((LinearLayout) rootView, phoneName, phoneNumberTitle,
          phoneNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
