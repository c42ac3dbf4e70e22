/*
 * Wraps a layout whose root view is itself a ContextRecyclerView, so the binding's root and its
 * recyclerView field are the same object and no child lookup is needed.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.selvedex.widgets.recyclerview.ContextRecyclerView;

public final class ContextRecyclerBinding implements ViewBinding {
  @NonNull
  private final ContextRecyclerView rootView;

  @NonNull
  public final ContextRecyclerView recyclerView;

  private ContextRecyclerBinding(@NonNull ContextRecyclerView rootView,
      @NonNull ContextRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ContextRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContextRecyclerBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so this check is what keeps a null root from producing a
    // binding full of nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ContextRecyclerView recyclerView = (ContextRecyclerView) rootView;

    return new ContextRecyclerBinding((ContextRecyclerView) rootView, recyclerView);
  }
}
