/*
 * Binds a card-shaped item with a CardView root holding an image, a title, a summary and two Space
 * views. inflate builds the card from its layout resource and passes it to bind. bind requires all
 * five children, checked in declaration order from key_feature_button to key_feature_title, and
 * then stores the root a second time as cardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.view.TopCropImageView;

public final class WhatsNewKeyItemBinding implements ViewBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final Space keyFeatureButton;

  @NonNull
  public final Space keyFeatureDescription;

  @NonNull
  public final TopCropImageView keyFeatureImage;

  @NonNull
  public final TextView keyFeatureSummary;

  @NonNull
  public final TextView keyFeatureTitle;

  @NonNull
  public final CardView cardView;

  private WhatsNewKeyItemBinding(@NonNull CardView root, @NonNull Space keyFeatureButton,
      @NonNull Space keyFeatureDescription, @NonNull TopCropImageView keyFeatureImage,
      @NonNull TextView keyFeatureSummary, @NonNull TextView keyFeatureTitle,
      @NonNull CardView cardView) {
    this.root = root;
    this.keyFeatureButton = keyFeatureButton;
    this.keyFeatureDescription = keyFeatureDescription;
    this.keyFeatureImage = keyFeatureImage;
    this.keyFeatureSummary = keyFeatureSummary;
    this.keyFeatureTitle = keyFeatureTitle;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static WhatsNewKeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed to the inflater only for layout params. The view is attached below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.whats_new_key_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhatsNewKeyItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.key_feature_button;
      // Each lookup casts to the declared type, so a view with this id that is not a Space throws
      // ClassCastException here instead of reaching the null check.
      Space keyFeatureButton = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureButton == null) {
        break missingId;
      }

      id = R.id.key_feature_description;
      Space keyFeatureDescription = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureDescription == null) {
        break missingId;
      }

      id = R.id.key_feature_image;
      TopCropImageView keyFeatureImage = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureImage == null) {
        break missingId;
      }

      // For example, if key_feature_image and key_feature_summary are both missing, the break
      // happens at the image check, so the message names key_feature_image only.
      id = R.id.key_feature_summary;
      TextView keyFeatureSummary = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureSummary == null) {
        break missingId;
      }

      id = R.id.key_feature_title;
      TextView keyFeatureTitle = ViewBindings.findChildViewById(rootView, id);
      if (keyFeatureTitle == null) {
        break missingId;
      }

      // cardView and root are the same object. The cast throws ClassCastException if the root is
      // not a CardView, but only after every child has been found.
      CardView cardView = (CardView) rootView;

      return new WhatsNewKeyItemBinding((CardView) rootView, keyFeatureButton,
          keyFeatureDescription, keyFeatureImage, keyFeatureSummary, keyFeatureTitle, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
