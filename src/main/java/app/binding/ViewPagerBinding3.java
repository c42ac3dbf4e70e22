/*
 * Wraps a layout whose root is itself a ViewPager, returning that one view as both pager and
 * getRoot.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerBinding3 implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private ViewPagerBinding3(@NonNull ViewPager rootView,
      @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding3 bind(@NonNull View rootView) {
    // Explicit null check that throws NullPointerException with the message rootView; a root that
    // is not a ViewPager fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewPager pager = (ViewPager) rootView;

    return new ViewPagerBinding3(pager, pager);
  }
}
