/*
 * Binds a layout whose root is itself the ViewPager. There is no child lookup: bind checks for
 * null, casts the root, and stores it in both fields.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class SecondaryViewPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private SecondaryViewPagerBinding(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static SecondaryViewPagerBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check gives a NullPointerException with the
    // message 'rootView' before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for any root that is not a ViewPager; viewPager and getRoot return
    // the same object.
    ViewPager viewPager = (ViewPager) rootView;

    return new SecondaryViewPagerBinding((ViewPager) rootView, viewPager);
  }
}
