/*
 * Binds one list item of a what's-new layout: a ConstraintLayout holding title, summary and anchor
 * text views and an arrow icon view. inflate builds the item detached and attaches it only on
 * request, then bind finds the four children by id. The first absent child ends the lookups with a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

/**
 * Binding for whats_new_normal_item. Each id differs from its field name, so use the R.id
 * names when editing the layout.
 */
public final class WhatsNewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView anchorText;

  @NonNull
  public final FontIconTextView arrowIcon;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  private WhatsNewItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView anchorText,
      @NonNull FontIconTextView arrowIcon, @NonNull TextView summaryText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.anchorText = anchorText;
    this.arrowIcon = arrowIcon;
    this.summaryText = summaryText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhatsNewItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is anchorTextView, fontIconArrow, summary_textview, title_textview, and on
    // a failure id keeps the last one tried. For example, a missing summary view leaves id at
    // R.id.summary_textview after the first two were found.
    missingId: {
      id = R.id.anchorTextView;
      TextView anchorText = ViewBindings.findChildViewById(rootView, id);
      if (anchorText == null) {
        break missingId;
      }

      // The view with id fontIconArrow must be a FontIconTextView; any other class fails the
      // implicit cast with ClassCastException.
      id = R.id.fontIconArrow;
      FontIconTextView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      // The last two ids use snake_case while the first two use camelCase, so no single naming
      // pattern maps fields to ids.
      id = R.id.summary_textview;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children were found.
      return new WhatsNewItemBinding((ConstraintLayout) rootView, anchorText, arrowIcon,
          summaryText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WhatsNewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the item's own root, which bind casts. A true
    // flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.whats_new_normal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
