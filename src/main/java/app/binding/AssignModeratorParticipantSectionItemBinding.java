/*
 * Binds a section header row, made of a divider and a section label, to typed fields. The divider
 * is not kept as a raw view but wrapped in its own nested binding, so callers reach its views
 * through that binding. inflate creates the tree and bind looks up each child by id, throwing with
 * the resource name of the first missing id.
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
import app.ui.binding.SingleViewBinding;

public final class AssignModeratorParticipantSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SingleViewBinding divider;

  @NonNull
  public final TextView sectionText;

  private AssignModeratorParticipantSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull SingleViewBinding divider, @NonNull TextView sectionText) {
    this.rootView = rootView;
    this.divider = divider;
    this.sectionText = sectionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssignModeratorParticipantSectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.assing_moderator_participant_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssignModeratorParticipantSectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The divider is looked up under the id dividerView, so a missing-view error names
      // dividerView, not divider.
      id = R.id.dividerView;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The nested binding is built before sectionText is checked, so it runs even when the label
      // turns out to be absent.
      SingleViewBinding binding_divider = SingleViewBinding.bind(divider);

      id = R.id.sectionText;
      TextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      return new AssignModeratorParticipantSectionItemBinding((LinearLayout) rootView,
          binding_divider, sectionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
