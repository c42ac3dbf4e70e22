/*
 * Binds the compose-post layout: inflate builds the view tree from compose_post_layout, and bind
 * resolves its nine required children plus the root into final fields. The root must be a
 * ComposePostView and is exposed twice, through getRoot and as composeView. Each child is found by
 * ID beneath the root, and the first one absent stops binding with a NullPointerException naming
 * that ID, so later IDs are not checked. After construction, callers read the public fields
 * directly; none of them can be reassigned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.message.messages.compose.ComposePostView;
import com.selvedex.widgets.image.ItemSelectorActionButton;
import com.selvedex.widgets.text.PostEditText;
import com.selvedex.widgets.view.SoftKeyboardMonitorView;

public final class ComposePostLayoutBinding implements ViewBinding {
  @NonNull
  private final ComposePostView rootView;

  @NonNull
  public final ImageButton addButton;

  @NonNull
  public final LinearLayoutCompat bottomExtensionViewContainer;

  @NonNull
  public final ComposePostView composeView;

  @NonNull
  public final LinearLayout editContainer;

  /**
   * The monitor view for the soft keyboard
   */
  @NonNull
  public final SoftKeyboardMonitorView keyboardMonitorView;

  /**
   * The EditText for composing
   */
  @NonNull
  public final PostEditText messageEdit;

  @NonNull
  public final ItemSelectorActionButton sendButton;

  @NonNull
  public final ViewStub stubTypingIndicatorView;

  @NonNull
  public final LinearLayoutCompat topExtensionViewContainer;

  /**
   * The divider view.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Only called from bind, after every lookup has succeeded, so no field is ever null.
   */
  private ComposePostLayoutBinding(@NonNull ComposePostView rootView,
      @NonNull ImageButton addButton,
      @NonNull LinearLayoutCompat bottomExtensionViewContainer,
      @NonNull ComposePostView composeView, @NonNull LinearLayout editContainer,
      @NonNull SoftKeyboardMonitorView keyboardMonitorView,
      @NonNull PostEditText messageEdit, @NonNull ItemSelectorActionButton sendButton,
      @NonNull ViewStub stubTypingIndicatorView,
      @NonNull LinearLayoutCompat topExtensionViewContainer, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomExtensionViewContainer = bottomExtensionViewContainer;
    this.composeView = composeView;
    this.editContainer = editContainer;
    this.keyboardMonitorView = keyboardMonitorView;
    this.messageEdit = messageEdit;
    this.sendButton = sendButton;
    this.stubTypingIndicatorView = stubTypingIndicatorView;
    this.topExtensionViewContainer = topExtensionViewContainer;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ComposePostView getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent so the root gets layout params suited to that parent, but does not
   * attach it then; when attachToParent is true the root is added afterwards with addView and then
   * bound, which needs a non-null parent. With attachToParent false, parent may be null and the
   * returned root has no parent yet.
   */
  @NonNull
  public static ComposePostLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.compose_post_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposePostLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it still holds the failing ID for the
    // error message. Lookups run in this fixed order: if addButton and
    // bottomExtensionViewContainer resolve but editContainer does not, the exception reads
    // "Missing required view with ID: " followed by the full resource name of editContainer.
    missingId: {
      id = R.id.addButton;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottomExtensionViewContainer;
      LinearLayoutCompat bottomExtensionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomExtensionViewContainer == null) {
        break missingId;
      }

      // The compose view is the root itself, cast rather than searched for, so id is not updated
      // here; this step can only fail, with a ClassCastException, when the root is of another
      // type.
      ComposePostView composeView = (ComposePostView) rootView;

      id = R.id.editContainer;
      LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.keyboardMonitorView;
      SoftKeyboardMonitorView keyboardMonitorView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardMonitorView == null) {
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

      id = R.id.stubTypingIndicatorView;
      ViewStub stubTypingIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (stubTypingIndicatorView == null) {
        break missingId;
      }

      id = R.id.topExtensionViewContainer;
      LinearLayoutCompat topExtensionViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (topExtensionViewContainer == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new ComposePostLayoutBinding((ComposePostView) rootView, addButton,
          bottomExtensionViewContainer, composeView, editContainer, keyboardMonitorView,
          messageEdit, sendButton, stubTypingIndicatorView, topExtensionViewContainer,
          viewDivider);
    }
    // getResourceName gives the package:type/entry form of the last ID tried, such as
    // package:id/sendButton, which points straight to the child missing from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
