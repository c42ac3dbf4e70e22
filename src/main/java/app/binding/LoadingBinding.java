/*
 * Binds a loading layout with a FrameLayout root and a text view for the loading message; the root
 * is exposed both through getRoot and as container.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class LoadingBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView loadingText;

  private LoadingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.container = container;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root itself, so this cast runs before any lookup. A root that is not a
      // FrameLayout throws ClassCastException before the missing-id check can report anything.
      FrameLayout container = (FrameLayout) rootView;

      // loadingTextView is the only required descendant, so it is the only id the error message
      // can name.
      TextView loadingText = ViewBindings.findChildViewById(rootView, R.id.loadingTextView);
      if (loadingText == null) {
        id = R.id.loadingTextView;
        break missingId;
      }

      return new LoadingBinding((FrameLayout) rootView, container, loadingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
