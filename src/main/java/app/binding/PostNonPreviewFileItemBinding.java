/*
 * Binds a file row that shows a file icon, its name, a status label and an upload progress view,
 * all under a LinearLayout root. inflate builds the row and bind looks up the four children by id,
 * throwing with the name of the first missing id. container is not looked up; it is the root
 * itself, cast once more.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.foundation.attachment.FileUploadProgressView;

public final class PostNonPreviewFileItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView and getRoot, so changing it changes the whole row.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameView;

  @NonNull
  public final TextView fileStatusView;

  @NonNull
  public final FileUploadProgressView fileUploadProgressView;

  private PostNonPreviewFileItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull LinearLayout container, @NonNull ImageView fileIcon,
                                        @NonNull TextView fileNameView,
                                        @NonNull TextView fileStatusView,
                                        @NonNull FileUploadProgressView fileUploadProgressView) {
    this.rootView = rootView;
    this.container = container;
    this.fileIcon = fileIcon;
    this.fileNameView = fileNameView;
    this.fileStatusView = fileStatusView;
    this.fileUploadProgressView = fileUploadProgressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostNonPreviewFileItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand when asked; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.post_item_non_preview_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostNonPreviewFileItemBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in field order; if fileIcon and fileNameView exist but fileStatusView
    // does not, id is left at R.id.fileStatusView and the message names it.
    missingId: {
      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileNameView;
      TextView fileNameView = ViewBindings.findChildViewById(rootView, id);
      if (fileNameView == null) {
        break missingId;
      }

      id = R.id.fileStatusView;
      TextView fileStatusView = ViewBindings.findChildViewById(rootView, id);
      if (fileStatusView == null) {
        break missingId;
      }

      id = R.id.fileUploadProgressView;
      FileUploadProgressView fileUploadProgressView = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadProgressView == null) {
        break missingId;
      }

      // No lookup is needed for container because it is the root; this cast is where a root that
      // is not a LinearLayout first fails with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new PostNonPreviewFileItemBinding((LinearLayout) rootView, container, fileIcon,
          fileNameView, fileStatusView, fileUploadProgressView);
    }
    // getResourceName converts the numeric id held in id into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
