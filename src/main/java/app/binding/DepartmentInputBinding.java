/*
 * Binds a layout whose root is a TextInputLayout wrapping one TextInputEditText. bind finds the
 * edit text by ID and fails with a NullPointerException naming that ID if it is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DepartmentInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Department edit text view
   */
  @NonNull
  public final TextInputEditText departmentEditText;

  /**
   * Department editor layout
   */
  @NonNull
  public final TextInputLayout inputLayout;

  private DepartmentInputBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText departmentEditText, @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.departmentEditText = departmentEditText;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartmentInputBinding bind(@NonNull View rootView) {
    int id;
    // Only departmentEditText can break out of this block, so the error always names it.
    missingId: {
      id = R.id.departmentEditText;
      TextInputEditText departmentEditText = ViewBindings.findChildViewById(rootView, id);
      if (departmentEditText == null) {
        break missingId;
      }

      // inputLayout is the root itself, cast rather than looked up, so it and getRoot return the
      // same object. A root that is not a TextInputLayout fails here with a ClassCastException
      // instead of the missing-ID error.
      TextInputLayout inputLayout = (TextInputLayout) rootView;

      return new DepartmentInputBinding((TextInputLayout) rootView, departmentEditText,
          inputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
