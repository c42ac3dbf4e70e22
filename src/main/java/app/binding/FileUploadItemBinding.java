/*
 * Collects the six child views of a file upload row (barrier, drag handle, icon, name, remove
 * control and progress view) into final fields of one object whose root is a ConstraintLayout. The
 * static bind method is the only way to build it: it looks up each child by ID in a fixed order
 * and either returns the filled binding or throws naming the first ID it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selvedex.foundation.attachment.FileUploadProgressView;
import com.selvedex.widgets.icon.FontIconTextView;

public final class FileUploadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FontIconTextView dragView;

  @NonNull
  public final SimpleDraweeView iconView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final FontIconTextView removeView;

  @NonNull
  public final FileUploadProgressView uploadProgressView;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument is
   * non-null.
   */
  private FileUploadItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FontIconTextView dragView, @NonNull SimpleDraweeView iconView,
      @NonNull TextView nameView, @NonNull FontIconTextView removeView,
      @NonNull FileUploadProgressView uploadProgressView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dragView = dragView;
    this.iconView = iconView;
    this.nameView = nameView;
    this.removeView = removeView;
    this.uploadProgressView = uploadProgressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileUploadItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and a null result breaks past the rest; so if both
    // dragView and nameView are absent, the message names dragView, the one tried first.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.dragView;
      FontIconTextView dragView = ViewBindings.findChildViewById(rootView, R.id.dragView);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.iconView;
      SimpleDraweeView iconView = ViewBindings.findChildViewById(rootView, R.id.iconView);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, R.id.nameView);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.removeView;
      FontIconTextView removeView = ViewBindings.findChildViewById(rootView, R.id.removeView);
      if (removeView == null) {
        break missingId;
      }

      id = R.id.uploadProgressView;
      FileUploadProgressView uploadProgressView = ViewBindings.findChildViewById(rootView, R.id.uploadProgressView);
      if (uploadProgressView == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed, so a root of the wrong type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new FileUploadItemBinding((ConstraintLayout) rootView, barrier, dragView, iconView,
          nameView, removeView, uploadProgressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
