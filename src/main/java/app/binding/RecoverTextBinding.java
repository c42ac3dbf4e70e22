/*
 * Binds a LinearLayout root holding one required text view found by id; bind returns the binding
 * or throws, naming that id, when the view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class RecoverTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView recoverText;

  private RecoverTextBinding(@NonNull LinearLayout rootView, @NonNull TextView recoverText) {
    this.rootView = rootView;
    this.recoverText = recoverText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverTextBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // With a single lookup, the id reported on failure is always glipRecoverText; the field
      // bound to it is recoverText.
      id = R.id.glipRecoverText;
      TextView recoverText = ViewBindings.findChildViewById(rootView, id);
      if (recoverText == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout and throws ClassCastException otherwise.
      return new RecoverTextBinding((LinearLayout) rootView, recoverText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
