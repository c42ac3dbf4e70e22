/*
 * Binds the rcv_lower_hand_popview layout, a FrameLayout root holding one required TextView.
 * inflate builds the tree and bind resolves the text view by ID.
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

public final class LowerHandPopViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, also returned by getRoot.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final TextView lowerHandTv;

  private LowerHandPopViewBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content,
      @NonNull TextView lowerHandTv) {
    this.rootView = rootView;
    this.content = content;
    this.lowerHandTv = lowerHandTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LowerHandPopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. addView then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.rcv_lower_hand_popview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LowerHandPopViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before the lookup, so a root of another type throws a ClassCastException before the
      // missing-ID check; lowerHandTv is the only ID that can reach the throw.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.lowerHandTv;
      TextView lowerHandTv = ViewBindings.findChildViewById(rootView, id);
      if (lowerHandTv == null) {
        break missingId;
      }

      return new LowerHandPopViewBinding((FrameLayout) rootView, content, lowerHandTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
