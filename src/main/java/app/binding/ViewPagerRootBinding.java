/*
 * Wraps a layout whose root is itself the ViewPager: bind null-checks the root, casts it, and
 * stores it as both rootView and pager.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public final class ViewPagerRootBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private ViewPagerRootBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerRootBinding bind(@NonNull View rootView) {
    // No child is looked up, so there is no missing-view error; a root that is not a ViewPager
    // throws ClassCastException.
    Objects.requireNonNull(rootView, "rootView");

    ViewPager pager = (ViewPager) rootView;

    return new ViewPagerRootBinding((ViewPager) rootView, pager);
  }
}
