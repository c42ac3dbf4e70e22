/*
 * Binds an already-inflated layout that is a single ViewPager, exposing it as both root and pager,
 * which are the same object.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerBinding implements ViewBinding {
  @NonNull
  private final ViewPager root;

  @NonNull
  public final ViewPager pager;

  private ViewPagerBinding(@NonNull ViewPager root, @NonNull ViewPager pager) {
    this.root = root;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return root;
  }

  @NonNull
  public static ViewPagerBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so only this explicit check rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewPager pager = (ViewPager) rootView;

    return new ViewPagerBinding((ViewPager) rootView, pager);
  }
}
