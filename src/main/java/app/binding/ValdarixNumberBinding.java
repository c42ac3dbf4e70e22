/*
 * Binds a settings screen made of a FrameLayout root holding a layout for adding a number, an
 * EmptyView, a LinearLayout container and a RecyclerView. inflate builds it detached, attaches it
 * only when asked, and passes the root to bind. bind finds the four children by id in alphabetical
 * order and throws a NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.uikit.view.EmptyView;

/**
 * Binding for settings_valdarix_number_fragment. The root FrameLayout is also exposed as container.
 */
public final class ValdarixNumberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout addNumberLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final LinearLayout recyclerContainer;

  @NonNull
  public final RecyclerView recyclerView;

  private ValdarixNumberBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout addNumberLayout, @NonNull FrameLayout container,
      @NonNull EmptyView emptyView, @NonNull LinearLayout recyclerContainer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addNumberLayout = addNumberLayout;
    this.container = container;
    this.emptyView = emptyView;
    this.recyclerContainer = recyclerContainer;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValdarixNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addNumberView;
      // The id is addNumberView but the field is addNumberLayout, and the view found must be a
      // LinearLayout or the cast fails.
      LinearLayout addNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (addNumberLayout == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a FrameLayout throws
      // ClassCastException only after addNumberView was found.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.emptyView;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerContainer;
      LinearLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findChildViewById searches at any depth below the root, so recyclerView is found whether
      // or not it sits inside recyclerContainer.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ValdarixNumberBinding((FrameLayout) rootView, addNumberLayout, container, emptyView,
          recyclerContainer, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ValdarixNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the FrameLayout root that bind needs. A true
    // flag requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.settings_valdarix_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
