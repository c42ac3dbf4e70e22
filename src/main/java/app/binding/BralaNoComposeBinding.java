/*
 * Holds typed references to the views of the chat compose layout. inflate builds the layout and
 * hands its root to bind. bind finds the edit container, the message field and the send button
 * beneath that root, or throws a NullPointerException naming the first one it cannot find. The
 * root LinearLayout is also exposed as composeLayout, so both fields point to one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.image.ItemSelectorActionButton;
import com.selvedex.widgets.text.PostEditText;

public final class BralaNoComposeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the root for both parameters.
   */
  @NonNull
  public final LinearLayout composeLayout;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final PostEditText messageEdit;

  @NonNull
  public final ItemSelectorActionButton sendButton;

  private BralaNoComposeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout composeLayout, @NonNull LinearLayout editContainer,
      @NonNull PostEditText messageEdit, @NonNull ItemSelectorActionButton sendButton) {
    this.rootView = rootView;
    this.composeLayout = composeLayout;
    this.editContainer = editContainer;
    this.messageEdit = messageEdit;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BralaNoComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without being attached, so the root gets layout params
    // that suit parent. Attaching is then done separately by addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.meeting_chat_compose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BralaNoComposeBinding bind(@NonNull View rootView) {
    // The root layout is also exposed as its own view.
    LinearLayout composeLayout = (LinearLayout) rootView;
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups below run in order, and the first view not found exits this block with id set to
    // that view's id. The method returns only when all three views are found.
    missingId: {
      id = R.id.editContainer;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.messageEdit;
      PostEditText messageEdit = ViewBindings.findChildViewById(rootView, id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ItemSelectorActionButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new BralaNoComposeBinding(composeLayout, composeLayout, editContainer,
          messageEdit, sendButton);
    }
    // getResourceName turns the id into its package:type/entry form. For example, when the send
    // button is missing, the name ends in id/sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
