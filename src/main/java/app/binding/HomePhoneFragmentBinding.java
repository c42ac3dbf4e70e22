/*
 * Binds the home phone screen layout. bind finds a banner container, a dialpad container and its
 * shadow, a speed-dial button, an inner page container and a view pager below a CoordinatorLayout
 * root, and stores them in final public fields. Callers pass an already inflated view to bind and
 * then use the fields. No field can be null after construction, because bind throws before the
 * constructor whenever a lookup returns null.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.attofficeathand.android.R;
import com.selvedex.widgets.fabspeeddial.FabSpeedDial;
import com.selvedex.widgets.viewpage.NonSwipeableViewPager;

public final class HomePhoneFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final FrameLayout dialpadContainer;

  @NonNull
  public final FrameLayout dialpadShadow;

  @NonNull
  public final FabSpeedDial fabSpeedDial;

  /**
   * A second CoordinatorLayout nested below the root and found by its own ID, so it is a different
   * object from rootView.
   */
  @NonNull
  public final CoordinatorLayout homePhonePageContainer;

  @NonNull
  public final NonSwipeableViewPager viewPager;

  private HomePhoneFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bannerContainer, @NonNull FrameLayout dialpadContainer,
      @NonNull FrameLayout dialpadShadow, @NonNull FabSpeedDial fabSpeedDial,
      @NonNull CoordinatorLayout homePhonePageContainer,
      @NonNull NonSwipeableViewPager viewPager) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.dialpadContainer = dialpadContainer;
    this.dialpadShadow = dialpadShadow;
    this.fabSpeedDial = fabSpeedDial;
    this.homePhonePageContainer = homePhonePageContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomePhoneFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // findChildViewById searches only below rootView, walking the children in order, so a root
    // that itself has a matching ID is not found. With duplicate IDs, the first match in child
    // order wins. The generic result is cast at each assignment, so a view of the wrong type
    // throws ClassCastException instead of yielding null.
    missingId: {
      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.dialpadContainer;
      FrameLayout dialpadContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialpadContainer == null) {
        break missingId;
      }

      id = R.id.dialpadShadow;
      FrameLayout dialpadShadow = ViewBindings.findChildViewById(rootView, id);
      if (dialpadShadow == null) {
        break missingId;
      }

      id = R.id.fabSpeedDial;
      FabSpeedDial fabSpeedDial = ViewBindings.findChildViewById(rootView, id);
      if (fabSpeedDial == null) {
        break missingId;
      }

      id = R.id.homePhonePageContainer;
      CoordinatorLayout homePhonePageContainer = ViewBindings.findChildViewById(rootView, id);
      if (homePhonePageContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NonSwipeableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a CoordinatorLayout fails only after all
      // six children were found.
      return new HomePhoneFragmentBinding((CoordinatorLayout) rootView, bannerContainer,
          dialpadContainer, dialpadShadow, fabSpeedDial, homePhonePageContainer, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
