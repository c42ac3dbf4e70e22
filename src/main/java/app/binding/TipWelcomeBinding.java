/*
 * Binds a ScrollView root to three nested ActionItemViewBinding objects, three AppCompatTextViews,
 * the LinearLayout skipActionView and a LottieAnimationView. bind finds each child by id in a
 * fixed order. For the three action views it also builds an ActionItemViewBinding from the found
 * view right away, so those fields hold wrappers rather than raw views. Any missing required id
 * ends the bind with a NullPointerException naming that id.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.attofficeathand.android.R;

public final class TipWelcomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Built in bind from the view with id actionOne; the field holds that wrapper, not the raw view
   * itself.
   */
  @NonNull
  public final ActionItemViewBinding actionOne;

  @NonNull
  public final ActionItemViewBinding actionThree;

  @NonNull
  public final ActionItemViewBinding actionTwo;

  @NonNull
  public final AppCompatTextView imsTipTextView;

  /**
   * The same ScrollView as rootView, exposed publicly.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout skipActionView;

  @NonNull
  public final AppCompatTextView tipPhoneNumberText;

  @NonNull
  public final AppCompatTextView tipWelcomeText;

  @NonNull
  public final LottieAnimationView welcomeView;

  private TipWelcomeBinding(@NonNull ScrollView rootView, @NonNull ActionItemViewBinding actionOne,
      @NonNull ActionItemViewBinding actionThree, @NonNull ActionItemViewBinding actionTwo,
      @NonNull AppCompatTextView imsTipTextView, @NonNull ScrollView scrollView,
      @NonNull LinearLayout skipActionView, @NonNull AppCompatTextView tipPhoneNumberText,
      @NonNull AppCompatTextView tipWelcomeText, @NonNull LottieAnimationView welcomeView) {
    this.rootView = rootView;
    this.actionOne = actionOne;
    this.actionThree = actionThree;
    this.actionTwo = actionTwo;
    this.imsTipTextView = imsTipTextView;
    this.scrollView = scrollView;
    this.skipActionView = skipActionView;
    this.tipPhoneNumberText = tipPhoneNumberText;
    this.tipWelcomeText = tipWelcomeText;
    this.welcomeView = welcomeView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TipWelcomeBinding bind(@NonNull View rootView) {
    // Leaving the block below means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.actionOne;
      View actionOne = ViewBindings.findChildViewById(rootView, id);
      if (actionOne == null) {
        break missingId;
      }
      // The nested bind runs right after each action view is found, before the remaining lookups
      // happen. Anything it throws passes straight out of this method.
      ActionItemViewBinding binding_actionOne = ActionItemViewBinding.bind(actionOne);

      // The actions are checked in the order one, three, two, so if actionThree and actionTwo are
      // both absent, the message names actionThree.
      id = R.id.actionThree;
      View actionThree = ViewBindings.findChildViewById(rootView, id);
      if (actionThree == null) {
        break missingId;
      }
      ActionItemViewBinding binding_actionThree = ActionItemViewBinding.bind(actionThree);

      id = R.id.actionTwo;
      View actionTwo = ViewBindings.findChildViewById(rootView, id);
      if (actionTwo == null) {
        break missingId;
      }
      ActionItemViewBinding binding_actionTwo = ActionItemViewBinding.bind(actionTwo);

      id = R.id.imsTipTextView;
      AppCompatTextView imsTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (imsTipTextView == null) {
        break missingId;
      }

      // The cast comes after four lookups and three nested binds, so a root that is not a
      // ScrollView fails only at this point, with ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.skipActionView;
      LinearLayout skipActionView = ViewBindings.findChildViewById(rootView, id);
      if (skipActionView == null) {
        break missingId;
      }

      id = R.id.tipPhoneNumberText;
      AppCompatTextView tipPhoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (tipPhoneNumberText == null) {
        break missingId;
      }

      id = R.id.tipWelcomeText;
      AppCompatTextView tipWelcomeText = ViewBindings.findChildViewById(rootView, id);
      if (tipWelcomeText == null) {
        break missingId;
      }

      // This is the last required lookup; reaching the return means every id above was found.
      id = R.id.welcomeView;
      LottieAnimationView welcomeView = ViewBindings.findChildViewById(rootView, id);
      if (welcomeView == null) {
        break missingId;
      }

      // Note the argument order: actionThree comes before actionTwo, both here and in the
      // constructor. Swapping these arguments would still compile but would bind the wrong views.
      return new TipWelcomeBinding((ScrollView) rootView, binding_actionOne, binding_actionThree,
          binding_actionTwo, imsTipTextView, scrollView, skipActionView, tipPhoneNumberText,
          tipWelcomeText, welcomeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
