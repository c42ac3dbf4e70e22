/*
 * Binds a footer layout whose FrameLayout root holds a close icon view and a reorder text. inflate
 * creates the layout, then bind looks up both children and throws a NullPointerException that
 * names the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.icon.FontIconTextView;

public final class HomeBottomNavMoreFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontIconTextView close;

  @NonNull
  public final TextView reorder;

  private HomeBottomNavMoreFooterBinding(@NonNull FrameLayout rootView,
      @NonNull FontIconTextView close, @NonNull TextView reorder) {
    this.rootView = rootView;
    this.close = close;
    this.reorder = reorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBottomNavMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent with attach set to false, so it picks up layout params
    // suited to parent without joining it. addView then attaches it only when asked, and parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.home_bottom_nav_more_footer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBottomNavMoreFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // close is checked before reorder, so when both are absent the message names close.
      id = R.id.close;
      FontIconTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.reorder;
      TextView reorder = ViewBindings.findChildViewById(rootView, id);
      if (reorder == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // succeeded.
      return new HomeBottomNavMoreFooterBinding((FrameLayout) rootView, close, reorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
