/*
 * Holds typed references to the views of a scrolling promo screen, found once from an already
 * inflated root ScrollView. bind searches beneath the root for six child ids in a fixed order. If
 * all six are found, it passes them with the root to the private constructor. The first absent id
 * stops the search and is reported by name in a NullPointerException, so callers read the public
 * fields instead of repeating view lookups.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class DownloadPromoBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontIconButton closeBtn;

  @NonNull
  public final TextView downloadFromTv;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView sloganMessageTv;

  @NonNull
  public final TextView sloganTitleTv;

  @NonNull
  public final TextView urlTextView;

  private DownloadPromoBinding(@NonNull ScrollView rootView, @NonNull FontIconButton closeBtn,
      @NonNull TextView downloadFromTv, @NonNull ImageView logoView,
      @NonNull TextView sloganMessageTv, @NonNull TextView sloganTitleTv,
      @NonNull TextView urlTextView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.downloadFromTv = downloadFromTv;
    this.logoView = logoView;
    this.sloganMessageTv = sloganMessageTv;
    this.sloganTitleTv = sloganTitleTv;
    this.urlTextView = urlTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadPromoBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    // The ids are checked from closeBtn to urlTextView, so if both logoView and urlTextView are
    // missing the error names logoView.
    missingId: {
      id = R.id.closeBtn;
      FontIconButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.downloadFromTv;
      TextView downloadFromTv = ViewBindings.findChildViewById(rootView, id);
      if (downloadFromTv == null) {
        break missingId;
      }

      id = R.id.logoView;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.sloganMessageTv;
      TextView sloganMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (sloganMessageTv == null) {
        break missingId;
      }

      id = R.id.sloganTitleTv;
      TextView sloganTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (sloganTitleTv == null) {
        break missingId;
      }

      id = R.id.urlTextView;
      TextView urlTextView = ViewBindings.findChildViewById(rootView, id);
      if (urlTextView == null) {
        break missingId;
      }

      // The cast runs only after all six children were found, so a root that is not a ScrollView
      // fails here with ClassCastException instead of the missing-view message.
      return new DownloadPromoBinding((ScrollView) rootView, closeBtn, downloadFromTv, logoView,
          sloganMessageTv, sloganTitleTv, urlTextView);
    }
    // getResourceName gives the id in package:id/name form, so the message names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
