/*
 * Holds typed references to a ConstraintLayout root and its single close button, found by ID when
 * bind is called on a view tree that already exists; if the button is missing, bind throws instead
 * of returning.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class CloseButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconButton closeButton;

  private CloseButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconButton closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseButtonBinding bind(@NonNull View rootView) {
    int id;
    // The id variable records the lookup in progress, so breaking out of this block lets the code
    // below name exactly the view that was absent.
    missingId: {
      id = R.id.closeButton;
      FontIconButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      return new CloseButtonBinding((ConstraintLayout) rootView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
