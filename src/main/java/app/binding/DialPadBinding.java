/*
 * Holds typed references to every required view of a dial pad layout whose root is a FrameLayout:
 * the call button, call status view, number entry area, country picker and recent-numbers list.
 * bind is the only factory. It resolves sixteen child ids one after another and keeps the id of
 * the current lookup, so the first absent view can be named in the thrown exception. The
 * constructor is called only when all sixteen resolve, so no partly bound instance is ever built.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.callmeout.CallStatusView;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;

public final class DialPadBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot as a FrameLayout, so callers get the concrete root
   * type without a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Filled from R.id.callBtn, not from an id matching the field name. Renaming that layout id
   * means editing the lookup in bind, not this field.
   */
  @NonNull
  public final Button callButton;

  @NonNull
  public final CallStatusView callStatusView;

  /**
   * Filled from R.id.clearNumberBtn; as with callButton, the field name and the layout id differ.
   */
  @NonNull
  public final FontIconButton clearNumberButton;

  @NonNull
  public final TextView clearRecentNumbersTextView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final FontIconTextView countryArrowView;

  @NonNull
  public final View countryCodeDividerView;

  @NonNull
  public final View inputDividerView;

  @NonNull
  public final ConstraintLayout fenteNorContainer;

  @NonNull
  public final TextView phoneInputHintTextView;

  @NonNull
  public final ConstraintLayout phoneInputLayout;

  @NonNull
  public final AppCompatEditText phoneNumberEditText;

  @NonNull
  public final LinearLayout recentListLayout;

  /**
   * A ConstraintLayout Group is itself a View, so it is found by id like the other fields. Setting
   * its visibility changes the visibility of the views it references in the ConstraintLayout.
   */
  @NonNull
  public final Group recentPhonesGroup;

  @NonNull
  public final TextView recentsTextView;

  @NonNull
  public final LinearLayout selectCountryButton;

  /**
   * Arguments must come in the same order that bind passes them. Several share a type (TextView,
   * View, ConstraintLayout, LinearLayout), so a swap would still compile but would store the wrong
   * views.
   */
  private DialPadBinding(@NonNull FrameLayout rootView, @NonNull Button callButton,
      @NonNull CallStatusView callStatusView, @NonNull FontIconButton clearNumberButton,
      @NonNull TextView clearRecentNumbersTextView, @NonNull TextView codeTextView,
      @NonNull FontIconTextView countryArrowView, @NonNull View countryCodeDividerView,
      @NonNull View inputDividerView, @NonNull ConstraintLayout fenteNorContainer,
      @NonNull TextView phoneInputHintTextView, @NonNull ConstraintLayout phoneInputLayout,
      @NonNull AppCompatEditText phoneNumberEditText, @NonNull LinearLayout recentListLayout,
      @NonNull Group recentPhonesGroup, @NonNull TextView recentsTextView,
      @NonNull LinearLayout selectCountryButton) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.callStatusView = callStatusView;
    this.clearNumberButton = clearNumberButton;
    this.clearRecentNumbersTextView = clearRecentNumbersTextView;
    this.codeTextView = codeTextView;
    this.countryArrowView = countryArrowView;
    this.countryCodeDividerView = countryCodeDividerView;
    this.inputDividerView = inputDividerView;
    this.fenteNorContainer = fenteNorContainer;
    this.phoneInputHintTextView = phoneInputHintTextView;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.recentListLayout = recentListLayout;
    this.recentPhonesGroup = recentPhonesGroup;
    this.recentsTextView = recentsTextView;
    this.selectCountryButton = selectCountryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialPadBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each step sets id before its lookup, so when break leaves the block, id names the view that
    // was not found. The statements after the block run only on that path.
    missingId: {
      // Lookups run in the listed order and stop at the first null. Later ids are not checked, so
      // one run reports at most one missing view.
      id = R.id.callBtn;
      // The generic lookup is assigned to a typed local, so a view with this id but of another
      // class fails with ClassCastException here, not with the missing-view message.
      Button callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.callStatusView;
      CallStatusView callStatusView = ViewBindings.findChildViewById(rootView, id);
      if (callStatusView == null) {
        break missingId;
      }

      id = R.id.clearNumberBtn;
      FontIconButton clearNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (clearNumberButton == null) {
        break missingId;
      }

      id = R.id.clearRecentNumbersTextView;
      TextView clearRecentNumbersTextView = ViewBindings.findChildViewById(rootView, id);
      if (clearRecentNumbersTextView == null) {
        break missingId;
      }

      id = R.id.codeTextView;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.countryArrowView;
      FontIconTextView countryArrowView = ViewBindings.findChildViewById(rootView, id);
      if (countryArrowView == null) {
        break missingId;
      }

      id = R.id.countryCodeDividerView;
      // Both divider fields are typed as plain View, so any view with these ids satisfies them.
      View countryCodeDividerView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeDividerView == null) {
        break missingId;
      }

      id = R.id.inputDividerView;
      View inputDividerView = ViewBindings.findChildViewById(rootView, id);
      if (inputDividerView == null) {
        break missingId;
      }

      id = R.id.fenteNorContainer;
      ConstraintLayout fenteNorContainer = ViewBindings.findChildViewById(rootView, id);
      if (fenteNorContainer == null) {
        break missingId;
      }

      id = R.id.phoneInputHintTextView;
      TextView phoneInputHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputHintTextView == null) {
        break missingId;
      }

      id = R.id.phoneInputLayout;
      ConstraintLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      // For example, if the layout lacks phoneNumberEditText, the eleven earlier lookups succeed
      // and id is set to R.id.phoneNumberEditText. The null check then breaks out, and the message
      // ends in id/phoneNumberEditText.
      AppCompatEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.recentListLayout;
      LinearLayout recentListLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentListLayout == null) {
        break missingId;
      }

      id = R.id.recentPhonesGroup;
      Group recentPhonesGroup = ViewBindings.findChildViewById(rootView, id);
      if (recentPhonesGroup == null) {
        break missingId;
      }

      id = R.id.recentsTextView;
      TextView recentsTextView = ViewBindings.findChildViewById(rootView, id);
      if (recentsTextView == null) {
        break missingId;
      }

      id = R.id.selectCountryButton;
      LinearLayout selectCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButton == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups. A root that is not a FrameLayout but holds
      // every child fails with ClassCastException rather than with the missing-view exception.
      return new DialPadBinding((FrameLayout) rootView, callButton, callStatusView,
          clearNumberButton, clearRecentNumbersTextView, codeTextView, countryArrowView,
          countryCodeDividerView, inputDividerView, fenteNorContainer, phoneInputHintTextView,
          phoneInputLayout, phoneNumberEditText, recentListLayout, recentPhonesGroup,
          recentsTextView, selectCountryButton);
    }
    // getResourceName turns the numeric id back into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
