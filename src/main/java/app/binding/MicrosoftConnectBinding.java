/*
 * Binds a card layout whose root CardView is also exposed as cardView, plus one required text
 * view. bind resolves that single child and, if it is absent, throws an exception naming it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class MicrosoftConnectBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView connectWithMicrosoftText;

  private MicrosoftConnectBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull TextView connectWithMicrosoftText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.connectWithMicrosoftText = connectWithMicrosoftText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MicrosoftConnectBinding bind(@NonNull View rootView) {
    // Casting first means a root that is not a CardView fails with ClassCastException before the
    // text lookup. On success, rootView and cardView are the same object.
    CardView cardView = (CardView) rootView;

    int id = R.id.connectWithMicrosoftText;
    TextView connectWithMicrosoftText = ViewBindings.findChildViewById(rootView, id);
    if (connectWithMicrosoftText == null) {
      // With a single lookup there is no labeled block; the id is reported directly.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new MicrosoftConnectBinding((CardView) rootView, cardView, connectWithMicrosoftText);
  }
}
