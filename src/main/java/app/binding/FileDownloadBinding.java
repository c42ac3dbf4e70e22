/*
 * Maps a file download panel rooted at a RelativeLayout to typed fields for its nine id-bearing
 * children: four buttons, an icon, two text views, a progress bar and a linear layout. bind
 * searches below the root for each id in turn and fails on the first one absent with a
 * NullPointerException that names it. Otherwise it casts the root and passes all nine children to
 * the private constructor. Field names drop the fileDownload prefix that the ids carry.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class FileDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button downloadActionButton;

  /**
   * cancelButton is a FontIconButton, unlike the three plain Buttons, so the view under its id
   * must be of that class or bind fails with ClassCastException.
   */
  @NonNull
  public final FontIconButton cancelButton;

  @NonNull
  public final ImageView fileIcon;

  @NonNull
  public final TextView fileNameText;

  @NonNull
  public final Button openInButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final Button shareButton;

  @NonNull
  public final TextView tipMessage;

  private FileDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull Button downloadActionButton, @NonNull FontIconButton cancelButton,
      @NonNull ImageView fileIcon, @NonNull TextView fileNameText, @NonNull Button openInButton,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressLayout,
      @NonNull Button shareButton, @NonNull TextView tipMessage) {
    this.rootView = rootView;
    this.downloadActionButton = downloadActionButton;
    this.cancelButton = cancelButton;
    this.fileIcon = fileIcon;
    this.fileNameText = fileNameText;
    this.openInButton = openInButton;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.shareButton = shareButton;
    this.tipMessage = tipMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileDownloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each field is paired with its prefixed id here, for example downloadActionButton with
    // R.id.fileDownloadActionButton. Renaming an id in the layout requires changing the matching
    // lookup.
    missingId: {
      id = R.id.fileDownloadActionButton;
      Button downloadActionButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadActionButton == null) {
        break missingId;
      }

      id = R.id.fileDownloadCancelButton;
      FontIconButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fileDownloadFileIcon;
      ImageView fileIcon = ViewBindings.findChildViewById(rootView, id);
      if (fileIcon == null) {
        break missingId;
      }

      id = R.id.fileDownloadFileName;
      TextView fileNameText = ViewBindings.findChildViewById(rootView, id);
      if (fileNameText == null) {
        break missingId;
      }

      id = R.id.fileDownloadOpenInButton;
      Button openInButton = ViewBindings.findChildViewById(rootView, id);
      if (openInButton == null) {
        break missingId;
      }

      // The ProgressBar and the LinearLayout under fileDownloadProgressLayout are both required. A
      // layout that lacks either one makes bind throw instead of returning a binding with a null
      // field.
      id = R.id.fileDownloadProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.fileDownloadProgressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.fileDownloadShareButton;
      Button shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.fileDownloadTipMessage;
      TextView tipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tipMessage == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups returned non-null, which is what lets
      // every field be marked NonNull.
      return new FileDownloadBinding((RelativeLayout) rootView, downloadActionButton, cancelButton,
          fileIcon, fileNameText, openInButton, progressBar, progressLayout, shareButton,
          tipMessage);
    }
    // If the tip message were the only missing view, id would still be R.id.fileDownloadTipMessage
    // here and the message would end with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
