/*
 * Gives typed access to the seven child views of a list-item layout rooted at a ConstraintLayout:
 * a delete button, a file icon, an info container, name and size texts, a guideline and a progress
 * bar. bind looks up each id beneath the given root in declaration order and stops at the first
 * one not found, throwing a NullPointerException that names it. Otherwise it hands all seven, plus
 * the cast root, to the private constructor. Nothing here sets text or listeners; callers do that
 * through the public fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.RecyclerViewItemProgressBar;

public final class FileItemBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final ConstraintLayout fileInfoContainer;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final TextView fileSizeText;

  /**
   * A Guideline is an invisible layout helper, yet bind still treats it as required like the
   * visible views, so removing it from the layout makes binding fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final RecyclerViewItemProgressBar progressBar;

  private FileItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView deleteButton,
      @NonNull ImageView fileIcon, @NonNull ConstraintLayout fileInfoContainer,
      @NonNull TextView fileNameText, @NonNull TextView fileSizeText, @NonNull Guideline guideline,
      @NonNull RecyclerViewItemProgressBar progressBar) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.fileIcon = fileIcon;
    this.fileInfoContainer = fileInfoContainer;
    this.fileNameText = fileNameText;
    this.fileSizeText = fileSizeText;
    this.guideline = guideline;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileItemBinding2 bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // When every child is present, each id is looked up once. The order only decides which id is
    // reported when several are absent, for example deleteButton ahead of progressBar.
    missingId: {
      id = R.id.deleteButton;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.fileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileInfoContainer;
      ConstraintLayout fileInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileInfoContainer == null) {
        break missingId;
      }

      id = R.id.fileNameText;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileSizeText;
      TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
      if (fileSizeText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RecyclerViewItemProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a layout with
      // another root type fails with ClassCastException rather than the missing-view message.
      return new FileItemBinding2((ConstraintLayout) rootView, deleteButton, fileIcon,
          fileInfoContainer, fileNameText, fileSizeText, guideline, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
