/*
 * Binds a dialog layout with a ConstraintLayout root: a title, three paragraph TextViews, a
 * show-more text, a NestedScrollView, two Guidelines and a button row with OK and request-upgrade
 * buttons. bind resolves all eleven children by ID and returns only once every one is found; the
 * first miss throws a NullPointerException naming it. The binding holds references only and sets
 * no text, listeners or visibility.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionButtonLayout;

  /**
   * Guidelines are found like any other child even though they only position other views, so
   * removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView paragraphOneTextView;

  @NonNull
  public final TextView paragraphThreeTextView;

  @NonNull
  public final TextView paragraphTwoTextView;

  @NonNull
  public final Button requestUpgradeButton;

  /**
   * Bound from R.id.scroll_view, the only ID here not in camel case, so it does not match the
   * field name.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView showMoreTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which passes the cast root and eleven non-null
   * children.
   */
  private UpgradeDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionButtonLayout, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Button okButton,
      @NonNull TextView paragraphOneTextView, @NonNull TextView paragraphThreeTextView,
      @NonNull TextView paragraphTwoTextView, @NonNull Button requestUpgradeButton,
      @NonNull NestedScrollView scrollView, @NonNull TextView showMoreTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.actionButtonLayout = actionButtonLayout;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.okButton = okButton;
    this.paragraphOneTextView = paragraphOneTextView;
    this.paragraphThreeTextView = paragraphThreeTextView;
    this.paragraphTwoTextView = paragraphTwoTextView;
    this.requestUpgradeButton = requestUpgradeButton;
    this.scrollView = scrollView;
    this.showMoreTextView = showMoreTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpgradeDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow alphabetical ID order, not screen order, so paragraphThreeTextView is checked
    // before paragraphTwoTextView. With both absent, the message names paragraphThreeTextView,
    // because id is overwritten before each lookup and the block exits at the first null.
    missingId: {
      id = R.id.actionButtonLayout;
      LinearLayout actionButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonLayout == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.paragraphOneTextView;
      TextView paragraphOneTextView = ViewBindings.findChildViewById(rootView, id);
      if (paragraphOneTextView == null) {
        break missingId;
      }

      id = R.id.paragraphThreeTextView;
      TextView paragraphThreeTextView = ViewBindings.findChildViewById(rootView, id);
      if (paragraphThreeTextView == null) {
        break missingId;
      }

      id = R.id.paragraphTwoTextView;
      TextView paragraphTwoTextView = ViewBindings.findChildViewById(rootView, id);
      if (paragraphTwoTextView == null) {
        break missingId;
      }

      id = R.id.requestUpgradeButton;
      Button requestUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (requestUpgradeButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.showMoreTextView;
      TextView showMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The argument order matches the field order, so paragraphThreeTextView comes before
      // paragraphTwoTextView here too. Swapping two of the same-typed TextView arguments would
      // still compile but bind the wrong views.
      return new UpgradeDialogBinding((ConstraintLayout) rootView, actionButtonLayout,
          guidelineEnd, guidelineStart, okButton, paragraphOneTextView, paragraphThreeTextView,
          paragraphTwoTextView, requestUpgradeButton, scrollView, showMoreTextView, titleTextView);
    }
    // Reached only through a break, with id naming the first child not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
