/*
 * Binds the about-header layout's two text views, plan and version, to typed fields so callers
 * avoid repeated lookups. inflate adds the layout's views directly into the given parent and then
 * hands that parent to bind, so the parent becomes the binding's root. bind can also be called on
 * its own for a view that is already inflated. Instances come only from these factories, so every
 * instance holds non-null views.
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

public final class AboutHeaderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView planView;

  @NonNull
  public final TextView versionView;

  private AboutHeaderViewBinding(@NonNull View rootView, @NonNull TextView planView,
      @NonNull TextView versionView) {
    this.rootView = rootView;
    this.planView = planView;
    this.versionView = versionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so the children end up
    // under parent and parent is what bind searches.
    inflater.inflate(R.layout.settings_about_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static AboutHeaderViewBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.plan_view;
      TextView planView = ViewBindings.findChildViewById(rootView, id);
      if (planView == null) {
        break missingId;
      }

      id = R.id.version_view;
      TextView versionView = ViewBindings.findChildViewById(rootView, id);
      if (versionView == null) {
        break missingId;
      }

      return new AboutHeaderViewBinding(rootView, planView, versionView);
    }
    // Reached only through a break, with id still holding the lookup that failed; for example,
    // when plan_view is found but version_view is not, version_view is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
