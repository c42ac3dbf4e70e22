/*
 * Holds typed references to the children of a CoordinatorLayout-rooted screen: two frames, a
 * content column, a suggestions list and two ViewStub placeholders. The only factory, bind, takes
 * an already inflated tree and resolves each required ID in a fixed order. It throws on the first
 * ID that is absent. No inflate method is offered, so the caller inflates the layout itself.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;

public final class ContactSelectionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FrameLayout contactSelectionContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * Holds the ViewStub object itself; after ViewStub.inflate the stub leaves the hierarchy, so the
   * inflated view must be taken from inflate's return value, not from this field.
   */
  @NonNull
  public final ViewStub fabStub;

  @NonNull
  public final FrameLayout inputFragmentContainer;

  /**
   * The same ViewStub rule as fabStub applies.
   */
  @NonNull
  public final ViewStub progressBarStub;

  @NonNull
  public final RecyclerView suggestionsView;


  private ContactSelectionBinding(@NonNull CoordinatorLayout root,
      @NonNull FrameLayout contactSelectionContainer, @NonNull LinearLayout contentContainer,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ViewStub fabStub,
      @NonNull FrameLayout inputFragmentContainer, @NonNull ViewStub progressBarStub,
      @NonNull RecyclerView suggestionsView) {
    this.root = root;
    this.contactSelectionContainer = contactSelectionContainer;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.fabStub = fabStub;
    this.inputFragmentContainer = inputFragmentContainer;
    this.progressBarStub = progressBarStub;
    this.suggestionsView = suggestionsView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactSelectionBinding bind(@NonNull View view) {
    // Updated before each lookup so that, after a break, it names the view that could not be
    // found.
    int id;
    missingId: {
      id = R.id.contactSelectionFragmentContainer;
      FrameLayout contactSelectionContainer = ViewBindings.findChildViewById(view, R.id.contactSelectionFragmentContainer);
      if (contactSelectionContainer == null) {
        break missingId;
      }

      id = R.id.content_container_view;
      LinearLayout contentContainer = ViewBindings.findChildViewById(view, R.id.content_container_view);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.inputFragmentContainer;
      FrameLayout inputFragmentContainer = ViewBindings.findChildViewById(view, R.id.inputFragmentContainer);
      if (inputFragmentContainer == null) {
        break missingId;
      }

      // Not looked up: the passed view is cast directly, so a root of another type fails with
      // ClassCastException before the stub lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;

      id = R.id.stub_fab_view;
      ViewStub fabStub = ViewBindings.findChildViewById(view, R.id.stub_fab_view);
      if (fabStub == null) {
        break missingId;
      }

      id = R.id.stub_progress_bar_view;
      ViewStub progressBarStub = ViewBindings.findChildViewById(view, R.id.stub_progress_bar_view);
      if (progressBarStub == null) {
        break missingId;
      }

      id = R.id.suggestionsView;
      RecyclerView suggestionsView = ViewBindings.findChildViewById(view, R.id.suggestionsView);
      if (suggestionsView == null) {
        break missingId;
      }

      return new ContactSelectionBinding((CoordinatorLayout) view, contactSelectionContainer,
          contentContainer, coordinatorLayout, fabStub, inputFragmentContainer, progressBarStub,
          suggestionsView);
    }
    // With only content_container_view absent, the block breaks after the second lookup, and the
    // message names that entry.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
