/*
 * Wraps an inflated caption text-size bubble menu so callers get typed references to its rows,
 * divider lines and check icon without repeated lookups. The inflate method builds the layout,
 * optionally adds it to a parent, and hands the root to bind. bind checks each required child in a
 * fixed order and builds the binding only when all of them exist. If any child is absent, bind
 * throws with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.bubble.BubbleView;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * Holds its view references in final fields, so an instance stays tied to the one view tree passed
 * to bind.
 */
public final class CaptionTextSizeMenuBinding implements ViewBinding {
  @NonNull
  private final BubbleView rootView;

  /**
   * Refers to the same object as rootView, because bind casts the root itself rather than
   * searching for a child.
   */
  @NonNull
  public final BubbleView bubbleView;

  @NonNull
  public final View captionsLine;

  @NonNull
  public final TextView captionsTitleView;

  @NonNull
  public final FontIconTextView checkedIcon;

  @NonNull
  public final ConstraintLayout closedCaptionsMenuConstraint;

  @NonNull
  public final TextView disableCcTextView;

  @NonNull
  public final TextView largeTextView;

  @NonNull
  public final TextView mediumTextView;

  @NonNull
  public final TextView smallTextView;

  @NonNull
  public final View transcriptLine;

  @NonNull
  public final TextView transcriptTextView;

  private CaptionTextSizeMenuBinding(@NonNull BubbleView rootView, @NonNull BubbleView bubbleView,
      @NonNull View captionsLine, @NonNull TextView captionsTitleView,
      @NonNull FontIconTextView checkedIcon,
      @NonNull ConstraintLayout closedCaptionsMenuConstraint, @NonNull TextView disableCcTextView,
      @NonNull TextView largeTextView, @NonNull TextView mediumTextView,
      @NonNull TextView smallTextView, @NonNull View transcriptLine,
      @NonNull TextView transcriptTextView) {
    this.rootView = rootView;
    this.bubbleView = bubbleView;
    this.captionsLine = captionsLine;
    this.captionsTitleView = captionsTitleView;
    this.checkedIcon = checkedIcon;
    this.closedCaptionsMenuConstraint = closedCaptionsMenuConstraint;
    this.disableCcTextView = disableCcTextView;
    this.largeTextView = largeTextView;
    this.mediumTextView = mediumTextView;
    this.smallTextView = smallTextView;
    this.transcriptLine = transcriptLine;
    this.transcriptTextView = transcriptTextView;
  }

  @Override
  @NonNull
  public BubbleView getRoot() {
    return rootView;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since it is used directly
   * to add the view.
   */
  @NonNull
  public static CaptionTextSizeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned rather than the parent;
    // bind needs that root to cast it to BubbleView.
    View root = inflater.inflate(R.layout.cc_text_size_settings_bubble_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if rootView is not a BubbleView, and NullPointerException naming the
   * first required child it cannot find.
   */
  @NonNull
  public static CaptionTextSizeMenuBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view, so the
    // code after the block can report it.
    missingId: {
      // Uses the root itself as bubbleView, so no lookup or null check is done for it.
      BubbleView bubbleView = (BubbleView) rootView;

      id = R.id.captionsLine;
      // findChildViewById searches rootView's descendants, not rootView itself; a view with this
      // id placed as the root would not be found.
      View captionsLine = ViewBindings.findChildViewById(rootView, id);
      if (captionsLine == null) {
        break missingId;
      }

      id = R.id.captionsTitleView;
      TextView captionsTitleView = ViewBindings.findChildViewById(rootView, id);
      if (captionsTitleView == null) {
        break missingId;
      }

      id = R.id.checkedIcon;
      FontIconTextView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.closedCaptionsMenuConstraint;
      ConstraintLayout closedCaptionsMenuConstraint = ViewBindings.findChildViewById(rootView, id);
      if (closedCaptionsMenuConstraint == null) {
        break missingId;
      }

      id = R.id.disableCcTextView;
      TextView disableCcTextView = ViewBindings.findChildViewById(rootView, id);
      if (disableCcTextView == null) {
        break missingId;
      }

      id = R.id.largeTextView;
      TextView largeTextView = ViewBindings.findChildViewById(rootView, id);
      if (largeTextView == null) {
        break missingId;
      }

      id = R.id.mediumTextView;
      TextView mediumTextView = ViewBindings.findChildViewById(rootView, id);
      if (mediumTextView == null) {
        break missingId;
      }

      id = R.id.smallTextView;
      TextView smallTextView = ViewBindings.findChildViewById(rootView, id);
      if (smallTextView == null) {
        break missingId;
      }

      id = R.id.transcriptLine;
      View transcriptLine = ViewBindings.findChildViewById(rootView, id);
      if (transcriptLine == null) {
        break missingId;
      }

      id = R.id.transcriptTextView;
      TextView transcriptTextView = ViewBindings.findChildViewById(rootView, id);
      if (transcriptTextView == null) {
        break missingId;
      }

      // Reached only when all ten lookups above returned non-null views.
      return new CaptionTextSizeMenuBinding((BubbleView) rootView, bubbleView, captionsLine,
          captionsTitleView, checkedIcon, closedCaptionsMenuConstraint, disableCcTextView, largeTextView,
          mediumTextView, smallTextView, transcriptLine, transcriptTextView);
    }
    // For example, if smallTextView is absent, id still holds R.id.smallTextView, and the message
    // ends with that resource's full package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
