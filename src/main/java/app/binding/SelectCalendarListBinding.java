/*
 * Binds an already-inflated layout whose FrameLayout root holds an ExpandableListView. There is no
 * inflate method. bind throws a NullPointerException naming the id when the list is absent, and
 * ClassCastException when the root is not a FrameLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class SelectCalendarListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ExpandableListView selectCalendarListView;

  private SelectCalendarListBinding(@NonNull FrameLayout root,
      @NonNull ExpandableListView selectCalendarListView) {
    this.root = root;
    this.selectCalendarListView = selectCalendarListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static SelectCalendarListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.selectCalendarListView;
      // The search covers only views below rootView, so a list view that is itself the root would
      // not be found.
      ExpandableListView selectCalendarListView = ViewBindings.findChildViewById(rootView, id);
      if (selectCalendarListView == null) {
        break missingId;
      }

      return new SelectCalendarListBinding((FrameLayout) rootView, selectCalendarListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
