/*
 * Binds a live transcript row: a ConstraintLayout root holding two avatar views, a barrier, and
 * name, time and content texts. inflate always inflates without attaching, using parent only for
 * layout parameters. It adds the row to parent itself when attachToParent is set, then passes the
 * row to bind. bind looks up all six children in order and throws a NullPointerException naming
 * the first one absent, so a returned binding has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.RatioFontIconButton;
import com.selvedex.widgets.image.AvatarView;

public final class LiveTranscriptListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final Barrier avatarViewBarrier;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RatioFontIconButton pstnAvatarView;

  @NonNull
  public final TextView timeText;

  private LiveTranscriptListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarView avatarView, @NonNull Barrier avatarViewBarrier,
      @NonNull TextView contentText, @NonNull TextView nameText,
      @NonNull RatioFontIconButton pstnAvatarView, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.avatarViewBarrier = avatarViewBarrier;
    this.contentText = contentText;
    this.nameText = nameText;
    this.pstnAvatarView = pstnAvatarView;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTranscriptListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself rather than parent, which is what
    // bind needs as its root; attachment is done separately below.
    View root = inflater.inflate(R.layout.live_transcript_list_item, parent, false);
    // With attachToParent true the caller must supply a parent; with false, parent may be null and
    // the row is returned unattached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveTranscriptListItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.avatarViewBarrier;
      // The Barrier is a constraint helper rather than visible content, yet it is still required:
      // a layout without avatarViewBarrier fails here.
      Barrier avatarViewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (avatarViewBarrier == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.pstnAvatarView;
      RatioFontIconButton pstnAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (pstnAvatarView == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens after every lookup succeeds, so a root of another
      // type raises ClassCastException, not the missing-view message.
      return new LiveTranscriptListItemBinding((ConstraintLayout) rootView, avatarView,
          avatarViewBarrier, contentText, nameText, pstnAvatarView, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
