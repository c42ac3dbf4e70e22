/*
 * Binds a title and subtitle pair whose layout is inflated straight into a caller-supplied parent
 * rather than into a root of its own. inflate adds the layout's children to the parent and then
 * binds the parent, so the binding's root is that parent. bind finds the two text views among the
 * root's descendants and throws with the missing view's resource name if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

import java.util.Objects;

/**
 * getRoot returns whatever view was passed to bind, which after inflate is the caller's parent,
 * not a view created from the layout.
 */
public final class PaidPromptNavigationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  private PaidPromptNavigationBinding(@NonNull View rootView, @NonNull TextView subTitleTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaidPromptNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is mandatory here: the inflated children have no root of their own and must be
    // added to one.
    Objects.requireNonNull(parent, "parent");

    // Inflating with a non-null root and no attach flag attaches the content to parent at once, so
    // no separate addView is needed.
    inflater.inflate(R.layout.phoenix_paid_prompt_navigation_view, parent);
    // Binds the parent because it now contains the inflated title and subtitle views.
    return bind(parent);
  }

  @NonNull
  public static PaidPromptNavigationBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.subTitleTextView;
      TextView subTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new PaidPromptNavigationBinding(rootView, subTitleTextView, titleTextView);
    }
    // For example, with the subtitle absent, id is R.id.subTitleTextView and its full resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
