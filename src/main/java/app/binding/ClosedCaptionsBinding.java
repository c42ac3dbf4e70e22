/*
 * Binds an already inflated closed-captions view tree by finding the caption text view and two
 * avatar views under the given root and passing them, with the root cast to its container type, to
 * the private constructor. Lookups run in a fixed order and stop at the first one that fails. That
 * failure is reported by resource name in a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.ClosedCaptionsContainer;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.captions.ClosedCaptionsTextView;
import com.selvedex.widgets.button.RatioFontIconButton;
import com.selvedex.widgets.image.AvatarView;

public final class ClosedCaptionsBinding implements ViewBinding {
  @NonNull
  private final ClosedCaptionsContainer rootView;

  @NonNull
  public final ClosedCaptionsTextView captionText;

  @NonNull
  public final RatioFontIconButton pstnAvatar;

  @NonNull
  public final AvatarView videoAvatar;

  private ClosedCaptionsBinding(@NonNull ClosedCaptionsContainer rootView,
      @NonNull ClosedCaptionsTextView captionText, @NonNull RatioFontIconButton pstnAvatar,
      @NonNull AvatarView videoAvatar) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.pstnAvatar = pstnAvatar;
    this.videoAvatar = videoAvatar;
  }

  @Override
  @NonNull
  public ClosedCaptionsContainer getRoot() {
    return rootView;
  }

  /**
   * No inflate method is offered, so callers inflate the layout themselves. The root must itself
   * be a ClosedCaptionsContainer; the cast throws ClassCastException otherwise, but only after all
   * three child lookups succeed.
   */
  @NonNull
  public static ClosedCaptionsBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.captionText;
      ClosedCaptionsTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.ccPstnAvatarView;
      RatioFontIconButton pstnAvatar = ViewBindings.findChildViewById(rootView, id);
      if (pstnAvatar == null) {
        break missingId;
      }

      id = R.id.ccVideoAvatarView;
      AvatarView videoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (videoAvatar == null) {
        break missingId;
      }

      return new ClosedCaptionsBinding((ClosedCaptionsContainer) rootView, captionText, pstnAvatar,
          videoAvatar);
    }
    // id still holds the value set just before the failed lookup, so with only ccPstnAvatarView
    // absent the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
