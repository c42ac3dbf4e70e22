/*
 * Binds the greeting_action_for_record layout, with a title, a record button and a play button
 * under a ConstraintLayout root. inflate produces the layout detached, attaches it if asked, and
 * passes it to bind. bind first aliases the root as container, then looks up the three children in
 * order and throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class GreetingActionForRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; it is never looked up by id and so cannot be reported missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontIconTextView playButton;

  @NonNull
  public final ImageView recordButton;

  @NonNull
  public final TextView recordTitle;

  private GreetingActionForRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull FontIconTextView playButton,
      @NonNull ImageView recordButton, @NonNull TextView recordTitle) {
    this.rootView = rootView;
    this.container = container;
    this.playButton = playButton;
    this.recordButton = recordButton;
    this.recordTitle = recordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Setting attachToParent to true with a null parent fails in addView.
   */
  @NonNull
  public static GreetingActionForRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.greeting_action_for_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GreetingActionForRecordBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when all children exist, and the missing-view message is never reached.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.playBtn;
      FontIconTextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.recordBtn;
      ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordTitle;
      TextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      return new GreetingActionForRecordBinding((ConstraintLayout) rootView, container, playButton,
          recordButton, recordTitle);
    }
    // Example: a layout lacking recordBtn passes the playBtn check, sets id to R.id.recordBtn,
    // breaks out, and the message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
