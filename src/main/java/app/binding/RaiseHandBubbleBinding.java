/*
 * Binds a LinearLayout holding an anchor view, a BubbleView and a count text. inflate builds the
 * tree from its layout and hands it to bind. bind resolves the anchor, casts the root to serve as
 * container, then resolves the bubble and the count, throwing on the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.bubble.BubbleView;

public final class RaiseHandBubbleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Typed as plain View, so any view type carrying anchorView satisfies the lookup.
   */
  @NonNull
  public final View anchorView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final BubbleView raiseHandBubbleView;

  @NonNull
  public final TextView raiseHandCountView;


  private RaiseHandBubbleBinding(@NonNull LinearLayout root, @NonNull View anchorView,
      @NonNull LinearLayout container, @NonNull BubbleView raiseHandBubbleView,
      @NonNull TextView raiseHandCountView) {
    this.root = root;
    this.anchorView = anchorView;
    this.container = container;
    this.raiseHandBubbleView = raiseHandBubbleView;
    this.raiseHandCountView = raiseHandCountView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RaiseHandBubbleBinding bind(@NonNull View view) {
    // Holds the ID of the current lookup, so that a break reports the missing child.
    int id;
    missingId: {
      id = R.id.anchorView;
      View anchorView = ViewBindings.findChildViewById(view, R.id.anchorView);
      if (anchorView == null) {
        break missingId;
      }

      // The root doubles as container; the cast runs after the anchor lookup, so a missing anchor
      // is reported before a wrong root type.
      LinearLayout container = (LinearLayout) view;

      id = R.id.raiseHandBubbleView;
      BubbleView raiseHandBubbleView = ViewBindings.findChildViewById(view, R.id.raiseHandBubbleView);
      if (raiseHandBubbleView == null) {
        break missingId;
      }

      id = R.id.raiseHandCountTv;
      TextView raiseHandCountView = ViewBindings.findChildViewById(view, R.id.raiseHandCountTv);
      if (raiseHandCountView == null) {
        break missingId;
      }

      return new RaiseHandBubbleBinding((LinearLayout) view, anchorView, container,
          raiseHandBubbleView, raiseHandCountView);
    }
    // If only raiseHandCountTv is absent, the first two steps succeed, the third breaks, and the
    // message names raiseHandCountTv.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RaiseHandBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives root layout params suited to parent.
    View root = inflater.inflate(R.layout.rcv_raise_hand_bubble_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }
}
