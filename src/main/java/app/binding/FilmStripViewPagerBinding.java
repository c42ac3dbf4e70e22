/*
 * Binds the layout R.layout.film_strip_view_pager_fragment, exposing a CirclePagerIndicator, a
 * ViewPager2 and an optional FilmStripNestedScrollableHost. inflate builds the tree and passes the
 * root to bind. bind requires the indicator and the pager, throwing with the missing id if either
 * is absent. It then looks up the container without requiring it, so the one nullable field may be
 * null. The root is kept as a plain View, so any root type is accepted.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget.FilmStripNestedScrollableHost;

public final class FilmStripViewPagerBinding implements androidx.viewbinding.ViewBinding {
  @androidx.annotation.NonNull
  private final android.view.View rootView;

  @androidx.annotation.NonNull
  public final com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator filmStripIndicator;

  @androidx.annotation.NonNull
  public final androidx.viewpager2.widget.ViewPager2 filmStripViewPager;

  /**
   * This field may be null: bind looks it up but never fails when it is absent, so callers must
   * null-check it before use.
   */
  @androidx.annotation.Nullable
  public final FilmStripNestedScrollableHost filmStripViewPagerContainer;

  private FilmStripViewPagerBinding(@androidx.annotation.NonNull android.view.View rootView,
      @androidx.annotation.NonNull com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator filmStripIndicator,
      @androidx.annotation.NonNull androidx.viewpager2.widget.ViewPager2 filmStripViewPager,
      @androidx.annotation.Nullable FilmStripNestedScrollableHost filmStripViewPagerContainer) {
    this.rootView = rootView;
    this.filmStripIndicator = filmStripIndicator;
    this.filmStripViewPager = filmStripViewPager;
    this.filmStripViewPagerContainer = filmStripViewPagerContainer;
  }

  @Override
  @androidx.annotation.NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FilmStripViewPagerBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    missingId: {
      // The indicator is checked first, so if both required views are missing, the message names
      // R.id.filmStripIndicator.
      id = R.id.filmStripIndicator;
      com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.CirclePagerIndicator filmStripIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filmStripIndicator == null) {
        break missingId;
      }

      id = R.id.filmStripViewPager;
      androidx.viewpager2.widget.ViewPager2 filmStripViewPager = ViewBindings.findChildViewById(rootView, id);
      if (filmStripViewPager == null) {
        break missingId;
      }

      // This lookup neither assigns id nor breaks, so a layout without the container still binds,
      // with filmStripViewPagerContainer set to null.
      FilmStripNestedScrollableHost filmStripViewPagerContainer = ViewBindings.findChildViewById(rootView,
          R.id.filmStripViewPagerContainer);

      // No narrowing cast happens here, so unlike a FrameLayout or AppBarLayout root, this step
      // cannot throw ClassCastException.
      return new FilmStripViewPagerBinding((android.view.View) rootView, filmStripIndicator,
          filmStripViewPager, filmStripViewPagerContainer);
    }
    // id names the last required lookup that failed, never the optional container's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @androidx.annotation.NonNull
  public static FilmStripViewPagerBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false sizes the root from parent's layout params and still
    // returns the inflated root that bind needs.
    android.view.View root = inflater.inflate(R.layout.film_strip_view_pager_fragment, parent, false);
    // addView is called on parent directly, so a true flag with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
