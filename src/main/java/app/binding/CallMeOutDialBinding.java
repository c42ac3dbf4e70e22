/*
 * Binds an already inflated dial-out form whose root is a FrameLayout, exposing sixteen child
 * views as public final fields. bind resolves every child by id in a fixed order and builds the
 * binding only when all are present. getRoot hands back the same FrameLayout that bind received.
 * Callers bind after inflation and before touching any field, since the fields are set once in the
 * private constructor and never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.callmeout.CallStatusView;
import com.selvedex.widgets.button.FontIconButton;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * ViewBinding implementation that binds the views of an already inflated layout.
 */
public final class CallMeOutDialBinding implements ViewBinding {
  /**
   * Private and read only through getRoot, which narrows the ViewBinding return type to
   * FrameLayout.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final Button callButton;

  @NonNull public final CallStatusView callStatusView;

  @NonNull public final FontIconButton clearNumberButton;

  @NonNull public final TextView codeTextView;

  @NonNull public final FontIconTextView countryArrowView;

  @NonNull public final View countryCodeDividerView;

  @NonNull public final View inputDividerView;

  @NonNull public final ConstraintLayout fenteNorContainer;

  @NonNull public final View nameDividerView;

  @NonNull public final AppCompatEditText nameEditText;

  @NonNull public final TextView nameInputHintTextView;

  @NonNull public final TextView phoneInputHintTextView;

  @NonNull public final ConstraintLayout phoneInputLayout;

  @NonNull public final AppCompatEditText phoneNumberEditText;

  @NonNull public final LinearLayout selectCountryButton;

  @NonNull public final FontIconButton selectPersonButton;

  /**
   * Private so that instances come only from bind, which passes views it has already checked for
   * null. Several parameters share a type (three TextViews, three plain View dividers, two
   * ConstraintLayouts, two AppCompatEditTexts, two FontIconButtons), so the argument order at the
   * call in bind must match this list. A swapped pair would pass type checks unnoticed.
   */
  private CallMeOutDialBinding(@NonNull FrameLayout rootView, @NonNull Button callButton,
      @NonNull CallStatusView callStatusView, @NonNull FontIconButton clearNumberButton,
      @NonNull TextView codeTextView, @NonNull FontIconTextView countryArrowView,
      @NonNull View countryCodeDividerView, @NonNull View inputDividerView,
      @NonNull ConstraintLayout fenteNorContainer, @NonNull View nameDividerView,
      @NonNull AppCompatEditText nameEditText, @NonNull TextView nameInputHintTextView,
      @NonNull TextView phoneInputHintTextView, @NonNull ConstraintLayout phoneInputLayout,
      @NonNull AppCompatEditText phoneNumberEditText, @NonNull LinearLayout selectCountryButton,
      @NonNull FontIconButton selectPersonButton) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.callStatusView = callStatusView;
    this.clearNumberButton = clearNumberButton;
    this.codeTextView = codeTextView;
    this.countryArrowView = countryArrowView;
    this.countryCodeDividerView = countryCodeDividerView;
    this.inputDividerView = inputDividerView;
    this.fenteNorContainer = fenteNorContainer;
    this.nameDividerView = nameDividerView;
    this.nameEditText = nameEditText;
    this.nameInputHintTextView = nameInputHintTextView;
    this.phoneInputHintTextView = phoneInputHintTextView;
    this.phoneInputLayout = phoneInputLayout;
    this.phoneNumberEditText = phoneNumberEditText;
    this.selectCountryButton = selectCountryButton;
    this.selectPersonButton = selectPersonButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Checks sixteen ids one at a time, each step storing the id before the lookup, so a null result
   * leaves id naming that exact view. Only the first absent view is reported: if callBtn exists
   * but callStatusView does not, id holds R.id.callStatusView and no later lookup runs. The layout
   * ids callBtn and clearNumberBtn differ from the field names callButton and clearNumberButton,
   * so search the layout by id, not by field name.
   */
  @NonNull
  public static CallMeOutDialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.callBtn;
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
      // The three dividers are typed as plain View, so any view class under these ids passes. The
      // other lookups rely on the generic return of findChildViewById, whose result is cast to the
      // declared variable type; a different class in the layout fails with ClassCastException at
      // the assignment, not with the missing-view message.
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

      id = R.id.nameDividerView;
      View nameDividerView = ViewBindings.findChildViewById(rootView, id);
      if (nameDividerView == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      AppCompatEditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.nameInputHintTextView;
      TextView nameInputHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameInputHintTextView == null) {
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
      AppCompatEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.selectCountryButton;
      LinearLayout selectCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButton == null) {
        break missingId;
      }

      id = R.id.selectPersonButton;
      FontIconButton selectPersonButton = ViewBindings.findChildViewById(rootView, id);
      if (selectPersonButton == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout only here, after every child lookup has passed, so a wrong
      // root type surfaces as ClassCastException instead of the missing-view message.
      return new CallMeOutDialBinding((FrameLayout) rootView, callButton, callStatusView,
          clearNumberButton, codeTextView, countryArrowView, countryCodeDividerView,
          inputDividerView, fenteNorContainer, nameDividerView, nameEditText, nameInputHintTextView, phoneInputHintTextView, phoneInputLayout,
          phoneNumberEditText, selectCountryButton, selectPersonButton);
    }
    // getResourceName turns the numeric id back into its package:id/name form, for example ending
    // in id/phoneNumberEditText, so the exception message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
