/*
 * Binds a ConstraintLayout root to three FontIconButtons found inside it, with the ids
 * iconConference, iconMessage and iconVideo. bind looks them up in that order, stops at the first
 * one absent and throws with that id's resource name. An instance therefore exists only when all
 * three buttons were present.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class MeetingIconsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconButton conferenceButton;

  @NonNull
  public final FontIconButton messageButton;

  @NonNull
  public final FontIconButton videoButton;

  /**
   * Refers to the same ConstraintLayout as rootView; both come from casting the view given to
   * bind.
   */
  @NonNull
  public final ConstraintLayout container;

  private MeetingIconsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontIconButton conferenceButton, @NonNull FontIconButton messageButton,
      @NonNull FontIconButton videoButton, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.conferenceButton = conferenceButton;
    this.messageButton = messageButton;
    this.videoButton = videoButton;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingIconsBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.iconConference;
      FontIconButton conferenceButton = ViewBindings.findChildViewById(rootView, id);
      if (conferenceButton == null) {
        break missingId;
      }

      id = R.id.iconMessage;
      FontIconButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.iconVideo;
      FontIconButton videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root of the wrong type passes the id checks first
      // and then fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new MeetingIconsBinding((ConstraintLayout) rootView, conferenceButton, messageButton,
          videoButton, container);
    }
    // Reached only through a break, so id is the one set just before the failed lookup. For
    // example, it is iconMessage when the first button was found but the second was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
