/*
 * Holds typed references to the six child views of an active-call layout whose root is a
 * ConstraintLayout. The static bind method looks up each child by id in a fixed order. It then
 * either builds an instance holding all of them or throws, naming the first id it could not find.
 * Callers then reach the views through the public final fields and through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.image.AvatarView;
import com.selvedex.widgets.text.MarqueeTextView;

public final class ActiveCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final FontIconButton endCallButton;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final MarqueeTextView nameView;

  @NonNull
  public final FontIconButton videoCallButton;

  @NonNull
  public final FontIconButton voiceCallButton;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private ActiveCallBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarView avatarView,
      @NonNull FontIconButton endCallButton, @NonNull TextView tipsText,
      @NonNull MarqueeTextView nameView, @NonNull FontIconButton videoCallButton,
      @NonNull FontIconButton voiceCallButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.endCallButton = endCallButton;
    this.tipsText = tipsText;
    this.nameView = nameView;
    this.videoCallButton = videoCallButton;
    this.voiceCallButton = voiceCallButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveCallBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Ids are checked in this order, so when several children are missing, the message names
      // only the one checked first.
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.endCallButton;
      FontIconButton endCallButton = ViewBindings.findChildViewById(rootView, id);
      if (endCallButton == null) {
        break missingId;
      }

      // The field name differs from the layout id: tipsText is bound to meetingTipsTextView, so
      // renaming either side must be matched here.
      id = R.id.meetingTipsTextView;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.nameView;
      MarqueeTextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.videoCallButton;
      FontIconButton videoCallButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCallButton == null) {
        break missingId;
      }

      id = R.id.voiceCallButton;
      FontIconButton voiceCallButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallButton == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActiveCallBinding((ConstraintLayout) rootView, avatarView, endCallButton, tipsText,
          nameView, videoCallButton, voiceCallButton);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies exactly
    // which layout id was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
