/*
 * Binds a layout whose root is a LinearLayout to typed references for one text view and one frame
 * container. The static bind method looks up each child by id in a fixed order. Only when both are
 * found does it cast the root and call the private constructor. The first child that is not found
 * ends the search and raises a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class AddHostCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addHostCountTextView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private AddHostCountBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addHostCountTextView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.addHostCountTextView = addHostCountTextView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddHostCountBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Breaking out of this labeled block skips the return, so control falls to the error path
    // below with id still holding the lookup that failed.
    missingId: {
      id = R.id.addHostCountTextView;
      TextView addHostCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (addHostCountTextView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new AddHostCountBinding((LinearLayout) rootView, addHostCountTextView,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
