/*
 * Wraps an already-inflated layout whose root is a LinearLayout and exposes its single TextView
 * child. There is no inflate method, so callers must supply the view tree to bind, which throws a
 * NullPointerException naming the id when the text view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class DuplicateTextViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView duplicateTextView;

  private DuplicateTextViewBinding(@NonNull LinearLayout root,
      @NonNull TextView duplicateTextView) {
    this.root = root;
    this.duplicateTextView = duplicateTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static DuplicateTextViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.duplicateTextView;
      // findChildViewById searches only the views below rootView, not rootView itself, and returns
      // null when the id is not found.
      TextView duplicateTextView = ViewBindings.findChildViewById(rootView, id);
      if (duplicateTextView == null) {
        break missingId;
      }

      return new DuplicateTextViewBinding((LinearLayout) rootView, duplicateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
