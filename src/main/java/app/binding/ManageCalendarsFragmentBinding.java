/*
 * Binds a screen whose FrameLayout root holds an included progress-bar layout and a RecyclerView.
 * bind first resolves the include by id and wraps it in ProgressBarBinding, then finds the list.
 * inflate builds the view tree from its layout resource and runs the same bind. If either child is
 * missing, bind throws a NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import app.ui.binding.ProgressBarBinding;

public final class ManageCalendarsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ProgressBarBinding includeProgress;

  @NonNull
  public final RecyclerView recyclerView;

  private ManageCalendarsFragmentBinding(@NonNull FrameLayout root,
      @NonNull ProgressBarBinding includeProgress, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.includeProgress = includeProgress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ManageCalendarsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manage_calendars_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManageCalendarsFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.include_progress;
      // The include is looked up as a plain View because its own binding, not this class, decides
      // what type its root must be.
      View includeProgress = ViewBindings.findChildViewById(rootView, id);
      if (includeProgress == null) {
        break missingId;
      }
      // ProgressBarBinding.bind runs before the recycler view is looked up, so any failure inside
      // the included layout surfaces first.
      ProgressBarBinding binding_includeProgress = ProgressBarBinding.bind(includeProgress);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout here; a root of another type throws ClassCastException.
      return new ManageCalendarsFragmentBinding((FrameLayout) rootView, binding_includeProgress,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
