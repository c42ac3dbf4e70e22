/*
 * Binds the three views of the bottom_navigation_more layout to typed fields. inflate attaches the
 * layout straight to the given parent, so the binding's root is that parent and bind finds the
 * views beneath it. A missing view ends in a NullPointerException that names its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.bottomnavigationmorelayout.list.NavigationRecyclerView;

import java.util.Objects;

public final class BottomNavigationMoreBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final NavigationRecyclerView recyclerView;

  @NonNull
  public final View scrollMask;

  @NonNull
  public final FrameLayout tabListContainer;

  private BottomNavigationMoreBinding(@NonNull View rootView,
      @NonNull NavigationRecyclerView recyclerView, @NonNull View scrollMask,
      @NonNull FrameLayout tabListContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.scrollMask = scrollMask;
    this.tabListContainer = tabListContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavigationMoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent must not be null, because the layout is attached to it and the binding uses it as its
    // root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.bottom_navigation_more, parent);
    return bind(parent);
  }

  @NonNull
  public static BottomNavigationMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block looks up the views in order. Each miss breaks out with id still holding
    // the view that was not found, so the exception names that view.
    missingId: {
      id = R.id.recyclerView;
      NavigationRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollMask;
      View scrollMask = ViewBindings.findChildViewById(rootView, id);
      if (scrollMask == null) {
        break missingId;
      }

      id = R.id.tabListContainer;
      FrameLayout tabListContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabListContainer == null) {
        break missingId;
      }

      return new BottomNavigationMoreBinding(rootView, recyclerView, scrollMask, tabListContainer);
    }
    // Reached only through a break. The failed ID's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
