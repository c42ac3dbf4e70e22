/*
 * Binds a password entry form held in a LinearLayout: an error text, a join button and a clearable
 * edit text. bind takes the root itself as container, then finds the three children in order,
 * throwing a NullPointerException that names the first one absent. On success all of them go to
 * the private constructor.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.text.CleanableEditText;

public final class PasswordEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final Button joinButton;

  @NonNull
  public final CleanableEditText passwordEditText;

  private PasswordEntryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView errorTextView, @NonNull Button joinButton,
      @NonNull CleanableEditText passwordEditText) {
    this.rootView = rootView;
    this.container = container;
    this.errorTextView = errorTextView;
    this.joinButton = joinButton;
    this.passwordEditText = passwordEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordEntryBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps id at the first required view that is missing.
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root of another type fails with
      // ClassCastException even when all children exist; container and getRoot then return the
      // same view.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.joinButton;
      Button joinButton = ViewBindings.findChildViewById(rootView, id);
      if (joinButton == null) {
        break missingId;
      }

      // The edit text is looked up last, so if it and joinButton are both missing, the error names
      // joinButton.
      id = R.id.passwordEditText;
      CleanableEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      return new PasswordEntryBinding((LinearLayout) rootView, container, errorTextView, joinButton,
          passwordEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
