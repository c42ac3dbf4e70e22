/*
 * Wraps an already inflated banner layout whose root is a LinearLayout, resolving its prompt text
 * and close icon once so callers can reach them as final fields. The static bind method is the
 * only way to build an instance. It looks up each child by id, stops at the first one that is
 * absent and throws, and otherwise hands every view to the private constructor, so a built binding
 * never holds a null view.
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

/**
 * ViewBinding implementation that binds the views of an already inflated layout.
 */
public final class BetaFeatureBannerBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final LinearLayout container;

  @NonNull public final TextView betaFeaturePrompt;

  @NonNull public final FontIconTextView closeBannerIcon;

  private BetaFeatureBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView betaFeaturePrompt,
      @NonNull FontIconTextView closeBannerIcon) {
    this.rootView = rootView;
    this.container = container;
    this.betaFeaturePrompt = betaFeaturePrompt;
    this.closeBannerIcon = closeBannerIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BetaFeatureBannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is reused as container by a cast rather than a lookup, because findChildViewById
      // searches only below rootView and would not match it. A root that is not a LinearLayout
      // fails here with ClassCastException before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.betaFeaturePrompt;
      TextView betaFeaturePrompt = ViewBindings.findChildViewById(rootView, id);
      if (betaFeaturePrompt == null) {
        break missingId;
      }

      id = R.id.closeBannerIconView;
      FontIconTextView closeBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeBannerIcon == null) {
        break missingId;
      }

      return new BetaFeatureBannerBinding((LinearLayout) rootView, container, betaFeaturePrompt,
          closeBannerIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
