/*
 * Holds typed references to the views of the call_queue_state_view layout, whose root is a
 * LinearLayout. inflate builds the layout, optionally attaches it, and passes its root to bind.
 * bind resolves each required child by id and builds the binding only when all of them are found;
 * otherwise it throws with the name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class CallQueueStateViewBinding implements ViewBinding {
  /**
   * Same object as the public container field, since bind passes the cast root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout acceptQueueCallContainer;

  @NonNull
  public final Switch acceptQueueCallSwitchView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout manageQueuesContainer;

  @NonNull
  public final FontIconTextView manageQueuesIcon;

  @NonNull
  public final TextView manageQueuesTextView;

  @NonNull
  public final FontIconTextView phoneIconView;

  /**
   * Private, so instances only come from bind, after every argument has been checked to be
   * non-null.
   */
  private CallQueueStateViewBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout acceptQueueCallContainer,
      @NonNull Switch acceptQueueCallSwitchView, @NonNull LinearLayout container,
      @NonNull ConstraintLayout manageQueuesContainer, @NonNull FontIconTextView manageQueuesIcon,
      @NonNull TextView manageQueuesTextView, @NonNull FontIconTextView phoneIconView) {
    this.rootView = rootView;
    this.acceptQueueCallContainer = acceptQueueCallContainer;
    this.acceptQueueCallSwitchView = acceptQueueCallSwitchView;
    this.container = container;
    this.manageQueuesContainer = manageQueuesContainer;
    this.manageQueuesIcon = manageQueuesIcon;
    this.manageQueuesTextView = manageQueuesTextView;
    this.phoneIconView = phoneIconView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallQueueStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, which
    // is the view bind needs; attachment is left to the addView below.
    View root = inflater.inflate(R.layout.call_queue_state_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallQueueStateViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.acceptQueueCallContainer;
      ConstraintLayout acceptQueueCallContainer = ViewBindings.findChildViewById(rootView, id);
      if (acceptQueueCallContainer == null) {
        break missingId;
      }

      id = R.id.acceptQueueCallSwitchView;
      // Besides the null check, each lookup casts the found view to its declared type, so an id on
      // a different widget class throws ClassCastException.
      Switch acceptQueueCallSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (acceptQueueCallSwitchView == null) {
        break missingId;
      }

      // The root doubles as container. This cast throws ClassCastException if the view is not a
      // LinearLayout, and it runs before the remaining lookups.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.manageQueuesContainer;
      ConstraintLayout manageQueuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (manageQueuesContainer == null) {
        break missingId;
      }

      id = R.id.manageQueuesIcon;
      FontIconTextView manageQueuesIcon = ViewBindings.findChildViewById(rootView, id);
      if (manageQueuesIcon == null) {
        break missingId;
      }

      id = R.id.manageQueuesTextView;
      TextView manageQueuesTextView = ViewBindings.findChildViewById(rootView, id);
      if (manageQueuesTextView == null) {
        break missingId;
      }

      id = R.id.phoneIconView;
      FontIconTextView phoneIconView = ViewBindings.findChildViewById(rootView, id);
      if (phoneIconView == null) {
        break missingId;
      }

      return new CallQueueStateViewBinding((LinearLayout) rootView, acceptQueueCallContainer,
          acceptQueueCallSwitchView, container, manageQueuesContainer, manageQueuesIcon,
          manageQueuesTextView, phoneIconView);
    }
    // After a break, id still holds the id whose lookup returned null. For example, if
    // manageQueuesIcon is absent, the message carries that id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
