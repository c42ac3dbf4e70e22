/*
 * Binds a view with a ConstraintLayout root that holds a divider and a hint text. The divider is
 * not kept as a raw view; it is bound through SingleViewBinding, which nests one binding inside
 * this one.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

import app.ui.binding.SingleViewBinding;

public final class HintDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view with id divider, not the divider view itself.
   */
  @NonNull
  public final SingleViewBinding divider;

  @NonNull
  public final TextView hintView;

  private HintDividerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleViewBinding divider, @NonNull TextView hintView) {
    this.rootView = rootView;
    this.divider = divider;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintDividerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The nested bind runs before the hint lookup, so any failure it raises surfaces first and
      // the hint is never searched.
      SingleViewBinding binding_divider = SingleViewBinding.bind(divider);

      // The id is hint while the field is hintView, so a missing hint is reported under the name
      // hint.
      id = R.id.hint;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      return new HintDividerBinding((ConstraintLayout) rootView, binding_divider, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
