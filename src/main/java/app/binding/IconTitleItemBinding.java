/*
 * Binds a ConstraintLayout item made of an icon and two text views, a title and a summary. Only
 * bind is offered, so the caller supplies an inflated view. bind resolves the three children in
 * order and throws, naming the first ID it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class IconTitleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView summaryView;

  @NonNull
  public final TextView titleView;


  private IconTitleItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconView,
      @NonNull TextView summaryView, @NonNull TextView titleView) {
    this.root = root;
    this.iconView = iconView;
    this.summaryView = summaryView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconTitleItemBinding bind(@NonNull View view) {
    // Set before each lookup so that a break leaves the missing view's ID here for the error
    // message.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView iconView = ViewBindings.findChildViewById(view, R.id.icon);
      if (iconView == null) {
        break missingId;
      }

      id = com.attofficeathand.android.R.id.summary;
      TextView summaryView = ViewBindings.findChildViewById(view, com.attofficeathand.android.R.id.summary);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(view, R.id.title);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's root is not a ConstraintLayout.
      return new IconTitleItemBinding((ConstraintLayout) view, iconView, summaryView, titleView);
    }
    // If the icon is present but the summary is not, the block breaks at the second lookup and the
    // message names the summary ID.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
