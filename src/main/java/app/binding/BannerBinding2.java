/*
 * Wraps a LinearLayout that has already been inflated and looks up three required descendant views
 * by ID, storing them as typed fields. bind is the only way to get an instance. It returns either
 * a binding with every field set or throws a NullPointerException naming the first ID it could not
 * find, so no half-filled binding ever escapes.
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

public final class BannerBinding2 implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the same object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView assignDirectNumberPrompt;

  @NonNull
  public final FontIconTextView closeBannerIconView;

  @NonNull
  public final TextView exploreFeature;

  private BannerBinding2(@NonNull LinearLayout rootView,
      @NonNull TextView assignDirectNumberPrompt,
      @NonNull FontIconTextView closeBannerIconView, @NonNull TextView exploreFeature) {
    this.rootView = rootView;
    this.assignDirectNumberPrompt = assignDirectNumberPrompt;
    this.closeBannerIconView = closeBannerIconView;
    this.exploreFeature = exploreFeature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding2 bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just tried,
    // so the error names the first missing view in lookup order. For example, if
    // closeBannerIconView and exploreFeature are both absent, only closeBannerIconView is
    // reported.
    missingId: {
      id = R.id.assignDirectNumberPrompt;
      TextView assignDirectNumberPrompt = ViewBindings.findChildViewById(rootView, id);
      if (assignDirectNumberPrompt == null) {
        break missingId;
      }

      id = R.id.closeBannerIconView;
      FontIconTextView closeBannerIconView = ViewBindings.findChildViewById(rootView, id);
      if (closeBannerIconView == null) {
        break missingId;
      }

      id = R.id.exploreFeature;
      TextView exploreFeature = ViewBindings.findChildViewById(rootView, id);
      if (exploreFeature == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-ID error.
      return new BannerBinding2((LinearLayout) rootView, assignDirectNumberPrompt,
          closeBannerIconView, exploreFeature);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
