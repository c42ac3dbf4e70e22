/*
 * Wraps a card-shaped view tree, exposing the root card and its text view once bind has checked
 * that the text view exists beneath the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class ConnectWithGoogleCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView connectWithGoogleText;

  private ConnectWithGoogleCardBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView connectWithGoogleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.connectWithGoogleText = connectWithGoogleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectWithGoogleCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as cardView, so cardView and getRoot return the same object; a root
      // that is not a CardView fails here with ClassCastException.
      CardView cardView = (CardView) rootView;

      id = R.id.connectWithGoogleText;
      TextView connectWithGoogleText = ViewBindings.findChildViewById(rootView, R.id.connectWithGoogleText);
      if (connectWithGoogleText == null) {
        break missingId;
      }

      return new ConnectWithGoogleCardBinding((CardView) rootView, cardView, connectWithGoogleText);
    }
    // Reached only by a break: getResourceName turns the recorded int ID into its resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
