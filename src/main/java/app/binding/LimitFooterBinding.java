/*
 * Binds a LinearLayout footer made of a divider view and two text views, footTextView and
 * limitTextView. The binding only holds references, and bind throws a NullPointerException naming
 * the first child it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class LimitFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView footTextView;

  @NonNull
  public final TextView limitTextView;

  private LimitFooterBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull TextView footTextView, @NonNull TextView limitTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.footTextView = footTextView;
    this.limitTextView = limitTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LimitFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookups go dividerView, then footTextView, then limitTextView. For example, if only
    // limitTextView is missing, the first two succeed, id ends as R.id.limitTextView, and the
    // message names it.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.footTextView;
      TextView footTextView = ViewBindings.findChildViewById(rootView, id);
      if (footTextView == null) {
        break missingId;
      }

      id = R.id.limitTextView;
      TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed.
      return new LimitFooterBinding((LinearLayout) rootView, dividerView, footTextView,
          limitTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
