/*
 * Binds a layout with a ConstraintLayout root that holds two nested card layouts and a hint text.
 * For each card, bind first finds the included view by its id and then passes it to that card's
 * own binding class, so both nested bindings exist before this one is built and are reachable as
 * fields. Any id that is not found stops bind with a NullPointerException naming it.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

/**
 * ViewBinding implementation that binds the views of an already inflated layout.
 */
public final class ConnectWithCardsBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConnectWithGoogleCardBinding connectWithGoogleCard;

  @NonNull public final ConstraintLayout container;

  @NonNull public final MicrosoftConnectBinding connectWithMicrosoftCard;

  @NonNull public final TextView hintNoContactTextViewGo;

  private ConnectWithCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConnectWithGoogleCardBinding connectWithGoogleCard,
      @NonNull ConstraintLayout container,
      @NonNull MicrosoftConnectBinding connectWithMicrosoftCard,
      @NonNull TextView hintNoContactTextViewGo) {
    this.rootView = rootView;
    this.connectWithGoogleCard = connectWithGoogleCard;
    this.container = container;
    this.connectWithMicrosoftCard = connectWithMicrosoftCard;
    this.hintNoContactTextViewGo = hintNoContactTextViewGo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectWithCardsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.connectWithGoogleCardView;
      View connectWithGoogleCardView = ViewBindings.findChildViewById(rootView, id);
      if (connectWithGoogleCardView == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, so anything it does happens before the
      // later ids here are checked.
      ConnectWithGoogleCardBinding binding_connectWithGoogleCard = ConnectWithGoogleCardBinding.bind(connectWithGoogleCardView);

      // container is the root itself, cast rather than looked up, so the root needs no id for this
      // field.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.connectWithMicrosoftCardView;
      View connectWithMicrosoftCardView = ViewBindings.findChildViewById(rootView, id);
      if (connectWithMicrosoftCardView == null) {
        break missingId;
      }
      MicrosoftConnectBinding binding_connectWithMicrosoftCard = MicrosoftConnectBinding.bind(connectWithMicrosoftCardView);

      // The layout id hint_no_contact_text_view_go is in snake case while the field is
      // hintNoContactTextViewGo; a missing view is reported under the snake-case name.
      id = R.id.hint_no_contact_text_view_go;
      TextView hintNoContactTextViewGo = ViewBindings.findChildViewById(rootView, id);
      if (hintNoContactTextViewGo == null) {
        break missingId;
      }

      return new ConnectWithCardsBinding((ConstraintLayout) rootView, binding_connectWithGoogleCard,
          container, binding_connectWithMicrosoftCard, hintNoContactTextViewGo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
