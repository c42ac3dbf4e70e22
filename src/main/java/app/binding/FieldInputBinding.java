/*
 * Binds an inflated ConstraintLayout to its three required children: a title, an editable value
 * and an error text. The class has no inflate method, so callers inflate the layout themselves and
 * pass its root to bind. bind returns a complete binding or throws NullPointerException naming the
 * first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class FieldInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final EditText valueEditText;

  private FieldInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorTextView,
      @NonNull TextView titleTextView, @NonNull EditText valueEditText) {
    this.rootView = rootView;
    this.errorTextView = errorTextView;
    this.titleTextView = titleTextView;
    this.valueEditText = valueEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorTextView;
      // findChildViewById returns null when rootView is not a ViewGroup; otherwise it searches
      // each direct child's subtree. A view with this ID that is not a TextView throws
      // ClassCastException at this assignment instead of reaching the null check.
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.valueEditText;
      // valueEditText must be an EditText. A plain TextView carrying this ID would pass the lookup
      // but fail the implicit cast.
      EditText valueEditText = ViewBindings.findChildViewById(rootView, id);
      if (valueEditText == null) {
        break missingId;
      }

      // Casting the root happens last, so a root of the wrong type is reported as
      // ClassCastException even when all children exist.
      return new FieldInputBinding((ConstraintLayout) rootView, errorTextView, titleTextView,
          valueEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
