/*
 * Binds a banner with a close icon and a notice text under a LinearLayout root. bind reports the
 * first absent child by resource name, then reuses the root itself as noticeContainer.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class InvitedNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontIconTextView closeBanner;

  @NonNull
  public final TextView noticeText;

  /**
   * Alias of rootView: both fields point to one LinearLayout, so changes made through either are
   * seen through the other.
   */
  @NonNull
  public final LinearLayout noticeContainer;

  private InvitedNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull FontIconTextView closeBanner, @NonNull TextView noticeText,
      @NonNull LinearLayout noticeContainer) {
    this.rootView = rootView;
    this.closeBanner = closeBanner;
    this.noticeText = noticeText;
    this.noticeContainer = noticeContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only bind is offered, so the layout must be inflated elsewhere; a root that is not a
   * LinearLayout fails the cast after both lookups pass.
   */
  @NonNull
  public static InvitedNoticeBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.closeBannerIconView;
      FontIconTextView closeBanner = ViewBindings.findChildViewById(rootView, id);
      if (closeBanner == null) {
        break missingId;
      }

      // The notice text is found under the phoenix_contacts_invited_notice id, which is the name
      // an absence error would report.
      id = R.id.phoenix_contacts_invited_notice;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      LinearLayout noticeContainer = (LinearLayout) rootView;

      return new InvitedNoticeBinding((LinearLayout) rootView, closeBanner, noticeText, noticeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
