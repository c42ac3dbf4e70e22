/*
 * Gives typed access to the feature introduction screen, whose root must be a ScrollView holding a
 * back button, a call-to-action text, a title, a summary, a description and an image. Only bind
 * creates instances. It checks each child in a fixed order and stops at the first absent one with
 * a NullPointerException naming its resource. Callers therefore receive either a fully populated
 * binding or an exception, never a partial one.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;
import com.google.android.material.imageview.ShapeableImageView;

public final class FeatureIntroBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontIconButton backButton;

  @NonNull
  public final TextView ctaButton;

  @NonNull
  public final TextView keyFeatureDescription;

  @NonNull
  public final ShapeableImageView keyFeatureImage;

  @NonNull
  public final TextView keyFeatureSummary;

  @NonNull
  public final TextView titleView;

  private FeatureIntroBinding(@NonNull ScrollView rootView, @NonNull FontIconButton backButton,
      @NonNull TextView ctaButton, @NonNull TextView keyFeatureDescription,
      @NonNull ShapeableImageView keyFeatureImage, @NonNull TextView keyFeatureSummary,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.ctaButton = ctaButton;
    this.keyFeatureDescription = keyFeatureDescription;
    this.keyFeatureImage = keyFeatureImage;
    this.keyFeatureSummary = keyFeatureSummary;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returned with its ScrollView type, narrower than the View the interface requires, so callers
    // need no cast.
    return rootView;
  }

  @NonNull
  public static FeatureIntroBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing: back_textView is
      // checked first and titleView last.
      id = R.id.back_textView;
      FontIconButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cta_button;
      TextView ctaButton = ViewBindings.findChildViewById(rootView, id);
      if (ctaButton == null) {
        break missingId;
      }

      id = R.id.key_feature_description;
      TextView keyFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureDescription == null) {
        break missingId;
      }

      id = R.id.key_feature_image;
      ShapeableImageView keyFeatureImage = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureImage == null) {
        break missingId;
      }

      id = R.id.key_feature_summary;
      TextView keyFeatureSummary = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureSummary == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast runs only after all six children are found, so a root that is not a ScrollView
      // fails with ClassCastException instead of the missing-view message.
      return new FeatureIntroBinding((ScrollView) rootView, backButton, ctaButton,
          keyFeatureDescription, keyFeatureImage, keyFeatureSummary, titleView);
    }
    // getResourceName turns the numeric id into its full resource name; for example, when only the
    // back button was found, the message ends with the name for cta_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
