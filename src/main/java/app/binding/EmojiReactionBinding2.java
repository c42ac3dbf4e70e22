/*
 * Binds a layout whose root is itself an EmojiReactionView holding an emoji text view and a second
 * text view under voteView. The root is exposed twice, through getRoot and through the
 * emojiReactionView field, and both are the same object. bind casts the root first, then finds the
 * two children by id and reports the first missing one as a NullPointerException.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.message.messages.conversation.emoji.EmojiReactionView;

public final class EmojiReactionBinding2 implements ViewBinding {
  @NonNull
  private final EmojiReactionView rootView;

  @NonNull
  public final EmojiReactionView emojiReactionView;

  @NonNull
  public final EmojiAppCompatTextView emojiView;

  @NonNull
  public final TextView voteView;

  private EmojiReactionBinding2(@NonNull EmojiReactionView rootView,
      @NonNull EmojiReactionView emojiReactionView, @NonNull EmojiAppCompatTextView emojiView,
      @NonNull TextView voteView) {
    this.rootView = rootView;
    this.emojiReactionView = emojiReactionView;
    this.emojiView = emojiView;
    this.voteView = voteView;
  }

  @Override
  @NonNull
  public EmojiReactionView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiReactionBinding2 bind(@NonNull View rootView) {
    // Because this cast comes before any lookup, a root of another type fails with
    // ClassCastException before children are searched. findChildViewById searches only below the
    // root, so the root has to be taken by cast rather than by id.
    EmojiReactionView emojiReactionView = (EmojiReactionView) rootView;

    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.emojiView;
      EmojiAppCompatTextView emojiView = ViewBindings.findChildViewById(rootView, id);
      if (emojiView == null) {
        break missingId;
      }

      id = R.id.voteView;
      TextView voteView = ViewBindings.findChildViewById(rootView, id);
      if (voteView == null) {
        break missingId;
      }

      return new EmojiReactionBinding2((EmojiReactionView) rootView, emojiReactionView, emojiView,
          voteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
