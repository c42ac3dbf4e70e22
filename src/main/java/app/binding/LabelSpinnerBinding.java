/*
 * Binds a two-view row, a label TextView and a value Spinner under a ConstraintLayout root, so
 * callers reach both through typed public fields. bind finds the label first and the spinner
 * second, and throws a NullPointerException that names the first id it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class LabelSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelTextView;

  @NonNull
  public final Spinner valueSpinner;

  private LabelSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelTextView,
      @NonNull Spinner valueSpinner) {
    this.rootView = rootView;
    this.labelTextView = labelTextView;
    this.valueSpinner = valueSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelSpinnerBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // If only valueSpinner is absent, id has already moved past labelTextView, so the message
    // names valueSpinner.
    missingId: {
      id = R.id.labelTextView;
      TextView labelTextView = ViewBindings.findChildViewById(rootView, id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.valueSpinner;
      Spinner valueSpinner = ViewBindings.findChildViewById(rootView, id);
      if (valueSpinner == null) {
        break missingId;
      }

      // Both children must exist before the root is cast and the binding built.
      return new LabelSpinnerBinding((ConstraintLayout) rootView, labelTextView, valueSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
