/*
 * Binds a layout consisting of a single ViewPager root. bind rejects null, casts the root, and
 * stores that one object as both the root and viewPager.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerBinding2 implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager viewPager;

  private ViewPagerBinding2(@NonNull ViewPager rootView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPagerBinding2 bind(@NonNull View rootView) {
    // Annotations are not checked at runtime, so a null root is rejected explicitly, with the
    // message 'rootView'.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID search happens; a root of any other class fails this cast with ClassCastException.
    ViewPager viewPager = (ViewPager) rootView;

    return new ViewPagerBinding2((ViewPager) rootView, viewPager);
  }
}
