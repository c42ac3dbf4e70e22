/*
 * Gives typed access to the views of the attachment_fragment layout. inflate builds the view tree
 * without attaching it, adds it to a parent itself when asked, then hands the root to bind. bind
 * looks up each required child by id and throws as soon as one is absent. The resulting object
 * only stores the references, so callers read widgets through the public final fields instead of
 * repeated findViewById calls.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * Instances come only from bind, so every field below refers to a view found under the same root.
 */
public final class AttachmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAttachmentView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView attachmentHintView;

  @NonNull
  public final FontIconTextView attachmentIconView;

  @NonNull
  public final RecyclerView attachmentListView;

  @NonNull
  public final FontIconTextView deleteAttachmentView;

  @NonNull
  public final TextView doneAttachmentView;

  @NonNull
  public final Guideline guidelineTitle;

  /**
   * Private, so bind is the only way to get an instance, and bind has already checked every
   * argument for null. The parameter order differs from the field order: barrier comes after
   * attachmentListView here.
   */
  private AttachmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addAttachmentView, @NonNull TextView attachmentHintView,
      @NonNull FontIconTextView attachmentIconView, @NonNull RecyclerView attachmentListView,
      @NonNull Barrier barrier, @NonNull FontIconTextView deleteAttachmentView,
      @NonNull TextView doneAttachmentView, @NonNull Guideline guidelineTitle) {
    this.rootView = rootView;
    this.addAttachmentView = addAttachmentView;
    this.attachmentHintView = attachmentHintView;
    this.attachmentIconView = attachmentIconView;
    this.attachmentListView = attachmentListView;
    this.barrier = barrier;
    this.deleteAttachmentView = deleteAttachmentView;
    this.doneAttachmentView = doneAttachmentView;
    this.guidelineTitle = guidelineTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false, so layout params come from parent but the view
    // is not added yet. The explicit addView below does the adding, which means a true
    // attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.attachment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id in id before searching, so when a search returns null the break
    // leaves id naming exactly that view. The order is fixed: if both addAttachmentView and
    // barrier are absent, the message names addAttachmentView.
    missingId: {
      id = R.id.addAttachmentView;
      TextView addAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (addAttachmentView == null) {
        break missingId;
      }

      id = R.id.attachmentHintView;
      TextView attachmentHintView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentHintView == null) {
        break missingId;
      }

      id = R.id.attachmentIconView;
      FontIconTextView attachmentIconView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentIconView == null) {
        break missingId;
      }

      id = R.id.attachmentListView;
      RecyclerView attachmentListView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentListView == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.deleteAttachmentView;
      FontIconTextView deleteAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAttachmentView == null) {
        break missingId;
      }

      id = R.id.doneAttachmentView;
      TextView doneAttachmentView = ViewBindings.findChildViewById(rootView, id);
      if (doneAttachmentView == null) {
        break missingId;
      }

      id = R.id.guidelineTitle;
      Guideline guidelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, and only after all eight children were found.
      return new AttachmentBinding((ConstraintLayout) rootView, addAttachmentView,
          attachmentHintView, attachmentIconView, attachmentListView, barrier,
          deleteAttachmentView, doneAttachmentView, guidelineTitle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
