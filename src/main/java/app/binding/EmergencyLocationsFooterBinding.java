/*
 * Binds a footer item layout with a LinearLayout root. The root holds an add control (icon, label
 * and its container), a maximum-count text and a locations text. inflate builds the view from its
 * layout resource and hands it to bind, which resolves the five children in order and fails on the
 * first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class EmergencyLocationsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontIconTextView addButton;

  @NonNull
  public final TextView addTextView;

  @NonNull
  public final LinearLayout addView;

  @NonNull
  public final TextView maxTextView;

  @NonNull
  public final TextView textLocations;

  private EmergencyLocationsFooterBinding(@NonNull LinearLayout rootView,
      @NonNull FontIconTextView addButton, @NonNull TextView addTextView,
      @NonNull LinearLayout addView, @NonNull TextView maxTextView,
      @NonNull TextView textLocations) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addTextView = addTextView;
    this.addView = addView;
    this.maxTextView = maxTextView;
    this.textLocations = textLocations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyLocationsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters, with attach set to false. When attachToParent
    // is true the root is added with addView, and a null parent then fails with
    // NullPointerException.
    View root = inflater.inflate(R.layout.emergency_response_locations_footer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyLocationsFooterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.addButton;
      FontIconTextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.addTextView;
      TextView addTextView = ViewBindings.findChildViewById(rootView, id);
      if (addTextView == null) {
        break missingId;
      }

      id = R.id.addView;
      // This addView is a LinearLayout field named like ViewGroup.addView but unrelated to it. It
      // is a child found by id, not the root.
      LinearLayout addView = ViewBindings.findChildViewById(rootView, id);
      if (addView == null) {
        break missingId;
      }

      id = R.id.maxTextView;
      TextView maxTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxTextView == null) {
        break missingId;
      }

      id = R.id.textLocations;
      TextView textLocations = ViewBindings.findChildViewById(rootView, id);
      if (textLocations == null) {
        break missingId;
      }

      // All five lookups have succeeded by this point. The root cast comes last, so a wrong root
      // type surfaces as ClassCastException only after the children have been checked.
      return new EmergencyLocationsFooterBinding((LinearLayout) rootView, addButton, addTextView,
          addView, maxTextView, textLocations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
