/*
 * Binds the participant_more_menu layout, whose root is a BubbleView holding a MenuListViewGroup
 * and four text views. inflate builds the tree detached, adds it to parent when asked and calls
 * bind. bind casts the root first, then resolves chatTextView, participantMoreMenu, pinTextView,
 * profileTextView and unpinTextView in that order. It throws a NullPointerException that names the
 * first missing id. The root is stored both privately and as the public bubbleView field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.bubble.BubbleView;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.MenuListViewGroup;

public final class ParticipantMoreMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleView rootView;

  @NonNull
  public final TextView chatTextView;

  /**
   * This is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final BubbleView bubbleView;
  @NonNull
  public final MenuListViewGroup participantMoreMenu;

  @NonNull
  public final TextView pinTextView;

  @NonNull
  public final TextView profileTextView;

  @NonNull
  public final TextView unpinTextView;

  /**
   * Receives the root twice, as rootView and bubbleView, because bind passes the same reference
   * for both.
   */
  private ParticipantMoreMenuBinding(@NonNull BubbleView rootView, @NonNull BubbleView bubbleView,
      @NonNull TextView chatTextView, @NonNull MenuListViewGroup participantMoreMenu,
      @NonNull TextView pinTextView, @NonNull TextView profileTextView,
      @NonNull TextView unpinTextView) {
    this.rootView = rootView;
    this.bubbleView = bubbleView;
    this.chatTextView = chatTextView;
    this.participantMoreMenu = participantMoreMenu;
    this.pinTextView = pinTextView;
    this.profileTextView = profileTextView;
    this.unpinTextView = unpinTextView;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.participant_more_menu, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantMoreMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup and before id is first assigned. A root that is not a
      // BubbleView therefore throws ClassCastException, not the missing-view error.
      BubbleView bubbleView = (BubbleView) rootView;

      id = R.id.chatTextView;
      TextView chatTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatTextView == null) {
        break missingId;
      }

      id = R.id.participantMoreMenu;
      MenuListViewGroup participantMoreMenu = ViewBindings.findChildViewById(rootView, id);
      if (participantMoreMenu == null) {
        break missingId;
      }

      id = R.id.pinTextView;
      TextView pinTextView = ViewBindings.findChildViewById(rootView, id);
      if (pinTextView == null) {
        break missingId;
      }

      id = R.id.profileTextView;
      TextView profileTextView = ViewBindings.findChildViewById(rootView, id);
      if (profileTextView == null) {
        break missingId;
      }

      id = R.id.unpinTextView;
      TextView unpinTextView = ViewBindings.findChildViewById(rootView, id);
      if (unpinTextView == null) {
        break missingId;
      }

      return new ParticipantMoreMenuBinding((BubbleView) rootView, bubbleView, chatTextView,
          participantMoreMenu, pinTextView, profileTextView, unpinTextView);
    }
    // id holds the last id tried, which is the one whose lookup returned null. Its numeric value
    // becomes a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
