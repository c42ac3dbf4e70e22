/*
 * Binds an upgrade prompt banner whose LinearLayout root holds a close icon, a learn-more text and
 * the prompt text. Only bind creates instances. It checks closeBannerIconView, learnMore and
 * phoenixUpgradePrompt in that order and throws a NullPointerException naming the first one
 * missing. Otherwise it casts the root and returns the binding.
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

public final class UpgradePromptBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontIconTextView closeBannerIconView;

  @NonNull
  public final TextView learnMore;

  @NonNull
  public final TextView phoenixUpgradePrompt;

  private UpgradePromptBannerBinding(@NonNull LinearLayout rootView,
      @NonNull FontIconTextView closeBannerIconView, @NonNull TextView learnMore,
      @NonNull TextView phoenixUpgradePrompt) {
    this.rootView = rootView;
    this.closeBannerIconView = closeBannerIconView;
    this.learnMore = learnMore;
    this.phoenixUpgradePrompt = phoenixUpgradePrompt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradePromptBannerBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.closeBannerIconView;
      FontIconTextView closeBannerIconView = ViewBindings.findChildViewById(rootView, id);
      if (closeBannerIconView == null) {
        break missingId;
      }

      id = R.id.learnMore;
      TextView learnMore = ViewBindings.findChildViewById(rootView, id);
      if (learnMore == null) {
        break missingId;
      }

      id = R.id.phoenixUpgradePrompt;
      TextView phoenixUpgradePrompt = ViewBindings.findChildViewById(rootView, id);
      if (phoenixUpgradePrompt == null) {
        break missingId;
      }

      // The LinearLayout cast comes last, so a banner whose views are all present but whose root
      // has another type fails with ClassCastException.
      return new UpgradePromptBannerBinding((LinearLayout) rootView, closeBannerIconView, learnMore,
          phoenixUpgradePrompt);
    }
    // Worked case: closeBannerIconView is found but learnMore is missing, so id stays at learnMore
    // and the message names that resource; phoenixUpgradePrompt is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
