/*
 * Wraps a view tree whose root is a RecyclerView, exposing that same view as recyclerView. bind
 * performs no child lookups: it rejects null, casts, and builds the binding.
 */
package app.binding;

public final class SingleRecyclerBinding2 implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final androidx.recyclerview.widget.RecyclerView rootView;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private SingleRecyclerBinding2(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rootView,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @androidx.annotation.NonNull
  public androidx.recyclerview.widget.RecyclerView getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static SingleRecyclerBinding2 bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Annotations are not checked at runtime, so a null root is caught here and reported with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The recyclerView field is the root itself; a root that is not a RecyclerView throws
    // ClassCastException here.
    androidx.recyclerview.widget.RecyclerView recyclerView = (androidx.recyclerview.widget.RecyclerView) rootView;

    return new SingleRecyclerBinding2((androidx.recyclerview.widget.RecyclerView) rootView, recyclerView);
  }
}
