/*
 * Binds a section header row with a divider, an edit text and a label. The divider is an included
 * sub-layout, so bind finds its view by id and wraps it in its own SingleViewBinding before
 * looking up the two text views. Lookups stop at the first absent view, whose resource name goes
 * into a NullPointerException.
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

import app.ui.binding.SingleViewBinding;

import com.attofficeathand.android.R;

public final class EmergencyResponseLocationsSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding wrapping the included divider view, not the view itself.
   */
  @NonNull
  public final SingleViewBinding divider;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView label;

  private EmergencyResponseLocationsSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SingleViewBinding divider, @NonNull TextView edit, @NonNull TextView label) {
    this.rootView = rootView;
    this.divider = divider;
    this.edit = edit;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyResponseLocationsSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.emergency_response_locations_list_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyResponseLocationsSectionItemBinding bind(@NonNull View rootView) {
    // On a missing required view, id holds its resource id.
    int id;
    missingId: {
      View divider;
      id = R.id.divider;
      divider = ViewBindings.findChildViewById(rootView, id);
      // Unlike the other checks, a missing divider does not break out: the if is skipped, the
      // block ends, and id still equals R.id.divider, so the exception names the divider.
      if (divider != null) {
        SingleViewBinding binding_divider = SingleViewBinding.bind(divider);
        id = R.id.edit;
        TextView edit = ViewBindings.findChildViewById(rootView, id);
        if (edit == null) {
          break missingId;
        }

        id = R.id.label;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
          break missingId;
        }

        return new EmergencyResponseLocationsSectionItemBinding((ConstraintLayout) rootView,
            binding_divider, edit, label);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
