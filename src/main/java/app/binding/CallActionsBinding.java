/*
 * Looks up four icon buttons inside a call-actions ConstraintLayout and holds them, with the
 * layout, in one immutable object. bind is the only way to build it, from a view the caller
 * already has. It checks each id in a fixed order, stops at the first absent one, and reports that
 * one through a NullPointerException.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.button.FontIconButton;

public final class CallActionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontIconButton callButton;

  @NonNull
  public final FontIconButton messageButton;

  @NonNull
  public final FontIconButton smsButton;

  @NonNull
  public final FontIconButton videoButton;

  @NonNull
  public final ConstraintLayout actionsLayout;

  private CallActionsBinding(@NonNull ConstraintLayout rootView, @NonNull FontIconButton callButton,
      @NonNull FontIconButton messageButton, @NonNull FontIconButton smsButton,
      @NonNull FontIconButton videoButton, @NonNull ConstraintLayout actionsLayout) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.messageButton = messageButton;
    this.smsButton = smsButton;
    this.videoButton = videoButton;
    this.actionsLayout = actionsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallActionsBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared exit. Every failed lookup breaks out with id still holding the
    // id just tried, so the code after the block can name that exact view.
    missingId: {
      id = R.id.iconCall;
      // findChildViewById searches the descendants of rootView, not rootView itself, and yields
      // null when none matches, which drives the break below. A match of another class fails the
      // implicit cast with ClassCastException.
      FontIconButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.iconMessage;
      FontIconButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.iconSms;
      FontIconButton smsButton = ViewBindings.findChildViewById(rootView, id);
      if (smsButton == null) {
        break missingId;
      }

      id = R.id.iconVideo;
      FontIconButton videoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoButton == null) {
        break missingId;
      }

      // The root layout is exposed both as the root and as its own field.
      ConstraintLayout actionsLayout = (ConstraintLayout) rootView;

      return new CallActionsBinding(actionsLayout, callButton, messageButton,
          smsButton, videoButton, actionsLayout);
    }
    // getResourceName turns the int id into its full resource name. For example, a missing iconSms
    // makes the message end with that id's name in the package:id/name form instead of a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
