/*
 * Binds a layout whose LinearLayout root holds an EditText and a Button. Both are looked up by id,
 * and binding fails fast if either is absent. inflate builds the view tree and then hands it to
 * bind, so both entry points run the same checks.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class EditEnvFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final EditText envEditText;

  @NonNull public final Button saveButton;

  private EditEnvFragmentBinding(
      @NonNull LinearLayout rootView, @NonNull EditText envEditText, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.envEditText = envEditText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditEnvFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent gives the new root parent-derived layout params even though it is not
    // attached here; addView attaches it only when asked.
    View root = inflater.inflate(R.layout.edit_env_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditEnvFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child and reports its resource name.
    int id;
    missingId: {
      // id is set before each lookup so that, when a break leaves the block, it still holds the id
      // that was not found.
      id = R.id.envEditText;
      EditText envEditText = ViewBindings.findChildViewById(rootView, R.id.envEditText);
      if (envEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, R.id.saveButton);
      if (saveButton == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a root that is not a LinearLayout
      // throws ClassCastException here rather than the missing-view error.
      return new EditEnvFragmentBinding((LinearLayout) rootView, envEditText, saveButton);
    }
    // getResourceName gives the id in package:type/entry form, so a missing save button yields a
    // message ending in id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
