/*
 * Binds an already inflated pairing code form whose root is a ConstraintLayout holding an input,
 * its label, an error text, a bottom line and a button. bind looks the children up in a fixed
 * order and uses the root itself as container. It builds the binding only when every child is
 * present; otherwise it throws, naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.text.CleanableEditText;

/**
 * ViewBinding implementation that binds the views of an already inflated layout.
 */
public final class PairCodeBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final View bottomLineView;

  @NonNull public final TextView errorTextView;

  @NonNull public final Button pairCodeButton;

  @NonNull public final ConstraintLayout container;

  @NonNull public final CleanableEditText pairCodeEdit;

  @NonNull public final TextView pairCodeTextView;

  private PairCodeBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLineView,
      @NonNull TextView errorTextView, @NonNull Button pairCodeButton,
      @NonNull ConstraintLayout container, @NonNull CleanableEditText pairCodeEdit,
      @NonNull TextView pairCodeTextView) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.errorTextView = errorTextView;
    this.pairCodeButton = pairCodeButton;
    this.container = container;
    this.pairCodeEdit = pairCodeEdit;
    this.pairCodeTextView = pairCodeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.pairCodeButton;
      Button pairCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (pairCodeButton == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout fails with
      // ClassCastException only after the first three ids have been found; if bottomLineView is
      // missing, the missing-view error comes first.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.pairCodeEdit;
      CleanableEditText pairCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (pairCodeEdit == null) {
        break missingId;
      }

      id = R.id.pairCodeTextView;
      TextView pairCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pairCodeTextView == null) {
        break missingId;
      }

      // rootView is cast a second time for the private root field, so getRoot and container return
      // the same object.
      return new PairCodeBinding((ConstraintLayout) rootView, bottomLineView, errorTextView,
          pairCodeButton, container, pairCodeEdit, pairCodeTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
