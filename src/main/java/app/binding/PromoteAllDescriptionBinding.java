/*
 * Binds a description panel with three promotion cards, an empty-state title and an invite text
 * view. Its inflate adds the layout's children directly to parent and binds parent as the root, so
 * the root is typed only as View and is the caller's own container. bind checks the five required
 * descendants in a fixed order and throws on the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.contacts.widget.PromoteAccessCardView;

import java.util.Objects;

public final class PromoteAllDescriptionBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull
  public final PromoteAccessCardView devicePromote;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final PromoteAccessCardView googlePromote;

  @NonNull
  public final TextView inviteView;

  @NonNull
  public final PromoteAccessCardView microsoftPromote;

  private PromoteAllDescriptionBinding(@NonNull View rootView,
      @NonNull PromoteAccessCardView devicePromote, @NonNull TextView emptyTitle,
      @NonNull PromoteAccessCardView googlePromote, @NonNull TextView inviteView,
      @NonNull PromoteAccessCardView microsoftPromote) {
    this.rootView = rootView;
    this.devicePromote = devicePromote;
    this.emptyTitle = emptyTitle;
    this.googlePromote = googlePromote;
    this.inviteView = inviteView;
    this.microsoftPromote = microsoftPromote;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoteAllDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is attached into it and then used as the binding root.
    // A null parent stops here with a NullPointerException whose message is parent.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.promote_all_description_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PromoteAllDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The three promotion cards share the type PromoteAccessCardView and differ only by the id
      // passed in each lookup.
      PromoteAccessCardView devicePromote = ViewBindings.findChildViewById(rootView, R.id.device_promote_view);
      if (devicePromote == null) {
        id = R.id.device_promote_view;
        break missingId;
      }

      TextView emptyTitle = ViewBindings.findChildViewById(rootView, R.id.empty_title_text_view);
      if (emptyTitle == null) {
        id = R.id.empty_title_text_view;
        break missingId;
      }

      PromoteAccessCardView googlePromote = ViewBindings.findChildViewById(rootView, R.id.google_promote_view);
      if (googlePromote == null) {
        id = R.id.google_promote_view;
        break missingId;
      }

      TextView inviteView = ViewBindings.findChildViewById(rootView, R.id.invite_view);
      if (inviteView == null) {
        id = R.id.invite_view;
        break missingId;
      }

      PromoteAccessCardView microsoftPromote = ViewBindings.findChildViewById(rootView,
          R.id.microsoft_promote_view);
      if (microsoftPromote == null) {
        id = R.id.microsoft_promote_view;
        break missingId;
      }

      // No cast is applied to rootView because the root field is a plain View. Any view type is
      // accepted as long as the five ids are found beneath it.
      return new PromoteAllDescriptionBinding(rootView, devicePromote, emptyTitle, googlePromote,
          inviteView, microsoftPromote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
