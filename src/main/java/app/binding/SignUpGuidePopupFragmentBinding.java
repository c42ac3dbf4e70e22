/*
 * Binds a sign-up guide popup: a background image, a brand image, a close button, a sign-up
 * button, a tip label and two guidelines, all in a ConstraintLayout root. inflate builds the popup
 * and bind resolves the seven children by id in field order. Several fields carry names that
 * differ from their ids, and when a lookup fails the error names the id, not the field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class SignUpGuidePopupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarBackground;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final FontIconButton closeButton;

  /**
   * Guidelines are invisible ConstraintLayout anchors that other views are constrained to; they
   * draw nothing.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextView tipText;

  private SignUpGuidePopupFragmentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView avatarBackground, @NonNull ImageView brandImage,
                                          @NonNull FontIconButton closeButton,
                                          @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
                                          @NonNull Button signUpButton, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.avatarBackground = avatarBackground;
    this.brandImage = brandImage;
    this.closeButton = closeButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.signUpButton = signUpButton;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpGuidePopupFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only lends layout parameters; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.sign_up_guide_popup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpGuidePopupFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id avatarBgIv backs the avatarBackground field, so a missing background is reported as
      // avatarBgIv.
      id = R.id.avatarBgIv;
      ImageView avatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (avatarBackground == null) {
        break missingId;
      }

      id = R.id.brandImageView;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      // closeBtn backs closeButton; a view with this id but another type fails with
      // ClassCastException at the assignment rather than breaking out.
      id = R.id.closeBtn;
      FontIconButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      // signUpNowBtn backs signUpButton, and the tip label below uses tip_text, so the message
      // shows those id names.
      id = R.id.signUpNowBtn;
      Button signUpButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Reached only when all seven are present; a root that is not a ConstraintLayout then throws
      // ClassCastException.
      return new SignUpGuidePopupFragmentBinding((ConstraintLayout) rootView, avatarBackground,
          brandImage, closeButton, guidelineLeft, guidelineRight, signUpButton, tipText);
    }
    // With every image and button found but tip_text absent, id still holds R.id.tip_text and the
    // message ends in id/tip_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
