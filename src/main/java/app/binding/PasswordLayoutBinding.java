/*
 * Binds a layout whose root ConstraintLayout holds a nested password entry block, a tip text and a
 * title text. Only bind is provided, so the caller supplies a root that is already inflated. The
 * nested block is found by its container id and handed to PasswordEntryBinding.bind, which
 * resolves its inner views. The result is stored as a binding rather than a view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class PasswordLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PasswordEntryBinding passwordInputLayout;

  @NonNull
  public final TextView passwordTip;

  @NonNull
  public final TextView titleTextView;

  /**
   * May be null: bind stores whatever the lookup returns without checking it, so callers must
   * null-check before use.
   */
  @Nullable
  public final Guideline vCenterGuideline;

  private PasswordLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PasswordEntryBinding passwordInputLayout, @NonNull TextView passwordTip,
      @NonNull TextView titleTextView, @Nullable Guideline vCenterGuideline) {
    this.rootView = rootView;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordTip = passwordTip;
    this.titleTextView = titleTextView;
    this.vCenterGuideline = vCenterGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.passwordInputLayout;
      // Looked up as a plain View because only its presence is checked here. Its type is left to
      // PasswordEntryBinding.bind.
      View passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }
      // Runs before passwordTip and titleTextView are checked. Any exception raised while binding
      // the nested block surfaces before a missing tip or title would be reported.
      PasswordEntryBinding binding_passwordInputLayout = PasswordEntryBinding.bind(passwordInputLayout);

      id = R.id.passwordTip;
      TextView passwordTip = ViewBindings.findChildViewById(rootView, id);
      if (passwordTip == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      id = R.id.vCenterGuideline;
      Guideline vCenterGuideline = ViewBindings.findChildViewById(rootView, id);

      return new PasswordLayoutBinding((ConstraintLayout) rootView, binding_passwordInputLayout,
          passwordTip, titleTextView, vCenterGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
